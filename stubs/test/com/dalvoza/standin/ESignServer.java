/*
 * STAND-IN (test classpath only): the account server, the eSignature REST API and the telemetry endpoint that the
 * SDK talks to, served on localhost at a free port by the JDK's HTTP server. The sign-in part is plain: it issues
 * tokens for the integrator key it is given and answers userinfo with one user and its accounts, whose base_uri is
 * this server; the legacy login (login_information) checks the user's e-mail and password and issues an api password
 * that the REST part then accepts in X-DocuSign-Authentication. The REST part keeps everything in memory (see
 * RestAccount); the telemetry endpoint keeps what it gets.
 * Tests and the example start it, seed it through this Java API and point the SDK at url().
 */
package com.dalvoza.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ESignServer implements AutoCloseable {

    private static final Pattern REST_PATH = Pattern.compile("/restapi/v2(?:\\.1)?/accounts/([^/]+)(/.*)?");
    private static final Pattern CREDENTIAL = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[(.*?)]]>|([^<]*))</\\1>");

    private final String integratorKey;
    private final String userId = UUID.randomUUID().toString();
    private final String userName;
    private final String userEmail;
    private final Map<String, RestAccount> accounts = new LinkedHashMap<>();
    private final Set<String> authorizationCodes = new HashSet<>();
    private final Map<String, Long> accessTokens = new HashMap<>();
    private final Set<String> refreshTokens = new HashSet<>();
    private final Set<String> apiPasswords = new HashSet<>();
    private String password;
    private final List<JsonObject> telemetry = new ArrayList<>();
    private final int tokenLifetimeSeconds = 3600;
    private final HttpServer http;

    /** Starts the stand-in for the integrator key and the one user that signs in. */
    public ESignServer(String integratorKey, String userName, String userEmail) throws IOException {
        this.integratorKey = integratorKey;
        this.userName = userName;
        this.userEmail = userEmail;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The base of every part, e.g. http://127.0.0.1:PORT/ (account server, telemetry; REST is url() + "restapi/"). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String userId() {
        return userId;
    }

    /** Adds an account of the user; the default one is what userinfo marks is_default. */
    public synchronized String addAccount(String name, boolean isDefault) {
        RestAccount account = new RestAccount(UUID.randomUUID().toString(), name, isDefault, userId, userName, userEmail);
        accounts.put(account.id, account);
        return account.id;
    }

    public synchronized RestAccount account(String accountId) {
        return accounts.get(accountId);
    }

    /** Gives the user a password for the legacy login (user name = e-mail). */
    public synchronized void setPassword(String password) {
        this.password = password;
    }

    /** What the login page hands to the redirect URI; the token endpoint exchanges it once. */
    public synchronized String newAuthorizationCode() {
        String code = UUID.randomUUID().toString();
        authorizationCodes.add(code);
        return code;
    }

    /** Lets every access token issued so far expire, as the account server does after their lifetime. */
    public synchronized void expireAccessTokens() {
        accessTokens.replaceAll((token, expiry) -> 0L);
    }

    /** The telemetry events received so far, in order. */
    public synchronized List<JsonObject> telemetryEvents() {
        return new ArrayList<>(telemetry);
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            synchronized (this) {
                reply = route(request);
            }
        } catch (RuntimeException e) {
            reply = Reply.error(400, "INVALID_REQUEST_BODY", String.valueOf(e.getMessage()));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        if (reply.location != null) exchange.getResponseHeaders().set("Location", reply.location);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(Request request) {
        String path = request.path;
        if (path.equals("/oauth/token") && request.method.equals("POST")) return token(request);
        if (path.equals("/oauth/userinfo") && request.method.equals("GET")) return userInfo(request);
        if (path.equals("/api/v1/Telemetry") && request.method.equals("POST")) return telemetry(request);
        if (path.matches("/restapi/v2(\\.1)?/login_information") && request.method.equals("GET")) {
            return loginInformation(request);
        }
        // A request to a signing URL completes the session at once and redirects with
        // event=signing_complete, without showing a document or waiting for the signer, whereas
        // the real signing page redirects with whatever event the signer's actions produce.
        Matcher signing = Pattern.compile("/signing/([^/]+)").matcher(path);
        if (signing.matches()) {
            for (RestAccount account : accounts.values()) {
                String returnUrl = account.finishSigning(signing.group(1));
                if (returnUrl != null) return Reply.redirect(returnUrl + "?event=signing_complete");
            }
            return Reply.error(404, "RESOURCE_NOT_FOUND", "Unknown signing session");
        }
        Matcher rest = REST_PATH.matcher(path);
        if (!rest.matches()) return Reply.error(404, "RESOURCE_NOT_FOUND", "No such endpoint: " + path);
        if (!hasValidAccessToken(request) && !hasValidApiPassword(request)) {
            return Reply.error(401, "USER_AUTHENTICATION_FAILED",
                    "One or both of Username and Password are invalid. Invalid access token");
        }
        RestAccount account = accounts.get(rest.group(1));
        if (account == null) {
            return Reply.error(400, "ACCOUNT_LACKS_PERMISSIONS", "This account lacks sufficient permissions.");
        }
        return account.handle(request, rest.group(2) == null ? "" : rest.group(2), url());
    }

    private Reply token(Request request) {
        String basic = request.header("Authorization");
        String clientId = "";
        if (basic != null && basic.startsWith("Basic ")) {
            // Only the client id before the colon is compared with the integrator key and the
            // secret after it is ignored, whereas the account server also checks the secret key
            // for these grants.
            String decoded = new String(Base64.getDecoder().decode(basic.substring(6)), StandardCharsets.UTF_8);
            clientId = decoded.split(":", 2)[0];
        }
        if (!clientId.equals(integratorKey)) return oauthError(401, "invalid_client");
        Map<String, String> form = request.form();
        String grant = String.valueOf(form.get("grant_type"));
        if (grant.equals("authorization_code")) {
            if (!authorizationCodes.remove(form.get("code"))) return oauthError(400, "invalid_grant");
        } else if (grant.equals("refresh_token")) {
            // Refresh tokens here are single-use and never expire, whereas the account server's
            // refresh tokens have a limited lifetime.
            if (!refreshTokens.remove(form.get("refresh_token"))) return oauthError(400, "invalid_grant");
        } else {
            return oauthError(400, "unsupported_grant_type");
        }
        String accessToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, System.currentTimeMillis() + tokenLifetimeSeconds * 1000L);
        refreshTokens.add(refreshToken);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", accessToken);
        token.addProperty("token_type", "Bearer");
        token.addProperty("refresh_token", refreshToken);
        token.addProperty("expires_in", tokenLifetimeSeconds);
        return Reply.json(200, token);
    }

    private Reply userInfo(Request request) {
        if (!hasValidAccessToken(request)) return oauthError(401, "invalid_token");
        JsonObject info = new JsonObject();
        info.addProperty("sub", userId);
        info.addProperty("name", userName);
        String[] names = userName.split(" ", 2);
        info.addProperty("given_name", names[0]);
        info.addProperty("family_name", names.length > 1 ? names[1] : "");
        // A fixed created value is answered for the user, not a real creation time.
        info.addProperty("created", "2020-01-01T00:00:00.000Z");
        info.addProperty("email", userEmail);
        JsonArray list = new JsonArray();
        for (RestAccount account : accounts.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("account_id", account.id);
            item.addProperty("is_default", account.isDefault);
            item.addProperty("account_name", account.name);
            // Every account gets this server itself as base_uri, with the trailing slash cut,
            // whereas the real userinfo names the REST host each account lives on.
            item.addProperty("base_uri", url().substring(0, url().length() - 1));
            list.add(item);
        }
        info.add("accounts", list);
        return Reply.json(200, info);
    }

    /** Legacy login: the user's credentials in X-DocuSign-Authentication; answers the accounts and an api password. */
    private Reply loginInformation(Request request) {
        Map<String, String> credentials = credentials(request);
        if (password == null || !userEmail.equalsIgnoreCase(credentials.get("Username"))
                || !password.equals(credentials.get("Password"))) {
            return Reply.error(401, "USER_AUTHENTICATION_FAILED", "One or both of Username and Password are invalid.");
        }
        JsonObject info = new JsonObject();
        if ("true".equals(request.query.get("api_password"))) {
            String apiPassword = UUID.randomUUID().toString();
            apiPasswords.add(apiPassword);
            info.addProperty("apiPassword", apiPassword);
        }
        JsonArray list = new JsonArray();
        for (RestAccount account : accounts.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("accountId", account.id);
            item.addProperty("name", account.name);
            item.addProperty("isDefault", String.valueOf(account.isDefault));
            item.addProperty("userId", userId);
            item.addProperty("userName", userName);
            item.addProperty("email", userEmail);
            // Every loginAccounts entry gets a baseUrl on this server, whereas the real
            // login_information names the REST host each account lives on.
            item.addProperty("baseUrl", url() + "restapi/v2.1/accounts/" + account.id);
            list.add(item);
        }
        info.add("loginAccounts", list);
        return Reply.json(200, info);
    }

    /** The fields of X-DocuSign-Authentication, whose integrator key must be this server's. */
    private Map<String, String> credentials(Request request) {
        Map<String, String> fields = new HashMap<>();
        String header = request.header("X-DocuSign-Authentication");
        if (header == null) return fields;
        Matcher matcher = CREDENTIAL.matcher(header);
        while (matcher.find()) {
            fields.put(matcher.group(1), matcher.group(2) != null ? matcher.group(2) : matcher.group(3));
        }
        if (!integratorKey.equals(fields.get("IntegratorKey"))) fields.clear();
        return fields;
    }

    private Reply telemetry(Request request) {
        String auth = request.header("Authorization");
        if (auth == null || !auth.startsWith("kazmon ") || auth.length() == "kazmon ".length()) {
            return Reply.error(401, "UNAUTHORIZED", "Missing instrumentation key");
        }
        for (JsonElement event : request.json().getAsJsonArray("Events")) {
            telemetry.add(event.getAsJsonObject());
        }
        return new Reply(200, "application/json", new byte[0]);
    }

    private boolean hasValidApiPassword(Request request) {
        Map<String, String> credentials = credentials(request);
        return userEmail.equalsIgnoreCase(credentials.get("Username")) && apiPasswords.contains(credentials.get("Password"));
    }

    private boolean hasValidAccessToken(Request request) {
        String auth = request.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return false;
        Long expiry = accessTokens.get(auth.substring(7));
        return expiry != null && System.currentTimeMillis() < expiry;
    }

    private static Reply oauthError(int code, String error) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        return Reply.json(code, body);
    }

    /** One HTTP request, read whole. */
    static class Request {
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final byte[] body;
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            query.putAll(decodeForm(exchange.getRequestURI().getRawQuery()));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(out);
            body = out.toByteArray();
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        Map<String, String> form() {
            return decodeForm(new String(body, StandardCharsets.UTF_8));
        }

        JsonObject json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }

        static Map<String, String> decodeForm(String raw) {
            Map<String, String> map = new HashMap<>();
            if (raw == null || raw.isEmpty()) return map;
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            return map;
        }
    }

    /** One HTTP answer. */
    static class Reply {
        final int code;
        final String contentType;
        final byte[] body;
        String location;

        Reply(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int code, JsonElement body) {
            return new Reply(code, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        /** The error body the SDK reads (ErrorResponse / ErrorDetails). */
        static Reply error(int code, String errorCode, String message) {
            JsonObject body = new JsonObject();
            body.addProperty("errorCode", errorCode);
            body.addProperty("message", message);
            return json(code, body);
        }

        static Reply redirect(String location) {
            Reply reply = new Reply(302, "text/plain", new byte[0]);
            reply.location = location;
            return reply;
        }
    }
}
