package com.dalvoza.androidsdk.dsmodels

/**
 * What a signature tab takes: a signature or a stamp. Stored in the database by position.
 *
 * @param description the stamp type as the eSignature REST API names it.
 */
enum class DSStampType(val description: String) {
    SIGNATURE("signature"),
    STAMP("stamp");

    companion object {
        val values: Array<DSStampType> = values()
    }
}
