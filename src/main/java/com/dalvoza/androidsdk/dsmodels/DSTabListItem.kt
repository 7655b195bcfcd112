package com.dalvoza.androidsdk.dsmodels

/**
 * An item of a list tab.
 *
 * @param templateTabId the id of the list tab the item belongs to.
 * @param text the text shown for the item.
 * @param value the value sent when the item is chosen.
 * @param selected whether the item is chosen.
 */
data class DSTabListItem(
    val templateTabId: String,
    val text: String,
    val value: String,
    var selected: Boolean
)
