package com.dalvoza.androidsdk

import com.dalvoza.androidsdk.core.util.DSMLog

/**
 * Logs the message of an error that occurs during initialization.
 */
internal object DocuSignCompanionDocusignInitClosure1x1x1 : (Throwable) -> Unit {
    /**
     * An error with a null message is dropped unlogged, and nothing is rethrown.
     */
    override fun invoke(throwable: Throwable) {
        throwable.message?.let { DSMLog.d(DocuSign.TAG, it) }
    }
}
