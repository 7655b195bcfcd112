package com.dalvoza.androidsdk.domain.util

/**
 * Sections a recipient may belong to.
 */
enum class RecipientSection {

    /**
     * Declaration order fixes each ordinal and the enum's compareTo result.
     */
    COMPLETED,

    CURRENT,

    WAITING

}
