/*
 * Keeps SDK settings in one private SharedPreferences file, offering typed put and get helpers and
 * named settings built on them, each with a fixed key and a default. Every write goes through a
 * put helper that calls apply, and every read goes through a get helper that passes a default, so
 * an unset key reads as that default. storeAccountSettingsValues copies a server account settings
 * object into several of these flags and into both stored sign date formats. setTempFiles and
 * getTempFiles keep a list of file paths as one colon-separated string. The file is opened lazily
 * through the application context, so every instance reads and writes the same preferences.
 */
package com.dalvoza.androidsdk.core.util

import android.content.Context
import android.content.SharedPreferences
import com.dalvoza.esign.model.AccountSettingsInformation
import java.io.File
import java.util.Locale

internal class DSISharedPreferences(private val context: Context) {

    /**
     * Opened on first use, not at construction. The type is nullable, so every helper uses safe
     * calls and does nothing, or returns null or its fallback, if it is null.
     */
    private val sharedPreferences: SharedPreferences? by lazy {
        initPreferences()
    }

    private fun initPreferences(): SharedPreferences? {
        // The application context keeps this object from holding an Activity alive; MODE_PRIVATE
        // limits the file to this app.
        return context.applicationContext.getSharedPreferences(
            SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE
        )
    }

    fun putString(key: String, value: String) {
        // apply() updates the in-memory values at once and writes to disk in the background,
        // without reporting a failed write; the other put helpers and remove work the same way.
        sharedPreferences?.edit()?.putString(key, value)?.apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        sharedPreferences?.edit()?.putBoolean(key, value)?.apply()
    }

    fun putInt(key: String, value: Int) {
        sharedPreferences?.edit()?.putInt(key, value)?.apply()
    }

    fun putLong(key: String, value: Long) {
        sharedPreferences?.edit()?.putLong(key, value)?.apply()
    }

    fun remove(key: String) {
        sharedPreferences?.edit()?.remove(key)?.apply()
    }

    /**
     * Returns null both when the key is absent and when the preferences are unavailable.
     */
    fun getString(key: String): String? {
        return sharedPreferences?.getString(key, null)
    }

    /**
     * The result is nullable only because the preferences are; callers here pair each call with ?:
     * and the same default, so they always get that default when the key is unset.
     */
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean? {
        return sharedPreferences?.getBoolean(key, defaultValue)
    }

    fun getInt(key: String): Int? {
        // -1 means absent, so a stored -1 cannot be told apart from a missing key without
        // containsKey; getLong below behaves the same.
        return sharedPreferences?.getInt(key, -1)
    }

    fun getLong(key: String): Long? {
        return sharedPreferences?.getLong(key, -1)
    }

    /**
     * Reports false when the preferences are unavailable.
     */
    fun containsKey(key: String): Boolean {
        return sharedPreferences?.contains(key) ?: false
    }

    var allowOfflineSigning: Boolean
        get() = getBoolean(ALLOW_OFFLINE_SIGNING) ?: false
        set(value) {
            putBoolean(ALLOW_OFFLINE_SIGNING, value)
        }

    var recipientsCanSignOffline: Boolean
        get() = getBoolean(RECIPIENTS_CAN_SIGN_OFFLINE) ?: false
        set(value) {
            putBoolean(RECIPIENTS_CAN_SIGN_OFFLINE, value)
        }

    var canSignOnMobile: Boolean
        /**
         * Java callers see canSignOnMobile() instead of getCanSignOnMobile(). An unset key reads
         * as true.
         */
        @JvmName("canSignOnMobile")
        get() = getBoolean(CAN_SIGN_ON_MOBILE, true) ?: true
        set(value) {
            putBoolean(CAN_SIGN_ON_MOBILE, value)
        }

    var inSessionEnabled: Boolean
        get() = getBoolean(IN_SESSION_ENABLED, true) ?: true
        set(value) {
            putBoolean(IN_SESSION_ENABLED, value)
        }

    /**
     * Written by storeAccountSettingsValues with the derived account format. Unlike
     * serverSignDateFormat, the getter below has no fallback and returns null until something is
     * stored.
     */
    fun setSignDateFormat(signDateFormat: String) {
        putString(SIGN_DATE_FORMAT, signDateFormat)
    }

    fun getSignDateFormat(): String? {
        return getString(SIGN_DATE_FORMAT)
    }

    /**
     * Falls back to [DSMDateFormat.MM_DD_YYYY] when nothing is stored.
     * */
    var serverSignDateFormat: String
        get() = getString(SERVER_SIGN_DATE_FORMAT) ?: DSMDateFormat.MM_DD_YYYY.dateFormat
        set(serverSignDateFormat) {
            // The fallback in the getter is never written back, so containsKey stays false until
            // this setter runs.
            putString(SERVER_SIGN_DATE_FORMAT, serverSignDateFormat)
        }

    /**
     * An unset key reads as true, as it does for the next two settings.
     */
    var includeAccountSettingsWhileLogin: Boolean
        get() = getBoolean(INCLUDE_ACCOUNT_SETTINGS_WHILE_LOGIN, true) ?: true
        set(value) {
            putBoolean(INCLUDE_ACCOUNT_SETTINGS_WHILE_LOGIN, value)
        }

    var displayTemplateRecipientsScreen: Boolean
        get() = getBoolean(DISPLAY_TEMPLATE_RECIPIENTS_SCREEN, true) ?: true
        set(value) {
            putBoolean(DISPLAY_TEMPLATE_RECIPIENTS_SCREEN, value)
        }

    /**
     * Returns true by default
     */
    var includeConsumerDisclosureWhileLogin: Boolean
        get() = getBoolean(INCLUDE_CONSUMER_DISCLOSURE_WHILE_LOGIN, true) ?: true
        set(includeConsumerDisclosureScreen) {
            putBoolean(INCLUDE_CONSUMER_DISCLOSURE_WHILE_LOGIN, includeConsumerDisclosureScreen)
        }

    var enableParallelSyncing: Boolean
        get() = getBoolean(ENABLE_PARALLEL_SYNCING) ?: false
        set(value) {
            putBoolean(ENABLE_PARALLEL_SYNCING, value)
        }

    /**
     * This setting and the others with a false fallback read as false until something stores true.
     */
    var allowScreenCapture: Boolean
        get() = getBoolean(ALLOW_SCREEN_CAPTURE, false) ?: false
        set(value) {
            putBoolean(ALLOW_SCREEN_CAPTURE, value)
        }


    var enableBrandingInCaptiveSigning: Boolean
        get() = getBoolean(ENABLE_BRANDING_CAPTIVE_SIGNING) ?: false
        set(enableBrandingInCaptiveSigning) {
            putBoolean(
                ENABLE_BRANDING_CAPTIVE_SIGNING,
                enableBrandingInCaptiveSigning
            )
        }

    /**
     * Falls back to the default locale's language when nothing is stored.
     * */
    var languageCode: String
        get() = getString(LANGUAGE_CODE) ?: Locale.getDefault().language
        set(recipientLangCode) {
            // The getter reads Locale.getDefault().language each time, so while nothing is stored
            // it follows the device locale, for example "en".
            putString(LANGUAGE_CODE, recipientLangCode)
        }

    var enableSignWithPhotoOfflineSigning: Boolean
        get() = getBoolean(ENABLE_SIGN_WITH_PHOTO_OFFLINE_SIGNING) ?: false
        set(value) {
            putBoolean(ENABLE_SIGN_WITH_PHOTO_OFFLINE_SIGNING, value)
        }

    var handleSignWithPhotoCapture: Boolean
        get() = getBoolean(HANDLE_SIGN_WITH_PHOTO_CAPTURE) ?: false
        set(value) {
            putBoolean(HANDLE_SIGN_WITH_PHOTO_CAPTURE, value)
        }

    var disableNativeComponentsInOnlineSigning: Boolean
        get() = getBoolean(DISABLE_NATIVE_COMPONENTS_ONLINE_SIGNING) ?: false
        set(sdkNativeComponents) {
            putBoolean(DISABLE_NATIVE_COMPONENTS_ONLINE_SIGNING, sdkNativeComponents)
        }

    var enablePreConfiguredSignatureInOfflineSigning: Boolean
        get() = getBoolean(ENABLE_PRE_CONFIGURED_SIGNATURE_IN_OFFLINE_SIGNING, false) ?: false
        set(config) {
            putBoolean(ENABLE_PRE_CONFIGURED_SIGNATURE_IN_OFFLINE_SIGNING, config)
        }

    /**
     * Value to indicate whether the Signing Complete Screen should be skipped after signing the document.
     * By default, its value is set to `false`.
     */
    var disableSigningCompleteScreen: Boolean
        get() = getBoolean(DISABLE_SIGNING_COMPLETE_SCREEN, false) ?: false
        set(value) {
            putBoolean(DISABLE_SIGNING_COMPLETE_SCREEN, value)
        }

    var enablePerformanceMonitoring: Boolean
        get() = getBoolean(ENABLE_PERFORMANCE_MONITORING, false) ?: false
        set(value) {
            putBoolean(ENABLE_PERFORMANCE_MONITORING, value)
        }

    /**
     * Value to hide the menu item in title bar of offline signing screen
     * By default, its value is set to `false`.
     */
    var disableMenuInTitleBarInOfflineSigningScreen: Boolean
        get() = getBoolean(DISABLE_MENU_TITLE_BAR_OFFLINE_SIGNING_SCREEN, false) ?: false
        set(value) {
            putBoolean(DISABLE_MENU_TITLE_BAR_OFFLINE_SIGNING_SCREEN, value)
        }

    /**
     * An indicator to determine if authentication is needed
     * */
    fun setAuthNeeded(value: Boolean) {
        putBoolean(AUTH_REQUIRED, value)
    }

    /**
     * An indicator to determine if authentication is needed. Returns true by default.
     * */
    fun isAuthNeeded(): Boolean {
        // An unset key reads as true, so authentication counts as needed until something stores
        // false.
        return getBoolean(AUTH_REQUIRED, true) ?: true
    }

    /**
     * An indicator to determine if the `Decline To Sign` option should be visible during online signing.
     * */
    fun setDeclineToSignOnlineSigningOptionVisibility(value: Boolean) {
        putBoolean(DECLINE_OPTION_VISIBLE, value)
    }

    /**
     * An indicator to determine if the `Decline To Sign` option should be visible during online signing.
     * Returns true by default.
     * */
    fun isDeclineToSignOnlineSigningOptionVisible(): Boolean {
        // An unset key reads as true, so the option stays visible until something stores false.
        return getBoolean(DECLINE_OPTION_VISIBLE, true) ?: true
    }

    fun setThirdPartyAllowContentAccess(value: Boolean) {
        putBoolean(THIRD_PARTY_ALLOW_CONTENT_ACCESS, value)
    }

    fun isThirdPartyAllowContentAccess(): Boolean {
        return getBoolean(THIRD_PARTY_ALLOW_CONTENT_ACCESS, false) ?: false
    }

    fun enableFileAccess(value: Boolean) {
        putBoolean(ENABLE_FILE_ACCESS, value)
    }

    fun isFileAccessEnable(): Boolean {
        return getBoolean(ENABLE_FILE_ACCESS, false) ?: false
    }

    fun disableThirdPartyUrls(value: Boolean) {
        putBoolean(DISABLE_THIRD_PARTY_URLS, value)
    }

    fun isThirdPartyUrlsDisabled(): Boolean {
        return getBoolean(DISABLE_THIRD_PARTY_URLS, false) ?: false
    }

    fun enableAnchorStringsDuringSync(value: Boolean) {
        putBoolean(ENABLE_ANCHOR_STRINGS_DURING_SYNC, value)
    }

    fun isAnchorStringsDuringSyncEnabled(): Boolean {
        return getBoolean(ENABLE_ANCHOR_STRINGS_DURING_SYNC, false) ?: false
    }

    fun enableFileEncryption(value: Boolean) {
        putBoolean(ENABLE_FILE_ENCRYPTION, value)
    }

    fun isFileEncryptionEnabled(): Boolean {
        return getBoolean(ENABLE_FILE_ENCRYPTION, false) ?: false
    }

    fun enableDomStorage(value: Boolean) {
        putBoolean(ENABLE_DOM_STORAGE, value)
    }

    fun isDomStorageEnabled(): Boolean {
        return getBoolean(ENABLE_DOM_STORAGE, false) ?: false
    }

    fun setSignInEachLocation(value: Boolean) {
        putBoolean(ENABLE_SIGN_IN_EACH_LOCATION, value)
    }

    fun isSignInEachLocationEnabled(): Boolean {
        return getBoolean(ENABLE_SIGN_IN_EACH_LOCATION, false) ?: false
    }

    /**
     * Store the Account Setting properties inside sharedPreferences.
     *
     * @param accountSettingInformation - Object which contains all the account setting properties.
     */
    fun storeAccountSettingsValues(accountSettingInformation: AccountSettingsInformation) {
        // Each account field is a nullable string read with String.toBoolean, which is true only
        // for "true" in any letter case. For example, "TRUE" gives true, "1" gives false, and null
        // takes the fallback after ?:. The result is always written, so old values are
        // overwritten.
        allowOfflineSigning = accountSettingInformation.allowOfflineSigning?.toBoolean() ?: false
        recipientsCanSignOffline = accountSettingInformation.recipientsCanSignOffline?.toBoolean() ?: false
        // The fallback is true here and on the next line, matching the getters' defaults, so a
        // missing field stores an enabled setting.
        canSignOnMobile = accountSettingInformation.signerCanSignOnMobile?.toBoolean() ?: true
        inSessionEnabled = accountSettingInformation.inSessionEnabled?.toBoolean() ?: true
        setSignInEachLocation(accountSettingInformation.senderCanSignInEachLocation?.toBoolean() ?: false)

        val signDateFormat = accountSettingInformation.signDateFormat
        val signTimeFormat = accountSettingInformation.signTimeFormat
        val signTimeShowAmPm = accountSettingInformation.signTimeShowAmPm
        // With no date format in the account, both stored formats keep their earlier values. The
        // time format and AM/PM flag may be null and are passed to
        // DSMDateUtils.getAccountDateFormat as they are.
        if (signDateFormat != null) {
            val accountSignDateFormat = DSMDateUtils.getAccountDateFormat(
                signDateFormat, signTimeFormat, signTimeShowAmPm
            )
            setSignDateFormat(accountSignDateFormat)
            // The same derived string goes under both SIGN_DATE_FORMAT and
            // SERVER_SIGN_DATE_FORMAT.
            serverSignDateFormat = accountSignDateFormat
        }
    }

    /**
     * Stores the absolute paths of the given files, each followed by ':'.
     */
    fun setTempFiles(fileList: List<File>?) {
        // Each path gets a trailing ':', so files "/a/x" and "/b/y" are stored as "/a/x:/b/y:". A
        // null or empty list stores an empty string, which replaces any earlier list.
        val filesPaths = StringBuilder()
        fileList?.forEach {
            filesPaths.append(it.absolutePath).append(":")
        }

        val value = filesPaths.toString()

        putString(TEMP_FILES_PATHS, value)
    }

    /**
     * Returns the stored temp files that still exist.
     */
    fun getTempFiles(): MutableList<File> {
        val filesPaths = getString(TEMP_FILES_PATHS)

        val fileList: MutableList<File> = mutableListOf()

        // Splitting "/a/x:/b/y:" gives "/a/x", "/b/y" and a trailing empty piece, which the
        // isNotEmpty check drops. Nothing stored gives an empty list.
        filesPaths?.split(":")?.forEach {
            if (it.isNotEmpty()) {

                val file = File(it)

                // Files deleted since they were stored are skipped, but the stored string is left
                // unchanged.
                if (file.exists()) {
                    fileList.add(file)
                }
            }
        }

        return fileList
    }

    companion object {
        /**
         * Name of the preference file; changing it leaves values already stored in the old file
         * unreadable.
         */
        const val SHARED_PREFERENCE_NAME = "DocuSignAndroidSDK"

        /**
         * These key strings are what is persisted; renaming a constant is harmless, but changing
         * its text makes earlier stored values read as unset.
         */
        const val ALLOW_OFFLINE_SIGNING = "AllowOfflineSigning"
        const val RECIPIENTS_CAN_SIGN_OFFLINE = "RecipientsCanSignOffline"
        const val CAN_SIGN_ON_MOBILE = "CanSignOnMobile"
        const val IN_SESSION_ENABLED = "InSessionEnabled"
        const val SIGN_DATE_FORMAT = "SignDateFormat"
        /**
         * The key text differs from the constant's name; the text is what is stored.
         */
        const val SERVER_SIGN_DATE_FORMAT = "StoredSignDateFormat"
        const val INCLUDE_ACCOUNT_SETTINGS_WHILE_LOGIN = "IncludeAccountSettingsWhileLogin"
        const val DISPLAY_TEMPLATE_RECIPIENTS_SCREEN = "DisplayTemplateRecipientsScreen"
        const val INCLUDE_CONSUMER_DISCLOSURE_WHILE_LOGIN =
            "IncludeConsumerDisclosureWhileLogin"
        const val PHOTO_CAPTURED = "PhotoCaptured"
        const val ENABLE_PARALLEL_SYNCING = "EnableParallelSyncing"

        const val ALLOW_SCREEN_CAPTURE = "AllowScreenCapture"
        const val ENABLE_BRANDING_CAPTIVE_SIGNING = "EnableBrandingInCaptiveSigning"
        /**
         * The language code is stored under the key "Language".
         */
        const val LANGUAGE_CODE = "Language"
        const val TEMP_FILES_PATHS = "TempFilesPaths"

        /*
        Handles whether authentication is required.
         */
        const val AUTH_REQUIRED = "AuthRequired"

        /**
          Handles whether `Decline To Sign` is visible to users during online signing.
         */
        const val DECLINE_OPTION_VISIBLE = "DeclineToSign"

        /**
         * Handles whether signing with photo is usable for users in offline signing.
         */
        const val ENABLE_SIGN_WITH_PHOTO_OFFLINE_SIGNING = "EnableSignWithPhotoOfflineSigning"

        /**
         * Handles if we have to handle Sign With Photo Capture functionality
         */
        const val HANDLE_SIGN_WITH_PHOTO_CAPTURE = "HandleSignWithPhotoCapture"

        const val DISABLE_NATIVE_COMPONENTS_ONLINE_SIGNING = "DisableNativeComponentsInOnlineSigning"

        const val ENABLE_PRE_CONFIGURED_SIGNATURE_IN_OFFLINE_SIGNING = "EnablePreConfiguredSignatureInOfflineSigning"

        const val DISABLE_SIGNING_COMPLETE_SCREEN = "DisableSigningCompleteScreen"

        const val ENABLE_PERFORMANCE_MONITORING = "EnablePerformanceMonitoring"

        const val DISABLE_MENU_TITLE_BAR_OFFLINE_SIGNING_SCREEN = "DisableMenuInTitleBarInOfflineSigningScreen"

        const val THIRD_PARTY_ALLOW_CONTENT_ACCESS = "ThirdPartyAllowContentAccess"

        const val ENABLE_FILE_ACCESS = "EnableFileAccess"

        const val DISABLE_THIRD_PARTY_URLS = "DisableThirdPartyUrls"

        const val ENABLE_ANCHOR_STRINGS_DURING_SYNC = "EnableAnchorStringsDuringSync"

        const val ENABLE_FILE_ENCRYPTION = "EnableFileEncryption"

        const val ENABLE_DOM_STORAGE = "EnableDomStorage"

        /**
         * Used by setSignInEachLocation, which storeAccountSettingsValues also calls.
         */
        const val ENABLE_SIGN_IN_EACH_LOCATION = "SignInEachLocation"
    }
}
