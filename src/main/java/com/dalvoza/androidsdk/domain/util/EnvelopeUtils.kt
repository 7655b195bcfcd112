package com.dalvoza.androidsdk.domain.util

import android.annotation.SuppressLint
import android.text.TextUtils
import android.webkit.MimeTypeMap

import androidx.fragment.app.FragmentActivity

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.telemetry.models.TelemetryEventCategory
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMDateUtils
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.core.util.Generated
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.db.repository.EnvelopeRepository
import com.dalvoza.androidsdk.domain.dto.BaseEnvelopeDto
import com.dalvoza.androidsdk.domain.dto.EnvelopeDto
import com.dalvoza.androidsdk.domain.models.Envelope
import com.dalvoza.androidsdk.domain.rest.model.EnvelopeRequest
import com.dalvoza.androidsdk.dsmodels.DSDocument
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.dsmodels.DSOfflineAttributes
import com.dalvoza.androidsdk.dsmodels.DSRecipient
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import com.dalvoza.androidsdk.dsmodels.DSStampType
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.exceptions.DocuSignNotInitializedException
import com.dalvoza.androidsdk.util.Display
import com.dalvoza.androidsdk.util.EnvelopeStatus
import com.dalvoza.androidsdk.util.RecipientStatus
import com.dalvoza.androidsdk.util.SyncStatus
import com.dalvoza.esign.model.Checkbox
import com.dalvoza.esign.model.Company
import com.dalvoza.esign.model.DateSigned
import com.dalvoza.esign.model.FullName
import com.dalvoza.esign.model.InitialHere
import com.dalvoza.esign.model.ListItem
import com.dalvoza.esign.model.OfflineAttributes
import com.dalvoza.esign.model.Radio
import com.dalvoza.esign.model.RadioGroup
import com.dalvoza.esign.model.SignHere
import com.dalvoza.esign.model.TabGroup
import com.dalvoza.esign.model.Tabs
import com.dalvoza.esign.model.Text
import com.dalvoza.esign.model.Title

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.UUID

import kotlin.math.ceil

/**
 * Class for utilities related to envelopes.
 */
@Generated
internal object EnvelopeUtils {
    private val TAG = EnvelopeUtils::class.java.simpleName

    /**
     * Returns the current signing routing order for a list of recipients.
     *
     * @param recipientList list of recipients
     * @return signing routing order for current user
     */
    fun getCurrentRoutingOrder(recipientList: List<DSRecipient>): Int {
        var routingOrder = 1
        var routingOrderFound = false
        for (recipient in recipientList) {
            val recipientOrder = recipient.routingOrder?.toInt()
            if (recipientOrder != null &&
                    recipient.status != RecipientStatus.SIGNED &&
                    recipient.status != RecipientStatus.COMPLETED &&
                    recipient.status != RecipientStatus.DECLINED) {
                if (!routingOrderFound) {
                    routingOrderFound = true
                    routingOrder = recipientOrder
                } else if (recipientOrder < routingOrder) {
                    routingOrder = recipientOrder
                }
            }
        }
        return routingOrder
    }

    /**
     * Check if the current user can sign.
     *
     * @return true if the user can sign, false otherwise
     */
    @Throws(DSAuthenticationException::class)
    fun canSignOffline(user: DSUser, recipients: List<DSEnvelopeRecipient>?): Boolean {
        var canSign = false
        if (recipients != null) {
            val currentRoutingOrder: Int = getCurrentRoutingOrder(recipients)
            for (recipient in recipients) {
                if (recipient.routingOrder != null &&
                        recipient.routingOrder?.toInt() == currentRoutingOrder &&
                        RecipientUtils.isUserActiveSigner(recipient, user)) {
                    canSign = true
                    break
                }
            }
        }
        return canSign
    }

    /**
     * Check if the current user is the sender.
     *
     * @param envelope envelope to check
     * @param senderId senderId for parent envelope
     * @return true if the user is the sender, false otherwise
     */
    fun isSignerAlsoSender(user: DSUser, envelope: DSEnvelope, senderId: String?): Boolean =
        if (envelope.senderUserId != null)
            user.userId.equals(envelope.senderUserId, true)
        else
            if (envelope.senderEmail != null)
                user.email.equals(envelope.senderEmail, true)
            else
                user.userId.equals(senderId, true)

    /**
     * Trigger cache of the finish signing ceremony.
     *
     * @param envelopeId          envelope id
     * @param errorReason         error reason, if any
     */
    @Throws(DSMCoreException::class)
    internal fun cacheFinishSigningCeremony(envelopeId: String, errorReason: String?) {
        val finishSigningTsMap: MutableMap<String, String?> = HashMap()
        finishSigningTsMap["envelopeID"] = envelopeId
        finishSigningTsMap["accountID"] = DSMUtils.getAccountId()
        if (errorReason != null) {
            finishSigningTsMap["error_reason"] = errorReason
        }

        val deviceRAMInfo = try {
            DSMUtils.getDeviceRAMInfo(DSMCore.getInstance().context)
        } catch (e: DocuSignNotInitializedException) {
            Pair("", "")
        }
        finishSigningTsMap["device_memory"] = deviceRAMInfo.first
        finishSigningTsMap["device_low_memory"] = deviceRAMInfo.second

        DSMCore.getInstance().telemetryDelegate.cacheTelemetryEvent(
            TelemetryEventCategory.FINISH_SIGNING_CEREMONY.category,
            TelemetryEventCategory.FINISH_SIGNING_CEREMONY.event,
            finishSigningTsMap
        )
    }

    /**
     * Update a given envelope.
     *
     * @param fragmentActivity Activity to post the callback to.
     * @param envelopeId       id of envelope to update
     */
    fun updateEnvelope(fragmentActivity: FragmentActivity?, envelopeId: String?, tag: String) {
        envelopeId?.let { envelopeIdString ->
            val cachedEnvelopeSingle = EnvelopeRepository().getCachedEnvelopeSingle(envelopeIdString)
            if (cachedEnvelopeSingle == null) {
                val envelopeException =
                    DSEnvelopeException(DSErrorCodes.ENVELOPE_GET_CACHED_ENVELOPE_NULL.toString(), "No cached envelope found")
                DSMLog.e(tag, "Failed to retrieve envelope." + envelopeException.message)
                cacheFinishSigningCeremony(envelopeIdString, envelopeException.errorCode + " : " + envelopeException.message)
                DSMDomain.getInstance().offlineSigningListener?.onError(
                    DSSigningException(envelopeException.message)
                )
                DSMDomain.getInstance().offlineSigningWithPhotoListener?.onError(
                    DSSigningException(envelopeException.message)
                )
                if (fragmentActivity != null) {
                    fragmentActivity.finish()
                }
                return
            }
            cachedEnvelopeSingle
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    EnvelopeUtilsUpdateEnvelopeClosure1x1(fragmentActivity, tag),
                    EnvelopeUtilsUpdateEnvelopeClosure1x2(tag, envelopeIdString, fragmentActivity)
                )
        }
    }

    /**
     * Update a given envelope to be synced with the API.
     *
     * @param fragmentActivity Activity to post the callback to.
     * @param dsEnvelope       envelope to update to sync
     */
    @SuppressLint("CheckResult")
    fun updateEnvelopeToSync(fragmentActivity: FragmentActivity?,
                             dsEnvelope: DSEnvelope, tag: String) {
        // Call to update the envelope.
        dsEnvelope.status = EnvelopeStatus.SENT
        dsEnvelope.transactionId = UUID.randomUUID().toString()
        dsEnvelope.syncStatus = SyncStatus.PENDING

        EnvelopeRepository().updateDSEnvelopeSingle(dsEnvelope)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                EnvelopeUtilsUpdateEnvelopeToSyncClosure(fragmentActivity),
                EnvelopeUtilsUpdateEnvelopeToSyncClosure2(tag, dsEnvelope, fragmentActivity)
            )
    }

    /**
     * Convert from DSEnvelope to EnvelopeRequest so information can be posted to the API.
     *
     * @param sourceEnvelope envelope to convert
     */
    @Throws(DSMCoreException::class)
    internal fun convertEnvelopeToEnvelopeRequest(sourceEnvelope: DSEnvelope): EnvelopeRequest {
        val envelope = EnvelopeRequest().apply {
            this.envelopeId = sourceEnvelope.envelopeId
            this.status = sourceEnvelope.status.toString()
            this.createdDateTime = sourceEnvelope.createdDateTime?.toString()
            this.emailBlurb = sourceEnvelope.emailBlurb
            this.emailSubject = sourceEnvelope.emailSubject
            this.transactionId = sourceEnvelope.transactionId
            this.brandId = sourceEnvelope.brandId
            this.envelopeIdStamping = sourceEnvelope.envelopeIdStamping
            this.sentDateTime = DSMDateUtils.formatInUTC(
                sourceEnvelope.sentDateTime ?: DSMDateUtils.getTodaysDate())
            this.documents = EnvelopeDto().buildDocumentsToApi(sourceEnvelope)
            this.customFields = EnvelopeDto().buildCustomFieldsToApi(sourceEnvelope)
            this.recipients = EnvelopeDto().buildRecipientsToApi(sourceEnvelope)
        }
        return envelope
    }

    /**
     * Get the OfflineAttributes that are to be sent to the API.
     * @param sourceOfflineAttributes DSOfflineAttributes
     * @return [OfflineAttributes]
     */
    internal fun getOfflineAttributes(sourceOfflineAttributes: DSOfflineAttributes?): OfflineAttributes {
        return OfflineAttributes().apply {
            sourceOfflineAttributes?.let {
                this.gpsLatitude = it.gpsLatitude?.toString()
                this.gpsLongitude = it.gpsLongitude?.toString()
                this.deviceModel = it.deviceModel
                this.deviceName = it.deviceName
                this.accountEsignId = it.accountESignId
                this.offlineSigningHash = it.offlineSigningHash
            }
        }
    }

    /**
     * Get the Tabs that are to be sent to the API.
     *
     * @param recipient              DSEnvelopeRecipient whose tabs are to be retrieved.
     * @param canExcludeLockedFields when true, the tab groups are left out.
     * @return the formatted [Tabs].
     */
    @Throws(DSMCoreException::class)
    internal fun getFormattedTabs(recipient: DSEnvelopeRecipient,
                                  canExcludeLockedFields: Boolean = false): Tabs {
        val tabsToApi = Tabs()
        val context = DSMCore.getInstance().context
        val ablToSaveAnchorTags = DSISharedPreferences(context).isAnchorStringsDuringSyncEnabled()

        tabsToApi.signHereTabs = recipient.tabs
            ?.filter { it.type == DSTabType.SIGNATURE }
            ?.map { dsSignatureTab ->
            SignHere().also {
                it.tabId = dsSignatureTab.tabId
                it.recipientId = dsSignatureTab.recipientId.toString()
                it.documentId = dsSignatureTab.documentId.toString()
                it.pageNumber = dsSignatureTab.pageNumber.toString()
                it.tabLabel = dsSignatureTab.tabLabel
                it.tooltip = dsSignatureTab.tooltip
                it.conditionalParentLabel = dsSignatureTab.conditionalParentLabel
                it.conditionalParentValue = dsSignatureTab.conditionalParentValue

                dsSignatureTab.tabGroupLabel?.let { s ->
                    if (dsSignatureTab.locked != true) {
                        it.tabGroupLabels = mutableListOf(s)
                    }
                }

                if (ablToSaveAnchorTags) {
                    it.anchorString = dsSignatureTab.anchorString
                    it.anchorXOffset = dsSignatureTab.anchorXOffset?.toString()
                    it.anchorYOffset = dsSignatureTab.anchorYOffset?.toString()
                    it.anchorUnits = dsSignatureTab.anchorUnits
                    it.anchorIgnoreIfNotPresent =
                        dsSignatureTab.anchorIgnoreIfNotPresent?.toString()
                    it.anchorCaseSensitive =
                        dsSignatureTab.anchorCaseSensitive?.toString()
                } else {
                    it.xPosition = dsSignatureTab.xPosition?.toString()
                    it.yPosition = dsSignatureTab.yPosition?.toString()
                    it.width = dsSignatureTab.width?.toInt().toString()
                    it.height = dsSignatureTab.height?.toInt().toString()
                }

                it.tabType = dsSignatureTab.type.getTabTypeName()
                it.optional = dsSignatureTab.optional?.toString() ?: false.toString()
                it.templateLocked = dsSignatureTab.locked?.toString()
                it.stampType = dsSignatureTab.dsStampType?.description
                    ?: DSStampType.SIGNATURE.description
                it.scaleValue = dsSignatureTab.scaleValue?.toString() ?: "1.0"
            }
        }

        tabsToApi.initialHereTabs =
            recipient.tabs?.filter { it.type == DSTabType.INITIALS}?.map { dsInitialsTab ->
            InitialHere().also {
                it.tabId = dsInitialsTab.tabId
                it.recipientId = dsInitialsTab.recipientId.toString()
                it.documentId = dsInitialsTab.documentId.toString()
                it.pageNumber = dsInitialsTab.pageNumber.toString()
                it.tabLabel = dsInitialsTab.tabLabel
                it.tooltip = dsInitialsTab.tooltip
                it.conditionalParentLabel = dsInitialsTab.conditionalParentLabel
                it.conditionalParentValue = dsInitialsTab.conditionalParentValue

                dsInitialsTab.tabGroupLabel?.let { s ->
                    if (dsInitialsTab.locked != true) {
                        it.tabGroupLabels = mutableListOf(s)
                    }
                }
                if (ablToSaveAnchorTags) {
                    it.anchorString = dsInitialsTab.anchorString
                    it.anchorXOffset = dsInitialsTab.anchorXOffset?.toString()
                    it.anchorYOffset = dsInitialsTab.anchorYOffset?.toString()
                    it.anchorUnits = dsInitialsTab.anchorUnits
                    it.anchorIgnoreIfNotPresent =
                        dsInitialsTab.anchorIgnoreIfNotPresent?.toString()
                    it.anchorCaseSensitive =
                        dsInitialsTab.anchorCaseSensitive?.toString()
                } else {
                    it.xPosition = dsInitialsTab.xPosition?.toString()
                    it.yPosition = dsInitialsTab.yPosition?.toString()
                    it.width = dsInitialsTab.width?.toInt().toString()
                    it.height = dsInitialsTab.height?.toInt().toString()
                }

                it.tabType = dsInitialsTab.type.getTabTypeName()
                it.optional = dsInitialsTab.optional?.toString() ?: false.toString()
                it.templateLocked = dsInitialsTab.locked?.toString()
                it.scaleValue = dsInitialsTab.scaleValue?.toString() ?: "1.0"
            }
        }

        val firstNameList = recipient.tabs?.filter { it.type == DSTabType.FIRST_NAME }
            ?.map { dsTextTab ->
            Text().also {
                it.tabId = dsTextTab.tabId
                it.recipientId = dsTextTab.recipientId.toString()
                it.documentId = dsTextTab.documentId.toString()
                it.pageNumber = dsTextTab.pageNumber.toString()
                it.tabLabel = dsTextTab.tabLabel
                it.tooltip = dsTextTab.tooltip
                it.conditionalParentLabel = dsTextTab.conditionalParentLabel
                it.conditionalParentValue = dsTextTab.conditionalParentValue
                it.concealValueOnDocument = dsTextTab.concealValueOnDocument?.toString()
                it.locked = dsTextTab.locked.toString()

                dsTextTab.tabGroupLabel?.let { s ->
                    if (dsTextTab.locked != true) {
                        it.tabGroupLabels = mutableListOf(s)
                    }
                }
                if (ablToSaveAnchorTags) {
                    it.anchorString = dsTextTab.anchorString
                    it.anchorXOffset = dsTextTab.anchorXOffset?.toString()
                    it.anchorYOffset = dsTextTab.anchorYOffset?.toString()
                    it.anchorUnits = dsTextTab.anchorUnits
                    it.anchorIgnoreIfNotPresent =
                        dsTextTab.anchorIgnoreIfNotPresent?.toString()
                    it.anchorCaseSensitive =
                        dsTextTab.anchorCaseSensitive?.toString()
                } else {
                    it.xPosition = dsTextTab.xPosition?.toString()
                    it.yPosition = dsTextTab.yPosition?.toString()
                    it.width = dsTextTab.width?.toInt().toString()
                    it.height = dsTextTab.height?.toInt().toString()
                }

                it.tabType = dsTextTab.type.getTabTypeName()
                it.templateLocked = dsTextTab.locked?.toString()
                it.value = dsTextTab.value
            }
        }

        val lastNameList = recipient.tabs?.filter { it.type == DSTabType.LAST_NAME }
            ?.map { dsTextTab ->
            Text().also {
                it.tabId = dsTextTab.tabId
                it.recipientId = dsTextTab.recipientId.toString()
                it.documentId = dsTextTab.documentId.toString()
                it.pageNumber = dsTextTab.pageNumber.toString()
                it.tabLabel = dsTextTab.tabLabel
                it.locked = dsTextTab.locked.toString()
                it.tooltip = dsTextTab.tooltip
                it.conditionalParentLabel = dsTextTab.conditionalParentLabel
                it.conditionalParentValue = dsTextTab.conditionalParentValue
                it.concealValueOnDocument = dsTextTab.concealValueOnDocument?.toString()

                dsTextTab.tabGroupLabel?.let { s ->
                    if (dsTextTab.locked != true) {
                        it.tabGroupLabels = mutableListOf(s)
                    }
                }

                if (ablToSaveAnchorTags) {
                    it.anchorString = dsTextTab.anchorString
                    it.anchorXOffset = dsTextTab.anchorXOffset?.toString()
                    it.anchorYOffset = dsTextTab.anchorYOffset?.toString()
                    it.anchorUnits = dsTextTab.anchorUnits
                    it.anchorIgnoreIfNotPresent =
                        dsTextTab.anchorIgnoreIfNotPresent?.toString()
                    it.anchorCaseSensitive =
                        dsTextTab.anchorCaseSensitive?.toString()
                } else {
                    it.xPosition = dsTextTab.xPosition?.toString()
                    it.yPosition = dsTextTab.yPosition?.toString()
                    it.width = dsTextTab.width?.toInt().toString()
                    it.height = dsTextTab.height?.toInt().toString()
                }

                it.tabType = dsTextTab.type.getTabTypeName()
                it.templateLocked = dsTextTab.locked?.toString()
                it.value = dsTextTab.value
            }
        }

        val textTabsList =
            recipient.tabs?.filter { it.type == DSTabType.TEXT }?.map { dsTextTab ->
            Text().also {
                it.tabId = dsTextTab.tabId
                it.recipientId = dsTextTab.recipientId.toString()
                it.documentId = dsTextTab.documentId.toString()
                it.pageNumber = dsTextTab.pageNumber.toString()
                it.tabLabel = dsTextTab.tabLabel
                it.locked = dsTextTab.locked.toString()
                it.tooltip = dsTextTab.tooltip
                it.conditionalParentLabel = dsTextTab.conditionalParentLabel
                it.conditionalParentValue = dsTextTab.conditionalParentValue
                it.concealValueOnDocument = dsTextTab.concealValueOnDocument?.toString()

                dsTextTab.tabGroupLabel?.let { s ->
                    if (dsTextTab.locked != true) {
                        it.tabGroupLabels = mutableListOf(s)
                    }
                }

                if (ablToSaveAnchorTags) {
                    it.anchorString = dsTextTab.anchorString
                    it.anchorXOffset = dsTextTab.anchorXOffset?.toString()
                    it.anchorYOffset = dsTextTab.anchorYOffset?.toString()
                    it.anchorUnits = dsTextTab.anchorUnits
                    it.anchorIgnoreIfNotPresent =
                        dsTextTab.anchorIgnoreIfNotPresent?.toString()
                    it.anchorCaseSensitive =
                        dsTextTab.anchorCaseSensitive?.toString()
                } else {
                    it.xPosition = dsTextTab.xPosition?.toString()
                    it.yPosition = dsTextTab.yPosition?.toString()
                    it.width = dsTextTab.width?.toInt().toString()
                    it.height = dsTextTab.height?.toInt().toString()
                }

                it.tabType = dsTextTab.type.getTabTypeName()
                it.required = (dsTextTab.optional != true).toString()
                it.locked = (dsTextTab.locked ?: false).toString()
                it.value = dsTextTab.value
                it.disableAutoSize = (dsTextTab.disableAutoSize ?: false).toString()
                dsTextTab.font?.let { font -> it.font = font }
                dsTextTab.fontColor?.let { fontColor -> it.fontColor = fontColor }
                dsTextTab.fontSize?.let { fontSize -> it.fontSize = fontSize }
            }
        }

        val emailList =
            recipient.tabs?.filter { it.type == DSTabType.EMAIL_ADDRESS }?.map { dsTextTab ->
            Text().also {
                it.tabId = dsTextTab.tabId
                it.recipientId = dsTextTab.recipientId.toString()
                it.documentId = dsTextTab.documentId.toString()
                it.pageNumber = dsTextTab.pageNumber.toString()
                it.tabLabel = dsTextTab.tabLabel
                it.locked = dsTextTab.locked.toString()
                it.tooltip = dsTextTab.tooltip
                it.conditionalParentLabel = dsTextTab.conditionalParentLabel
                it.conditionalParentValue = dsTextTab.conditionalParentValue
                it.concealValueOnDocument = dsTextTab.concealValueOnDocument?.toString()

                dsTextTab.tabGroupLabel?.let { s ->
                    if (dsTextTab.locked != true) {
                        it.tabGroupLabels = mutableListOf(s)
                    }
                }

                if (ablToSaveAnchorTags) {
                    it.anchorString = dsTextTab.anchorString
                    it.anchorXOffset = dsTextTab.anchorXOffset?.toString()
                    it.anchorYOffset = dsTextTab.anchorYOffset?.toString()
                    it.anchorUnits = dsTextTab.anchorUnits
                    it.anchorIgnoreIfNotPresent =
                        dsTextTab.anchorIgnoreIfNotPresent?.toString()
                    it.anchorCaseSensitive =
                        dsTextTab.anchorCaseSensitive?.toString()
                } else {
                    it.xPosition = dsTextTab.xPosition?.toString()
                    it.yPosition = dsTextTab.yPosition?.toString()
                    it.width = dsTextTab.width?.toInt().toString()
                    it.height = dsTextTab.height?.toInt().toString()
                }

                it.tabType = dsTextTab.type.getTabTypeName()
                it.required = (dsTextTab.optional != true).toString()
                it.locked = (dsTextTab.locked ?: false).toString()
                it.value = dsTextTab.value
                it.disableAutoSize = (dsTextTab.disableAutoSize ?: false).toString()
                dsTextTab.font?.let { font -> it.font = font }
                dsTextTab.fontColor?.let { fontColor -> it.fontColor = fontColor }
                dsTextTab.fontSize?.let { fontSize -> it.fontSize = fontSize }
            }
        }


        val textTabs = ArrayList<Text>()
        if (!textTabsList.isNullOrEmpty()) {
            textTabs.addAll(textTabsList!!)
        }
        if (!firstNameList.isNullOrEmpty()) {
            textTabs.addAll(firstNameList!!)
        }
        if (!lastNameList.isNullOrEmpty()) {
            textTabs.addAll(lastNameList!!)
        }
        if (!emailList.isNullOrEmpty()) {
            textTabs.addAll(emailList!!)
        }
        tabsToApi.textTabs = textTabs

        tabsToApi.fullNameTabs =
            recipient.tabs?.filter { it.type == DSTabType.FULL_NAME }?.map { dsFullNameTab ->
            FullName().also {
                it.tabId = dsFullNameTab.tabId
                it.recipientId = dsFullNameTab.recipientId.toString()
                it.documentId = dsFullNameTab.documentId.toString()
                it.pageNumber = dsFullNameTab.pageNumber.toString()
                it.tabLabel = dsFullNameTab.tabLabel
                it.tooltip = dsFullNameTab.tooltip
                it.conditionalParentLabel = dsFullNameTab.conditionalParentLabel
                it.conditionalParentValue = dsFullNameTab.conditionalParentValue

                dsFullNameTab.tabGroupLabel?.let { s ->
                    if (dsFullNameTab.locked != true) {
                        it.tabGroupLabels = mutableListOf(s)
                    }
                }

                if (ablToSaveAnchorTags) {
                    it.anchorString = dsFullNameTab.anchorString
                    it.anchorXOffset = dsFullNameTab.anchorXOffset?.toString()
                    it.anchorYOffset = dsFullNameTab.anchorYOffset?.toString()
                    it.anchorUnits = dsFullNameTab.anchorUnits
                    it.anchorIgnoreIfNotPresent =
                        dsFullNameTab.anchorIgnoreIfNotPresent?.toString()
                    it.anchorCaseSensitive =
                        dsFullNameTab.anchorCaseSensitive?.toString()
                } else {
                    it.xPosition = dsFullNameTab.xPosition?.toString()
                    it.yPosition = dsFullNameTab.yPosition?.toString()
                    it.width = dsFullNameTab.width?.toInt().toString()
                    it.height = dsFullNameTab.height?.toInt().toString()
                }

                it.tabType = dsFullNameTab.type.getTabTypeName()
                it.templateLocked = dsFullNameTab.locked?.toString()
                it.value = dsFullNameTab.value
            }
        }

        tabsToApi.companyTabs =
            recipient.tabs?.filter { it.type == DSTabType.COMPANY }?.map { dsCompanyTab ->
            Company().also {
                it.tabId = dsCompanyTab.tabId
                it.recipientId = dsCompanyTab.recipientId.toString()
                it.documentId = dsCompanyTab.documentId.toString()
                it.pageNumber = dsCompanyTab.pageNumber.toString()
                it.tabLabel = dsCompanyTab.tabLabel
                it.locked = dsCompanyTab.locked.toString()
                it.tooltip = dsCompanyTab.tooltip
                it.conditionalParentLabel = dsCompanyTab.conditionalParentLabel
                it.conditionalParentValue = dsCompanyTab.conditionalParentValue
                it.concealValueOnDocument = dsCompanyTab.concealValueOnDocument?.toString()

                dsCompanyTab.tabGroupLabel?.let { s ->
                    if (dsCompanyTab.locked != true) {
                        it.tabGroupLabels = mutableListOf(s)
                    }
                }

                if (ablToSaveAnchorTags) {
                    it.anchorString = dsCompanyTab.anchorString
                    it.anchorXOffset = dsCompanyTab.anchorXOffset?.toString()
                    it.anchorYOffset = dsCompanyTab.anchorYOffset?.toString()
                    it.anchorUnits = dsCompanyTab.anchorUnits
                    it.anchorIgnoreIfNotPresent =
                        dsCompanyTab.anchorIgnoreIfNotPresent?.toString()
                    it.anchorCaseSensitive =
                        dsCompanyTab.anchorCaseSensitive?.toString()
                } else {
                    it.xPosition = dsCompanyTab.xPosition?.toString()
                    it.yPosition = dsCompanyTab.yPosition?.toString()
                    it.width = dsCompanyTab.width?.toInt().toString()
                    it.height = dsCompanyTab.height?.toInt().toString()
                }

                it.tabType = dsCompanyTab.type.getTabTypeName()
                it.required = (dsCompanyTab.optional != true).toString()
                it.templateLocked = dsCompanyTab.locked?.toString()
                it.value = dsCompanyTab.value
            }
        }

        tabsToApi.titleTabs =
            recipient.tabs?.filter { it.type == DSTabType.TITLE }?.map { dsTitleTab ->
            Title().also {
                it.tabId = dsTitleTab.tabId
                it.recipientId = dsTitleTab.recipientId.toString()
                it.documentId = dsTitleTab.documentId.toString()
                it.pageNumber = dsTitleTab.pageNumber.toString()
                it.tabLabel = dsTitleTab.tabLabel
                it.locked = dsTitleTab.locked.toString()
                it.tooltip = dsTitleTab.tooltip
                it.conditionalParentLabel = dsTitleTab.conditionalParentLabel
                it.conditionalParentValue = dsTitleTab.conditionalParentValue
                it.concealValueOnDocument = dsTitleTab.concealValueOnDocument?.toString()

                dsTitleTab.tabGroupLabel?.let { s ->
                    if (dsTitleTab.locked != true) {
                        it.tabGroupLabels = mutableListOf(s)
                    }
                }

                if (ablToSaveAnchorTags) {
                    it.anchorString = dsTitleTab.anchorString
                    it.anchorXOffset = dsTitleTab.anchorXOffset?.toString()
                    it.anchorYOffset = dsTitleTab.anchorYOffset?.toString()
                    it.anchorUnits = dsTitleTab.anchorUnits
                    it.anchorIgnoreIfNotPresent =
                        dsTitleTab.anchorIgnoreIfNotPresent?.toString()
                    it.anchorCaseSensitive =
                        dsTitleTab.anchorCaseSensitive?.toString()
                } else {
                    it.xPosition = dsTitleTab.xPosition?.toString()
                    it.yPosition = dsTitleTab.yPosition?.toString()
                    it.width = dsTitleTab.width?.toInt().toString()
                    it.height = dsTitleTab.height?.toInt().toString()
                }

                it.tabType = dsTitleTab.type.getTabTypeName()
                it.required = (dsTitleTab.optional != true).toString()
                it.templateLocked = dsTitleTab.locked?.toString()
                it.value = dsTitleTab.value
            }
        }

        tabsToApi.dateSignedTabs =
            recipient.tabs?.filter { it.type == DSTabType.DATE_SIGNED }?.map { dsDateSignedTab ->
            DateSigned().also {
                it.tabId = dsDateSignedTab.tabId
                it.recipientId = dsDateSignedTab.recipientId.toString()
                it.documentId = dsDateSignedTab.documentId.toString()
                it.pageNumber = dsDateSignedTab.pageNumber.toString()
                it.tabLabel = dsDateSignedTab.tabLabel
                it.tooltip = dsDateSignedTab.tooltip
                it.conditionalParentLabel = dsDateSignedTab.conditionalParentLabel
                it.conditionalParentValue = dsDateSignedTab.conditionalParentValue

                dsDateSignedTab.tabGroupLabel?.let { s ->
                    if (dsDateSignedTab.locked != true) {
                        it.tabGroupLabels = mutableListOf(s)
                    }
                }

                if (ablToSaveAnchorTags) {
                    it.anchorString = dsDateSignedTab.anchorString
                    it.anchorXOffset = dsDateSignedTab.anchorXOffset?.toString()
                    it.anchorYOffset = dsDateSignedTab.anchorYOffset?.toString()
                    it.anchorUnits = dsDateSignedTab.anchorUnits
                    it.anchorIgnoreIfNotPresent =
                        dsDateSignedTab.anchorIgnoreIfNotPresent?.toString()
                    it.anchorCaseSensitive =
                        dsDateSignedTab.anchorCaseSensitive?.toString()
                } else {
                    it.xPosition = dsDateSignedTab.xPosition?.toString()
                    it.yPosition = dsDateSignedTab.yPosition?.toString()
                    it.width = dsDateSignedTab.width?.toInt().toString()
                    it.height = dsDateSignedTab.height?.toInt().toString()
                }

                it.tabType = dsDateSignedTab.type.getTabTypeName()
                it.templateLocked = dsDateSignedTab.locked?.toString()
                it.value = dsDateSignedTab.value
            }
        }

        tabsToApi.checkboxTabs =
            recipient.tabs?.filter { it.type == DSTabType.CHECKBOX }?.map { dsCheckboxTab ->
            Checkbox().also {
                it.tabId = dsCheckboxTab.tabId
                it.recipientId = dsCheckboxTab.recipientId.toString()
                it.documentId = dsCheckboxTab.documentId.toString()
                it.pageNumber = dsCheckboxTab.pageNumber.toString()
                it.tabLabel = dsCheckboxTab.tabLabel
                it.locked = dsCheckboxTab.locked.toString()
                it.tooltip = dsCheckboxTab.tooltip
                it.conditionalParentLabel = dsCheckboxTab.conditionalParentLabel
                it.conditionalParentValue = dsCheckboxTab.conditionalParentValue

                dsCheckboxTab.tabGroupLabel?.let { s ->
                    if (dsCheckboxTab.locked != true) {
                        it.tabGroupLabels = mutableListOf(s)
                    }
                }

                if (ablToSaveAnchorTags) {
                    it.anchorString = dsCheckboxTab.anchorString
                    it.anchorXOffset = dsCheckboxTab.anchorXOffset?.toString()
                    it.anchorYOffset = dsCheckboxTab.anchorYOffset?.toString()
                    it.anchorUnits = dsCheckboxTab.anchorUnits
                    it.anchorIgnoreIfNotPresent =
                        dsCheckboxTab.anchorIgnoreIfNotPresent?.toString()
                    it.anchorCaseSensitive =
                        dsCheckboxTab.anchorCaseSensitive?.toString()
                } else {
                    it.xPosition = dsCheckboxTab.xPosition?.toString()
                    it.yPosition = dsCheckboxTab.yPosition?.toString()
                    it.width = dsCheckboxTab.width?.toInt().toString()
                    it.height = dsCheckboxTab.height?.toInt().toString()
                }

                it.tabType = dsCheckboxTab.type.getTabTypeName()
                it.required = false.toString()
                it.templateLocked = dsCheckboxTab.locked?.toString()
                it.selected = dsCheckboxTab.value
            }
        }

        tabsToApi.listTabs =
            recipient.tabs?.filter { it.type == DSTabType.LIST }?.map { dsListTab ->
            com.dalvoza.esign.model.List().also {
                it.tabId = dsListTab.tabId
                it.recipientId = dsListTab.recipientId.toString()
                it.documentId = dsListTab.documentId.toString()
                it.pageNumber = dsListTab.pageNumber.toString()
                it.tabLabel = dsListTab.tabLabel
                it.locked = dsListTab.locked.toString()
                it.tooltip = dsListTab.tooltip
                it.conditionalParentLabel = dsListTab.conditionalParentLabel
                it.conditionalParentValue = dsListTab.conditionalParentValue

                dsListTab.tabGroupLabel?.let { s ->
                    if (dsListTab.locked != true) {
                        it.tabGroupLabels = mutableListOf(s)
                    }
                }

                if (ablToSaveAnchorTags) {
                    it.anchorString = dsListTab.anchorString
                    it.anchorXOffset = dsListTab.anchorXOffset?.toString()
                    it.anchorYOffset = dsListTab.anchorYOffset?.toString()
                    it.anchorUnits = dsListTab.anchorUnits
                    it.anchorIgnoreIfNotPresent =
                        dsListTab.anchorIgnoreIfNotPresent?.toString()
                    it.anchorCaseSensitive =
                        dsListTab.anchorCaseSensitive?.toString()
                } else {
                    it.xPosition = dsListTab.xPosition?.toString()
                    it.yPosition = dsListTab.yPosition?.toString()
                    it.width = dsListTab.width?.toInt().toString()
                    it.height = dsListTab.height?.toInt().toString()
                }

                it.tabType = dsListTab.type.getTabTypeName()
                it.required = (dsListTab.optional != true).toString()
                it.templateLocked = dsListTab.locked?.toString()
                it.value = dsListTab.value

                it.listItems = dsListTab.listItems?.filterNotNull()?.map { item ->
                    ListItem().also { listItem ->
                        listItem.text = item.text
                        listItem.value = item.value
                        listItem.selected = (dsListTab.value?.equals(item.text, true) ?: false).toString()
                        it.tabId = item.templateTabId
                    }
                }
            }
        }

        // Radio tabs needs special handling since they come as flat list
        // but the api return grouped object. Group the tabs by groupName
        // so that while sending back this can be taken care of.
        tabsToApi.radioGroupTabs = recipient.tabs
            ?.filter { it.type == DSTabType.RADIO }
            ?.groupBy {
                it.groupName
            }?.map { dsRadioGroup ->
                dsRadioGroup.key?.let {
                    val firstTab = dsRadioGroup.value.firstOrNull()
                    firstTab?.let {
                        RadioGroup().also { groupedTabs ->
                            groupedTabs.groupName = dsRadioGroup.key
                            groupedTabs.recipientId = firstTab.recipientId.toString()
                            groupedTabs.documentId = firstTab.documentId.toString()
                            groupedTabs.templateLocked = firstTab.locked?.toString()
                            groupedTabs.tooltip = firstTab.tooltip
                            groupedTabs.conditionalParentLabel = firstTab.conditionalParentLabel
                            groupedTabs.conditionalParentValue = firstTab.conditionalParentValue
                            groupedTabs.radios = dsRadioGroup.value.map { dsRadio ->
                                Radio().also {
                                    it.tabId = dsRadio.tabId
                                    groupedTabs.recipientId =
                                            dsRadio.recipientId.toString()
                                    groupedTabs.documentId =
                                        dsRadio.documentId.toString()
                                    it.pageNumber = dsRadio.pageNumber.toString()
                                    groupedTabs.tabType = dsRadio.type.getTabTypeName()
                                    it.locked = dsRadio.locked?.toString()
                                    it.required = (dsRadio.optional != true).toString()
                                    it.selected =
                                        (dsRadio.value?.toBoolean() ?: false).toString()
                                    groupedTabs.templateLocked = dsRadio.locked?.toString()
                                    it.value = dsRadio.name

                                    if (!ablToSaveAnchorTags) {
                                        it.xPosition = dsRadio.xPosition?.toString()
                                        it.yPosition = dsRadio.yPosition?.toString()
                                    } else {
                                        it.anchorString = dsRadio.anchorString
                                        it.anchorXOffset = dsRadio.anchorXOffset?.toString()
                                        it.anchorYOffset = dsRadio.anchorYOffset?.toString()
                                        it.anchorUnits = dsRadio.anchorUnits
                                        it.anchorIgnoreIfNotPresent =
                                            dsRadio.anchorIgnoreIfNotPresent?.toString()
                                        it.anchorCaseSensitive =
                                            dsRadio.anchorCaseSensitive?.toString()
                                    }
                                }
                            }
                        }
                    }
                }
            }

        if (!canExcludeLockedFields) {
            tabsToApi.tabGroups = recipient.tabs?.filter { it.type == DSTabType.TAB_GROUP }
                ?.map { dsTabGroup ->
                TabGroup().also {
                    it.tabId = dsTabGroup.tabId
                    it.recipientId = dsTabGroup.recipientId.toString()
                    it.documentId = dsTabGroup.documentId.toString()
                    it.pageNumber = dsTabGroup.pageNumber.toString()
                    it.tabScope = "document"
                    it.tooltip = dsTabGroup.tooltip
                    it.conditionalParentLabel = dsTabGroup.conditionalParentLabel
                    it.conditionalParentValue = dsTabGroup.conditionalParentValue
                    it.validationMessage = dsTabGroup.validationMessage

                    dsTabGroup.tabGroupLabel?.let { s ->
                        if (dsTabGroup.locked != true) {
                            it.tabGroupLabels = mutableListOf(s)
                        }
                    }

                    it.groupLabel = dsTabGroup.groupLabel
                    it.groupRule = dsTabGroup.groupRule
                    it.minimumRequired = dsTabGroup.minimumRequired?.toString()
                    it.maximumAllowed = dsTabGroup.maximumAllowed?.toString()

                    if (ablToSaveAnchorTags) {
                        it.anchorString = dsTabGroup.anchorString
                        it.anchorXOffset = dsTabGroup.anchorXOffset?.toString()
                        it.anchorYOffset = dsTabGroup.anchorYOffset?.toString()
                        it.anchorUnits = dsTabGroup.anchorUnits
                        it.anchorIgnoreIfNotPresent =
                            dsTabGroup.anchorIgnoreIfNotPresent?.toString()
                        it.anchorCaseSensitive =
                            dsTabGroup.anchorCaseSensitive?.toString()
                    } else {
                        it.xPosition = dsTabGroup.xPosition?.toString()
                        it.yPosition = dsTabGroup.yPosition?.toString()
                        it.width = dsTabGroup.width?.toInt().toString()
                        it.height = dsTabGroup.height?.toInt().toString()
                    }

                    it.tabType = dsTabGroup.type.getTabTypeName()
                    it.templateLocked = dsTabGroup.locked?.toString()
                }
            }
        }

        return tabsToApi
    }

    /**
     * Check if user is eligible for online signing.
     *
     * @param envelope             the envelope to be signed
     * @param isValidateCurrentUserStatus when true, the recipients are not checked.
     * @return the pair with boolean for if the user can sign and exception
     */
    fun isEligibleForOnlineSigning(user: DSUser,
                                   envelope: Envelope,
                                   isValidateCurrentUserStatus: Boolean = false): Pair<Boolean, DSSigningException?> {
        var canSign = false
        var dsSigningException: DSSigningException? = null
        if (envelope.is21CFRPart11 == null ||
                    !envelope.is21CFRPart11!!.toBoolean()) {
            val signerCanSignOnMobile = envelope.signerCanSignOnMobile != false
            if (signerCanSignOnMobile) {
                if (envelope.status == EnvelopeStatus.SENT ||
                        envelope.status == EnvelopeStatus.DELIVERED) {
                    if (!hasSupplementalDoc(envelope.documents)) {
                        if (isValidateCurrentUserStatus ||
                                getEligibleRecipientsForOnlineSigning(user, envelope.recipients, null).isNotEmpty()) {
                            canSign = true
                        } else {
                            dsSigningException = DSSigningException("Cannot Sign with the recipients")
                        }
                    } else {
                        dsSigningException = DSSigningException("Cannot Sign an envelope with Supplemental docs")
                    }
                } else {
                    dsSigningException = DSSigningException("Cannot Sign envelope with status " + envelope.status)
                }
            } else {
                dsSigningException = DSSigningException("Mobile Signing is Disabled")
            }
        } else {
            dsSigningException = DSSigningException("Cannot Sign CFR Part 11 Envelope")
        }
        return Pair(canSign, dsSigningException)
    }

    /**
     * Check if an envelope has a supplemental document.
     */
    fun hasSupplementalDoc(dsDocuments: List<DSDocument>?): Boolean {
        var hasSupplementalDoc = false
        for (document in dsDocuments ?: emptyList()) {
            if (document.display != null && document.display != Display.INLINE) {
                hasSupplementalDoc = true
                break
            }
        }
        return hasSupplementalDoc
    }

    internal fun isFreeForm(envelope: Envelope) =
        envelope.recipients?.stream()?.anyMatch { recipient ->
            (recipient.type == DSRecipientType.SIGNER || recipient.type == DSRecipientType.IN_PERSON_SIGNER) &&
                    recipient.tabs.isNullOrEmpty()
        }
            ?: false

    /**
     * Get the eligible recipients.
     *
     * @param user             the current user
     * @param recipientsList   Recipients List
     * @param recipientId      Id of currently logged in recipient
     * @return list of Eligible Recipients
     */
    fun getEligibleRecipientsForOnlineSigning(user: DSUser,
                                              recipientsList: List<DSEnvelopeRecipient>?,
                                              recipientId: String?): List<DSEnvelopeRecipient> {
        val mixedRecipients: MutableList<DSEnvelopeRecipient> = ArrayList()
        if (recipientsList != null) {
            val recipients = recipientsList.sortedWith(
                EnvelopeUtilsGetEligibleRecipientsForOnlineSigningLambdaInlinedSortedByClosure88x1<DSEnvelopeRecipient>())
            val currentRecipient = recipients.firstOrNull { it.recipientId == recipientId }
            val currentRoutingOrder = currentRecipient?.routingOrder
            var minRoutingOrder = EnvelopeUtils.getCurrentRoutingOrder(recipients)
            for ((i, recipient) in recipients.withIndex()) {
                val nextElement = if (i + 1 < recipients.size) recipients[i + 1] else null
                when (recipient.type) {
                    DSRecipientType.SIGNER,
                    DSRecipientType.IN_PERSON_SIGNER -> {
                        val recipientStatus = recipient.status
                        if (RecipientStatus.DELIVERED == recipientStatus ||
                                RecipientStatus.SENT == recipientStatus ||
                                RecipientStatus.CREATED == recipientStatus) {
                            // Step1 : Is active
                            if (recipient.routingOrder != null &&
                                    recipient.routingOrder == minRoutingOrder) {
                                // Step 2 : Is Valid Signer
                                if (RecipientUtils.isUserActiveSigner(recipient, user, false, false) &&
                                        !RecipientUtils.isSigningBlocked(recipient).first) {
                                    if (currentRoutingOrder != null) {
                                        if (currentRoutingOrder == recipient.routingOrder) {
                                            mixedRecipients.add(recipient)
                                        }
                                    } else {
                                        mixedRecipients.add(recipient)
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        if (nextElement?.routingOrder != null &&
                            recipient.routingOrder != null) {
                            if (nextElement.routingOrder!! > recipient.routingOrder!!) {
                                if (mixedRecipients.size == 0) {
                                    minRoutingOrder = nextElement.routingOrder!!
                                }
                            }
                        }
                    }
                }
            }
        }
        return mixedRecipients
    }

    internal fun getMimeType(url: String): String? {
        var type: String? = null
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        }
        return type
    }

    /**
     * Returns the total documents Size in KB.
     *
     * @param documents The envelope or source documents.
     * @return is the total documents Size
     */
    fun getTotalDocumentsSizeInKb(documents: List<DSDocument>?): Double =
        (documents?.sumOf { if (it.size != null) it.size!! else 0L } ?: 0L) / 1024.0

    /**
     * Returns the ReadTimeOut based on DocSize.
     *
     * @param envelope the envelope whose documents are measured
     * @return the read timeout
     */
    internal fun getReadTimeOut(envelope: DSEnvelope): Int {
        val docSize = getTotalDocumentsSizeInKb(envelope)
        var readTimeOut = 15
        if (docSize > 0 && docSize <= 500) {
            readTimeOut = 30
        } else if (docSize > 500 && docSize <= 1000) {
            readTimeOut = 45
        } else if (docSize > 1000) {
            readTimeOut = 15 + ((ceil(docSize / 1024.0).toInt()) * 30)
        }
        if (readTimeOut > 750) {
            readTimeOut = 750
        }
        DSMLog.d(TAG, "DocSize in MB : " + docSize / 1024.0 + " readTimeout is " + readTimeOut)
        return readTimeOut
    }

    fun getTotalDocumentsSizeInKb(envelope: DSEnvelope): Double =
        getTotalDocumentsSizeInKb(envelope.documents)

    /**
     * Method to check if a DSTab list items has any tab with anchor tags.
     *
     * @param envelope is the envelope
     *
     * @return is the true if any Tab contains anchor tag false otherwise.
     */
    fun containsAnchorTags(envelope: com.dalvoza.esign.model.Envelope): Boolean {
        envelope.recipients?.let { recipients ->
            recipients.signers?.let {
                if (it.isNotEmpty()) {
                    for (signer in it) {
                        val tabs = BaseEnvelopeDto().buildTabsFromApi(signer.tabs, signer.status)
                        if (tabs == null || (signer.totalTabCount != null && tabs.size == signer.totalTabCount?.toInt() )) continue
                        val tabsWithAnchor = tabs.filter { !TextUtils.isEmpty(it.anchorString) }
                        if (tabsWithAnchor.isNotEmpty()) {
                            return true
                        }
                    }
                }
            }
            recipients.inPersonSigners?.let {
                if (it.isNotEmpty()) {
                    for (signer in it) {
                        val tabs = BaseEnvelopeDto().buildTabsFromApi(signer.tabs, signer.status)
                        if (tabs == null || (signer.totalTabCount != null && tabs.size == signer.totalTabCount?.toInt() )) continue
                        val tabsWithAnchor = tabs.filter { !TextUtils.isEmpty(it.anchorString) }
                        if (tabsWithAnchor.isNotEmpty()) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }


    /**
     * Method to check if a DSTab list items has any tab with anchor tags.
     *
     * @param envelope is the envelope
     *
     * @return is the true if any Tab contains anchor tag false otherwise.
     */
    fun containsAnchorTags(envelope: DSEnvelope?): Boolean {
        envelope?.let {
            it.recipients?.let { recipients ->
                for (recipient in recipients) {
                    recipient.tabs?.let { tabs ->
                        val tabsWithAnchor = tabs.filter { !TextUtils.isEmpty(it.anchorString) }
                        if (tabsWithAnchor.isNotEmpty()) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }
}
