package com.dalvoza.androidsdk.domain.db.models

import android.graphics.Bitmap
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import com.dalvoza.androidsdk.util.IpsType
import com.dalvoza.androidsdk.util.RecipientStatus
import java.util.Date

/**
 * Cascade delete removes every recipient row when its envelope row is deleted. The unique index
 * allows the same recipientId in different envelopes but only once per envelope, so inserting a
 * duplicate pair raises a constraint conflict.
 */
@Entity(
    tableName = "envelopeRecipient",
    foreignKeys = [ForeignKey(
        entity = DbEnvelope::class,
        parentColumns = ["envelopeId"],
        childColumns = ["envelopeId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index(value = ["envelopeId", "recipientId"], unique = true)]

)
/**
 * Leaving id at 0 lets Room assign the key on insert. envelopeId, recipientId, routingOrder, type,
 * emailBody, emailSubject and emailSupportedLanguage have no defaults, so every constructor call
 * must pass them. The fields of the embedded notaryHost become columns of this same table.
 */
data class DbEnvelopeRecipient(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = ENVELOPE_RECIPIENT_ID_PK_COLUMN_NAME)
    val id: Int = 0,
    @ColumnInfo(index = true, name = "envelopeId")
    var envelopeId: String,
    @ColumnInfo(name = "recipientId")
    var recipientId: String,
    var clientUserId: String? = null,
    var creationReason: String? = null,
    var declinedDateTime: Date? = null,
    var declinedReason: String? = null,
    var deliveredDateTime: Date? = null,
    var hostEmail: String? = null,
    var email: String? = null,
    var hostName: String? = null,
    var name: String? = null,
    var userId: String? = null,
    var recipientIdGuid: String? = null,
    var routingOrder: Int,
    var sentDateTime: Date? = null,
    var signedDateTime: Date? = null,
    var status: RecipientStatus? = null,
    var autoNavigation: Boolean? = null,
    var type: DSRecipientType,
    var ipsType: IpsType? = null,
    var signingGroupId: String? = null,
    var signingGroupName: String? = null,
    @ColumnInfo(typeAffinity = ColumnInfo.BLOB)
    var signatureImage: Bitmap? = null,
    @ColumnInfo(typeAffinity = ColumnInfo.BLOB)
    var initialImage: Bitmap? = null,
    var canSignOffline: Boolean? = null,
    var deliveryMethod: String? = null,
    var accountESignId: String? = null,
    var offlineSigningHash: String? = null,
    @ColumnInfo(typeAffinity = ColumnInfo.BLOB)
    var signWithPhotoImage: Bitmap? = null,
    var signedOffline: Boolean? = null,
    var mustAgreeToSign: Boolean? = null,
    var requireIdLookup: Boolean? = null,
    var note: String? = null,
    var totalTabCount: Int? = null,
    var recipientCount: Int? = null,
    @Embedded
    var notaryHost: NotaryHost? = null,
    var gpsLatitude: Double? = null,
    var gpsLongitude: Double? = null,
    var deviceModel: String? = null,
    var deviceName: String? = null,
    var roleName: String? = null,
    var recipientSignatureProvider: String? = null,
    var emailBody: String?,
    var emailSubject: String?,
    var emailSupportedLanguage: String?,
    var eSignAgreement: String? = null,
    var signInEachLocation: Boolean? = null
) {
    companion object {
        private const val ENVELOPE_RECIPIENT_ID_PK_COLUMN_NAME = "id"
        /**
         * Public, unlike the primary key name, so code outside this class can refer to the
         * recipientId column by name.
         */
        const val ENVELOPE_RECIPIENT_ID_FK_COLUMN_NAME = "recipientId"
    }
}
