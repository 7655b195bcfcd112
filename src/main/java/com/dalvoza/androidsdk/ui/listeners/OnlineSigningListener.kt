/*
 * Reports completion: onSuccess without data, or onError carrying a DSSigningException.
 */
package com.dalvoza.androidsdk.ui.listeners

import com.dalvoza.androidsdk.exceptions.DSSigningException

internal interface OnlineSigningListener {

    fun onSuccess()

    fun onError(exception: DSSigningException)
}
