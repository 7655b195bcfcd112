/*
 * Reads the device's active network through ConnectivityManager and turns it into a Network model
 * with a type label, a subtype name, availability, a fast-connection flag and link bandwidths,
 * then derives a Wi-Fi or cellular signal level for it. getNetworkAndAvailability picks the
 * capability-based getNetwork on API 23+ and NetworkInfo on older releases, and both paths use
 * isFastConnection to mark 2G-class cellular subtypes as slow. Signal levels are cached in
 * companion fields shared by every instance. Wi-Fi levels are computed on the spot from RSSI,
 * while cellular levels below API 28 arrive later through a one-shot PhoneStateListener registered
 * on the main looper. The class is reached through the lazily created getInstance singleton.
 */
package com.dalvoza.androidsdk.core.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager

import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.models.Network

import kotlin.jvm.JvmStatic

/**
 * Provides methods to calculate network availability and signal level of given network.
 */
class DSMNetworkUtils private constructor() {

    /**
     * Holds the latest one-shot listener so it can be removed before a new one is registered and
     * after it delivers a reading.
     */
    private var phoneStateListener: PhoneStateListener? = null

    /**
     * Returns the active network and its availability.
     *
     * @return Details about the network which should contain network name
     * network availability and network speed wherever possible.
     */
    fun getNetworkAndAvailability(): Network {
        // Default returned when there is no active network: unavailable, not fast, and both link
        // speeds unspecified.
        val network = Network(available = false, isFastConnection = false, upStreamLinkSpeedInKbps = CoreConstants.NETWORK_UPSTREAM_LINK_UNSPECIFIED,
                downStreamLinkSpeedInKbps = CoreConstants.NETWORK_DOWNSTREAM_LINK_UNSPECIFIED)
        val manager = DSMCore.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
        // API 23 and up read NetworkCapabilities of the active network; older releases fall back
        // to the NetworkInfo path below.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getNetwork(manager)
        } else {
            var pair: Pair<String?, Boolean> = Pair("", true)
            val networkInfo = manager.activeNetworkInfo
            if (networkInfo != null) {
                pair = isFastConnection(networkInfo)
                // The type here comes from NetworkInfo.typeName rather than the NETWORK_*
                // constants, the name comes from the subtype (empty when null), and availability
                // requires the network to be both available and connected.
                return Network(
                        networkInfo.typeName,
                        pair.first ?: "",
                        networkInfo.isAvailable && networkInfo.isConnected,
                        pair.second,
                        CoreConstants.NETWORK_UPSTREAM_LINK_UNSPECIFIED, CoreConstants.NETWORK_DOWNSTREAM_LINK_UNSPECIFIED
                )
            }
            network
        }
    }

    /**
     * Maps the active network's transports to a Network, testing Wi-Fi, cellular, Ethernet, VPN,
     * Wi-Fi Aware, Bluetooth and LoWPAN in that order, so a network with several transports, such
     * as a VPN over Wi-Fi, is reported as the first match. Returns the unavailable default when
     * there are no capabilities, and an untyped, unavailable Network that still carries the
     * bandwidths when no listed transport matches.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    internal fun getNetwork(connectivityManager: ConnectivityManager): Network {
        var network = Network(available = false, isFastConnection = false, upStreamLinkSpeedInKbps = CoreConstants.NETWORK_UPSTREAM_LINK_UNSPECIFIED,
                downStreamLinkSpeedInKbps = CoreConstants.NETWORK_DOWNSTREAM_LINK_UNSPECIFIED)
        val capabilities: NetworkCapabilities?
        var pair: Pair<String?, Boolean> = Pair("", true)
        capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (capabilities != null) {
            val upstreamBandwidth = capabilities.linkUpstreamBandwidthKbps
            val downStreamBandwidth = capabilities.linkDownstreamBandwidthKbps
            // NetworkInfo is used only to name the cellular subtype and judge its speed; if it is
            // null, pair keeps its ("", true) start, so a cellular network gets the name "" and is
            // counted fast.
            val info = connectivityManager.getNetworkInfo(connectivityManager.activeNetwork)
            if (info != null) {
                pair = isFastConnection(info)
            }
            network = when {
                // Wi-Fi and all other non-cellular transports are always flagged fast; only
                // cellular uses the subtype verdict.
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                    Network(
                            NETWORK_WIFI, "Wifi", true,
                            true,
                            upstreamBandwidth, downStreamBandwidth
                    )
                }
                // The cellular name is the subtype name, for example "LTE", and falls back to
                // "Cellular" only when subtypeName was null.
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    Network(
                            NETWORK_CELLULAR,
                            pair.first ?: "Cellular", true,
                            pair.second,
                            upstreamBandwidth, downStreamBandwidth
                    )
                }
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                    Network(
                            NETWORK_ETHERNET,
                            "Ethernet", true, true,
                            upstreamBandwidth, downStreamBandwidth
                    )
                }
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> {
                    Network(
                            NETWORK_VPN, "VPN", true, true, upstreamBandwidth,
                            downStreamBandwidth
                    )
                }
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> {
                    Network(
                            NETWORK_WIFI_AWARE,
                            "Wifi_Aware", true, true, upstreamBandwidth,
                            downStreamBandwidth
                    )
                }
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> {
                    Network(
                            NETWORK_BLUETOOTH,
                            "Bluetooth", true, true,
                            upstreamBandwidth, downStreamBandwidth
                    )
                }
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) -> {
                    Network(
                            NETWORK_LOW_PAN, "LowPan", true, true,
                            upstreamBandwidth, downStreamBandwidth
                    )
                }
                else -> {
                    Network(
                            "", "", false, false,
                            upstreamBandwidth, downStreamBandwidth
                    )
                }
            }
        }
        return network
    }

    /**
     * Returns whether current network connection is fast
     */
    private fun isFastConnection(info: NetworkInfo): Pair<String?, Boolean> {
        val networkInfo: Pair<String?, Boolean>
        // Only the six listed 2G-class subtypes count as slow; any other subtype value is treated
        // as fast and named by subtypeName.
        when (info.subtype) {
            // 2G
            /* Cellular data service is currently available, but the device is
                   connected only to a 1x-RTT cellular network. */
            TelephonyManager.NETWORK_TYPE_1xRTT -> networkInfo = Pair("1xRTT", false)
            /* Cellular data service currently available, and the device is connected
                   to a CDMA network. */
            TelephonyManager.NETWORK_TYPE_CDMA -> networkInfo = Pair("CDMA", false)
            /* Cellular data service currently available, but the device is
                   connected only to a EDGE cellular network. */
            TelephonyManager.NETWORK_TYPE_EDGE -> networkInfo = Pair("EDGE", false)
            /* Cellular data service currently available, but the device is
                   connected only to a GPRS cellular network. */
            TelephonyManager.NETWORK_TYPE_GPRS -> networkInfo = Pair("GPRS", false)
            /* Cellular data service currently available, and the device is
                   connected only to an IDEN cellular network. */
            TelephonyManager.NETWORK_TYPE_IDEN -> networkInfo = Pair("IDEN", false)
            /* Cellular data service currently available, but the device is
                   connected only to a GSM cellular network. */
            TelephonyManager.NETWORK_TYPE_GSM -> networkInfo = Pair("GSM", false)
            else -> networkInfo = Pair(info.subtypeName, true)
        }
        return networkInfo
    }

    /**
     * Calculates cellular signal level
     */
    fun getCellularSignalLevel(context: Context): Int? {
        // The as? cast yields null when the service is missing, and in that case the cached value
        // is returned unchanged.
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        if (telephonyManager != null) {
            // API 28+ reads the current SignalStrength synchronously; its level runs from 0 (none)
            // to 4 (great).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val signal = telephonyManager.signalStrength
                if (signal != null) {
                    cellularSignalLevel = signal.level
                }
            } else {
                if (ContextCompat.checkSelfPermission(
                                context, Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED) {
                    // The registration is posted to the main thread and finishes later, so this
                    // call returns whatever level an earlier reading cached, or null on the first
                    // call.
                    computeCellularSignalLevelPreP(context, telephonyManager)
                } else {
                    // Without READ_PHONE_STATE the cache is set to -1 instead of keeping an older
                    // reading.
                    cellularSignalLevel = SIGNAL_LEVEL_UNSPECIFIED
                }
            }
        }
        return cellularSignalLevel
    }

    private fun computeCellularSignalLevelPreP(
            context: Context,
            telephonyManager: TelephonyManager
    ) {
        // Posting to the main looper gives the listener a looper thread for its callbacks; any
        // earlier listener is removed first, so only one stays registered.
        Handler(Looper.getMainLooper()).post {
            unregisterPhoneStateStateListener(context)
            phoneStateListener = object : PhoneStateListener() {
                override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
                    // SignalStrength.getLevel exists only from API 23, so on older releases the
                    // callback just unregisters without updating the cache.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        DSMLog.d(TAG, "Signal Strength:" + signalStrength.level)
                        cellularSignalLevel = signalStrength.level
                    }
                    // Unregistering after the first callback makes this a single reading rather
                    // than a continuous feed.
                    unregisterPhoneStateStateListener(context)
                }
            }
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
        }
    }

    /**
     * Stops callbacks for the stored listener; the field is not cleared, so a second call repeats
     * LISTEN_NONE on the same listener.
     */
    fun unregisterPhoneStateStateListener(context: Context) {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        if (phoneStateListener != null && telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        }
    }

    /**
     * Buckets RSSI into MAX_WIFI_LEVELS levels, giving 0 to 4; for example, -55 dBm yields 4 and
     * -100 dBm yields 0. When the manager or the connection info is missing, the previously cached
     * value is returned.
     */
    private fun getWifiSignalLevel(context: Context): Int? {
        val wifiManager = context.applicationContext
                ?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        if (wifiManager != null) {
            val wifiInfo = wifiManager.connectionInfo
            if (wifiInfo != null) {
                wifiSignalLevel = WifiManager.calculateSignalLevel(
                        wifiInfo.rssi, DSMNetworkUtils.MAX_WIFI_LEVELS
                )
            }
        }
        return wifiSignalLevel
    }

    /**
     * Returns the signal level if available and the network is currently available.
     * It calculates the signal level for cellular and WiFi connections and returns -1
     * for other network types
     */
    fun getSignalLevel(context: Context, network: Network): Int {
        // Only an available Wi-Fi or cellular network gets a level; any other type, an unavailable
        // network, or a null cache yields -1.
        val signalLevel: Int = if (network.available) {
            when (network.type) {
                NETWORK_WIFI -> getWifiSignalLevel(context) ?: SIGNAL_LEVEL_UNSPECIFIED
                NETWORK_CELLULAR -> getCellularSignalLevel(context) ?: SIGNAL_LEVEL_UNSPECIFIED
                else -> SIGNAL_LEVEL_UNSPECIFIED
            }
        } else {
            SIGNAL_LEVEL_UNSPECIFIED
        }
        return signalLevel
    }

    /**
     * Refreshes the cached signal level of the active network and returns whether
     * the network is available
     */
    fun isGoodSignalLevel(context: Context): Boolean {
        // Queries the network itself rather than taking one as input, then refreshes the matching
        // cache; the level read does not affect the returned value.
        val network = getNetworkAndAvailability()
        return if (network.available) {
            when (network.type) {
                NETWORK_WIFI -> wifiSignalLevel = getWifiSignalLevel(context)
                NETWORK_CELLULAR ->
                    cellularSignalLevel = getCellularSignalLevel(context)
            }
            true
        } else {
            false
        }
    }

    companion object {
        val TAG: String = DSMNetworkUtils::class.java.simpleName

        private const val MAX_WIFI_LEVELS = 5

        /**
         * Marks a level that could not be read.
         */
        private const val SIGNAL_LEVEL_UNSPECIFIED = -1

        /**
         * Type labels set by getNetwork and matched in getSignalLevel and isGoodSignalLevel.
         */
        private const val NETWORK_WIFI = "Wifi"
        private const val NETWORK_CELLULAR = "Cellular"
        private const val NETWORK_ETHERNET = "Ethernet"
        private const val NETWORK_VPN = "VPN"
        private const val NETWORK_WIFI_AWARE = "Wifi_Aware"
        private const val NETWORK_BLUETOOTH = "Bluetooth"
        private const val NETWORK_LOW_PAN = "LowPan"

        /**
         * Created lazily by getInstance on its first call and replaceable through setInstance.
         */
        @Volatile
        private var instance: DSMNetworkUtils? = null

        /**
         * Last cellular level seen, written by getCellularSignalLevel and the listener callback;
         * null until the first reading.
         */
        internal var cellularSignalLevel: Int? = null

        /**
         * Last Wi-Fi level from 0 to 4, or null before any reading succeeds.
         */
        private var wifiSignalLevel: Int? = null

        @JvmStatic
        fun getInstance(): DSMNetworkUtils {
            var utils = instance
            if (utils == null) {
                utils = DSMNetworkUtils()
                instance = utils
            }
            return utils
        }

        /**
         * Replaces the singleton so tests can inject their own; passing null makes the next
         * getInstance build a fresh one.
         */
        @VisibleForTesting
        fun setInstance(utils: DSMNetworkUtils?) {
            instance = utils
        }
    }
}
