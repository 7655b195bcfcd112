package com.dalvoza.androidsdk.dsmodels

/**
 * The kinds of envelope recipients. Stored in the database by position: new types go at the end.
 */
enum class DSRecipientType {
    SIGNER,
    IN_PERSON_SIGNER,
    CARBON_COPY,
    CERTIFIED_DELIVERY,
    AGENT,
    EDITOR,
    INTERMEDIARY,
    SEAL;

    companion object {
        val values: Array<DSRecipientType> = values()
    }
}
