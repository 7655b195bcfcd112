package com.dalvoza.androidsdk.dsmodels

/**
 * The kinds of tabs (fields) on a document.
 *
 * Stored in the database by position: new types go at the end.
 *
 * @param description the tab type as the eSignature REST API names it.
 * @param supported whether the SDK can build and show the tab.
 */
enum class DSTabType(val description: String, private val supported: Boolean = true) {
    SIGNATURE("signHere"),
    INITIALS("initialHere"),
    TEXT("text"),
    FIRST_NAME("firstName"),
    LAST_NAME("lastName"),
    FULL_NAME("fullName"),
    EMAIL_ADDRESS("emailAddress"),
    COMPANY("company"),
    TITLE("title"),
    DATE_SIGNED("dateSigned"),
    CHECKBOX("checkbox"),
    LIST("list"),
    RADIO("radio"),
    RADIO_GROUP("radioGroup"),
    EMAIL("email"),
    APPROVE("approve"),
    DECLINE("decline"),
    DATE("date", false),
    FORMULA_TAB("formula"),
    ENVELOPE_ID("envelopeId"),
    NOTE("note"),
    NOTARIZE("notarize", false),
    NUMBER("number"),
    SIGNER_ATTACHMENT("signerAttachment"),
    SSN("ssn"),
    VIEW("view", false),
    ZIP("zip"),
    TAB_GROUP("tabGroup");

    fun getTabTypeName(): String = description

    fun isSupported(): Boolean = supported

    companion object {
        val values: Array<DSTabType> = values()
    }
}
