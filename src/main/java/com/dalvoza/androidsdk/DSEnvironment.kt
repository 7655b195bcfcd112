package com.dalvoza.androidsdk

const val ACCOUNTSERVER_DEMO_URL = "https://account-d.dalvoza.com/"
const val ACCOUNTSERVER_PROD_URL = "https://account.dalvoza.com/"

/**
 * An enum class containing DocuSign account server URLs.
 * @property accountServerBaseUrl the base URL for the account server
 */
enum class DSEnvironment (val accountServerBaseUrl: String) {
    PRODUCTION_ENVIRONMENT(ACCOUNTSERVER_PROD_URL), DEMO_ENVIRONMENT(
        ACCOUNTSERVER_DEMO_URL);

    /**
     * Site holds REST base URLs; the companion defaults pair DEMO with the demo account server.
     */
    enum class Site(val site: String) {
        NA1("https://www.docusign.net/"), NA2("https://na2.docusign.net/"), NA3("https://na3.docusign.net/"), NA4("https://na4.docusign.net/"),
        EU("https://eu.docusign.net/"), AU("https://au.docusign.net/"), CA("https://ca.docusign.net/"), DEMO("https://demo.docusign.net/");
    }

    /**
     * restEnvironmentList builds a fresh ArrayList on each read, so a caller's edits never reach
     * other callers; its order follows the Site declarations.
     */
    companion object {
        /**
         * Default DocuSign REST environment base URL (the demo site).
         */
        val defaultRestEnvironment: String
            get() = Site.DEMO.site
        /**
         * Default DocuSign account server base URL (the demo account server).
         */
        val defaultAccountEnvironment: String
            get() = ACCOUNTSERVER_DEMO_URL
        /**
         * ArrayList field for list of DocuSign environments.
         */
        val restEnvironmentList: ArrayList<String>
            get() { return arrayListOf(Site.NA1.site, Site.NA2.site, Site.NA3.site, Site.NA4.site, Site.EU.site, Site.AU.site, Site.CA.site, Site.DEMO.site) }
    }
}
