package com.dalvoza.androidsdk.delegates

import android.content.Context
import android.os.Build
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.dsmodels.DSCustomSettings
import com.dalvoza.androidsdk.dsmodels.DSLanguage

class DSCustomSettingsDelegate : DSBaseDelegate() {
    /**
     * Nullable and starts as null, so every reader must handle the null case.
     */
    var customSettings: DSCustomSettings? = null

    /**
     * Enables or disables the parallel syncing of documents.
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     * @param enableParallelSyncing flag to check if parallel syncing of documents should be enabled.
     */
    @Throws(DSMCoreException::class)
    fun enableParallelSyncing(context: Context, enableParallelSyncing: Boolean) {
        // When monitoringAgent is null, preProcess is not called and the id stays null.
        // postProcess is then skipped by the same safe call, so no monitoring call is made at all
        // and the setting is still read or written.
        var performanceId: Long? = null
        // The names come from an anonymous object declared right here. Its enclosing class is this
        // delegate and its enclosing method is the running function, so the agent gets the
        // caller's own name without a hard-coded string. Moving these lines into a lambda or a
        // shared helper would change what enclosingMethod reports. The safe calls handle the case
        // where there is no enclosing class or method.
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        // The write sits between preProcess and postProcess, so the span times the preference
        // update.
        DSISharedPreferences(context).enableParallelSyncing = enableParallelSyncing
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    /**
     * To know if parallel syncing is enabled by the SDK
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     * @return true if parallel syncing is enabled, else false
     */
    @Throws(DSMCoreException::class)
    fun isParallelSyncingEnabled(context: Context): Boolean {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        return DSISharedPreferences(context).enableParallelSyncing
    }

    /**
     * Enables or disables branding in Captive Signing UI.
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     * @param isBrandingInCaptiveSigningEnabled to indicate if branding in Captive Signing UI should be enabled.
     */
    @Throws(DSMCoreException::class)
    fun enableBrandingInCaptiveSigning(context: Context, isBrandingInCaptiveSigningEnabled: Boolean) {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        DSISharedPreferences(context).enableBrandingInCaptiveSigning = isBrandingInCaptiveSigningEnabled
    }

    /**
     * To know if isBrandingInCaptiveSigningEnabled is enabled in Captive Signing UI
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     * @return true if isBrandingInCaptiveSigningEnabled is enabled, else false
     */
    @Throws(DSMCoreException::class)
    fun isBrandingInCaptiveSigningEnabled(context: Context): Boolean {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        return DSISharedPreferences(context).enableBrandingInCaptiveSigning
    }

    /**
     * Sets the language for the SDK.
     *
     * If user wants to override the default SDK language then they can pass the language
     * using [DSLanguage] object.
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     * @param language is a [DSLanguage] object to set the language for the SDK.
     */
    @Throws(DSMCoreException::class)
    fun setLanguage(context: Context, language: DSLanguage) {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        // Only the language code is stored, not the constant itself. getLanguage rebuilds the
        // DSLanguage from this code, so changing a constant's languageCode stops stored values
        // from matching it.
        DSISharedPreferences(context).languageCode = language.languageCode
    }

    /**
     * Gets the [DSLanguage] set for the SDK.
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     * @return the [DSLanguage] object for the SDK, or null if no language matches the stored code
     */
    @Throws(DSMCoreException::class)
    fun getLanguage(context: Context): DSLanguage? {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        // The stored code is compared as read, with no normalisation, so it must match a
        // languageCode exactly for a constant to be found.
        val localeCode = DSISharedPreferences(context).languageCode
        // Maps the stored code back to a constant by comparing languageCode across all DSLanguage
        // values. If no constant matches, including when no language has been set, the result
        // below is null. If more than one constant shares the code, the first in declaration order
        // wins.
        val filteredObject = DSLanguage.values().filter { it.languageCode == localeCode }
        // The span is closed after both the preference read and the scan over all DSLanguage
        // values, so the timing includes the lookup.
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        return filteredObject.firstOrNull()
    }

    /**
     * Enables or disables the offline signing using sign with photo.
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     * @param enableOfflineSigning flag to check if offline signing using sign with photo should be enabled.
     */
    @Throws(DSMCoreException::class)
    fun enableSignWithPhotoOfflineSigning(context: Context, enableOfflineSigning: Boolean) {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        DSISharedPreferences(context).enableSignWithPhotoOfflineSigning = enableOfflineSigning
    }

    /**
     * To know if offline signing using sign with photo is enabled by the SDK
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     * @return true if offline signing using sign with photo is enabled, else false
     */
    @Throws(DSMCoreException::class)
    fun isSignWithPhotoOfflineSigningEnabled(context: Context): Boolean {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        return DSISharedPreferences(context).enableSignWithPhotoOfflineSigning
    }

    /**
     * To handle the sign with photo capture through the launch method implementation in the parent app
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     *
     * @param isHandled is a flag to indicate if the parent app handles the sign with photo capture.
     */
    @Throws(DSMCoreException::class)
    fun setHandleSignWithPhotoCapture(context: Context, isHandled: Boolean) {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        DSISharedPreferences(context).handleSignWithPhotoCapture = isHandled
    }

    /**
     * To check if sign with photo capture handled by the SDK or through launch method implementation in the parent app
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     * @return true if handled by the SDK, else false
     */
    @Throws(DSMCoreException::class)
    fun isHandleSignWithPhotoCaptureEnabled(context: Context): Boolean {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        return DSISharedPreferences(context).handleSignWithPhotoCapture
    }

    /**
     * Disable Native Components in Online Signing UI.
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     * @param isDisabled is a flag to disable/ disable native components.
     */
    @Throws(DSMCoreException::class)
    fun disableNativeComponentsInOnlineSigning(context: Context, isDisabled: Boolean = false) {
        // isDisabled defaults to false, so a call with only a context stores false (native
        // components enabled) rather than leaving the setting as it was.
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        DSISharedPreferences(context).disableNativeComponentsInOnlineSigning = isDisabled
    }

    /**
     * To know if native components are disabled in online signing.
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     * @return true if native components are disbaled, else false
     */
    @Throws(DSMCoreException::class)
    fun isNativeComponentsInOnlineSigningDisabled(context: Context): Boolean {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        return DSISharedPreferences(context).disableNativeComponentsInOnlineSigning
    }

    /**
     * Enables or disables the pre configured signing in offline signing.
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     * @param isEnabled flag to check if offline signing using pre configured signature should be enabled.
     */
    @Throws(DSMCoreException::class)
    fun enablePreConfiguredSignatureInOfflineSigning(context: Context, isEnabled: Boolean = false) {
        // isEnabled defaults to false, so a call with only a context turns the pre-configured
        // signature off in offline signing.
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        DSISharedPreferences(context).enablePreConfiguredSignatureInOfflineSigning = isEnabled
    }

    /**
     * To know if offline signing using preconfigured signature is enabled by the SDK
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     * @return true if offline signing using preconfigured signature is enabled, else false
     */
    @Throws(DSMCoreException::class)
    fun isPreConfiguredSignatureInOfflineSigningEnabled(context: Context): Boolean {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        return DSISharedPreferences(context).enablePreConfiguredSignatureInOfflineSigning
    }

    /**
     * Control the Signing Complete Screen UI visibility.
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     * @param isDisabled is a flag to disable/ disable the signing complete.
     */
    @Throws(DSMCoreException::class)
    fun disableSigningCompleteScreen(context: Context, isDisabled: Boolean = false) {
        // isDisabled defaults to false, so a call with only a context stores false, meaning the
        // signing complete screen is not disabled.
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        DSISharedPreferences(context).disableSigningCompleteScreen = isDisabled
    }

    /**
     * To know if the signing complete screen is disabled.
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     * @return true if the signing complete screen is disabled, else false
     */
    @Throws(DSMCoreException::class)
    fun isSigningCompleteScreenDisabled(context: Context): Boolean {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        return DSISharedPreferences(context).disableSigningCompleteScreen
    }

    /**
     * To enabling performance monitoring
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     *
     * @param flag is a flag to enable or disable performance monitoring.
     */
    @Throws(DSMCoreException::class)
    fun enablePerformanceMonitoring(context: Context, flag: Boolean) {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        // The new flag is written inside the span that this same call opened, in the same way as
        // the other setters.
        DSISharedPreferences(context).enablePerformanceMonitoring = flag
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    /**
     * To know if [flag] for performance monitoring is enabled by the SDK
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     *
     * @return true if performance monitoring is enabled, else false
     */
    @Throws(DSMCoreException::class)
    fun isPerformanceMonitoringEnabled(context: Context): Boolean {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        // The read happens before postProcess so the timed span includes it. The value is held in
        // a local so it can be returned after the span is closed.
        val result: Boolean = DSISharedPreferences(context).enablePerformanceMonitoring
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        return result
    }

    /**
     * To disabling menu in title bar in offline signing screen.
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     *
     * @param isDisabled is a flag to enable or disable the menu in title bar.
     */
    @Throws(DSMCoreException::class)
    fun disableMenuInTitleBarInOfflineSigningScreen(context: Context, isDisabled: Boolean) {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        DSISharedPreferences(context).disableMenuInTitleBarInOfflineSigningScreen = isDisabled
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    /**
     * To know if [isDisabled] flag for showing or hiding menu in title bar is enabled by the SDK
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     *
     * @return true if flag for showing or hiding menu in title bar is enabled, else false
     */
    @Throws(DSMCoreException::class)
    fun isMenuInTitleBarInOfflineSigningDisabled(context: Context): Boolean {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        // Read before postProcess and kept in a local, so the span covers the preference read and
        // the value is returned after the span ends.
        val result: Boolean = DSISharedPreferences(context).disableMenuInTitleBarInOfflineSigningScreen
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        return result
    }

    /**
     * Set decline to sign option visibility in online signature.
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     *
     * @param isVisible is a flag to set decline to sign option visibility
     */
    @Throws(DSMCoreException::class)
    fun setDeclineToSignOnlineSigningOptionVisibility(context: Context, isVisible: Boolean) {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        // Decline-to-sign visibility is set through a method on DSISharedPreferences rather than a
        // property. It is written inside the timed span, before postProcess.
        DSISharedPreferences(context).setDeclineToSignOnlineSigningOptionVisibility(isVisible)
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    /**
     * To get flag value of decline to sign option visibility.
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     *
     * @return true if decline to sign option visibility is enabled, else false
     */
    @Throws(DSMCoreException::class)
    fun isDeclineToSignOnlineSigningOptionVisible(context: Context): Boolean {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        return DSISharedPreferences(context).isDeclineToSignOnlineSigningOptionVisible()
    }

    /**
     * To enable third party content access.
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     *
     * @param flag is a flag to enable or disable third party content access.
     */
    @Throws(DSMCoreException::class)
    fun enableThirdPartyContentAccess(context: Context, flag: Boolean) {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        // Third party content access is stored through a setter method, inside the timed span.
        DSISharedPreferences(context).setThirdPartyAllowContentAccess(flag)
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    /**
     * To check whether third party content access support is enabled or not.
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.

     * @return true if third party content access is enabled, else false
     */
    @Throws(DSMCoreException::class)
    fun isThirdPartyContentAccessEnable(context: Context): Boolean {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        return DSISharedPreferences(context).isThirdPartyAllowContentAccess()
    }

    /**
     * To enable file access by webview.
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     *
     * @param flag is a flag to enable or disable file access.
     */
    @Throws(DSMCoreException::class)
    fun enableFileAccess(context: Context, flag: Boolean) {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        // File access is stored through a method call, inside the timed span like the other recent
        // setters.
        DSISharedPreferences(context).enableFileAccess(flag)
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    /**
     * To check whether file access support is enabled or not.
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.

     * @return true if file access is enabled, else false
     */
    @Throws(DSMCoreException::class)
    fun isFileAccessEnable(context: Context): Boolean {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        return DSISharedPreferences(context).isFileAccessEnable()
    }

    /**
     * Enables or disables the file encryption
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     * @param isEnabled flag to check if file should be encrypted or not.
     */
    @Throws(DSMCoreException::class)
    fun enableFileEncryption(context: Context, isEnabled: Boolean) {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        // File encryption is only stored on API 23 (M) and above. On older devices isEnabled is
        // ignored and the stored value is left unchanged, so isFileEncryptionEnabled keeps
        // returning whatever was stored before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DSISharedPreferences(context).enableFileEncryption(isEnabled)
        }
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    /**
     * To know if envelope encryption is enabled by the SDK.
     *
     * @return true if encryption is enabled, else false
     */
    @Throws(DSMCoreException::class)
    fun isFileEncryptionEnabled(context: Context): Boolean {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        return DSISharedPreferences(context).isFileEncryptionEnabled()
    }

    /**
     * To enable DomStorage for webView
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     *
     * @param flag is a flag to enable or disable DomStorage.
     */
    @Throws(DSMCoreException::class)
    fun enableDomStorage(context: Context, flag: Boolean) {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        // As with file encryption, the DOM storage flag is only stored on API 23 (M) and above.
        // Below that, flag is ignored and isDomStorageEnabled keeps returning the earlier stored
        // value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DSISharedPreferences(context).enableDomStorage(flag)
        }
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    /**
     * To know if [flag] for domStorage is enabled by the SDK
     *
     * @param context is a reference to the current state of the application and all its components.
     * The context allows access to static resources specific to the application.
     *
     * @return true if domStorage is enabled, else false
     */
    @Throws(DSMCoreException::class)
    fun isDomStorageEnabled(context: Context): Boolean {
        var performanceId: Long? = null
        performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(
                object : Any() {}::class.java.enclosingClass?.simpleName,
                object : Any() {}::class.java.enclosingMethod?.name
            )
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        return DSISharedPreferences(context).isDomStorageEnabled()
    }
}
