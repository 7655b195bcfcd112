/*
 * After an envelope is created from a template, this starts online signing for it and relays each
 * signing event to the delegate's onlineUseTemplateListener. Signing exceptions are rewrapped as
 * DSTemplateException carrying only the message, so callers of the template flow see one error
 * type. A local flag records whether signing ever started and sets the second argument of the
 * completion callback.
 */
package com.dalvoza.androidsdk.delegates

import android.content.Context
import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.domain.rest.model.EnvelopeCreateResponse
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.listeners.DSOnlineSigningListener

internal class DSTemplateDelegateCreateEnvelopeAndLaunchOnlineSigningClosure2(context: Context, delegate: DSTemplateDelegate) : Function1<EnvelopeCreateResponse, Unit> {
    private val context = context
    private val delegate = delegate

    override fun invoke(response: EnvelopeCreateResponse) {
        val signingDelegate = DocuSign.getInstance().signingDelegate
        // A response without an envelope id starts no signing and notifies no listener at all.
        response.envelopeId?.let { createdEnvelopeId ->
            var signingStarted = false
            signingDelegate.signOnline(
                context,
                createdEnvelopeId,
                object : DSOnlineSigningListener {
                    override fun onStart(envelopeId: String) {
                        signingStarted = true
                        // The listener is read afresh on every callback, so if the delegate's
                        // listener is replaced or cleared meanwhile, events go to the new one or
                        // are dropped.
                        delegate.onlineUseTemplateListener?.onStart(envelopeId)
                    }

                    override fun onRecipientSigningSuccess(envelopeId: String, recipientId: String) {
                        // Proxy through to combined, long-running operation
                        delegate.onlineUseTemplateListener?.onRecipientSigningSuccess(
                            envelopeId,
                            recipientId
                        )
                    }

                    override fun onRecipientSigningError(
                        envelopeId: String,
                        recipientId: String,
                        exception: DSSigningException
                    ) {
                        // Proxy through to combined, long-running operation
                        delegate.onlineUseTemplateListener?.onRecipientSigningError(
                            envelopeId,
                            recipientId,
                            DSTemplateException(exception.message)
                        )
                    }

                    override fun onSuccess(envelopeId: String) {
                        // Trace: onSuccess without a prior onStart gives signingStarted false, so
                        // true is passed. After onStart the value is true, so false is passed.
                        delegate.onlineUseTemplateListener?.onComplete(
                            envelopeId,
                            !signingStarted
                        )
                    }

                    override fun onCancel(envelopeId: String, recipientId: String) {
                        delegate.onlineUseTemplateListener?.onCancel(envelopeId, recipientId)
                    }

                    override fun onError(envelopeId: String?, exception: DSSigningException) {
                        // envelopeId may be null here and is passed on unchanged.
                        delegate.onlineUseTemplateListener?.onError(
                            envelopeId,
                            DSTemplateException(exception.message)
                        )
                    }
                },
                true
            )
        }
    }
}
