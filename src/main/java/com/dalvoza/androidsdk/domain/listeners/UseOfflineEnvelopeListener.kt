package com.dalvoza.androidsdk.domain.listeners

import android.app.Activity
import com.dalvoza.androidsdk.core.exceptions.DSMException
import com.dalvoza.androidsdk.exceptions.DocuSignNotInitializedException
import com.dalvoza.androidsdk.listeners.DSOfflineUseTemplateListener
import com.dalvoza.androidsdk.listeners.DSOfflineUseTemplateWithPhotoListener
import kotlin.jvm.Throws

/**
 * Offline use template event listener
 */
internal interface UseOfflineEnvelopeListener {

    /**
     * Handles the offline use template callbacks [DSOfflineUseTemplateWithPhotoListener] and
     * [DSOfflineUseTemplateListener] listener
     */
    @Throws(DSMException::class, DocuSignNotInitializedException::class)
    fun handleOfflineListener(
        templateId: String?,
        listener: DSOfflineUseTemplateListener?,
        photoListener: DSOfflineUseTemplateWithPhotoListener?
    )

    /**
     * Starts to sign the envelope in the offline signing mode and returns the result on the
     * [DSOfflineUseTemplateListener] callback class or [DSOfflineUseTemplateWithPhotoListener]
     *
     * @param activity [Activity] The activity is required to open signing flow view
     * @param envelopeId  Envelope ID that needs to be signed
     */
    @Throws(DSMException::class, DocuSignNotInitializedException::class)
    fun handleSignOffline(
        activity: Activity,
        envelopeId: String,
        templateId: String?,
        listener: DSOfflineUseTemplateListener?,
        photoListener: DSOfflineUseTemplateWithPhotoListener?
    )
}
