/*
 * Defines four unit constants; their declaration order fixes each ordinal, starting with pixels at
 * 0.
 */
package com.dalvoza.androidsdk.dsmodels

enum class DSAnchorUnitsType {
    pixels,
    inches,
    cms,
    mms
}
