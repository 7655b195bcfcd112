package com.dalvoza.androidsdk.domain.db.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A list item of an envelope tab.
 */
@Entity(
    tableName = "envelopeTabListItem",
    indices = [
        Index(
            value = ["envelopeId", "tabIdUuid", DbEnvelopeTabListItem.ENVELOPE_TAB_LIST_TEXT],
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
data class DbEnvelopeTabListItem(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    /** The id of the envelope the item belongs to. */
    @ColumnInfo(name = "envelopeId", index = true)
    var envelopeId: String,

    @ColumnInfo(name = "tabIdUuid", index = true)
    var tabIdUuid: String,

    /** Indicates the text name for the tab, or the text value displayed. */
    @ColumnInfo(name = ENVELOPE_TAB_LIST_TEXT, index = false)
    var text: String,

    /** Indicates the underlying value for the tab. */
    var value: String,

    /** Whether the list item is selected. */
    var selected: Boolean
) {
    companion object {
        const val ENVELOPE_TAB_LIST_TEXT = "text"
    }
}
