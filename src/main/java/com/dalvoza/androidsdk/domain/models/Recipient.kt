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
    override var recipientId: String,
    override var signerName: String? = null,
    override var email: String? = null,
    override var hostName: String? = null,
    override var hostEmail: String? = null,
    override var type: DSRecipientType,
    override var routingOrder: Int? = 1,
    override var status: RecipientStatus? = null,
    override var roleName: String? = null,
    override var tabs: List<DSTab>? = null,
    override var emailBody: String?,
    override var emailSubject: String?,
    override var emailSupportedLanguage: String?

) : DSRecipient() {
    override var canSignOffline: Boolean? = null
    override var signingGroupId: String? = null
    override var signingGroupName: String? = null
    override var recipientSignatureProviders: List<String>? = null
    override var ipsType: IpsType? = null
    override var userId: String? = null
    override var signInEachLocation: Boolean? = null

    internal var signedDate: Date? = null
    internal var signedOffline: Boolean? = null
    internal var deliveryMethod: String? = null

    internal var clientUserId: String? = null
    internal var offlineAttributes: DSOfflineAttributes? = null
    internal var recipientGuid: String? = null
}
