/*
 * Gathers helpers used across the SDK for hashing, URL shaping, name and text checks, device and
 * app facts, and the standard request headers. Most helpers work on their own. getCommonApiHeaders
 * ties several together, calling getAppInstanceId, getSDKVersion, getPackageName and the
 * integrator key from DSMCore. The only state held in memory is the cached package name, which the
 * first getPackageName call or setPackageName fills. The app instance ID is kept in DSMCore's
 * secure store instead.
 */
package com.dalvoza.androidsdk.core.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.util.Base64
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager

import androidx.annotation.VisibleForTesting

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.telemetry.models.Status
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.io.File
import java.net.SocketTimeoutException
import java.net.URI
import java.net.URISyntaxException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeoutException
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

object DSMUtils {

    /**
     * Threshold for hasEnoughDiskSpace: 1024*1024*1024 bytes still fits in an Int and is widened
     * to Long when compared.
     */
    private const val MINIMUM_DISK_SPACE = 1 * 1024 * 1024 * 1024 // 1GB
    private const val HASHING_ALGORITHM = "MD5"
    private const val KEY_APP_IDENTIFIER = "AppIdentifier"
    private const val KEY_ANDROID_SDK_VERSION = "AndroidSDKVersion"
    private const val KEY_HEADER_AUTH_HEADER_KEY = "X-DocuSign-Authentication"
    private const val KEY_HEADER_CORRELATION_TOKEN = "X-DocuSign-CorrelationToken"
    private const val KEY_DOCUSIGN_SDK = "DocuSignSDK"
    private const val KEY_HEADER_CLIENT_TRANSACTIONID = "X-DocuSign-ClientTransactionId"
    private const val NATIVE_ANDROID_SDK = "NativeAndroidSDK"
    /**
     * Cached by getPackageName on first use, so later calls return this value even when given a
     * different Context.
     */
    private var packageName: String? = null
    private var TAG = DSMUtils::class.java.simpleName

    /**
     * Returns null for empty input. Otherwise it returns the hex of the MD5 digest, with each byte
     * written without zero padding, so a byte 0x0a adds just "a" and the result can be shorter
     * than 32 characters.
     */
    fun md5Hash(text: String): String? {
        if (TextUtils.isEmpty(text)) {
            return null
        }
        val sb = StringBuilder()
        try {
            val messageDigest = MessageDigest.getInstance(HASHING_ALGORITHM)
            messageDigest.update(text.toByteArray())
            for (b in messageDigest.digest()) {
                // Masking with 0xff maps the signed byte into 0..255, so -1 prints as ff rather
                // than ffffffff.
                sb.append(Integer.toHexString(0xff and b.toInt()))
            }
            if (sb.isEmpty()) {
                return null
            }
        } catch (e: NoSuchAlgorithmException) {
            // When the algorithm is unavailable the builder stays empty and falls through, so the
            // caller gets an empty string, not null.
            DSMLog.e(e.message)
        }
        return sb.toString()
    }

    /**
     * Builds a new Gson on every access, each with DateGsonConverter registered for Date values.
     */
    val gson: Gson
        get() = GsonBuilder().registerTypeAdapter(Date::class.java, DateGsonConverter()).create()

    fun clearWebViewCookies() {
        CookieManager.getInstance().removeAllCookies(null)
    }

    /**
     * Returns the free bytes on the data partition, or -1 when StatFs fails, which
     * hasEnoughDiskSpace then treats as too little space.
     */
    private fun getAvailableInternalDiskSpace(): Long {
        try {
            val stat = StatFs(Environment.getDataDirectory().path)
            return stat.availableBytes
        } catch (e: Exception) {
            DSMLog.e(TAG, "Error getting internal memory size: ${e.message}")
        }
        return -1
    }

    fun hasEnoughDiskSpace(): Boolean {
        return getAvailableInternalDiskSpace() >= MINIMUM_DISK_SPACE
    }

    fun appendRestApiPathToBaseUrl(baseUrl: String): String {
        return appendTrailingSlash(baseUrl) + "restapi/"
    }

    fun getBaseUrlFromLegacyBaseUrl(legacyBaseUrl: String): String {
        var baseUrl = legacyBaseUrl
        try {
            val legacyBaseUri = URI(legacyBaseUrl.trim())
            val scheme = legacyBaseUri.scheme
            val host = legacyBaseUri.host
            if (scheme != null && host != null)
                baseUrl = appendTrailingSlash("$scheme://$host")
        } catch (exception: URISyntaxException) {
            DSMLog.e(
                TAG,
                "Unable to parse String into URI",
                exception
            )
        }
        return baseUrl
    }

    /**
     * Trims first. Blank input gives an empty string rather than "/", and an existing trailing
     * slash is not doubled.
     */
    private fun appendTrailingSlash(apiUrl: String): String {
        val apiUrlWithSlash = apiUrl.trim()
        if (TextUtils.isEmpty(apiUrlWithSlash))
            return ""
        val lastChar = apiUrlWithSlash.substring(apiUrlWithSlash.length - 1)
        return if (lastChar != "/") "$apiUrlWithSlash/" else apiUrlWithSlash
    }

    fun isEmailValid(email: String?): Boolean {
        // The empty check rules out null before the platform email pattern, which must match the
        // whole string.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * The argument is used as a plain file path, not parsed as a URI. If the first delete leaves
     * the file in place, the canonical path with links resolved is tried too. Exceptions other
     * than SecurityException propagate, and the delete result is not reported.
     */
    fun deleteDocumentFileByUri(uri: String) {
        val file = File(uri)
        try {
            file.delete()
            if (file.exists()) {
                file.canonicalFile.delete()
            }
        } catch (e: SecurityException) {
            DSMLog.e(TAG, "Unable to delete file at $uri", e)
        }
    }

    /**
     * Builds a fresh mutable map on each call so callers can add headers. The client transaction
     * ID joins the app instance ID, the network type and the subtype from DSMNetworkUtils with
     * underscores, so it changes when the connection type changes.
     */
    fun getCommonApiHeaders(context: Context, traceToken: String): MutableMap<String, String> {
        val dsmNetworkUtils = DSMNetworkUtils.getInstance()
        val dsmNetworkInfoModel = dsmNetworkUtils.getNetworkAndAvailability()
        val clientTnxId = getAppInstanceId() + "_" + dsmNetworkInfoModel.type + "_" + dsmNetworkInfoModel.subType
        return mutableMapOf(
            KEY_DOCUSIGN_SDK to NATIVE_ANDROID_SDK,
            KEY_ANDROID_SDK_VERSION to getSDKVersion(),
            KEY_APP_IDENTIFIER to getPackageName(context),
            KEY_HEADER_CLIENT_TRANSACTIONID to clientTnxId,
            KEY_HEADER_AUTH_HEADER_KEY to getDocuSignAuthHeader(),
            KEY_HEADER_CORRELATION_TOKEN to traceToken
        )
    }

    /**
     * Lets tests preset the cached name so that getPackageName never reads its Context.
     */
    @VisibleForTesting
    fun setPackageName(packageName: String) {
        DSMUtils.packageName = packageName
    }

    /**
     * Wraps DSMCore's integrator key in the XML form used by the authentication header; Locale.US
     * keeps the formatting independent of the device locale.
     */
    private fun getDocuSignAuthHeader(): String {
        return String.format(Locale.US, "<DocuSignCredentials><IntegratorKey>%s</IntegratorKey></DocuSignCredentials>", DSMCore.getInstance().integratorKey)
    }

    fun getPackageName(context: Context): String {
        if (packageName == null)
            packageName = context.packageName
        return packageName!!
    }

    /**
     * The prefix check is case-sensitive and avoids repeating the maker: manufacturer X with model
     * "X 10" gives "X 10", while model "Y2" gives "X Y2".
     */
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.startsWith(manufacturer)) model else "$manufacturer $model"
    }

    /**
     * Returns available RAM in bytes as a decimal string, paired with the Status state of the
     * system low-memory flag. Any exception yields two empty strings.
     */
    fun getDeviceRAMInfo(context: Context): Pair<String, String> {
        try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memInfo)
            val availableDeviceMemory = memInfo.availMem.toString()
            val isDeviceLowMem =
                (if (memInfo.lowMemory) Status.YES else Status.NO).state
            return Pair(
                availableDeviceMemory,
                isDeviceLowMem
            )
        } catch (ex: Exception) {
        }
        return Pair("", "")
    }

    /**
     * Reverses the input, Base64-decodes it, reads the bytes as UTF-8 and removes every dash. The
     * rest is read in three-character groups, each a decimal digit followed by two hex digits, and
     * each group yields the character whose code is the digit XOR the hex value: "341" gives 3 xor
     * 0x41 = 0x42, the character B. A length that is not a multiple of three, or a non-digit in a
     * digit position, makes substring or parseInt throw.
     */
    fun decode(value: String): String {
        var finalOutput = ""
        val temp = StringBuilder(value).reverse().toString()
        val decodeBytes = Base64.decode(temp, Base64.NO_WRAP)
        if (decodeBytes != null) {
            var rawData = String(decodeBytes, Charsets.UTF_8)
            rawData = rawData.replace("-", "")
            var i = 0
            while (i < rawData.length) {
                val hexDigit = Integer.parseInt(rawData.substring(i + 1, i + 3), 16)
                val ch = Integer.parseInt(rawData[i].toString()) xor hexDigit
                finalOutput += ch.toChar()
                i += 3
            }
        }
        return finalOutput
    }

    /**
     * Splits on single spaces only, so "Ann Lee" gives "Ann", a leading space gives an empty
     * string, and null gives null.
     */
    fun getFirstName(name: String?): String? {
        return name?.split(" ")?.first()
    }

    /**
     * Splits on single spaces like getFirstName. One word gives null and two words give the
     * second. Three or more give the third word, so "Ann Marie Lee" yields "Lee" and "A B C D"
     * yields "C".
     */
    fun getLastName(name: String?): String? {
        val nameList = name?.split(" ")
        return when {
            nameList.isNullOrEmpty() -> {
                null
            }
            nameList.size == 1 -> {
                null
            }
            nameList.size == 2 -> {
                nameList.last()
            }
            else -> {
                nameList.get(2)
            }
        }
    }

    /**
     * Exception types are checked first. Otherwise the trimmed, lower-cased message is searched
     * for a server-communication phrase or for "time" and "out" joined by any run of d or
     * whitespace, which matches timeout, timed out and time out. A null exception or a null
     * message gives false.
     */
    fun isTimeOutException(exception: Exception?): Boolean {

        if (exception is TimeoutException || exception is SocketTimeoutException) {
            return true
        }

        val errorDescription = exception?.message?.trim()?.lowercase(
            Locale.ENGLISH
        )
        val timedOutRegxPattern = try {
            Pattern.compile("time[d\\s]*out")
        } catch (e: PatternSyntaxException) {
            DSMLog.e(TAG, "error in pattern syntax", e)
            null
        }
        return if (errorDescription != null) {
            errorDescription.contains("unable to communicate with server") ||
                    errorDescription.contains("SocketTimeoutException")
                    || timedOutRegxPattern?.matcher(errorDescription)?.find() ?: false
        } else {
            false
        }
    }

    /**
     * True only when something other than whitespace remains, so a string of spaces and tabs gives
     * false.
     */
    fun hasSignificantCharacters(value: String?): Boolean {
        if (value == null) return false
        return value.replace("\\s".toRegex(), "").isNotEmpty()
    }

    /**
     * Flags the character-reference prefix &# and either angle bracket.
     */
    fun hasSpecialCharacters(string: String): Boolean {
        return string.contains("&#")
                || string.contains("<")
                || string.contains(">")
    }

    /**
     * Return the initials for a given name: the first letters of the first and last names.
     *
     * @param name The full name of a user
     * @return A string containing the initials or null
     */
    fun getInitialsFromName(name: String): String? {
        return if (TextUtils.isEmpty(name)) {
            null
        } else {
            // Trimming and then splitting on whitespace runs uses the first and last words, so "
            // mary ann smith " yields MS and "lee" yields L.
            val names = name.trim().split("\\s+".toRegex()).toTypedArray()
            when (names.size) {
                0 -> {
                    null
                }
                1 -> {
                    names[0].substring(0, 1).uppercase(Locale.getDefault())
                }
                2 -> {
                    (names[0].substring(0, 1) + names[1].substring(0, 1)).uppercase(
                        Locale.getDefault()
                    )
                }
                else -> {
                    (names[0].substring(0, 1) + names[names.size - 1].substring(
                        0,
                        1
                    )).uppercase(Locale.getDefault())
                }
            }
        }
    }

    /**
     * Reads the ID stored under AppInstanceID in DSMCore's secure store. On the first call a
     * random UUID is generated and saved, so later calls return the same value. If no secure store
     * is set, every call returns a new UUID.
     */
    fun getAppInstanceId(): String {
        var id: String
        val secureStoreProvider = DSMCore.getInstance().secureStore
        val data = secureStoreProvider?.getData("AppInstanceID")
        if (data != null) {
            id = String(data, Charsets.UTF_8)
        } else {
            id = UUID.randomUUID().toString()
            secureStoreProvider?.setData("AppInstanceID", id.toByteArray(Charsets.UTF_8))
        }
        return id
    }

    fun getIntegratorKey(): String {
        return DSMCore.getInstance().integratorKey
    }

    fun getAndroidVersion(): String {
        return Build.VERSION.RELEASE
    }

    fun getSDKVersion(): String {
        // Sent as the AndroidSDKVersion value in getCommonApiHeaders.
        return "1.9.1"
    }

    fun getAccountId(): String {
        return DSMCore.getInstance().accountId
    }

    fun getAccountName(): String {
        return DSMCore.getInstance().accountName
    }

    /**
     * Looks up this app's own package through the cached name. Returns null when the package
     * manager cannot find it, and versionName itself may also be null.
     */
    fun getAppVersion(context: Context): String? {
        try {
            val pInfo: PackageInfo =
                context.packageManager.getPackageInfo(DSMUtils.getPackageName(context), 0)
            return pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Hides the soft keyboard for the window of the given view.
     */
    fun hideKeyboard(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
