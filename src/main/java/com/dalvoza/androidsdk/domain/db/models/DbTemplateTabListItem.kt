package com.dalvoza.androidsdk.domain.db.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A list item of a template tab.
 */
@Entity(
    tableName = "templateTabListItem",
    indices = [
        Index(
            value = ["templateId", "tabIdUuid", DbTemplateTabListItem.TEMPLATE_TAB_LIST_TEXT],
            unique = true
        )
    ]
)
/**
 * Within one tab of one template, each text appears at most once, so two items sharing text but
 * differing in value cannot both be stored.
 */
data class DbTemplateTabListItem(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    /** The id of the template the item belongs to. */
    @ColumnInfo(name = "templateId", index = true)
    var templateId: String,

    @ColumnInfo(name = "tabIdUuid", index = true)
    var tabIdUuid: String,

    /** Indicates the text name for the tab, or the text value displayed. */
    @ColumnInfo(name = TEMPLATE_TAB_LIST_TEXT, index = false)
    var text: String,

    /** Indicates the underlying value for the tab. */
    var value: String,

    /** Whether the list item is selected. */
    var selected: Boolean
) {
    companion object {
        /**
         * Public because the unique index annotation names this column.
         */
        const val TEMPLATE_TAB_LIST_TEXT = "text"
    }
}
