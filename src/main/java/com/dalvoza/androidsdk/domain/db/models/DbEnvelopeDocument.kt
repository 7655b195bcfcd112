package com.dalvoza.androidsdk.domain.db.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * An envelope document.
 */
@Entity(
    tableName = "envelopeDocument",
    indices = [
        Index(
            value = ["envelopeId", DbEnvelopeDocument.ENVELOPE_DOCUMENT_ID_FK_COLUMN_NAME],
            unique = true
        )
    ],
    foreignKeys = [
        ForeignKey(
            entity = DbEnvelope::class,
            parentColumns = arrayOf("envelopeId"),
            childColumns = arrayOf("envelopeId"),
            onDelete = ForeignKey.CASCADE
        )
    ]
)
data class DbEnvelopeDocument(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = ENVELOPE_DOCUMENT_ID_PK_COLUMN_NAME, index = true)
    val id: Int = 0,

    /** The id of the envelope the document belongs to. */
    @ColumnInfo(name = "envelopeId", index = true)
    var envelopeId: String,

    /** The document id within the envelope. */
    @ColumnInfo(name = ENVELOPE_DOCUMENT_ID_FK_COLUMN_NAME, index = false)
    var documentId: String,

    var authoritativeCopy: String?,

    /** The document's MIME type. */
    var docMimeType: String?,

    /** Indicates the document's name. */
    var name: String,

    /** Indicates the order in which the document appears. */
    var order: Int?,

    /** The number of pages in the document. */
    var pages: Int?,

    var signerMustAcknowledge: String?,

    /** The document size. */
    var size: Long,

    /** The document URI. */
    var uri: String
) {
    companion object {
        /** Column name of the document id. */
        const val ENVELOPE_DOCUMENT_ID_FK_COLUMN_NAME = "documentId"

        /** Column name of the primary key. */
        private const val ENVELOPE_DOCUMENT_ID_PK_COLUMN_NAME = "id"
    }
}
