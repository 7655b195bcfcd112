/*
 * Implements OnlineSigningListener by handing the server envelope id and the caller's listener
 * straight to the SDK's signing delegate, with the last argument fixed to true.
 */
package com.dalvoza.androidsdk.delegates

import android.content.Context
import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.core.exceptions.DSMException
import com.dalvoza.androidsdk.domain.listeners.OnlineSigningListener
import com.dalvoza.androidsdk.exceptions.DocuSignNotInitializedException
import com.dalvoza.androidsdk.listeners.DSOnlineSigningListener

class DSTemplateDelegateCreateEnvelopeAndLaunchOnlineSigningClosure internal constructor() : OnlineSigningListener {

    @Throws(DSMException::class, DocuSignNotInitializedException::class)
    override fun handleSignOnline(
        context: Context,
        serverEnvelopeId: String,
        listener: DSOnlineSigningListener
    ) {
        // Nothing is caught here: the declared DSMException and DocuSignNotInitializedException
        // reach whoever calls handleSignOnline.
        DocuSign.getInstance().signingDelegate.signOnline(
            context,
            serverEnvelopeId,
            listener,
            true
        )
    }
}
