/*
 * Defines the two telemetry environments. Each one carries a server base URL, an environment name
 * and a site string taken from the top-level constants.
 */
package com.dalvoza.androidsdk.core.telemetry

/**
 * kazmonServerBaseUrl and site are var on enum singletons, so a change is seen by every user of
 * that entry for the rest of the process.
 */
enum class DSMTelemetryEnvironment(var kazmonServerBaseUrl: String, val environment: String, var site: String) {
    PRODUCTION_ENVIRONMENT(KAZMON_SERVER_URL_PROD, KAZMON_ENV_PROD, KAZMON_SITE_PROD),
    DEMO_ENVIRONMENT(KAZMON_SERVER_URL_DEMO, KAZMON_ENV_DEMO, KAZMON_SITE_DEMO);

    enum class Site(val kazmonSite: String) {
        NA1("na1"), NA2("na2"), NA3("na3"), NA4("na4"), EU("euprod"), AU("auprod"), CA("caprod"), DEMO("demo")
    }

}

// Top level: enum entries cannot read their own companion while it is uninitialized
        const val KAZMON_SERVER_URL_DEV = "https://telemetry.dev.sdk.example"
        const val KAZMON_SITE_DEMO = "demo"
        const val KAZMON_SITE_PROD = "prod"
        const val KAZMON_SITE_TEST = "test"
        /**
         * The environment names reuse the site strings, so production has "prod" for both fields
         * and demo has "demo" for both.
         */
        const val KAZMON_ENV_DEMO = KAZMON_SITE_DEMO
        const val KAZMON_ENV_PROD = KAZMON_SITE_PROD
        const val KAZMON_ENV_TEST = KAZMON_SITE_TEST
        const val KAZMON_SERVER_URL_PROD = "https://telemetry.sdk.example"
        const val KAZMON_SERVER_URL_DEMO = "https://telemetry-d.sdk.example"
