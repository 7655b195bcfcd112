package com.dalvoza.androidsdk.core.security

import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.net.UnknownHostException
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Configures the set of algorithms for supported ciphers and protocols in the SSL connection.
 */
class TLSSocketFactory @Throws(KeyManagementException::class, NoSuchAlgorithmException::class) constructor() : SSLSocketFactory() {

    /**
     * Every socket and cipher suite comes from this delegate. This class only narrows the enabled
     * protocols.
     */
    private val delegate: SSLSocketFactory  // Delegate used to create SSL sockets

    init {
        // Initialize SSL context and create socket factory with default TLS protocol
        val sslContext = SSLContext.getInstance("TLS").apply {
            // Null arguments select the platform's default key managers, trust managers and
            // SecureRandom, so certificate checks use the system trust store.
            init(null, null, null)
        }
        delegate = sslContext.socketFactory
    }

    // Return default cipher suites from the delegate factory
    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    // Return supported cipher suites from the delegate factory
    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    // Create socket with TLS configured
    @Throws(IOException::class)
    override fun createSocket(): Socket? = enableTLSOnSocket(delegate.createSocket())

    // Create socket with TLS configured and host/port
    @Throws(IOException::class)
    override fun createSocket(socket: Socket, host: String, port: Int, autoClose: Boolean): Socket? =
        enableTLSOnSocket(delegate.createSocket(socket, host, port, autoClose))

    // Create socket with TLS configured and host/port
    @Throws(IOException::class, UnknownHostException::class)
    override fun createSocket(host: String, port: Int): Socket? =
        enableTLSOnSocket(delegate.createSocket(host, port))

    // Create socket with TLS configured and host/port/localHost/localPort
    @Throws(IOException::class, UnknownHostException::class)
    override fun createSocket(host: String, port:  Int, localHost: InetAddress, localPort: Int): Socket? =
        enableTLSOnSocket(delegate.createSocket(host, port, localHost, localPort))

    // Create socket with TLS configured and host/port
    @Throws(IOException::class)
    override fun createSocket(host: InetAddress, port:  Int): Socket? =
        enableTLSOnSocket(delegate.createSocket(host, port))

    // Create socket with TLS configured and host/port/localHost/localPort
    @Throws(IOException::class)
    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket? =
         enableTLSOnSocket(delegate.createSocket(address, port, localAddress, localPort))

    /**
     * A null socket passes through unchanged, and so does any socket that is not an SSLSocket.
     */
    private fun enableTLSOnSocket(socket: Socket?): Socket? = socket?.apply {
        // set enabled protocols to avoid some of the older ones including SSLv3
        if (this is SSLSocket) {  // if not of type SSLSocket, return original socket
            // This replaces the delegate's enabled list, so TLSv1 and SSLv3 are off, and so is
            // TLSv1.3 even where the platform supports it. A platform lacking either listed
            // protocol throws IllegalArgumentException here.
            enabledProtocols = arrayOf("TLSv1.1", "TLSv1.2")
        }
    }
}
