/*
 * Exercises WebRequest and WebResponse against a loopback JDK HttpServer whose single handler
 * serves a few fixed paths: an echo of method, X-Token header and body, a redirect, a cookie
 * setter and reader, a gzip body and a three-step NTLM handshake. Each test calls start, which
 * binds a fresh server on a free port, and stopServer shuts that server down afterwards; url
 * builds addresses from its port and scheme. The handler records each client port so tests can
 * count connections. The NTLM helpers check the client's NTLMv2 response against the password with
 * HMAC-MD5.
 */
package net.jaltania.android;

import static java.nio.charset.StandardCharsets.UTF_16LE;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import org.bouncycastle.crypto.digests.MD4Digest;
import org.junit.After;
import org.junit.Test;

// WebRequest and WebResponse use nothing of Android: plain JUnit against a JDK HTTP server on a free port
public class WebRequestTest {
  /**
   * The fixed server challenge, sent in the type 2 message and mixed back into the expected NTLMv2
   * proof.
   */
  private static final byte[] CHALLENGE = {1, 2, 3, 4, 5, 6, 7, 8};
  private HttpServer server;
  /**
   * A concurrent set because the server's handler threads add to it, with one entry per distinct
   * client port, that is per connection.
   */
  private final Set<Integer> clientPorts = ConcurrentHashMap.newKeySet();

  @After
  public void stopServer() {
    server.stop(0);
  }

  private String url(String path) {
    // The host name is localhost, the name the self-signed certificate below is issued for.
    return (server instanceof HttpsServer ? "https" : "http") + "://localhost:" + server.getAddress().getPort() + path;
  }

  private void start(HttpServer httpServer) {
    server = httpServer;
    server.createContext("/", this::handle);
    server.start();
  }

  private void start() throws IOException {
    // Port 0 lets the system pick a free port, which url reads back through getAddress.
    start(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
  }

  private void handle(HttpExchange exchange) throws IOException {
    clientPorts.add(exchange.getRemoteAddress().getPort());
    String path = exchange.getRequestURI().getPath();
    // The body is read in full before responding, even on paths that ignore it.
    String request = new String(readAll(exchange.getRequestBody()), UTF_8);
    byte[] body = new byte[0];
    int status = 200;
    // Any other path, including /zipped without an Accept-Encoding of exactly gzip, falls through
    // to an empty 200.
    if (path.equals("/echo")) {
      body = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Token") + " " + request)
              .getBytes(UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "text/plain");
      exchange.getResponseHeaders().add("X-Served", "yes");
    } else if (path.equals("/moved")) {
      status = 302;
      exchange.getResponseHeaders().add("Location", "/echo");
    } else if (path.equals("/login")) {
      exchange.getResponseHeaders().add("Set-Cookie", "session=abc; Path=/");
    } else if (path.equals("/whoami")) {
      // String.valueOf turns a missing Cookie header into the text null, which the cookie test
      // expects.
      body = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")).getBytes(UTF_8);
    } else if (path.equals("/zipped") && "gzip".equals(exchange.getRequestHeaders().getFirst("Accept-Encoding"))) {
      ByteArrayOutputStream zipped = new ByteArrayOutputStream();
      try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
        gzip.write("unpacked".getBytes(UTF_8));
      }
      body = zipped.toByteArray();
      exchange.getResponseHeaders().add("Content-Encoding", "gzip");
    } else if (path.equals("/ntlm")) {
      String authorization = exchange.getRequestHeaders().getFirst("Authorization");
      // substring(5) drops the NTLM prefix and its space before the message is decoded.
      byte[] message = authorization == null ? null : Base64.getDecoder().decode(authorization.substring(5));
      // A request without Authorization starts the handshake with a bare NTLM demand. A type 1
      // message gets the challenge, and a type 3 message is checked against the password secret.
      // Anything else, including a wrong password, ends in 403.
      if (message == null) {
        status = 401;
        exchange.getResponseHeaders().add("WWW-Authenticate", "NTLM");
      } else if (message[8] == 1) {
        status = 401;
        exchange.getResponseHeaders().add("WWW-Authenticate",
                "NTLM " + Base64.getEncoder().encodeToString(challengeMessage()));
      } else if (message[8] == 3 && ntlmV2ResponseMatches(message, "secret")) {
        // Replies with domain, user and workstation, read from the type 3 security buffers at byte
        // offsets 28, 36 and 44, as in CORP\alice@ANDROID.
        body = (field(message, 28) + "\\" + field(message, 36) + "@" + field(message, 44)).getBytes(UTF_8);
      } else {
        status = 403;
      }
    }
    // A length of -1 tells the JDK server there is no body, so empty responses send none.
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  // NTLM type 2: unicode, NTLM, target name "CORP" and an empty target info block, so the client answers with NTLMv2
  private static byte[] challengeMessage() {
    byte[] target = "CORP".getBytes(UTF_16LE);
    // The message is 48 header bytes, then the target name, then 4 zero bytes of target info. For
    // CORP, which is 8 bytes in UTF-16LE, that makes 60 bytes, with the name at 48 and the info
    // block at 56.
    ByteBuffer b = ByteBuffer.allocate(48 + target.length + 4).order(ByteOrder.LITTLE_ENDIAN);
    b.put("NTLMSSP\0".getBytes(UTF_8)).putInt(2);
    // The target name security buffer holds the length, the maximum length and the offset 48.
    b.putShort((short) target.length).putShort((short) target.length).putInt(48);
    // Flags and the 8-byte challenge are followed by 8 zero bytes, which bring the target info
    // buffer to offset 40.
    b.putInt(0x00800000 | 0x200 | 0x4 | 0x1).put(CHALLENGE).putLong(0);
    b.putShort((short) 4).putShort((short) 4).putInt(48 + target.length);
    return b.put(target).putInt(0).array();
  }

  private static byte[] buffer(byte[] message, int at) {
    ByteBuffer b = ByteBuffer.wrap(message).order(ByteOrder.LITTLE_ENDIAN);
    // A security buffer at offset at holds a 16-bit length, and at at+4 a 32-bit offset into the
    // message. For example, a length of 10 and an offset of 88 select bytes 88 to 97.
    int offset = b.getInt(at + 4);
    return Arrays.copyOfRange(message, offset, offset + b.getShort(at));
  }

  private static String field(byte[] message, int at) {
    return new String(buffer(message, at), UTF_16LE);
  }

  // what a domain controller checks: HMAC-MD5 over the challenge and the client's blob, keyed by the user's hash
  private static boolean ntlmV2ResponseMatches(byte[] message, String password) {
    // In the type 3 message, the NT response buffer starts at offset 20.
    byte[] ntResponse = buffer(message, 20);
    byte[] passwordBytes = password.getBytes(UTF_16LE);
    byte[] ntHash = new byte[16];
    MD4Digest md4 = new MD4Digest();
    md4.update(passwordBytes, 0, passwordBytes.length);
    md4.doFinal(ntHash, 0);
    // The NTLMv2 key is HMAC-MD5 keyed by the MD4 hash of the UTF-16LE password, taken over the
    // upper-cased user name followed by the domain.
    byte[] v2Hash = hmacMd5(ntHash, (field(message, 36).toUpperCase() + field(message, 28)).getBytes(UTF_16LE));
    // The proof covers the server challenge followed by the client's blob, which is everything
    // after the first 16 bytes of the NT response, for 8 + (length - 16) bytes in all.
    ByteBuffer signed = ByteBuffer.allocate(ntResponse.length - 8).put(CHALLENGE).put(ntResponse, 16, ntResponse.length - 16);
    // The first 16 bytes of the NT response must equal the HMAC of that data keyed by the v2 hash.
    return ntResponse.length > 16
            && Arrays.equals(Arrays.copyOf(ntResponse, 16), hmacMd5(v2Hash, signed.array()));
  }

  private static byte[] hmacMd5(byte[] key, byte[] data) {
    try {
      Mac mac = Mac.getInstance("HmacMD5");
      mac.init(new SecretKeySpec(key, "HmacMD5"));
      return mac.doFinal(data);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] chunk = new byte[4096];
    // Reads until read reports the end of the stream.
    for (int n; (n = in.read(chunk)) > 0; ) {
      out.write(chunk, 0, n);
    }
    return out.toByteArray();
  }

  /**
   * Reads the whole body as UTF-8 text, then closes the response.
   */
  private static String text(WebResponse response) throws IOException {
    String text = new String(readAll(response.getResponseStream()), UTF_8);
    response.close();
    return text;
  }

  private WebResponse get(String path, boolean allowRedirect, boolean allowCookies) throws Exception {
    WebRequest request = WebRequest.createWebRequest(url(path));
    request.setAllowRedirect(allowRedirect);
    request.setAllowCookies(allowCookies);
    return request.getResponse(null, null);
  }

  @Test
  public void getAndPostSendHeadersAndBodyAndReadTheResponseBack() throws Exception {
    start();
    WebRequest get = WebRequest.createWebRequest(url("/echo"));
    WebResponse response = get.getResponse(new String[] {"X-Token"}, new String[] {"t1"});
    assertEquals(200, response.getStatusCode());
    assertEquals("OK", response.getStatusDescription());
    assertEquals("text/plain", response.getContentType());
    assertEquals(1, response.getProtocolVersion().getMajor());
    // The JDK server sends X-Served as X-served, so that spelling is what the client sees.
    assertTrue(Arrays.asList(response.getHeaders()).containsAll(Arrays.asList("X-served", "yes")));
    assertEquals("GET t1 ", text(response));

    WebRequest post = WebRequest.createWebRequest(url("/echo"));
    post.setMethod("POST");
    post.setBody("name=value".getBytes(UTF_8));
    response = post.getResponse(new String[] {"X-Token"}, new String[] {"t2"});
    // 18 is the length of "POST t2 name=value".
    assertEquals(18, response.getContentLength());
    assertEquals("POST t2 name=value", text(response));
  }

  @Test
  public void redirectIsFollowedUnlessTurnedOff() throws Exception {
    start();
    // The followed redirect reaches /echo without an X-Token, so the token reads null.
    assertEquals("GET null ", text(get("/moved", true, false)));
    WebResponse notFollowed = get("/moved", false, false);
    assertEquals(302, notFollowed.getStatusCode());
    notFollowed.close();
  }

  @Test
  public void aResponseClosedUnreadGivesItsConnectionBack() throws Exception {
    start();
    // Each response is closed without its body being read.
    for (int i = 0; i < 3; i++) {
      WebResponse response = get("/echo", true, false);
      assertEquals(200, response.getStatusCode());
      response.close();
    }
    // the pool's one connection served each request: none was kept leased
    assertEquals(1, clientPorts.size());
  }

  @Test
  public void cookieIsKeptOnlyWhenCookiesAreAllowed() throws Exception {
    start();
    get("/login", true, false).close();
    assertEquals("null", text(get("/whoami", true, true)));
    get("/login", true, true).close();
    // With cookies allowed on both calls, the session cookie outlives separate WebRequest
    // instances and is sent back; a request with cookies off sends none.
    assertEquals("session=abc", text(get("/whoami", true, true)));
    assertEquals("null", text(get("/whoami", true, false)));
  }

  @Test
  public void gzipResponseIsUnpacked() throws Exception {
    start();
    WebResponse response = get("/zipped", true, false);
    // The encoding header is still reported while the body arrives already unpacked.
    assertEquals("gzip", response.getContentEncoding());
    assertEquals("unpacked", text(response));
  }

  @Test
  public void ntlmHandshakeCarriesTheGivenCredentials() throws Exception {
    start();
    WebRequest request = WebRequest.createWebRequest(url("/ntlm"));
    // The server echoes the domain CORP together with the user and the workstation the client
    // sent, ANDROID.
    request.setCredentials("alice", "secret", "CORP");
    WebResponse response = request.getResponse(null, null);
    assertEquals(200, response.getStatusCode());
    assertEquals("CORP\\alice@ANDROID", text(response));

    // The same request with a wrong password fails the server's HMAC check, which answers 403.
    request.setCredentials("alice", "wrong", "CORP");
    response = request.getResponse(null, null);
    assertEquals(403, response.getStatusCode());
    response.close();
  }

  @Test
  public void selfSignedServerIsTrustedOnlyWhenAllCertificatesAre() throws Exception {
    File keyStore = File.createTempFile("server", ".p12");
    // createTempFile only reserves a unique name; the empty file is removed so keytool writes a
    // new keystore there.
    keyStore.delete();
    // Generates a self-signed RSA key pair for localhost, also named as a DNS subject alternative
    // name, in a PKCS12 store.
    Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
            "-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "server",
            "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "san=dns:localhost").inheritIO().start();
    assertEquals(0, keytool.waitFor());
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(keyStore)) {
      keys.load(in, "secret".toCharArray());
    }
    // Deleted once loaded, because the key store now lives in memory.
    keyStore.delete();
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keys, "secret".toCharArray());
    SSLContext context = SSLContext.getInstance("TLS");
    // A server only needs key managers, and null trust managers and random source fall back to the
    // defaults.
    context.init(keyManagers.getKeyManagers(), null, null);
    HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    https.setHttpsConfigurator(new HttpsConfigurator(context));
    start(https);

    try {
      get("/echo", true, false);
      throw new AssertionError("an untrusted certificate was accepted");
    } catch (SSLException expected) {
    }
    // trustAllCertificates is static, so it is reset in finally to leave later tests with default
    // trust.
    WebRequest.trustAllCertificates(true);
    try {
      assertEquals("GET null ", text(get("/echo", true, false)));
    } finally {
      WebRequest.trustAllCertificates(false);
    }
  }
}
