package com.dalvoza.androidsdk.domain.db.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A template document.
 */
@Entity(
    tableName = "templateDocument",
    indices = [
        Index(
            value = ["templateId", DbTemplateDocument.TEMPLATE_DOCUMENT_ID_FK_COLUMN_NAME],
            unique = true
        )
    ],
    foreignKeys = [
        ForeignKey(
            entity = DbTemplate::class,
            parentColumns = arrayOf("templateId"),
            childColumns = arrayOf("templateId"),
            onDelete = ForeignKey.CASCADE
        )
    ]
)
/**
 * Each template holds a given documentId at most once, because of the unique index, but the same
 * documentId may appear under other templates. templateId must match an existing template, and
 * deleting that template deletes its rows. Leave id at 0 so Room assigns it on insert.
 */
data class DbTemplateDocument(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = TEMPLATE_DOCUMENT_ID_PK_COLUMN_NAME, index = true)
    val id: Int = 0,

    /** The id of the template the document belongs to. */
    @ColumnInfo(name = "templateId", index = true)
    var templateId: String,

    /** The document id within the template. */
    @ColumnInfo(name = TEMPLATE_DOCUMENT_ID_FK_COLUMN_NAME, index = false)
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
    // TEMPLATE_DOCUMENT_ID_FK_COLUMN_NAME is public because the entity's index annotation refers
    // to it.
    companion object {
        /** Column name of the document id. */
        const val TEMPLATE_DOCUMENT_ID_FK_COLUMN_NAME = "documentId"

        /** Column name of the primary key. */
        private const val TEMPLATE_DOCUMENT_ID_PK_COLUMN_NAME = "id"
    }
}
