package com.dalvoza.androidsdk.domain.dto

import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.util.RecipientStatus
import com.dalvoza.esign.model.Tabs

/**
 * Converts an envelope's zip tabs and tab group tabs into DSTab objects.
 */
open class BaseEnvelopeDto {

    fun getZipTabs(envelopeRecipientTabs: Tabs, recipientStatus: String?): List<DSTab> {
        val dsZipTabList = ArrayList<DSTab>()

        // Completed recipients get no zip tabs
        if (recipientStatus != RecipientStatus.COMPLETED.recipientStatus) {
            envelopeRecipientTabs.zipTabs?.map { zipTabs ->
                val dsTabBuilder = DSTab.Builder()
                    .documentId(zipTabs.documentId)
                    .recipientId(zipTabs.recipientId)
                    .type(DSTabType.ZIP)
                    .tabLabel(zipTabs.tabLabel ?: "")
                    .pageNumber(if (zipTabs.pageNumber != null) zipTabs.pageNumber.toInt() else 1)

                // Tab position
                zipTabs.xPosition?.let {
                    dsTabBuilder.xPosition(zipTabs.xPosition.toInt())
                }

                zipTabs.yPosition?.let {
                    dsTabBuilder.yPosition(zipTabs.yPosition.toInt())
                }

                // Tab size
                zipTabs.height?.let {
                    dsTabBuilder.height(zipTabs.height.toInt())
                }

                zipTabs.width?.let {
                    dsTabBuilder.width(zipTabs.width.toInt())
                }

                // Anchor tags
                zipTabs.anchorString?.let {
                    dsTabBuilder.anchorString(zipTabs.anchorString)
                }
                zipTabs.anchorUnits?.let {
                    dsTabBuilder.anchorUnits(zipTabs.anchorUnits)
                }
                zipTabs.anchorXOffset?.let {
                    dsTabBuilder.anchorXOffset(zipTabs.anchorXOffset.toInt())
                }
                zipTabs.anchorYOffset?.let {
                    dsTabBuilder.anchorYOffset(zipTabs.anchorYOffset.toInt())
                }
                zipTabs.anchorIgnoreIfNotPresent?.let {
                    dsTabBuilder.anchorIgnoreIfNotPresent(zipTabs.anchorIgnoreIfNotPresent.toBoolean())
                }
                zipTabs.anchorCaseSensitive?.let {
                    dsTabBuilder.anchorCaseSensitive(zipTabs.anchorCaseSensitive.toBoolean())
                }
                zipTabs.tabGroupLabels?.let {
                    if (zipTabs.tabGroupLabels.isNotEmpty())
                        dsTabBuilder.tabGroupLabel(zipTabs.tabGroupLabels[0])
                }

                // Common tab tags
                zipTabs.tabLabel?.let {
                    dsTabBuilder.tabLabel(zipTabs.tabLabel)
                }
                zipTabs.tooltip?.let {
                    dsTabBuilder.tooltip(zipTabs.tooltip)
                }
                zipTabs.conditionalParentLabel?.let {
                    dsTabBuilder.conditionalParentLabel(zipTabs.conditionalParentLabel)
                }
                zipTabs.conditionalParentValue?.let {
                    dsTabBuilder.conditionalParentValue(zipTabs.conditionalParentValue)
                }

                val dsTab = dsTabBuilder.build()
                dsTab.tabId = zipTabs.tabId
                dsTab.errorDetails = getErrorString(zipTabs.errorDetails)
                dsZipTabList.add(dsTab)
            }
        }

        return dsZipTabList
    }

    fun getTabGroupTabs(envelopeRecipientTabs: Tabs): List<DSTab> {
        val dsTabGroupTabList = ArrayList<DSTab>()

        envelopeRecipientTabs.tabGroups?.map { zipTabs ->
            val dsTabBuilder = DSTab.Builder()
                .documentId(zipTabs.documentId)
                .recipientId(zipTabs.recipientId)
                .type(DSTabType.TAB_GROUP)
                .pageNumber(if (zipTabs.pageNumber != null)
                    zipTabs.pageNumber.toInt() else 1)

            // Tab position
            zipTabs.xPosition?.let {
                dsTabBuilder.xPosition(zipTabs.xPosition.toInt())
            }

            zipTabs.yPosition?.let {
                dsTabBuilder.yPosition(zipTabs.yPosition.toInt())
            }

            // Tab size
            zipTabs.height?.let {
                dsTabBuilder.height(zipTabs.height.toInt())
            }

            zipTabs.width?.let {
                dsTabBuilder.width(zipTabs.width.toInt())
            }

            // Anchor tags
            zipTabs.anchorString?.let {
                dsTabBuilder.anchorString(zipTabs.anchorString)
            }
            zipTabs.anchorUnits?.let {
                dsTabBuilder.anchorUnits(zipTabs.anchorUnits)
            }
            zipTabs.anchorXOffset?.let {
                dsTabBuilder.anchorXOffset(zipTabs.anchorXOffset.toInt())
            }
            zipTabs.anchorYOffset?.let {
                dsTabBuilder.anchorYOffset(zipTabs.anchorYOffset.toInt())
            }
            zipTabs.anchorIgnoreIfNotPresent?.let {
                dsTabBuilder.anchorIgnoreIfNotPresent(zipTabs.anchorIgnoreIfNotPresent.toBoolean())
            }
            zipTabs.anchorCaseSensitive?.let {
                dsTabBuilder.anchorCaseSensitive(zipTabs.anchorCaseSensitive.toBoolean())
            }
            zipTabs.tabGroupLabels?.let {
                if (zipTabs.tabGroupLabels.isNotEmpty()) {
                    dsTabBuilder.tabGroupLabel(zipTabs.tabGroupLabels[0])
                }
            }

            // Common tab tags
            zipTabs.groupLabel?.let {
                dsTabBuilder.groupLabel(zipTabs.groupLabel)
            }
            zipTabs.groupRule?.let {
                dsTabBuilder.groupRule(zipTabs.groupRule)
            }
            zipTabs.minimumRequired?.let {
                dsTabBuilder.minimumRequired(zipTabs.minimumRequired.toInt())
            }
            zipTabs.maximumAllowed?.let {
                dsTabBuilder.maximumAllowed(zipTabs.maximumAllowed.toInt())
            }
            zipTabs.tooltip?.let {
                dsTabBuilder.tooltip(zipTabs.tooltip)
            }
            zipTabs.validationMessage?.let {
                dsTabBuilder.validationMessage(zipTabs.validationMessage)
            }
            zipTabs.conditionalParentLabel?.let {
                dsTabBuilder.conditionalParentLabel(zipTabs.conditionalParentLabel)
            }
            zipTabs.conditionalParentValue?.let {
                dsTabBuilder.conditionalParentValue(zipTabs.conditionalParentValue)
            }

            val dsTab = dsTabBuilder.build()
            dsTab.tabId = zipTabs.tabId
            dsTab.errorDetails = getErrorString(zipTabs.errorDetails)
            dsTabGroupTabList.add(dsTab)
        }

        return dsTabGroupTabList
    }
}
