package com.dalvoza.androidsdk

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.network.model.DSMNetworkConfig
import com.dalvoza.androidsdk.core.telemetry.DSMTelemetryEnvironment
import com.dalvoza.androidsdk.core.telemetry.models.DSMTelemetryConfig
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMMode
import com.dalvoza.androidsdk.core.util.DSMNetworkUtils
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.core.util.Generated
import com.dalvoza.androidsdk.delegates.DSAppearanceDelegate
import com.dalvoza.androidsdk.delegates.DSAuthenticationDelegate
import com.dalvoza.androidsdk.delegates.DSCustomSettingsDelegate
import com.dalvoza.androidsdk.delegates.DSESignApiDelegate
import com.dalvoza.androidsdk.delegates.DSEnvelopeDelegate
import com.dalvoza.androidsdk.delegates.DSSigningDelegate
import com.dalvoza.androidsdk.delegates.DSTemplateDelegate
import com.dalvoza.androidsdk.delegates.OfflineSigningDelegate
import com.dalvoza.androidsdk.delegates.TelemetryDelegate
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.exceptions.DSException
import com.dalvoza.androidsdk.exceptions.DocuSignNotInitializedException
import com.dalvoza.androidsdk.ui.DSMUI
import com.dalvoza.androidsdk.util.DSMode

import io.reactivex.plugins.RxJavaPlugins

import kotlin.jvm.JvmStatic

class DocuSign private constructor() {

    // region ------------------------------- Objects ------------------------------- //
    companion object {

        @Volatile
        private var instance: DocuSign? = null


        internal val TAG = DocuSign::class.java.simpleName

        const val INIT_ERROR =
            "tried to get DocuSign instance without calling init(). Please call the DocuSign.init() method first."

        /**
         * Initialization of the DocuSign SDK without client secret and redirect uri
         * @param context - the application context
         * @param integratorKey - your app integrator key
         * @param mode - mode that the SDK runs in
         * @return the DocuSign instance
         */
        @JvmStatic
        fun init(
            context: Context,
            integratorKey: String?,
            mode: DSMode = DSMode.DEBUG,
        ): DocuSign {
            return init(context, integratorKey, null, null, mode)
        }

        /**
         * Initialization of the DocuSign SDK - must be done in order to use the SDK
         * @param context - the application context
         * @param integratorKey - your app integrator key, also used as the OAuth client id
         * @param clientSecret - your app client secret
         * @param redirectUri - your app redirect uri
         * @param mode - mode that the SDK runs in
         * @return the DocuSign instance (needed if you want to set things other than default)
         */
        @JvmStatic
        fun init(
            context: Context,
            integratorKey: String?,
            clientSecret: String? = null,
            redirectUri: String? = null,
            mode: DSMode = DSMode.DEBUG,
        ): DocuSign {
            synchronized(this) {
                return DocuSign().also {
                    // Published before the components are set up, as they check for an instance
                    instance = it
                    it.integratorKey = integratorKey
                    it.oauthClientId = integratorKey
                    it.clientSecret = clientSecret
                    it.redirectUri = redirectUri
                    it.setApplicationContext(context)
                    it.mode = mode
                    it.initSDKComponents(context)
                    DSMLog.setMode(DSMMode.valueOf(mode.name))

                    // Install a global RxJava error handler
                    RxJavaPlugins.setErrorHandler { }
                }
            }
        }

        /** Initializes the SDK with an OAuth client id instead of a client secret */
        @JvmStatic
        internal fun docusignInit(
            context: Context,
            integratorKey: String,
            oauthClientId: String? = null,
            redirectUri: String? = null,
            mode: DSMode = DSMode.DEBUG,
        ): DocuSign {
            synchronized(this) {
                return DocuSign().also {
                    // Published before the components are set up, as they check for an instance
                    instance = it
                    it.integratorKey = integratorKey
                    it.oauthClientId = oauthClientId
                    it.redirectUri = redirectUri
                    it.setApplicationContext(context)
                    it.mode = mode
                    it.initSDKComponents(context)
                    DSMLog.setMode(DSMMode.valueOf(mode.name))

                    // Install a global RxJava error handler
                    RxJavaPlugins.setErrorHandler { }
                }
            }
        }

        @JvmStatic
        fun getInstance(): DocuSign =
                instance ?: throw DocuSignNotInitializedException(INIT_ERROR)

        @JvmStatic
        @VisibleForTesting
        internal fun setInstance(docuSign: DocuSign?) {
            instance = docuSign
        }
    }

    /** Clear cached data */
    var clearCachedData: Boolean = false

    /** Your app integrator key provided by DocuSign */
    var integratorKey: String? = null
        private set

    var oauthClientId: String? = null
        private set

    /** Your app client secret */
    var clientSecret: String? = null
        private set

    private var applicationContextInstance: Context? = null

    var redirectUri: String? = null
        private set

    /** The mode that the SDK is running in */
    var mode: DSMode = DSMode.DEBUG

    /** The environment that the SDK is running in */
    private var environment: DSEnvironment = DSEnvironment.DEMO_ENVIRONMENT

    // region -------- Delegates -------- //

    private var authenticationDelegateInstance: DSAuthenticationDelegate? = null
    private var templateDelegateInstance: DSTemplateDelegate? = null
    private var envelopeDelegateInstance: DSEnvelopeDelegate? = null
    private var signingDelegateInstance: DSSigningDelegate? = null
    private var eSignApiDelegate: DSESignApiDelegate? = null
    private var appearanceDelegateInstance: DSAppearanceDelegate? = null
    private var customSettingsDelegateInstance: DSCustomSettingsDelegate? = null
    private var offlineSigningDelegateInstance: OfflineSigningDelegate? = null
    private var telemetryDelegateInstance: TelemetryDelegate? = null

    // The SDK's own callers read these as properties
    internal val authenticationDelegate get() = getAuthenticationDelegate()
    internal val templateDelegate get() = getTemplateDelegate()
    internal val envelopeDelegate get() = getEnvelopeDelegate()
    internal val signingDelegate get() = getSigningDelegate()
    internal val appearanceDelegate get() = getAppearanceDelegate()
    @get:JvmName("customSettingsDelegate") internal val customSettingsDelegate get() = getCustomSettingsDelegate()
    @get:JvmName("offlineSigningDelegate") internal val offlineSigningDelegate get() = getOfflineSigningDelegate()
    @get:JvmName("telemetryDelegate") internal val telemetryDelegate get() = getTelemetryDelegate()
    @get:JvmName("applicationContext") internal val applicationContext get() = getApplicationContext()

    // endregion ----------------------------------------//

    // endregion -----------------------------------------------------------------------//

    // region ------------------------------- Initialization -------------------------------//

    /** For internal or testing use*/
    internal fun setApplicationContext(context: Context) {
        applicationContextInstance = context
    }

    /**
     * Initializes the core, domain and UI components along with telemetry and offline signing
     */
    @Generated
    private fun initSDKComponents(context: Context) {
        try {
            // Init the core components
            DSMCore.init(
                context = context,
                integratorKey = integratorKey,
                telemetryConfig = getDefaultTelemetryConfig(),
                networkConfig = getDefaultNetworkConfig(),
                redirectUri = redirectUri,
                clientSecret = clientSecret,
                oauthClientId = oauthClientId,
            )

            DSMDomain.init(context)
            DSMUI.init(context)

            // Share the domain database with the core
            DSMCore.instance.docuSignBaseDb = DSMDomain.getInstance().docusignDb

            initTelemetry(context)

            telemetryDelegateInstance?.let {
                DSMCore.instance.telemetryDelegate = it
            }

            getOfflineSigningDelegate().initPDFTron(
                context,
                integratorKey,
                getDefaultTelemetryConfig(),
                getDefaultNetworkConfig())

            val networkAndAvailability = DSMNetworkUtils.getInstance().getNetworkAndAvailability()
            val signalLevel = DSMNetworkUtils.getInstance().getSignalLevel(context, networkAndAvailability).toString()

        } catch (e: DSMCoreException) {
            DSMLog.e("Cannot initialize DSCore")
            throw DSException(message = DocuSign.INIT_ERROR)
        } catch (e: DSException) {
            DSMLog.e("Cannot initialize DB")
            throw DSException(message = DocuSign.INIT_ERROR)
        }
    }

    private fun initTelemetry(context: Context) {
        getTelemetryDelegate().init(
            context = context,
            instrumentationKey = getDefaultTelemetryConfig().instrumentationKey,
            environment = getDefaultTelemetryConfig().environment,
        )
    }

    private fun getDefaultNetworkConfig(): DSMNetworkConfig {
        val accountServerBaseUrl = environment.accountServerBaseUrl
        val restBaseUrl = DSMUtils.appendRestApiPathToBaseUrl(
            DSMUtils.getBaseUrlFromLegacyBaseUrl(DSEnvironment.defaultRestEnvironment))

        return DSMNetworkConfig(accountServerBaseUrl = accountServerBaseUrl, restBaseUrl)
    }

    // endregion --------------------------------------------------------------------------//

    // region ------------------------------- Getters / Setters -------------------------------//

    /** Returns the Application Context set from [DocuSign.init] */
    internal fun getApplicationContext(): Context {
        return applicationContextInstance!!
    }

    /** Returns the TelemetryDelegate or creates one if none have been created */
    internal fun getTelemetryDelegate(): TelemetryDelegate {
        checkIfInstantiated()
        if (telemetryDelegateInstance == null) {
            telemetryDelegateInstance = TelemetryDelegate()
        }
        return telemetryDelegateInstance!!
    }

    /** Returns the default TelemetryConfig provided by DocuSign */
    private fun getDefaultTelemetryConfig(): DSMTelemetryConfig {
        return DSMTelemetryConfig(
            instrumentationKey = DSMUtils.decode("=M2M40SM2MTLjNDNtUzM30CM2UTLkZTOtQzM20iMzcTL1MzNtEzM40yNzYTL0MTMtImM20iMzMTLmZTOtI2M50iYzMTL0ITOtAzM50iM2QTL0MjMtMzM30CNykTLkNTNtcjN00yY2kTL0MjMtEmM30SYzgTL2MzNtEzMx0CNzYTL3MjNtUjN00yNzMTLwYzM"),
            environment = DSMTelemetryEnvironment.valueOf(environment.name))
    }

    /** Checks if DocuSign is an instance which is needed to get any other classes*/
    @Generated
    private fun checkIfInstantiated() {
        if (DocuSign.instance == null) {
            throw DocuSignNotInitializedException(DocuSign.INIT_ERROR)
        }
    }

    /** Returns the AuthenticationDelegate or creates one if none have been created */
    fun getAuthenticationDelegate(): DSAuthenticationDelegate {
        checkIfInstantiated()
        if (authenticationDelegateInstance == null) {
            authenticationDelegateInstance = DSAuthenticationDelegate()
        }
        return authenticationDelegateInstance!!
    }

    /** Returns the AppearanceDelegate or creates one if none have been created */
    fun getAppearanceDelegate(): DSAppearanceDelegate {
        checkIfInstantiated()
        if (appearanceDelegateInstance == null) {
            appearanceDelegateInstance = DSAppearanceDelegate()
        }
        return appearanceDelegateInstance!!
    }

    /** Returns the CustomSettingsDelegate or creates one if none have been created */
    fun getCustomSettingsDelegate(): DSCustomSettingsDelegate {
        checkIfInstantiated()
        if (customSettingsDelegateInstance == null) {
            customSettingsDelegateInstance = DSCustomSettingsDelegate()
        }
        return customSettingsDelegateInstance!!
    }

    /** Sets the environment that the SDK runs against */
    fun setEnvironment(env: DSEnvironment) {
        val monitoringAgent = DSMCore.instance.monitoringAgent
        val performanceId = monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}::class.java.enclosingMethod?.name,
        )
        this.environment = env
        DSMCore.instance.networkConfig.apply {
            accountServerBaseUrl = env.accountServerBaseUrl
            try {
                restBaseUrl = AuthUtils.getAuthUser().restBaseUrl
            } catch (e: Exception) {
                // In case that there is no auth user set yet
            }
        }

        DSMCore.instance.telemetryConfig.environment = DSMTelemetryEnvironment.valueOf(environment.name)

        DSMCore.instance.telemetryDelegate?.environment = DSMTelemetryEnvironment.valueOf(environment.name)
        DSMCore.instance.monitoringAgent?.postProcess(performanceId)
    }

    /**
     * @return [DSEnvironment] that the SDK is set to
     * */
    fun getEnvironment(): DSEnvironment {
        return environment
    }

    /** Returns the TemplateDelegate or creates one if none have been created */
    @Generated
    fun getTemplateDelegate(): DSTemplateDelegate {
        checkIfInstantiated()
        if (templateDelegateInstance == null) {
            templateDelegateInstance = DSTemplateDelegate()
        }
        return templateDelegateInstance!!
    }

    /** Returns the SigningDelegate or creates one if none have been created */
    @Generated
    fun getSigningDelegate(): DSSigningDelegate {
        checkIfInstantiated()
        if (signingDelegateInstance == null) {
            signingDelegateInstance = DSSigningDelegate()
        }
        return signingDelegateInstance!!
    }

    /** Returns the EnvelopeDelegate or creates one if none have been created */
    fun getEnvelopeDelegate(): DSEnvelopeDelegate {
        checkIfInstantiated()
        if (envelopeDelegateInstance == null) {
            envelopeDelegateInstance = DSEnvelopeDelegate()
        }
        return envelopeDelegateInstance!!
    }

    /** Returns the ESignApiDelegate or creates one if none have been created */
    fun getESignApiDelegate(): DSESignApiDelegate {
        checkIfInstantiated()
        if (eSignApiDelegate == null) {
            eSignApiDelegate = DSESignApiDelegate()
        }
        return eSignApiDelegate!!
    }

    /** Returns the OfflineSigningDelegate or creates one if none have been created */
    internal fun getOfflineSigningDelegate(): OfflineSigningDelegate {
        checkIfInstantiated()
        if (offlineSigningDelegateInstance == null) {
            offlineSigningDelegateInstance = OfflineSigningDelegate()
        }
        return offlineSigningDelegateInstance!!
    }

    // endregion --------------------------------------------------------------------------//

    // region ------------------------------- Utils -------------------------------//

    /** Set the DocuSign delegates to null */
    fun clearDelegates() {
        authenticationDelegateInstance = null
        templateDelegateInstance = null
        envelopeDelegateInstance = null
        signingDelegateInstance = null
        eSignApiDelegate = null
    }

    /**
     * Set if you want to enable telemetry to DocuSign
     * @param enabled - true if you want telemetry enabled
     */
    fun enableTelemetry(enabled: Boolean) {
        val monitoringAgent = DSMCore.instance.monitoringAgent
        val performanceId = monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}::class.java.enclosingMethod?.name,
        )
        DSMCore.instance.telemetryDelegate?.enableTelemetry(enabled)
        DSMCore.instance.monitoringAgent?.postProcess(performanceId)
    }

    fun isTelemetryEnabled(): Boolean {
        return DSMCore.instance.telemetryDelegate?.isTelemetryEnabled ?: true
    }

    fun getSDKVersion(): String {
        return DSMUtils.getSDKVersion()
    }

    fun getAppInstanceId(): String {
        return DSMUtils.getAppInstanceId()
    }

    /**
     * Set to true to enable screen capture on custom screens.
     */
    fun allowScreenCapture(allowScreenCapture: Boolean) {
        val monitoringAgent = DSMCore.instance.monitoringAgent
        val performanceId = monitoringAgent?.preProcess(
            object {}.javaClass.enclosingClass?.simpleName,
            object {}::class.java.enclosingMethod?.name,
        )
        DSISharedPreferences(getApplicationContext()).allowScreenCapture = allowScreenCapture
        DSMCore.instance.monitoringAgent?.postProcess(performanceId)
    }

    /**
     * Check if screen capture is allowed.
     *
     * @return true if screen capture is enable
     */
    fun isScreenCaptureAllowed(): Boolean {
        return DSISharedPreferences(getApplicationContext()).allowScreenCapture
    }

    // endregion --------------------------------------------------------------------------//
}
