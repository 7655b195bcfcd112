package com.dalvoza.androidsdk.dsmodels

import android.graphics.Bitmap
import android.text.TextUtils

import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes
import com.dalvoza.androidsdk.util.IpsType
import com.dalvoza.androidsdk.util.RecipientStatus

import java.util.Date
import java.util.UUID

/**
 * Container for recipient information.
 *
 * @param recipientId The id used to indicate the recipient.
 * @param signerName The signer's name.
 * @param email The recipient's email.
 * @param hostName The name for the recipient's host.
 * @param hostEmail The email for the hosting recipient.
 * @param type The type of the recipient.
 * @param routingOrder The routing index for the recipient.
 * @param status The status of the recipient.
 * @param roleName The eSignature Role assigned to the recipient.
 * @param tabs A list of tabs assigned to this recipient.
 * @param emailBody An optional body of the email that is sent to the recipient.
 * @param emailSubject An optional subject for email sent to the recipient.
 * @param emailSupportedLanguage An optional language tag that sets the language for the email that notifies the recipient to sign
 * the documents.
 */
class DSEnvelopeRecipient(
    private var recipientId: String,
    private var signerName: String? = null,
    private var email: String? = null,
    private var hostName: String? = null,
    private var hostEmail: String? = null,
    private var type: DSRecipientType,
    private var routingOrder: Int? = 1,
    private var status: RecipientStatus? = null,
    private var roleName: String? = null,
    private var tabs: List<DSTab>? = null,
    private var emailBody: String? = null,
    private var emailSubject: String? = null,
    private var emailSupportedLanguage: String? = null
) : DSRecipient() {
    /**
     * The UserId associated with the account.
     */
    var clientUserId: String? = null
    /**
     * The date that the recipient signed the document.
     */
    var signedDate: Date? = null
    /**
     * Reserved for internal use.
     */
    var signedOffline: Boolean? = null
    /**
     * Delivery method for this recipient (e.g.: mail)
     */
    var deliveryMethod: String? = null
    /**
     * Reserved for internal use.
     */
    var offlineAttributes: DSOfflineAttributes? = null
    /**
     * GUID associated with recipient.
     */
    var recipientIdGuid: String? = null
    private var signingGroupId: String? = null
    private var signingGroupName: String? = null
    private var recipientSignatureProviders: MutableList<String>? = null
    private var ipsType: IpsType? = null
    private var userId: String? = null
    private var canSignOffline: Boolean? = null
    private var signInEachLocation: Boolean? = null
    /**
     * The public note field.
     */
    var note: String? = null
    var accountEsignId: String? = null
    var mustAgreeToEsign: Boolean? = null
    var eSignAgreement: String? = null
    var signWithPhotoImage: Bitmap? = null

    /**
     * Constructor parameters are private and reach callers only through these DSRecipient
     * overrides.
     */
    override fun getRecipientId(): String {
        return recipientId
    }

    override fun setRecipientId(recipientId: String) {
        this.recipientId = recipientId
    }

    override fun getSignerName(): String? {
        return signerName
    }

    override fun setSignerName(signerName: String?) {
        this.signerName = signerName
    }

    override fun getEmail(): String? {
        return email
    }

    override fun setEmail(email: String?) {
        this.email = email
    }

    override fun getHostName(): String? {
        return hostName
    }

    override fun setHostName(hostName: String?) {
        this.hostName = hostName
    }

    override fun getHostEmail(): String? {
        return hostEmail
    }

    override fun setHostEmail(hostEmail: String?) {
        this.hostEmail = hostEmail
    }

    override fun getType(): DSRecipientType {
        return type
    }

    override fun setType(type: DSRecipientType) {
        this.type = type
    }

    override fun getRoutingOrder(): Int? {
        return routingOrder
    }

    override fun setRoutingOrder(routingOrder: Int?) {
        this.routingOrder = routingOrder
    }

    override fun getStatus(): RecipientStatus? {
        return status
    }

    override fun setStatus(status: RecipientStatus?) {
        this.status = status
    }

    override fun getRoleName(): String? {
        return roleName
    }

    override fun setRoleName(roleName: String?) {
        this.roleName = roleName
    }

    override fun getTabs(): List<DSTab>? {
        return tabs
    }

    override fun setTabs(tabs: List<DSTab>?) {
        this.tabs = tabs
    }

    override fun getEmailBody(): String? {
        return emailBody
    }

    override fun setEmailBody(emailBody: String?) {
        this.emailBody = emailBody
    }

    override fun getEmailSubject(): String? {
        return emailSubject
    }

    override fun setEmailSubject(emailSubject: String?) {
        this.emailSubject = emailSubject
    }

    override fun getEmailSupportedLanguage(): String? {
        return emailSupportedLanguage
    }

    override fun setEmailSupportedLanguage(emailSupportedLanguage: String?) {
        this.emailSupportedLanguage = emailSupportedLanguage
    }

    /**
     * A GUID associated with the signing group.
     */
    override fun getSigningGroupId(): String? {
        return signingGroupId
    }

    /**
     * A GUID associated with the signing group.
     */
    override fun setSigningGroupId(signingGroupId: String?) {
        this.signingGroupId = signingGroupId
    }

    /**
     * The display name for the signing group.
     */
    override fun getSigningGroupName(): String? {
        return signingGroupName
    }

    /**
     * The display name for the signing group.
     */
    override fun setSigningGroupName(signingGroupName: String?) {
        this.signingGroupName = signingGroupName
    }

    /**
     * Provides a value for recipient signature provider names.
     */
    override fun getRecipientSignatureProviders(): MutableList<String>? {
        return recipientSignatureProviders
    }

    /**
     * Provides a value for recipient signature provider names.
     */
    override fun setRecipientSignatureProviders(recipientSignatureProviders: MutableList<String>?) {
        this.recipientSignatureProviders = recipientSignatureProviders
    }

    /**
     * The [IpsType] (I-Sign) applied to the recipient during the signing workflow.
     */
    override fun getIpsType(): IpsType? {
        return ipsType
    }

    /**
     * The [IpsType] (I-Sign) applied to the recipient during the signing workflow.
     */
    override fun setIpsType(ipsType: IpsType?) {
        this.ipsType = ipsType
    }

    /**
     * The user ID for the recipient when embedded signing is used.
     */
    override fun getUserId(): String? {
        return userId
    }

    /**
     * The user ID for the recipient when embedded signing is used.
     */
    override fun setUserId(userId: String?) {
        this.userId = userId
    }

    override fun getCanSignOffline(): Boolean? {
        return canSignOffline
    }

    override fun setCanSignOffline(canSignOffline: Boolean?) {
        this.canSignOffline = canSignOffline
    }

    /**
     * Optional signInEachLocation flag for the recipient.
     */
    override fun getSignInEachLocation(): Boolean? {
        return signInEachLocation
    }

    /**
     * Optional signInEachLocation flag for the recipient.
     */
    override fun setSignInEachLocation(signInEachLocation: Boolean?) {
        this.signInEachLocation = signInEachLocation
    }

    fun isTypeNotSet(): Boolean {
        return type == null
    }

    /**
     * Setter checks run when each setter is called, and build() runs its own checks again on the
     * collected state.
     */
    class Builder {
        /**
         * Defaults to a random UUID, so tabs must carry this id unless recipientId() sets another
         * one; otherwise build() throws.
         */
        private var recipientId: String = UUID.randomUUID().toString()
        private var signerName: String? = null
        private var email: String? = null
        private var hostName: String? = null
        private var hostEmail: String? = null
        private var type: DSRecipientType = DSRecipientType.SIGNER
        /**
         * Defaults to 1, which is also the lowest value routingOrder() accepts while validating.
         */
        private var routingOrder: Int = 1
        private var roleName: String? = null
        /**
         * Starts as an empty list, so tab() and tabs() append. Repeated calls add up, and
         * duplicates are kept.
         */
        private var tabs: MutableList<DSTab>? = ArrayList()

        /**
         * Setters read this flag at call time, so set it to false before calling them to skip
         * their checks.
         */
        var validate: Boolean = true

        fun signerName(signerName: String) = apply { this.signerName = signerName }

        fun hostName(hostName: String) = apply { this.hostName = hostName }

        fun roleName(roleName: String) = apply { this.roleName = roleName }

        @Throws(DSEnvelopeException::class)
        fun recipientId(recipientId: String) = apply {
            // TextUtils.isEmpty only rejects an empty string, so a whitespace-only id passes.
            if (validate && TextUtils.isEmpty(recipientId)) {
                throw DSEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                    "recipientId must be an integer > 1"
                )
            }
            this.recipientId = recipientId
        }

        @Throws(DSEnvelopeException::class)
        fun signerEmail(signerEmail: String) = apply {
            if (validate && !DSMUtils.isEmailValid(signerEmail)) {
                throw DSEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                    "signerEmail must be an valid email address"
                )
            }
            this.email = signerEmail
        }

        @Throws(DSEnvelopeException::class)
        fun hostEmail(hostEmail: String) = apply {
            if (validate && !DSMUtils.isEmailValid(hostEmail)) {
                throw DSEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                    "hostEmail must be an valid email address"
                )
            }
            this.hostEmail = hostEmail
        }

        @Throws(DSEnvelopeException::class)
        fun type(type: DSRecipientType) = apply {
            val allowedTypes = listOf(
                DSRecipientType.SIGNER,
                DSRecipientType.IN_PERSON_SIGNER,
                DSRecipientType.CARBON_COPY
            )
            // Only SIGNER, IN_PERSON_SIGNER and CARBON_COPY are accepted; any other type throws
            // while validating.
            if (allowedTypes.contains(type).not() && validate) {
                throw DSEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                    "$type is unsupported"
                )
            }
            this.type = type
        }

        @Throws(DSEnvelopeException::class)
        fun routingOrder(routingOrder: Int) = apply {
            // Zero and negative values are rejected; 1 passes.
            if (validate && routingOrder < 1) {
                throw DSEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                    "recipientId must be an integer > 1"
                )
            }
            this.routingOrder = routingOrder
        }

        /**
         * Appends one tab to the existing list rather than replacing it.
         */
        fun tab(tab: DSTab) = tabs(listOf(tab))

        fun tabs(
            tabs: List<DSTab>
        ) = apply {
            // The list is created in its initializer and never reassigned, so the safe call always
            // adds.
            this.tabs?.addAll(tabs)
        }

        @Throws(DSEnvelopeException::class)
        fun build(): DSEnvelopeRecipient {
            // An empty name fails as well as null, and a name is required for every recipient
            // type, carbon copy included.
            if (signerName.isNullOrEmpty() && validate) {
                throw DSEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                    "signerName must be provided"
                )
            }

            val allowedTypes = listOf(
                DSRecipientType.SIGNER,
                DSRecipientType.IN_PERSON_SIGNER,
                DSRecipientType.CARBON_COPY
            )
            // Checked again because type() may have run while validate was false and validate was
            // switched on later.
            if (allowedTypes.contains(type).not() && validate) {
                throw DSEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                    "$type is unsupported"
                )
            }

            val tabNotExistsForSignerAndInPersonSigner =
                listOf(DSRecipientType.SIGNER, DSRecipientType.IN_PERSON_SIGNER)
            // SIGNER and IN_PERSON_SIGNER recipients need at least one tab.
            if (tabs.isNullOrEmpty() &&
                tabNotExistsForSignerAndInPersonSigner.contains(type) &&
                validate
            ) {
                throw DSEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                    "At least one Tab is needed for each non carbon copy recipient."
                )
            }

            // This check ignores validate and always runs. Every tab must carry the builder's
            // recipientId, including the UUID default, so set recipientId before building tabs
            // that expect it. An empty list passes.
            if (tabs?.any { it.recipientId != recipientId } == true) {
                throw DSEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                    "Tab recipientId must match recipient's Id"
                )
            }

            val tabNotAllowedForCC =
                listOf(DSRecipientType.CARBON_COPY)
            // Together with the check above, signers must have tabs and carbon-copy recipients
            // must have none.
            if (tabs?.isNullOrEmpty() == false &&
                tabNotAllowedForCC.contains(type) &&
                validate
            ) {
                throw DSEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                    "No Tabs are allowed for recipient of type Carbon Copy."
                )
            }

            // Status is always SENT. The builder's own tab list is passed in, so calling tab() or
            // tabs() after build() changes this recipient's tabs. Email and host email stay null
            // unless their setters were called.
            return DSEnvelopeRecipient(
                recipientId = recipientId,
                signerName = signerName,
                email = email,
                hostName = hostName,
                hostEmail = hostEmail,
                type = type,
                routingOrder = routingOrder,
                status = RecipientStatus.SENT,
                roleName = roleName,
                tabs = tabs
            )
        }
    }
}
