package com.dalvoza.androidsdk.offline.ui.annotations

/**
 * Enum describing the type of annotation.
 */
enum class AnnotationType {
    FIRST_NAME,
    LAST_NAME,
    FULL_NAME,
    COMPANY,
    TITLE,
    DATE_SIGNED,
    EMAIL_ADDRESS,
    TEXT,
    SIGNATURE,
    INITIALS,
    CHECKBOX,
    RADIO_BUTTON,
    /**
     * AnnotationUtils maps DSTabType.LIST to DROP_DOWN and DSTabType.RADIO to RADIO_BUTTON.
     */
    DROP_DOWN
}
