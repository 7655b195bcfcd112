package com.dalvoza.androidsdk.domain.util

import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.Generated

@Generated
object LocationUpdatesManager: LocationListener {
    private val TAG = LocationUpdatesManager::class.java.getSimpleName()

    private const val LOCATION_UPDATES_MIN_TIME = 2000L // 2 seconds
    private const val LOCATION_UPDATES_MIN_DISTANCE = 10f // 10 m

    private var locationUpdateListener: ILocationUpdate? = null
    fun setLocationListener(listener: ILocationUpdate?) {
        locationUpdateListener = listener
    }

    fun requestLocationUpdates(context: Context) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        try {
            val provider = locationManager?.getBestProvider(Criteria(), true)

            provider?.let {
                locationManager.requestLocationUpdates(
                    provider,
                    LOCATION_UPDATES_MIN_TIME,
                    LOCATION_UPDATES_MIN_DISTANCE,
                    this
                )
            }
        } catch (ex: Exception) {
            if (ex is IllegalArgumentException || ex is SecurityException) {
                DSMLog.e(
                    TAG, "Error occurred when requesting location updates", ex
                )
            } else {
                throw ex
            }
        }
    }

    fun stopLocationUpdates(context: Context) {
        try {
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            locationManager?.removeUpdates(this)
        } catch (ex: SecurityException) {
            DSMLog.e(TAG, "Error stopping location updates", ex)
        }
    }

    override fun onLocationChanged(location: Location) {
        locationUpdateListener?.onLocationUpdate(location)
    }

    fun lastKnownLocation(context: Context): Location? {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        return try {
            val provider = locationManager?.getBestProvider(Criteria(), true)
            var location: Location?= provider?.let { locationManager.getLastKnownLocation(it) }
            if (location == null) {
                // If no location found, get it from passive provider
                location = locationManager?.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
            }
            location
        } catch (ex: IllegalArgumentException) {
            DSMLog.e(TAG, "No location provider found", ex)
            null
        } catch (ex: SecurityException) {
            DSMLog.e(TAG, "SecurityException occurred when getting last known location", ex)
            null
        }
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        // No status change should be needed
    }

    override fun onProviderDisabled(provider: String) {
        // There is no need to handle the provider disabling
    }

    override fun onProviderEnabled(provider: String) {
        // There is no need to handle the provider enabling
    }

    interface ILocationUpdate {
        /**
         * Callback method for location updates
         * @param location - received location
         */
        fun onLocationUpdate(location: Location?)
    }
}
