package com.dalvoza.androidsdk.domain.util

import android.graphics.Bitmap
import android.location.Location
import android.os.Build
import com.dalvoza.androidsdk.core.telemetry.models.SignerType
import com.dalvoza.androidsdk.core.util.DSMDateUtils
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.dsmodels.DSOfflineAttributes
import com.dalvoza.androidsdk.dsmodels.DSRecipient
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.util.IpsType
import com.dalvoza.androidsdk.util.RecipientStatus
import com.dalvoza.esign.model.RecipientSignatureProvider

/**
 * Rules about envelope recipients: who the logged in user may sign for, in which order, and
 * which recipients can't be signed on this device.
 */
object RecipientUtils {

    private const val SIGNATURE_PROVIDER_SEPARATOR = ","

    /**
     * Splits [recipients] by routing order into completed recipients, the current signers that
     * the user signs or hosts and the recipients waiting after them. [recipientId], the recipient
     * who has just signed, is no current signer. The template screens pass [isLocalEnvelope] for an
     * envelope made on this device; its current signers follow the same rule.
     */
    fun getSortedRecipientsForUser(
        user: DSUser,
        recipients: List<DSRecipient>?,
        recipientId: String?,
        @Suppress("UNUSED_PARAMETER") isLocalEnvelope: Boolean = false,
        isOfflineSigning: Boolean = false
    ): Map<RecipientSection, MutableList<DSRecipient>?> {
        val completed = ArrayList<DSRecipient>()
        val current = ArrayList<DSRecipient>()
        val waiting = ArrayList<DSRecipient>()
        val sorted = recipients?.sortedBy { it.routingOrder ?: 1 } ?: emptyList()
        val pending = sorted.filter { !isCompleted(it, isOfflineSigning) && it.recipientId != recipientId }
        val currentRoutingOrder = pending.filter { isSigner(it) }.minOfOrNull { it.routingOrder ?: 1 }
        for (recipient in sorted) {
            when {
                recipient !in pending -> completed.add(recipient)
                (recipient.routingOrder ?: 1) == currentRoutingOrder && isSigner(recipient) &&
                        isUserActiveSigner(recipient, user) -> current.add(recipient)
                else -> waiting.add(recipient)
            }
        }
        return hashMapOf(
            RecipientSection.COMPLETED to completed,
            RecipientSection.CURRENT to current,
            RecipientSection.WAITING to waiting
        )
    }

    /**
     * True when the user is the signer, or the host of the in person signer, of [recipient]; with
     * [checkStatus] the recipient must still be able to sign, with [checkSigningBlocked] nothing
     * may block its signing.
     */
    fun isUserActiveSigner(
        recipient: DSRecipient,
        user: DSUser,
        checkStatus: Boolean = true,
        checkSigningBlocked: Boolean = true
    ): Boolean {
        if (checkStatus && recipient.status != null && recipient.status != RecipientStatus.SENT &&
            recipient.status != RecipientStatus.DELIVERED && recipient.status != RecipientStatus.CREATED
        ) return false
        val envelopeRecipient = recipient as? DSEnvelopeRecipient
        if (checkSigningBlocked && envelopeRecipient != null && isSigningBlocked(envelopeRecipient).first) return false
        return when (recipient.type) {
            DSRecipientType.SIGNER -> isUser(user, recipient)
            DSRecipientType.IN_PERSON_SIGNER -> isUserHost(user, recipient)
            else -> false
        }
    }

    fun isUser(user: DSUser, recipient: DSRecipient): Boolean =
        recipient.userId?.let { it == user.userId } ?: recipient.email.equals(user.email, true)

    fun isUserHost(user: DSUser, recipient: DSRecipient): Boolean =
        recipient.type == DSRecipientType.IN_PERSON_SIGNER && (recipient.hostEmail.isNullOrEmpty() ||
                recipient.hostEmail.equals(user.email, true))

    /**
     * Signing is blocked for recipients that need a standards based signature or a notary.
     */
    fun isSigningBlocked(recipient: DSEnvelopeRecipient): Pair<Boolean, String?> = when {
        isSBSSigner(recipient) -> true to "Standards-Based Signatures not supported"
        recipient.ipsType == IpsType.NOTARY -> true to "Notary not supported"
        else -> false to null
    }

    fun isSBSSigner(recipient: DSRecipient): Boolean = !recipient.recipientSignatureProviders.isNullOrEmpty()

    fun getSignatureProviders(providers: List<RecipientSignatureProvider?>?): MutableList<String>? =
        providers?.mapNotNull { it?.signatureProviderName }?.toMutableList()?.takeIf { it.isNotEmpty() }

    /** The signature providers as stored in the database, one string. */
    fun getSignatureProviderList(recipientSignatureProvider: String?): MutableList<String>? =
        recipientSignatureProvider?.takeIf { it.isNotEmpty() }?.split(SIGNATURE_PROVIDER_SEPARATOR)?.toMutableList()

    internal fun getSignatureProviderString(providers: List<String>?): String? =
        providers?.takeIf { it.isNotEmpty() }?.joinToString(SIGNATURE_PROVIDER_SEPARATOR)

    fun isTabRequiredAndReadOnlyEmptyTextTab(tab: DSTab): Boolean =
        tab.type == DSTabType.TEXT && tab.optional != true && tab.locked == true && tab.value.isNullOrEmpty()

    fun areRequiredAndReadOnlyEmptyTextTabsAvailable(recipient: DSRecipient): Boolean =
        recipient.tabs?.any { isTabRequiredAndReadOnlyEmptyTextTab(it) } == true

    /** True when every signer of the envelope that the user signs for has completed. */
    fun isUserCompletedRecipient(envelope: DSEnvelope): Boolean {
        val user = AuthUtils.getAuthUser().user
        val userSigners = envelope.recipients?.filter {
            isSigner(it) && (isUser(user, it) || isUserHost(user, it))
        }
        return !userSigners.isNullOrEmpty() && userSigners.all { isCompleted(it, false) }
    }

    fun getSignerType(recipient: DSRecipient?): SignerType = when (recipient?.type) {
        DSRecipientType.IN_PERSON_SIGNER -> SignerType.IN_PERSON_SIGNER
        DSRecipientType.SIGNER -> SignerType.REMOTE_SIGNER
        DSRecipientType.CARBON_COPY -> SignerType.CARBON_COPY
        else -> SignerType.NONE
    }

    /**
     * Marks [recipient] as signed offline on this device, at [location] when known.
     */
    fun updateSignerForOfflineSigning(
        recipient: DSEnvelopeRecipient,
        status: RecipientStatus,
        location: Location?,
        signWithPhotoImage: Bitmap?
    ): DSEnvelopeRecipient = recipient.apply {
        this.status = status
        signedOffline = true
        signedDate = DSMDateUtils.getTodaysDate()
        signWithPhotoImage?.let { this.signWithPhotoImage = it }
        offlineAttributes = (offlineAttributes ?: DSOfflineAttributes()).copy(
            gpsLatitude = location?.latitude, gpsLongitude = location?.longitude,
            deviceModel = Build.MODEL, deviceName = Build.DEVICE
        )
    }

    private fun isSigner(recipient: DSRecipient) =
        recipient.type == DSRecipientType.SIGNER || recipient.type == DSRecipientType.IN_PERSON_SIGNER

    private fun isCompleted(recipient: DSRecipient, isOfflineSigning: Boolean) =
        recipient.status == RecipientStatus.COMPLETED || recipient.status == RecipientStatus.SIGNED ||
                recipient.status == RecipientStatus.DECLINED ||
                (isOfflineSigning && (recipient as? DSEnvelopeRecipient)?.signedOffline == true)
}
