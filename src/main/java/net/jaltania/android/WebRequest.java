/*
 * Builds and sends one HTTP request through Apache HttpClient and wraps the reply in a
 * WebResponse. A static initializer creates process-wide state: one pooled, thread-safe connection
 * manager with http and https schemes, plus one HttpParams object. Each getResponse call creates a
 * fresh DefaultHttpClient over that shared manager and params, then applies this instance's
 * cookie, redirect, NTLM and keep-alive settings. Callers create an instance with
 * createWebRequest, set the method, body, timeout and credentials, then call getResponse. The
 * cookie store is static, so every instance that allows cookies shares it.
 */
package net.jaltania.android;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

import net.jaltania.android.ntlm.NTLMSchemeFactory;
import net.jaltania.android.ssl.SNISocketFactory;

import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthSchemeFactory;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.NTCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

public class WebRequest {
  /**
   * The value is in milliseconds, giving 100 seconds. It serves as both the connect and socket
   * timeout in the static params and as each instance's starting timeout.
   */
  private static final int DEFAULT_TIMEOUT = 100000;
  /**
   * Sent as the workstation in NTCredentials whenever credentials are set.
   */
  private static final String WORKSTATION_NAME = "android";
  private static ClientConnectionManager _clientConnectionManager;
  /**
   * Created on the first request that allows cookies, then reused by every later cookie-enabled
   * request in the process.
   */
  private static CookieStore cookieStore = null;
  /**
   * Shared by all clients, and getResponse overwrites its two timeouts before each client is
   * built.
   */
  private static HttpParams _httpParams;
  /**
   * A null body means no body was set, and getResponse replaces it with an empty array before
   * sending.
   */
  private byte[] _body;
  private HttpContext _httpContext;
  private int _timeout = DEFAULT_TIMEOUT;
  private String _method = "GET";
  private boolean _allowCookies = false;
  private boolean _allowRedirect = true;
  private URI _uri;
  private Credentials credentials;
  /**
   * Registered on the client only when credentials are present.
   */
  private AuthSchemeFactory authSchemeFactory = new NTLMSchemeFactory();

  static {
    SchemeRegistry schemeRegistry = new SchemeRegistry();

    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    // Https connections go through the socket factory from SNISocketFactory.getInstance().
    schemeRegistry.register(new Scheme("https", getSslSocketFactory(), 443));

    _httpParams = new BasicHttpParams();
    _httpParams.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
    // The cap is 30 connections in total and 30 per route, so a single host may occupy the whole
    // pool.
    _httpParams.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(30));
    // With expect-continue off, request bodies are sent at once instead of waiting for a 100
    // Continue reply.
    _httpParams.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, Boolean.FALSE);
    HttpProtocolParams.setVersion(_httpParams, HttpVersion.HTTP_1_1);
    HttpConnectionParams.setConnectionTimeout(_httpParams, DEFAULT_TIMEOUT);
    HttpConnectionParams.setSoTimeout(_httpParams, DEFAULT_TIMEOUT);

    _clientConnectionManager = new ThreadSafeClientConnManager(_httpParams, schemeRegistry);
  }

  /**
   * A null context gets a fresh BasicHttpContext. Passing the same context to several requests
   * shares whatever execute stores in it.
   */
  public WebRequest(URI uri, HttpContext context) {
    _uri = uri;

    if (context != null) {
      _httpContext = context;
    } else {
      _httpContext = new BasicHttpContext();
    }
  }

  public HttpContext getHttpContext() {
    return _httpContext;
  }

  public int getTimeout() {
    return _timeout;
  }

  public void setTimeout(int timeout) {
    _timeout = timeout;
  }

  public String getMethod() {
    return _method;
  }

  public void setMethod(String method) {
    // Null is rejected so a request line always has a method. Any other string, including
    // nonstandard verbs, passes straight to HttpEntityRequest.
    if (method == null) {
      throw new NullPointerException("Http method could not be null");
    }
    _method = method;
  }

  public boolean getAllowCookies() {
    return _allowCookies;
  }

  public void setAllowCookies(boolean allow) {
    _allowCookies = allow;
  }

  public boolean getAllowRedirect() {
    return _allowRedirect;
  }

  public void setAllowRedirect(boolean allow) {
    _allowRedirect = allow;
  }

  public void setCredentials(String username, String password, String domain) {
    // A null username clears earlier credentials. The password and domain may be null when a
    // username is given.
    if (username == null) {
      credentials = null;
    } else {
      credentials = new Credentials(username, password, domain);
    }
  }

  public void setBody(byte[] body) {
    _body = body;
  }

  /**
   * The header arrays are parallel: name i pairs with value i. If either array is null or their
   * lengths differ, every caller header is ignored.
   */
  public WebResponse getResponse(String[] headerNames, String[] headerValues)
          throws ClientProtocolException, IOException {
    // These calls write to the static params shared by every instance, so the value applies to
    // this client and to any created afterwards.
    HttpConnectionParams.setConnectionTimeout(_httpParams, _timeout);
    HttpConnectionParams.setSoTimeout(_httpParams, _timeout);

    DefaultHttpClient client = new DefaultHttpClient(_clientConnectionManager, _httpParams);
    if (_allowCookies) {
      if (cookieStore == null) {
        cookieStore = new BasicCookieStore();
      }
      client.setCookieStore(cookieStore);
    }
    if (!_allowRedirect) {
      // With no redirect followed, a 3xx response comes back to the caller as the result.
      client.setRedirectHandler(new DefaultRedirectHandler() {
        @Override
        public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
          return false;
        }
      });
    }

    setupAuthorization(client);

    setupKeepAliveStrategy(client);

    // This replaces the field itself, so even a GET carries an entity, and later calls on this
    // instance reuse the empty array.
    if (_body == null) {
      _body = new byte[0];
    }

    ByteArrayEntity entity = new ByteArrayEntity(_body);

    // A single request class serves every method, so any method string can carry the entity.
    HttpEntityEnclosingRequestBase request =
            new HttpEntityRequest(_method, _uri);

    request.setEntity(entity);

    boolean gzip = false;
    if (headerNames != null && headerValues != null && headerNames.length == headerValues.length) {
      for (int i = 0; i < headerNames.length; i++) {
        // Only an exact, case-insensitive "gzip" value counts. A caller header of "gzip, deflate"
        // leaves the flag false, so a second Accept-Encoding: gzip header is added below.
        if (!gzip && headerNames[i].equalsIgnoreCase("Accept-Encoding") && headerValues[i].equalsIgnoreCase("gzip")) {
          gzip = true;
        }
        request.addHeader(headerNames[i], headerValues[i]);
      }
    }
    if (!gzip) {
      request.addHeader("Accept-Encoding", "gzip");
    }

    // Execution uses this instance's context, so state the client records there persists across
    // calls that share the context.
    HttpResponse httpResponse = client.execute(request, _httpContext);

    return new WebResponse(httpResponse);
  }

  private String getWorkstationName() {
    return WORKSTATION_NAME;
  }

  private void setupAuthorization(DefaultHttpClient client) {
    if (credentials == null)
      return;

    client.getAuthSchemes().register("NTLM", authSchemeFactory);
    // AuthScope.ANY offers these credentials to any host or realm that sends a challenge.
    client.getCredentialsProvider().setCredentials(AuthScope.ANY,
            new NTCredentials(credentials.username, credentials.password, getWorkstationName(), credentials.domain));
  }


  private void setupKeepAliveStrategy(DefaultHttpClient client) {
    // Use the server's Keep-Alive timeout when given, otherwise 30 seconds
    client.setKeepAliveStrategy(new ConnectionKeepAliveStrategy() {
      public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
        // Each element of the Keep-Alive header is examined. "timeout=5, max=100" returns 5 * 1000
        // = 5000 ms, while a non-numeric timeout is skipped and the loop moves on to the next
        // element.
        HeaderElementIterator it = new BasicHeaderElementIterator(
                response.headerIterator(HTTP.CONN_KEEP_ALIVE));

        while (it.hasNext()) {
          HeaderElement header = it.nextElement();

          String headerName = header.getName();
          String headerValue = header.getValue();

          if (headerValue != null && headerName.equalsIgnoreCase("timeout")) {
            try {
              return Long.parseLong(headerValue) * 1000;
            } catch (NumberFormatException ignore) {
            }
          }
        }

        return 30 * 1000;
      }
    });
  }

  private static class HttpEntityRequest extends HttpEntityEnclosingRequestBase {
    private String _method;

    public HttpEntityRequest(String method, URI uri) {
      _method = method;
      setURI(uri);
    }

    /**
     * The stored method string is returned verbatim, so the request line uses whatever setMethod
     * accepted.
     */
    public String getMethod() {
      return _method;
    }
  }

  private static SocketFactory getSslSocketFactory() {
    return SNISocketFactory.getInstance();
  }

  public static void trustAllCertificates(boolean trustAll) {
    // The static field on SNISocketFactory is written directly, so the setting applies
    // process-wide rather than to a single request.
    SNISocketFactory.trustAllCertificates = trustAll;
  }

  public static WebRequest createWebRequest(String url, HttpContext httpContext) throws URISyntaxException {
    // An invalid URL throws URISyntaxException here, before any WebRequest exists.
    URI uri = new URI(url);
    return new WebRequest(uri, httpContext);
  }

  public static WebRequest createWebRequest(String url) throws URISyntaxException {
    return createWebRequest(url, null);
  }

  public static void clearConnectionPool() {
    // Only pooled connections idle for at least one second are closed, and connections in use are
    // left alone.
    _clientConnectionManager.closeIdleConnections(1, TimeUnit.SECONDS);
  }

  /**
   * A plain holder for the values given to setCredentials, copied into NTCredentials at request
   * time.
   */
  private static class Credentials {
    public String username;
    public String password;
    public String domain;

    public Credentials(String username, String password, String domain) {
      this.username = username;
      this.password = password;
      this.domain = domain;
    }
  }
}
