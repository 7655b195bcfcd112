package com.dalvoza.androidsdk.domain.dto

import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.util.RecipientStatus
import com.dalvoza.esign.model.Tabs

internal open class BaseEnvelopeDto {

    /**
     * Returns a list of Text Tab-models for the provided Recipient's tab details. <br></br>
     * Receives the Recipient's tab details as [Tabs] & the status of the recipient, Returns a List of [DSTab] objects,
     * or an empty list. <p></p>
     * @param tabs the Tabs object of a recipient
     * @param recipientStatus Status of the recipient from the [RecipientStatus] enum
     * @return List of the [DSTab] objects, or an empty list.
     */
    private fun getTextTabs(tabs:Tabs, recipientStatus:String?) : List<DSTab> {
        val textTabs = arrayListOf<DSTab>()

        // If the Recipient is complete, we don't need their tabs - return an empty list
        if (recipientStatus == RecipientStatus.COMPLETED.recipientStatus)
            return textTabs
        else{
            tabs.textTabs?.let { tabsList ->
                tabsList.forEach{ tab ->
                    val toadd =DSTab.Builder()
                        .documentId(tab.documentId)
                        .documentId(tab.documentId)
                        .recipientId(tab.recipientId)
                        .type(DSTabType.TEXT)
                        .anchorString(tab.anchorString ?: "")
                        .pageNumber(tab.pageNumber?.toInt() ?: 1)
                        .xPosition(tab.xPosition?.toInt() ?: 0)
                        .yPosition(tab.yPosition?.toInt() ?: 0)

                    // Optional params of the text tab
                    tab.anchorIgnoreIfNotPresent?.let { toadd.anchorIgnoreIfNotPresent(it.toBoolean()) }
                    tab.anchorCaseSensitive?.let { toadd.anchorCaseSensitive(it.toBoolean()) }
                    tab.maxLength?.toInt()?.let {
                        toadd.maxLength(it)
                    }
                    tab.anchorUnits?.let { toadd.anchorUnits(it) }
                    tab.anchorXOffset?.let { toadd.anchorXOffset(it.toInt()) }
                    tab.anchorYOffset?.let { toadd.anchorYOffset(it.toInt()) }
                    tab.height?.let { toadd.height(it.toInt()) }
                    tab.width?.let { toadd.width(it.toInt()) }
                    tab.tabGroupLabels?.let {
                        if(it.isNotEmpty())
                        toadd.tabGroupLabel(tab.tabGroupLabels[0])
                    }
                    tab.tabLabel?.let { toadd.tabLabel(it) }
                    tab.tooltip?.let{toadd.tooltip(it)}
                    tab.conditionalParentLabel?.let { toadd.conditionalParentLabel(it) }
                    tab.conditionalParentValue?.let { toadd.conditionalParentValue(it) }

                    val dstab = toadd.build()
                    dstab.tabId = tab.tabId
                    dstab.errorDetails = getErrorString(tab.errorDetails)

                    textTabs.add(dstab)
                }
            }
            return textTabs
        }
    }

    /**
     * Returns a list of Note [DSTab]s for the provided Recipient's tab details. <br></br>
     * Receives the Recipient's tab details as [Tabs] & the status of the recipient, this function
     * checks for Note Tabs corresponding to the Recipient, then Returns a List of
     * [DSTab] objects, or an empty list. There can be one or more Note Tabs associated with
     * the Recipient.
     * <p></p>
     * @param tabs the Tabs object of a recipient
     * @param recipientStatus Status of the recipient from the [RecipientStatus] enum
     * @return List of the [DSTab] objects, or an empty list.
     */
    private fun getNoteTabs(tabs:Tabs, recipientStatus:String?) : List<DSTab>{
        val noteTabs = arrayListOf<DSTab>()

        // If the Recipient is complete, we don't need their tabs - return an empty list
        if (recipientStatus == RecipientStatus.COMPLETED.recipientStatus)
            return noteTabs
        else{
            tabs.noteTabs?.let { tabsList ->
                tabsList.forEach{ tab ->
                    val toadd =DSTab.Builder()
                        .documentId(tab.documentId)
                        .recipientId(tab.recipientId)
                        .type(DSTabType.NOTE)
                        .tabLabel(tab.tabLabel ?: "")
                        .pageNumber(tab.pageNumber?.toInt() ?: 1)

                    // Optional params of [Note]
                    tab.xPosition?.let { toadd.xPosition(it.toInt()) }
                    tab.yPosition?.let { toadd.yPosition(it.toInt()) }
                    tab.height?.let { toadd.height(it.toInt()) }
                    tab.width?.let { toadd.width(it.toInt()) }
                    tab.anchorString?.let { toadd.anchorString(it) }
                    tab.anchorUnits?.let { toadd.anchorUnits(it) }
                    tab.anchorXOffset?.let { toadd.anchorXOffset(it.toInt()) }
                    tab.anchorYOffset?.let { toadd.anchorYOffset(it.toInt()) }
                    tab.anchorIgnoreIfNotPresent?.let { toadd.anchorIgnoreIfNotPresent(it.toBoolean()) }
                    tab.anchorCaseSensitive?.let { toadd.anchorCaseSensitive(it.toBoolean()) }
                    tab.tabGroupLabels?.takeIf { it.isNotEmpty() }?.let { toadd.tabGroupLabel(it[0]) }
                    tab.tabLabel?.let { toadd.tabLabel(it) }
                    tab.tooltip?.let{toadd.tooltip(it)}
                    tab.conditionalParentLabel?.let { toadd.conditionalParentLabel(it) }
                    tab.conditionalParentValue?.let { toadd.conditionalParentValue(it) }

                    val dstab = toadd.build()
                    dstab.tabId = tab.tabId
                    dstab.errorDetails = getErrorString(tab.errorDetails)

                    noteTabs.add(dstab)
                }
            }
            return noteTabs
        }
    }
    
    /**
     * Returns a list of Number [DSTab]s for the provided Recipient's tab details. <br></br>
     * Receives the Recipient's tab details as [Tabs] & the status of the recipient, this function
     * checks for Number Tabs corresponding to the Recipient, then Returns a List of
     * [DSTab] objects, or an empty list. There can be one or more Number Tabs associated with
     * the Recipient.
     * <p></p>
     * @param tabs the Tabs object of a recipient
     * @param recipientStatus Status of the recipient from the [RecipientStatus] enum
     * @return List of the [DSTab] objects, or an empty list.
     */
    private fun getNumberTabs(tabs:Tabs, recipientStatus:String?) : List<DSTab>{
        val numberTabs = arrayListOf<DSTab>()

        // If the Recipient is complete, we don't need their tabs - return an empty list
        if (recipientStatus == RecipientStatus.COMPLETED.recipientStatus)
            return numberTabs
        else{
            tabs.numberTabs?.let { tabsList ->
                tabsList.forEach{ tab ->
                    val toadd =DSTab.Builder()
                        .documentId(tab.documentId)
                        .recipientId(tab.recipientId)
                        .type(DSTabType.NUMBER)
                        .name(tab.name ?: "")
                        .tabLabel(tab.tabLabel ?: "")
                        .pageNumber(tab.pageNumber?.toInt() ?: 1)

                    // Optional params of [Number]
                    tab.xPosition?.let { toadd.xPosition(it.toInt()) }
                    tab.yPosition?.let { toadd.yPosition(it.toInt()) }
                    tab.height?.let { toadd.height(it.toInt()) }
                    tab.width?.let { toadd.width(it.toInt()) }
                    tab.anchorString?.let { toadd.anchorString(it) }
                    tab.anchorUnits?.let { toadd.anchorUnits(it) }
                    tab.anchorXOffset?.let { toadd.anchorXOffset(it.toInt()) }
                    tab.anchorYOffset?.let { toadd.anchorYOffset(it.toInt()) }
                    tab.anchorIgnoreIfNotPresent?.let { toadd.anchorIgnoreIfNotPresent(it.toBoolean()) }
                    tab.anchorCaseSensitive?.let { toadd.anchorCaseSensitive(it.toBoolean()) }
                    tab.tabGroupLabels?.takeIf { it.isNotEmpty() }?.let { toadd.tabGroupLabel(it[0]) }
                    tab.tabLabel?.let { toadd.tabLabel(it) }
                    tab.tooltip?.let{toadd.tooltip(it)}
                    tab.conditionalParentLabel?.let { toadd.conditionalParentLabel(it) }
                    tab.conditionalParentValue?.let { toadd.conditionalParentValue(it) }

                    val dstab = toadd.build()
                    dstab.tabId = tab.tabId
                    dstab.errorDetails = getErrorString(tab.errorDetails)

                    numberTabs.add(dstab)
                }
            }
            return numberTabs
        }
    }

}
