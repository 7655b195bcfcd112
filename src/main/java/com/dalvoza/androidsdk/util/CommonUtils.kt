package com.dalvoza.androidsdk.util

import android.content.Context
import com.dalvoza.androidsdk.DSEnvironment
import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.exceptions.DSMException
import com.dalvoza.androidsdk.core.network.model.DSMNetworkConfig
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.core.util.Generated
import com.dalvoza.androidsdk.delegates.DSAuthenticationDelegate
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException
import com.dalvoza.androidsdk.exceptions.DSException
import com.dalvoza.androidsdk.exceptions.DocuSignNotInitializedException
import com.dalvoza.androidsdk.listeners.DSAuthenticationListener

@Generated
class CommonUtils {
    @Generated
    companion object {
        @JvmStatic
        @Throws(DSMException::class, DSException::class)
        fun initDocuSign(
            context: Context,
            integratorKey: String,
            redirectUrl: String? = null,
            scope: String? = null,
            mode: DSMode = DSMode.DEBUG,
            environment: DSEnvironment
        ) {
            if (!isSampleApp(context))
                return

            val docuSign = DocuSign.docusignInit(context, integratorKey, redirectUrl, scope, mode)
            docuSign.setEnvironment(environment)
            DocuSign.getInstance().allowScreenCapture(true)
        }

        @JvmStatic
        @Throws(DSMException::class, DocuSignNotInitializedException::class)
        fun serviceAccountLogin(
            context: Context,
            authenticationDelegate: DSAuthenticationDelegate,
            username: String,
            password: String,
            host: String,
            accountId: String? = null,
            apiVersion: Int?,
            clearCachedData: Boolean,
            authenticationListener: DSAuthenticationListener
        ) {
            if (!isSampleApp(context))
                return

            DocuSign.getInstance().clearCachedData = clearCachedData
            authenticationDelegate.login(
                username, password, host, apiVersion, DocuSign.getInstance().applicationContext,
                object :
                    DSAuthenticationListener {
                    override fun onSuccess(user: DSUser) {
                        authenticationListener.onSuccess(user)
                    }

                    override fun onError(exception: DSAuthenticationException) {
                        authenticationListener.onError(exception)
                    }
                },
                accountId
            )
        }

        @JvmStatic
        @Throws(DocuSignNotInitializedException::class)
        fun openDocumentPreview(context: Context, fileUri: String) {
            if (!isSampleApp(context))
                return

            DocuSign.getInstance().getOfflineSigningDelegate()
                .launchDocumentPreview(context, fileUri)
        }

        /**
         * To be used for internal development and testing.
         * @param context is used to check the package name of the calling app
         * @param baseUrl is used as parameter for creating instance of DSMNetworkConfig
         */
        @JvmStatic
        @Throws(DSMCoreException::class)
        fun setStageEnvironment(context: Context, baseUrl: String? = null) {
            if (!isSampleApp(context))
                return

            val fullLegacyBaseUrl = baseUrl ?: "https://stage.docusign.net/"
            val baseUrl = DSMUtils.appendRestApiPathToBaseUrl(
                DSMUtils.getBaseUrlFromLegacyBaseUrl(
                    fullLegacyBaseUrl
                )
            )
            val dsmNetworkConfig = DSMNetworkConfig("https://account-s.dalvoza.com/", baseUrl)
            DSMCore.getInstance().networkConfig = dsmNetworkConfig
        }

        /**
         * To be used for internal development and testing.
         * @param context is used as parameter for initializing the DSISharedPreference class
         * @param enabled is used as a value for enabling the anchor string during sync
         */
        @JvmStatic
        fun enableAnchorStringsInSync(context: Context, enabled: Boolean) {
            if (!isSampleApp(context))
                return

            val dsiSharedPref = DSISharedPreferences(context)
            dsiSharedPref.enableAnchorStringsDuringSync(enabled)
        }

        private val TAG: String = CommonUtils::class.java.simpleName
        private const val SAMPLE_APP_PACKAGE_NAME = "com.dalvoza.sampleapp"
        private const val SAMPLE_APP_JAVA_PACKAGE_NAME = "com.dalvoza.javasampleapp"
        private const val SAMPLE_APP_XAMARIN_PACKAGE_NAME = "com.dalvoza.tests"
        private const val DOCUSIGN_APP_PACKAGE_NAME = "com.dalvoza.ink"

        private fun isSampleApp(context: Context): Boolean {
            when (context.packageName) {
                SAMPLE_APP_PACKAGE_NAME,
                SAMPLE_APP_JAVA_PACKAGE_NAME,
                DOCUSIGN_APP_PACKAGE_NAME,
                SAMPLE_APP_XAMARIN_PACKAGE_NAME -> return true
            }
            DSMLog.e(
                TAG,
                "Api is not supported"
            )
            return false
        }
    }
}
