/*
 * Names each telemetry event the SDK can report, pairing a wire event name with the category label
 * it is filed under. Signing steps appear twice, under the signing category and under the online
 * signing category, with the same event names. So an event string alone does not identify a
 * constant; only the event and category pair does.
 */
package com.dalvoza.androidsdk.core.telemetry.models

enum class TelemetryEventCategory(val event: String, val category: String) {
    AUTHENTICATION(
        "authentication",
        "Android SDK Authentication"
    ),
    START_SIGNING_CEREMONY(
        "start_signing_ceremony", "Android SDK Signing"
    ),
    START_SIGNING(
        "start_signing", "Android SDK Signing"
    ),
    SIGNATURE(
        "signature", "Android SDK Signing"
    ),
    INITIALS(
        "initials", "Android SDK Signing"
    ),
    FINISH_SIGNING(
        "finish_signing", "Android SDK Signing"
    ),
    FINISH_SIGNING_CEREMONY(
        "finish_signing_ceremony", "Android SDK Signing"
    ),
    CANCEL_SIGNING(
        "cancel_signing", "Android SDK Signing"
    ),
    SYNC_SIGNING(
        "sync_signing", "Android SDK Signing"
    ),
    TEMPLATE_RECIPIENT_SCREEN(
        "template_recipient_screen", "Android SDK Signing"
    ),
    SYNC_ERROR(
        "sync_error", "Android SDK Error"
    ),
    /**
     * The event app_crash differs from the constant name, so name() and event give different
     * strings.
     */
    CRASH(
        "app_crash", "Android SDK Crash"
    ),
    ENVELOPE_CREATION(
        "envelope_creation", "Android SDK Sending"
    ),
    /**
     * Its event is signing_error, not a name built from the constant, so only the category marks
     * it as online signing.
     */
    ONLINE_SIGNING_ERROR(
        "signing_error", "Android SDK Online Signing"
    ),
    ONLINE_SIGNING_START_CEREMONY(
        "start_signing_ceremony", "Android SDK Online Signing"
    ),
    ONLINE_SIGNING_START_SIGNING(
        "start_signing", "Android SDK Online Signing"
    ),
    ONLINE_SIGNING_SIGNATURE(
        "signature", "Android SDK Online Signing"
    ),
    ONLINE_SIGNING_INITIALS(
        "initials", "Android SDK Online Signing"
    ),
    ONLINE_SIGNING_FINISH_SIGNING(
        "finish_signing", "Android SDK Online Signing"
    ),
    ONLINE_SIGNING_CANCEL_SIGNING(
        "cancel_signing", "Android SDK Online Signing"
    ),
    ONLINE_SIGNING_FINISH_SIGNING_CEREMONY(
        "finish_signing_ceremony", "Android SDK Online Signing"
    ),
    ONLINE_SIGNING_BLOCK_SIGNING(
        "block_signing", "Android SDK Online Signing"
    ),
    ONLINE_SIGNING_RENDER_TIME(
        "signing_render_time", "Android SDK Online Signing"
    ),
    ONLINE_SIGNING_TEMPLATE_RECIPIENT_SCREEN(
        "template_recipient_screen", "Android SDK Online Signing"
    ),
    BUTTON_TAP(
        "button_tap", "Android SDK UI"
    ),
    /**
     * Keeps the uppercase REST prefix in the event string.
     */
    REST_API_CALLS(
        "REST_api_calls", "Android SDK REST"
    ),
    PERFORMANCE_MONITORING(
        "performance", "Android SDK Performance"
    )
}
