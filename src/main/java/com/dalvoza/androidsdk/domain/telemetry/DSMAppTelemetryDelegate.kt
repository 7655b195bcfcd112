package com.dalvoza.androidsdk.domain.telemetry

import com.dalvoza.androidsdk.core.telemetry.DSMTelemetryDelegate
import com.dalvoza.androidsdk.core.util.Generated
import com.dalvoza.androidsdk.domain.util.AuthUtils
import io.reactivex.Single

const val APP_EVENT_TYPE = "DocuSign.Monitoring.Android"
const val APP_NAME = "Android"

@Generated
open class DSMAppTelemetryDelegate: DSMTelemetryDelegate() {
    override fun isAccessTokenOrApiPasswordValid(): Single<Boolean> {
        return AuthUtils.isAccessTokenOrPasswordValid()
    }

    override fun getAppName(): String {
        return APP_NAME
    }

    override fun getEventType(): String {
        return APP_EVENT_TYPE
    }

    override fun isAppTelemetry(): Boolean {
        return true
    }
}
