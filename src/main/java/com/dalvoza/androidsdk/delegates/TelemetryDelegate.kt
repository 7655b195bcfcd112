/*
 * Gives the telemetry base class its credential check by returning AuthUtils' Single<Boolean>
 * unchanged.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.telemetry.DSMTelemetryDelegate
import com.dalvoza.androidsdk.domain.util.AuthUtils

import io.reactivex.Single

class TelemetryDelegate : DSMTelemetryDelegate() {

    override fun isAccessTokenOrApiPasswordValid(): Single<Boolean> {
        return AuthUtils.isAccessTokenOrPasswordValid()
    }

}
