package com.dalvoza.androidsdk.dsmodels

/**
 * [DSCustomFields] contains list of multiple list and text custom fields.
 *
 * @property listCustomFields: A list of [DSListCustomField]
 * @property textCustomFields: A list of [DSTextCustomField]
 */
data class DSCustomFields (val listCustomFields: MutableList<DSListCustomField>?,
                           val textCustomFields: MutableList<DSTextCustomField>?)
