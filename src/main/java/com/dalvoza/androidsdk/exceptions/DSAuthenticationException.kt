/*
 * Reports an authentication failure that carries only a message, so its errorCode stays null.
 */
package com.dalvoza.androidsdk.exceptions

class DSAuthenticationException(errorMsg: String?) :
    DSException(errorMsg = errorMsg)
