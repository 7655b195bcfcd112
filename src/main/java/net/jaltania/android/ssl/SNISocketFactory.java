/*
 * connectSocket opens a plain TCP connection, binds and times it as the HTTP params say, and hands
 * it to the layering createSocket, which wraps it in TLS and completes the handshake before
 * returning. One shared instance comes from getInstance. The static flag is read again for each
 * socket, so changing it affects only later connections.
 */
package net.jaltania.android.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

// TLS sockets layered over a plain connection with the request's host name, so that the server gets it (SNI)
// and the certificate is checked against it; trustAllCertificates turns both checks off.
public class SNISocketFactory implements LayeredSocketFactory {
  public static boolean trustAllCertificates = false;
  private static final SNISocketFactory INSTANCE = new SNISocketFactory();

  public static SNISocketFactory getInstance() {
    return INSTANCE;
  }

  public Socket createSocket() {
    return new Socket();
  }

  public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
                              HttpParams params) throws IOException {
    Socket socket = sock != null ? sock : createSocket();
    // Binding happens only when a local address or port is asked for. A negative port becomes 0,
    // so the system picks one, and a null address binds to any local address.
    if (localAddress != null || localPort > 0) {
      socket.bind(new InetSocketAddress(localAddress, Math.max(localPort, 0)));
    }
    // Both the connect timeout and the read timeout come from the params; a value of 0 means no
    // limit.
    socket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
    socket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
    // autoClose true makes closing the TLS socket also close the TCP socket under it.
    return createSocket(socket, host, port, true);
  }

  public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
    SSLSocket sslSocket = (SSLSocket) getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
    if (!trustAllCertificates) {
      SSLParameters parameters = sslSocket.getSSLParameters();
      // This is set before the handshake because the host name check runs during the handshake.
      parameters.setEndpointIdentificationAlgorithm("HTTPS");
      sslSocket.setSSLParameters(parameters);
    }
    // Handshaking here makes certificate or host name failures throw from this call rather than on
    // the first read or write.
    sslSocket.startHandshake();
    return sslSocket;
  }

  public boolean isSecure(Socket sock) {
    return sock instanceof SSLSocket;
  }

  private static SSLContext getSslContext() throws IOException {
    try {
      if (!trustAllCertificates) {
        return SSLContext.getDefault();
      }
      SSLContext context = SSLContext.getInstance("TLS");
      context.init(null, new TrustManager[] {new X509TrustManager() {
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        public X509Certificate[] getAcceptedIssuers() {
          return new X509Certificate[0];
        }
      }}, null);
      return context;
    } catch (GeneralSecurityException e) {
      // Setup errors are wrapped so that callers see only the IOException these methods declare.
      throw new IOException(e);
    }
  }
}
