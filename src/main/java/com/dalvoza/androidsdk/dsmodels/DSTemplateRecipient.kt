/*
 * Holds one template recipient in private mutable fields. Each DSRecipient getter and setter reads
 * or writes its field directly, with no checks or copying. The constructor takes the values a
 * template defines, and its three email fields default to null. The signing group, signature
 * provider, ips type, user id and offline fields start null and change only through their setters.
 * Because recipientId and type are non-null Kotlin types, Java callers that pass null to their
 * setters get an exception from Kotlin's parameter checks.
 */
package com.dalvoza.androidsdk.dsmodels

import com.dalvoza.androidsdk.util.IpsType
import com.dalvoza.androidsdk.util.RecipientStatus

/**
 * A recipient of a template.
 *
 * @param recipientId The id used to indicate the recipient.
 * @param email The recipient's email.
 * @param name The signer's name.
 * @param hostName The name for the recipient's host.
 * @param hostEmail The email for the hosting recipient.
 * @param roleName The eSignature Role assigned to the recipient.
 * @param type The type of the recipient.
 * @param routingOrder The routing index for the recipient.
 * @param status The status of the recipient.
 * @param tabs A list of tabs assigned to this recipient.
 */
class DSTemplateRecipient(
    private var recipientId: String,
    private var email: String?,
    private var name: String?,
    private var hostName: String?,
    private var hostEmail: String?,
    private var roleName: String?,
    private var type: DSRecipientType,
    private var routingOrder: Int?,
    private var status: RecipientStatus?,
    private var tabs: List<DSTab>?,
    private var emailBody: String? = null,
    private var emailSubject: String? = null,
    private var emailSupportedLanguage: String? = null
) : DSRecipient() {
    private var signingGroupId: String? = null
    private var signingGroupName: String? = null
    /**
     * Starts null, so a template recipient counts as a standards based signer only once a
     * non-empty list is set.
     */
    private var recipientSignatureProviders: MutableList<String>? = null
    private var ipsType: IpsType? = null
    /**
     * Starts null, so isUser matches a template recipient by email until an id is set.
     */
    private var userId: String? = null
    private var canSignOffline: Boolean? = null
    private var signInEachLocation: Boolean? = null

    override fun getRecipientId(): String = recipientId
    override fun setRecipientId(recipientId: String) { this.recipientId = recipientId }
    override fun getSignerName(): String? = name
    override fun setSignerName(signerName: String?) { this.name = signerName }
    override fun getEmail(): String? = email
    override fun setEmail(email: String?) { this.email = email }
    override fun getHostName(): String? = hostName
    override fun setHostName(hostName: String?) { this.hostName = hostName }
    override fun getHostEmail(): String? = hostEmail
    override fun setHostEmail(hostEmail: String?) { this.hostEmail = hostEmail }
    /**
     * Never null. getSignerType and isUserActiveSigner branch on it, and only SIGNER and
     * IN_PERSON_SIGNER can be matched to the user.
     */
    override fun getType(): DSRecipientType = type
    override fun setType(type: DSRecipientType) { this.type = type }
    /**
     * A null routing order is sorted and grouped as 1. For example, recipients with orders null, 2
     * and 1 end up in the order null, 1, 2, and the two first ones share the first step.
     */
    override fun getRoutingOrder(): Int? = routingOrder
    override fun setRoutingOrder(routingOrder: Int?) { this.routingOrder = routingOrder }
    /**
     * A null status is treated as still able to sign and as not completed.
     */
    override fun getStatus(): RecipientStatus? = status
    override fun setStatus(status: RecipientStatus?) { this.status = status }
    override fun getRoleName(): String? = roleName
    override fun setRoleName(roleName: String?) { this.roleName = roleName }
    /**
     * Returns the stored list itself. areRequiredAndReadOnlyEmptyTextTabsAvailable reads it and
     * treats null as having no tabs.
     */
    override fun getTabs(): List<DSTab>? = tabs
    override fun setTabs(tabs: List<DSTab>?) { this.tabs = tabs }
    override fun getEmailBody(): String? = emailBody
    override fun setEmailBody(emailBody: String?) { this.emailBody = emailBody }
    override fun getEmailSubject(): String? = emailSubject
    override fun setEmailSubject(emailSubject: String?) { this.emailSubject = emailSubject }
    override fun getEmailSupportedLanguage(): String? = emailSupportedLanguage
    override fun setEmailSupportedLanguage(emailSupportedLanguage: String?) { this.emailSupportedLanguage = emailSupportedLanguage }
    override fun getSigningGroupId(): String? = signingGroupId
    override fun setSigningGroupId(signingGroupId: String?) { this.signingGroupId = signingGroupId }
    override fun getSigningGroupName(): String? = signingGroupName
    override fun setSigningGroupName(signingGroupName: String?) { this.signingGroupName = signingGroupName }
    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this
     * recipient too.
     */
    override fun getRecipientSignatureProviders(): MutableList<String>? = recipientSignatureProviders
    override fun setRecipientSignatureProviders(recipientSignatureProviders: MutableList<String>?) {
        this.recipientSignatureProviders = recipientSignatureProviders
    }
    override fun getIpsType(): IpsType? = ipsType
    override fun setIpsType(ipsType: IpsType?) { this.ipsType = ipsType }
    override fun getUserId(): String? = userId
    override fun setUserId(userId: String?) { this.userId = userId }
    override fun getCanSignOffline(): Boolean? = canSignOffline
    override fun setCanSignOffline(canSignOffline: Boolean?) { this.canSignOffline = canSignOffline }
    override fun getSignInEachLocation(): Boolean? = signInEachLocation
    override fun setSignInEachLocation(signInEachLocation: Boolean?) { this.signInEachLocation = signInEachLocation }
}
