package com.dalvoza.androidsdk.dsmodels

/**
 * The languages the SDK can be set to.
 *
 * @param languageCode the ISO 639 code of the language.
 */
enum class DSLanguage(val languageCode: String) {
    ENGLISH("en")
}
