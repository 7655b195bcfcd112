/*
 * Holds SDK state for the whole process in one lazily created DSMDomain: listener callbacks,
 * appearance, the current online envelope and the database handle. init must run before
 * getInstance, which otherwise throws DSMException. Calling init again returns the instance that
 * already exists and ignores the new context. The other fields are plain mutable vars that other
 * SDK code sets and reads.
 */
package com.dalvoza.androidsdk.domain

import android.content.Context

import com.dalvoza.androidsdk.core.exceptions.DSMException
import com.dalvoza.androidsdk.domain.db.DocuSignSdkDb
import com.dalvoza.androidsdk.domain.listeners.OnlineSigningListener
import com.dalvoza.androidsdk.domain.listeners.UseOfflineEnvelopeListener
import com.dalvoza.androidsdk.dsmodels.DSAppearance
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.exceptions.DSException
import com.dalvoza.androidsdk.listeners.DSAuthenticationListener
import com.dalvoza.androidsdk.listeners.DSCaptiveSigningListener
import com.dalvoza.androidsdk.listeners.DSDrawListener
import com.dalvoza.androidsdk.listeners.DSOfflineSigningListener
import com.dalvoza.androidsdk.listeners.DSOfflineSigningWithPhotoListener
import com.dalvoza.androidsdk.listeners.DSOfflineUseTemplateListener
import com.dalvoza.androidsdk.listeners.DSOfflineUseTemplateWithPhotoListener
import com.dalvoza.androidsdk.listeners.DSOnlineSigningListener
import com.dalvoza.androidsdk.listeners.DSOnlineUseTemplateListener

/**
 *  Keeps state.
 */
class DSMDomain private constructor() {

    // Listener object holders
    var offlineSigningListener: DSOfflineSigningListener? = null
    var offlineSigningWithPhotoListener: DSOfflineSigningWithPhotoListener? = null
    var onlineSigningListener: DSOnlineSigningListener? = null
    /**
     * Internal listeners are visible only inside this module, unlike the public DS* listeners that
     * callers register.
     */
    internal var onlineSignListener: OnlineSigningListener? = null
    var authenticationListener: DSAuthenticationListener? = null
    var proxyAuthenticationListener: DSAuthenticationListener? = null
    var captiveSigningListener: DSCaptiveSigningListener? = null
    internal var useOfflineEnvelopeListener: UseOfflineEnvelopeListener? = null
    var offlineUseTemplateListener: DSOfflineUseTemplateListener? = null
    var offlineUseTemplateWithPhotoListener: DSOfflineUseTemplateWithPhotoListener? = null
    var onlineUseTemplateListener: DSOnlineUseTemplateListener? = null
    var drawListener: DSDrawListener? = null
    var appearance: DSAppearance? = null
    var onlineEnvelope: DSEnvelope? = null

    /**
     * The private setter means only init assigns this, using the context passed on the first call.
     */
    var docusignDb: DocuSignSdkDb? = null
        private set

    companion object {
        private const val INIT_ERROR = "Tried to get DSMDomain instance without calling init(). Please call the DSMDomain.init() method first."

        /**
         * Volatile makes an instance written by one thread visible to getInstance calls on other
         * threads.
         */
        @Volatile
        private var INSTANCE: DSMDomain? = null

        @JvmStatic
        @Throws(DSException::class)
        fun init(context: Context): DSMDomain {
            // The first call creates the instance, stores it and opens the database through
            // DocuSignSdkDb.getInstance(context). Later calls return the cached instance and do
            // not use their context.
            return INSTANCE ?: DSMDomain().also {
                INSTANCE = it
                it.docusignDb = DocuSignSdkDb.getInstance(context)
            }
        }

        /**
         * Never creates an instance, and throws with INIT_ERROR until init has stored one.
         */
        @JvmStatic
        @Throws(DSMException::class)
        fun getInstance(): DSMDomain = INSTANCE
                ?: throw DSMException(message = INIT_ERROR)

    }

}
