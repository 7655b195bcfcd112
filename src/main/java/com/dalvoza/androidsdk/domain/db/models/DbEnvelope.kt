/*
 * Room entity storing each envelope as one row of the "envelope" table, keyed by envelopeId. Every
 * property is a mutable var, and all but envelopeId, status and hasServerAssignedId default to
 * null, so a row can be built from partial data and filled in later. Column names for the key and
 * sync status come from companion constants, so annotations and other code refer to one shared
 * string.
 */
package com.dalvoza.androidsdk.domain.db.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.dalvoza.androidsdk.util.DownloadStatus
import com.dalvoza.androidsdk.util.EnvelopeStatus
import com.dalvoza.androidsdk.util.SyncStatus
import java.util.Date

/**
 * The unique index covers the same column as the primary key, so a second row with an existing
 * envelopeId cannot be stored.
 */
@Entity(
    tableName = "envelope",
    indices = [Index(value = [DbEnvelope.ENVELOPE_ID_PK_COLUMN_NAME], unique = true)]
)

/**
 * Callers must supply envelopeId, status and hasServerAssignedId; every other field may stay null,
 * and copy() can change single fields before the row is written back.
 */
data class DbEnvelope(
    @PrimaryKey
    @ColumnInfo(name = DbEnvelope.ENVELOPE_ID_PK_COLUMN_NAME)
    var envelopeId: String,
    var allowMarkup: Boolean? = null,
    var allowReassign: Boolean? = null,
    var allowViewHistory: Boolean? = null,
    var attachmentsUri: String? = null,
    var autoNavigation: Boolean? = null,
    var certificateUri: String? = null,
    var completedDateTime: Date? = null,
    var createdDateTime: Date? = null,
    var customFieldsUri: String? = null,
    var declinedDateTime: Date? = null,
    var deletedDateTime: Date? = null,
    var deliveredDateTime: Date? = null,
    var documentsCombinedUri: String? = null,
    var documentsUri: String? = null,
    var downloadStatus: DownloadStatus? = null,
    var emailBlurb: String? = null,
    var emailSubject: String? = null,
    var enableWetSign: Boolean? = null,
    var enforceSignerVisibility: Boolean? = null,
    var envelopeIdStamping: Boolean? = null,
    var envelopeUri: String? = null,
    var initialSentDateTime: Date? = null,
    var is21CFRPart11: Boolean? = null,
    var isSignatureProviderEnvelope: Boolean? = null,
    var lastModifiedDateTime: String? = null,
    var notificationUri: String? = null,
    var ownerName: String? = null,
    var purgeState: String? = null,
    var recipientsUri: String? = null,
    var senderEmail: String? = null,
    var senderName: String? = null,
    var senderUserId: String? = null,
    var sentDateTime: Date? = null,
    var signerCanSignOnMobile: Boolean? = null,
    var status: EnvelopeStatus,
    var statusChangedDateTime: Date? = null,
    var syncRetryCount: Int? = null,
    @ColumnInfo(name = DbEnvelope.ENVELOPE_SYNC_STATUS)
    var syncStatus: SyncStatus? = null,
    var templatesUri: String? = null,
    var voidedDateTime: Date? = null,
    var voidedReason: String? = null,
    var hasServerAssignedId: Boolean,
    var transactionId: String? = null,
    var envelopeName: String? = null,
    var brandId: String? = null,
) {
    // These are const because annotation arguments must be compile-time constants. Changing either
    // value renames a database column and changes the schema.
    companion object {
        const val ENVELOPE_ID_PK_COLUMN_NAME = "envelopeId"
        const val ENVELOPE_SYNC_STATUS = "syncStatus"
    }
}
