/*
 * Lists three modes; CommonUtils.initDocuSign uses DEBUG when no mode is passed.
 */
package com.dalvoza.androidsdk.util

enum class DSMode {
    DEBUG, LEARNING, PRODUCTION
}
