package com.dalvoza.androidsdk.domain.db.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.dalvoza.androidsdk.domain.util.CustomFieldType
import java.util.ArrayList

/**
 * A text or list custom field of an envelope.
 */
@Entity(
    tableName = "envelopeCustomFields",
    indices = [
        Index(
            value = ["envelopeId", DbEnvelopeCustomFields.ENVELOPE_CUSTOM_FIELD_ID_COLUMN_NAME],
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
data class DbEnvelopeCustomFields(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    /** The id of the envelope the custom field belongs to. */
    @ColumnInfo(name = "envelopeId", index = true)
    var envelopeId: String,

    /** Whether the custom field is a text or a list field. */
    var type: CustomFieldType,

    /** The custom field id. */
    @ColumnInfo(name = ENVELOPE_CUSTOM_FIELD_ID_COLUMN_NAME, index = false)
    var fieldId: Long,

    /** The custom field's name. */
    var name: String,

    /** Whether the custom field is shown to the recipients. */
    var show: Boolean?,

    /** Whether the custom field is required. */
    var required: Boolean?,

    /** The custom field's value. */
    var value: String,

    var configurationType: String?,

    /** The items of a list custom field. */
    var listItems: ArrayList<String>?
) {
    companion object {
        /** Column name of the custom field id. */
        const val ENVELOPE_CUSTOM_FIELD_ID_COLUMN_NAME = "fieldId"
    }
}
