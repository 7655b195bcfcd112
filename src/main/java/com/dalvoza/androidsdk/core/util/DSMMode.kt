/*
 * The modes DSMLog checks; only PRODUCTION suppresses debug and info.
 */
package com.dalvoza.androidsdk.core.util

enum class DSMMode {
    DEBUG, LEARNING, PRODUCTION
}
