package com.dalvoza.androidsdk.domain.models

/**
 * The position of a device, as the signing page's geolocation API takes it.
 */
internal class Coordinates {
    var accuracy: Double = 0.0
    var altitude: Double = 0.0
    var altitudeAccuracy: Double = 0.0
    var heading: Double = 0.0
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var speed: Double = 0.0
}
