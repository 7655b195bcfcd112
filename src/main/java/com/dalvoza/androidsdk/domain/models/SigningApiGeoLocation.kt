package com.dalvoza.androidsdk.domain.models

import android.location.Location

internal data class SigningApiGeoLocation(val location: Location) {
    var timestamp: Float = location.time / 1000f // seconds
    var coordinates: Coordinates = Coordinates().also {
        it.accuracy = location.accuracy.toDouble()
        it.altitude = location.altitude
        it.altitudeAccuracy = location.accuracy.toDouble()
        it.heading = location.bearing.toDouble()
        it.latitude = location.latitude
        it.longitude = location.longitude
        it.speed = location.speed.toDouble()
    }
}
