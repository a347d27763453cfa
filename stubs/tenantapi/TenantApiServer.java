/*
 * Stand-in for the tenant API server (users/api/ and web-app/api/), which cannot be had here.
 * A small working server on this machine, on the JDK's com.sun.net.httpserver, answering the
 * calls the app's jobs make in the envelope the app reads. Accounts come from
 * stubs/tenantapi/accounts.properties (system property tenant.api.accounts names another file);
 * the latest app version from the system property tenant.latest.version. It cannot read
 * documents: its OCR result is plain placeholder data that says so.
 */
package tenantapi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each request is routed by path prefix to users or webApp, which return a JSON envelope sent with
 * HTTP 200, or null for an unknown call, which gets a bare 404; a RuntimeException while reading
 * the request becomes a code-400 envelope, still with HTTP 200. Only users envelopes carry a
 * success field. A login, by password or by fingerprint key, puts a CAKEPHP session into sessions,
 * and fin_reg needs that session before it issues a key into fingerprintKeys. upload-license
 * starts a transaction in ocrPolls: its first get-ocr-result poll answers status 1, and every
 * later poll answers status 11 with placeholder OCR data.
 */
public class TenantApiServer {
    private final HttpServer server;
    private final Properties accounts = new Properties();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> fingerprintKeys = new ConcurrentHashMap<>();
    private final Map<String, Integer> ocrPolls = new ConcurrentHashMap<>();
    private final File uploadDir;

    public TenantApiServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(
                System.getProperty("tenant.api.accounts", "stubs/tenantapi/accounts.properties")), StandardCharsets.UTF_8)) {
            accounts.load(in);
        }
        uploadDir = Files.createTempDirectory("tenant-api-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base URL of this server, ending in "/"; the API roots are users/api/ and web-app/api/ under it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        TenantApiServer api = new TenantApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("tenant API stand-in at " + api.url() + "users/api/ and " + api.url() + "web-app/api/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        JsonObject answer;
        try {
            if (path.startsWith("/users/api/")) {
                answer = users(exchange, path.substring("/users/api/".length()), body);
            } else if (path.startsWith("/web-app/api/")) {
                answer = webApp(exchange, path.substring("/web-app/api/".length()), body);
            } else {
                answer = null;
            }
        } catch (RuntimeException e) {
            answer = failure(false, 400, "リクエストを読めませんでした。");
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject users(HttpExchange exchange, String call, byte[] body) {
        switch (call) {
            case "get_latest_version": {
                JsonObject data = new JsonObject();
                data.addProperty("latest_version", System.getProperty("tenant.latest.version", "1.0.0"));
                return success(true, data);
            }
            case "get_current_timestamp": {
                JsonObject data = new JsonObject();
                data.addProperty("current_time", System.currentTimeMillis() / 1000);
                return success(true, data);
            }
            case "login": {
                JsonObject request = JsonParser.parseString(text(body)).getAsJsonObject();
                String screenName = request.has("screen_name") ? request.get("screen_name").getAsString() : "";
                String password = request.has("password") ? request.get("password").getAsString() : "";
                if (screenName.isEmpty() || !password.equals(accounts.getProperty(screenName))) {
                    return failure(true, 401, "IDまたはパスワードが正しくありません。");
                }
                return logIn(exchange, screenName);
            }
            case "fin_reg": {
                String screenName = sessions.get(cookie(exchange, "CAKEPHP"));
                if (screenName == null) {
                    return failure(true, 401, "ログインしてから指紋認証を登録してください。");
                }
                String key = UUID.randomUUID().toString();
                fingerprintKeys.put(key, screenName);
                JsonObject data = new JsonObject();
                data.addProperty("fingerprint_key", key);
                return success(true, data);
            }
            case "fin_login": {
                JsonObject request = JsonParser.parseString(text(body)).getAsJsonObject();
                String key = request.has("fingerprint_key") && !request.get("fingerprint_key").isJsonNull()
                        ? request.get("fingerprint_key").getAsString() : "";
                String screenName = fingerprintKeys.get(key);
                if (screenName == null) {
                    return failure(true, 401, "指紋認証が登録されていません。");
                }
                return logIn(exchange, screenName);
            }
            default:
                return null;
        }
    }

    private JsonObject webApp(HttpExchange exchange, String call, byte[] body) throws IOException {
        if (call.equals("upload-license") || call.equals("upload-license/type=license")) {
            String image = form(text(body)).get("image_base64");
            if (image == null || image.isEmpty()) {
                return failure(false, 400, "画像がありません。");
            }
            String transactionId = UUID.randomUUID().toString();
            Files.write(new File(uploadDir, transactionId + ".b64").toPath(), image.getBytes(StandardCharsets.UTF_8));
            ocrPolls.put(transactionId, 0);
            JsonObject data = new JsonObject();
            data.addProperty("transaction_id", transactionId);
            return success(false, data);
        }
        if (call.startsWith("get-ocr-result/")) {
            String transactionId = call.substring("get-ocr-result/".length());
            Integer polls = ocrPolls.get(transactionId);
            if (polls == null) {
                return failure(false, 404, "取引IDが見つかりません。");
            }
            ocrPolls.put(transactionId, polls + 1);
            JsonObject data = new JsonObject();
            if (polls == 0) {
                data.addProperty("status", 1);
                return success(false, data);
            }
            JsonObject status = new JsonObject();
            status.addProperty("code", "200");
            status.addProperty("detail", "OK");
            JsonObject ocrData = new JsonObject();
            ocrData.addProperty("transaction_id", transactionId);
            ocrData.addProperty("type", "license");
            ocrData.addProperty("name_kanji", "(読み取りなし: 代替サーバーは書類を読めません)");
            JsonObject ocr = new JsonObject();
            ocr.add("status", status);
            ocr.add("data", ocrData);
            data.addProperty("status", 11);
            data.addProperty("ocr_response", ocr.toString());
            data.addProperty("secure_file_path", "/secure/" + transactionId + ".jpg");
            return success(false, data);
        }
        if (call.equals("upload-image")) {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
            byte[] image = part(body, boundary, "IMAGE");
            if (image == null) {
                return failure(false, 400, "画像がありません。");
            }
            String name = UUID.randomUUID() + ".jpg";
            Files.write(new File(uploadDir, name).toPath(), image);
            JsonObject data = new JsonObject();
            data.addProperty("secure_file_path", "/secure/" + name);
            return success(false, data);
        }
        return null;
    }

    private JsonObject logIn(HttpExchange exchange, String screenName) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, screenName);
        exchange.getResponseHeaders().add("Set-Cookie", "CAKEPHP=" + session + "; path=/");
        exchange.getResponseHeaders().add("Set-Cookie", "SCREEN_NAME=" + screenName + "; path=/");
        exchange.getResponseHeaders().add("Set-Cookie", "SESSION_KEY=" + UUID.randomUUID() + "; path=/");
        exchange.getResponseHeaders().add("Authorization", "Bearer " + UUID.randomUUID());
        JsonObject data = new JsonObject();
        data.addProperty("id", screenName);
        data.addProperty("user_id", screenName);
        data.addProperty("screen_name", screenName);
        data.addProperty("name", screenName);
        data.addProperty("session_id", session);
        data.addProperty("key", UUID.randomUUID().toString().replace("-", ""));
        data.addProperty("password_hash", Integer.toHexString((screenName + ":" + accounts.getProperty(screenName)).hashCode()));
        return success(true, data);
    }

    private static JsonObject success(boolean withSuccessField, JsonObject data) {
        JsonObject envelope = envelope(withSuccessField, true, 200, "");
        envelope.add("data", data);
        return envelope;
    }

    private static JsonObject failure(boolean withSuccessField, int code, String message) {
        JsonObject envelope = envelope(withSuccessField, false, code, message);
        envelope.add("data", new com.google.gson.JsonArray());
        return envelope;
    }

    private static JsonObject envelope(boolean withSuccessField, boolean success, int code, String message) {
        JsonObject envelope = new JsonObject();
        if (withSuccessField) {
            envelope.addProperty("success", success);
        }
        envelope.addProperty("message", message);
        envelope.addProperty("code", code);
        return envelope;
    }

    private static String cookie(HttpExchange exchange, String name) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String pair : header.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return "";
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return fields;
    }

    /** The bytes of the multipart part with the given name, or null. */
    private static byte[] part(byte[] body, String boundary, String name) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains("name=\"" + name + "\"")) {
                String content = part.substring(headerEnd + 4, part.length() - 2);
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static String text(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
