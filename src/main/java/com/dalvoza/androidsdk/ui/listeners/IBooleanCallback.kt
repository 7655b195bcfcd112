package com.dalvoza.androidsdk.ui.listeners

/**
 * This listener is used to handle true and false callbacks.
 *
 */
internal interface IBooleanCallback {

    /**
     * Invoked for the true outcome; onFalse handles the false one.
     */
    fun onTrue()

    fun onFalse()
}
