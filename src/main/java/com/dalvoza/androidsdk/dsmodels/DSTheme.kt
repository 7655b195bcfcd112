/*
 * Enumerates the three supported display themes: DARK, LIGHT and SYSTEM.
 */
package com.dalvoza.androidsdk.dsmodels

/**
 * Supported themes
 */
enum class DSTheme {
    DARK,
    LIGHT,
    SYSTEM
}
