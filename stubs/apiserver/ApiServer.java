// Stand-in for the VPN service's API server (not available here): a small HTTP server on loopback
// that registers guests, logs users in and answers with their configuration, built from the data
// file api-data.json next to this class.
//
// Start: ApiServer.start(port) (0 picks a free port), then getUrl() is the API base URL the app
// reads from the system property app.bravavo.free.api_base_url; stop() ends it. From a shell,
// main([port [data file]]) serves until killed (port 8080 by default).
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ApiServer {
    /** The data file in the source tree (for runs from the project root), else on the class path. */
    public static final String DATA_FILE = "stubs/apiserver/api-data.json";
    private static final Set<String> GOOGLE_ISSUERS = Set.of("accounts.google.com", "https://accounts.google.com");

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, String[]> guests = new HashMap<>();
    private final Map<String, String> googleUsers = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastUserId = 0;

    private ApiServer(int port, JsonObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/register", exchange -> handle(exchange, true));
        http.createContext("/api/login", exchange -> handle(exchange, false));
        http.start();
    }

    public static ApiServer start(int port) throws IOException {
        Path file = Paths.get(DATA_FILE);
        if (Files.exists(file)) {
            return start(port, file);
        }
        try (InputStream in = ApiServer.class.getResourceAsStream("api-data.json")) {
            if (in == null) {
                throw new IOException("No data file: " + DATA_FILE);
            }
            return new ApiServer(port, read(new InputStreamReader(in, StandardCharsets.UTF_8)));
        }
    }

    public static ApiServer start(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            return new ApiServer(port, read(reader));
        }
    }

    private static JsonObject read(Reader reader) {
        return JsonParser.parseReader(reader).getAsJsonObject();
    }

    /** The API base URL, ending in a slash. */
    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("API server at " + server.getUrl());
    }

    private synchronized void handle(HttpExchange exchange, boolean register) throws IOException {
        int status = 200;
        JsonObject answer;
        try {
            if (!exchange.getRequestMethod().equals("POST")) {
                status = 405;
                answer = refusal("Use POST.");
            } else {
                JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                answer = register ? register(request) : login(request);
            }
        } catch (JsonParseException | IllegalStateException e) {
            status = 400;
            answer = refusal("The request is not a JSON object.");
        } catch (GeneralSecurityException e) {
            status = 500;
            answer = refusal("The answer could not be built.");
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A new guest gets a user id and a username; the request's nonce becomes its password. */
    private JsonObject register(JsonObject request) throws GeneralSecurityException {
        String nonce = text(request, "nonce");
        if (nonce.isEmpty()) {
            return refusal("A registration needs a nonce.");
        }
        String userId = String.valueOf(++lastUserId);
        String username = "guest" + userId;
        guests.put(username, new String[]{nonce, userId});
        return config(username, userId);
    }

    private JsonObject login(JsonObject request) throws GeneralSecurityException {
        String type = text(request, "loginType");
        if (type.equals("guest")) {
            String username = text(request, "username");
            String[] guest = guests.get(username);
            if (guest == null || !guest[0].equals(text(request, "password"))) {
                return refusal("Wrong username or password.");
            }
            return config(username, guest[1]);
        }
        if (type.equals("google")) {
            String subject = googleSubject(text(request, "idToken"));
            if (subject == null) {
                return refusal("The Google id token is not accepted.");
            }
            String userId = googleUsers.get(subject);
            if (userId == null) {
                userId = String.valueOf(++lastUserId);
                googleUsers.put(subject, userId);
            }
            return config("google" + userId, userId);
        }
        return refusal("Unknown login type.");
    }

    /**
     * Accepts a Google id token (a JWT) issued by Google for the data file's client id and not
     * expired, and gives its subject; null when refused. Google's signature is not checked here.
     */
    private String googleSubject(String idToken) {
        String[] parts = idToken.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        JsonObject claims;
        long expires;
        try {
            claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            expires = claims.has("exp") ? claims.get("exp").getAsLong() : 0;
        } catch (RuntimeException e) {
            return null;
        }
        boolean accepted = GOOGLE_ISSUERS.contains(text(claims, "iss"))
                && text(claims, "aud").equals(data.get("googleClientId").getAsString())
                && expires > System.currentTimeMillis() / 1000
                && !text(claims, "sub").isEmpty();
        return accepted ? text(claims, "sub") : null;
    }

    private JsonObject config(String username, String userId) throws GeneralSecurityException {
        JsonObject answer = data.getAsJsonObject("config").deepCopy();
        answer.addProperty("successful", true);
        answer.addProperty("username", username);
        answer.addProperty("userId", userId);
        answer.addProperty("token", token(userId));
        for (Map.Entry<String, JsonElement> adUnit : data.getAsJsonObject("adUnits").entrySet()) {
            answer.addProperty(adUnit.getKey(), encrypt(adUnit.getValue().getAsString()));
        }
        answer.addProperty("smsr", encrypt(new Gson().toJson(data.get("servers"))));
        if (data.has("message")) {
            answer.add("message", data.get("message"));
        }
        return answer;
    }

    private static JsonObject refusal(String reason) {
        JsonObject answer = new JsonObject();
        answer.addProperty("successful", false);
        answer.addProperty("reason", reason);
        return answer;
    }

    /** An HS256 JWT for the user, carrying the data file's claims. */
    private String token(String userId) throws GeneralSecurityException {
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = data.getAsJsonObject("claims").deepCopy();
        claims.addProperty("sub", userId);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + data.get("tokenLifetime").getAsLong());
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String unsigned = encoder.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(data.get("tokenSecret").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return unsigned + "." + encoder.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
    }

    /** Base64 of a random 16-byte IV and the AES/CBC/PKCS5Padding cipher text, under the shared key. */
    private String encrypt(String value) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(data.get("adIdKey").getAsString()
                .getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }
}
