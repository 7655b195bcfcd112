/*
 * Delegates every X.509 trust check to the platform's default trust manager, so certificate chains
 * are accepted or rejected as the system trust store decides.
 */
package com.dalvoza.androidsdk.core.security

import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Trust manager for [TLSSocketFactory]: checks certificates against the platform's default trust store.
 */
class SSLTrustManager : X509TrustManager {

    /**
     * init with a null KeyStore loads the system's default CA certificates; first() throws if the
     * factory yields no X509TrustManager.
     */
    private val delegate: X509TrustManager =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
            init(null as KeyStore?)
            trustManagers.filterIsInstance<X509TrustManager>().first()
        }

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) =
        delegate.checkClientTrusted(chain, authType)

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) =
        delegate.checkServerTrusted(chain, authType)

    override fun getAcceptedIssuers(): Array<X509Certificate> = delegate.acceptedIssuers
}
