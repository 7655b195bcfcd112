/*
 * Holds a custom field's id, name, value, optional item list and optional flags.
 */
package com.dalvoza.androidsdk.dsmodels

/**
 * The show flag defaults to false when omitted.
 */
data class DSListCustomField(
    val fieldId: Long,
    val name: String,
    val value: String,
    val listItems: ArrayList<String>?,
    val required: Boolean?,
    val show: Boolean? = false
)
