package com.dalvoza.androidsdk.domain.models

import com.dalvoza.androidsdk.core.util.Generated
import com.dalvoza.androidsdk.dsmodels.DSOfflineAttributes
import com.dalvoza.androidsdk.dsmodels.DSRecipient
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.util.IpsType
import com.dalvoza.androidsdk.util.RecipientStatus
import java.util.Date

/**
 * Model representing a recipient on a given envelope.
 */
@Generated
class Recipient(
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
    private var emailBody: String?,
    private var emailSubject: String?,
    private var emailSupportedLanguage: String?

) : DSRecipient() {
    private var canSignOffline: Boolean? = null
    private var signingGroupId: String? = null
    private var signingGroupName: String? = null
    private var recipientSignatureProviders: List<String>? = null
    private var ipsType: IpsType? = null
    private var userId: String? = null
    private var signInEachLocation: Boolean? = null

    override fun getRecipientId(): String = recipientId
    override fun setRecipientId(recipientId: String) { this.recipientId = recipientId }
    override fun getSignerName(): String? = signerName
    override fun setSignerName(signerName: String?) { this.signerName = signerName }
    override fun getEmail(): String? = email
    override fun setEmail(email: String?) { this.email = email }
    override fun getHostName(): String? = hostName
    override fun setHostName(hostName: String?) { this.hostName = hostName }
    override fun getHostEmail(): String? = hostEmail
    override fun setHostEmail(hostEmail: String?) { this.hostEmail = hostEmail }
    override fun getType(): DSRecipientType = type
    override fun setType(type: DSRecipientType) { this.type = type }
    override fun getRoutingOrder(): Int? = routingOrder
    override fun setRoutingOrder(routingOrder: Int?) { this.routingOrder = routingOrder }
    override fun getStatus(): RecipientStatus? = status
    override fun setStatus(status: RecipientStatus?) { this.status = status }
    override fun getRoleName(): String? = roleName
    override fun setRoleName(roleName: String?) { this.roleName = roleName }
    override fun getTabs(): List<DSTab>? = tabs
    override fun setTabs(tabs: List<DSTab>?) { this.tabs = tabs }
    override fun getEmailBody(): String? = emailBody
    override fun setEmailBody(emailBody: String?) { this.emailBody = emailBody }
    override fun getEmailSubject(): String? = emailSubject
    override fun setEmailSubject(emailSubject: String?) { this.emailSubject = emailSubject }
    override fun getEmailSupportedLanguage(): String? = emailSupportedLanguage
    override fun setEmailSupportedLanguage(emailSupportedLanguage: String?) { this.emailSupportedLanguage = emailSupportedLanguage }
    override fun getCanSignOffline(): Boolean? = canSignOffline
    override fun setCanSignOffline(canSignOffline: Boolean?) { this.canSignOffline = canSignOffline }
    override fun getSigningGroupId(): String? = signingGroupId
    override fun setSigningGroupId(signingGroupId: String?) { this.signingGroupId = signingGroupId }
    override fun getSigningGroupName(): String? = signingGroupName
    override fun setSigningGroupName(signingGroupName: String?) { this.signingGroupName = signingGroupName }
    override fun getRecipientSignatureProviders(): List<String>? = recipientSignatureProviders
    override fun setRecipientSignatureProviders(recipientSignatureProviders: List<String>?) { this.recipientSignatureProviders = recipientSignatureProviders }
    override fun getIpsType(): IpsType? = ipsType
    override fun setIpsType(ipsType: IpsType?) { this.ipsType = ipsType }
    override fun getUserId(): String? = userId
    override fun setUserId(userId: String?) { this.userId = userId }
    override fun getSignInEachLocation(): Boolean? = signInEachLocation
    override fun setSignInEachLocation(signInEachLocation: Boolean?) { this.signInEachLocation = signInEachLocation }

    internal var signedDate: Date? = null
    internal var signedOffline: Boolean? = null
    internal var deliveryMethod: String? = null

    internal var clientUserId: String? = null
    internal var offlineAttributes: DSOfflineAttributes? = null
    internal var recipientGuid: String? = null
}
