package com.dalvoza.androidsdk.ui

import android.content.Context
import android.content.Intent
import androidx.annotation.VisibleForTesting
import com.dalvoza.androidsdk.core.exceptions.DSMException
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.dsmodels.DSSignatureType
import com.dalvoza.androidsdk.listeners.DSDrawListener
import com.dalvoza.androidsdk.ui.activities.DrawSignatureActivity

/**
 * Entry point for the DSMUI. All functionality related to UI components should go through this
 * class.
 */
class DSMUI private constructor() {
    private var applicationContext: Context? = null

    /**
     * Draws a signature and returns the result through a DSDrawListener
     */
    @Throws(DSMException::class)
    fun drawSignature(context: Context, drawListener: DSDrawListener) {
        // The listener is stored on the shared DSMDomain before the activity starts, so a second
        // draw call replaces the listener of the first.
        DSMDomain.getInstance().drawListener = drawListener
        val intent = Intent(context, DrawSignatureActivity::class.java)
        intent.putExtra(
            "type",
            DSSignatureType.SIGNATURE
        )
        context.startActivity(intent)
    }

    /**
     * Draws initials and returns the result through a DSDrawListener
     */
    @Throws(DSMException::class)
    fun drawInitials(context: Context, drawListener: DSDrawListener) {
        // Same as drawSignature: the shared listener is overwritten, and only the "type" extra
        // tells the activity to capture initials.
        DSMDomain.getInstance().drawListener = drawListener
        val intent = Intent(context, DrawSignatureActivity::class.java)
        intent.putExtra(
            "type",
            DSSignatureType.INITIALS
        )
        context.startActivity(intent)
    }

    @VisibleForTesting
    fun reset() {
        // After this, getInstance throws until init() is called again.
        instance = null
    }

    companion object {
        private const val INIT_ERROR =
            "Tried to get DSMUI instance without calling init(). " +
                "Please call the DSMUI.init() method first."
        @Volatile
        private var instance: DSMUI? = null

        /**
         * Initializes the DSMUI instance. Must call init() before calling getInstance
         */
        @JvmStatic
        fun init(context: Context): DSMUI {
            // Only the first init() stores its context; later calls return the existing instance
            // and ignore their context argument.
            val result = instance ?: DSMUI().also {
                it.applicationContext = context
                instance = it
            }
            return result
        }

        /**
         * Get an Instance of the DSMUI that is returned by the DSMUI init() method
         */
        @JvmStatic
        @Throws(DSMException::class)
        fun getInstance(): DSMUI {
            // Throws if init() was never called or reset() has cleared the instance.
            instance?.let {
                return it
            } ?: throw DSMException(
                message = INIT_ERROR
            )
        }
    }
}
