package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static backend.Backend.store;

/**
 * The cloud storage's stand-in: http://bucket.example/ takes a multipart upload (token, key, file)
 * made with a token from module/getQINIUToken and keeps the bytes by key; http://cdn.example/<key>
 * (and http://bucket.example/<key>) serves them back.
 */
class FileApi {

    static void register() {
        Backend.host("bucket.example", FileApi::bucket);
        Backend.host("cdn.example", FileApi::serve);
    }

    private static void bucket(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            serve(exchange);
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        Map<String, String> parts = at < 0 ? new HashMap<>()
                : parts(Backend.readAll(exchange.getRequestBody()), type.substring(at + 9));
        String key = parts.get("key");
        String answer;
        int status;
        synchronized (Backend.class) {
            if (!issued(parts.get("token"))) {
                status = 401;
                answer = "{\"error\":\"bad token\"}";
            } else if (key == null || !parts.containsKey("file")) {
                status = 400;
                answer = "{\"error\":\"no key or file\"}";
            } else {
                store.files.put(key, parts.get("file").getBytes(StandardCharsets.ISO_8859_1));
                status = 200;
                answer = "{\"key\":" + JSONObject.quote(key) + "}";
            }
        }
        System.out.println("[bucket] " + key + " -> " + status);
        Backend.send(exchange, status, "application/json", answer.getBytes("UTF-8"));
    }

    private static boolean issued(String token) {
        for (int i = 0; i < store.uploadTokens.length(); i++) {
            if (store.uploadTokens.optString(i).equals(token)) {
                return true;
            }
        }
        return false;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        byte[] file;
        synchronized (Backend.class) {
            file = store.files.get(exchange.getRequestURI().getPath().substring(1));
        }
        if (file == null) {
            Backend.send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
        } else {
            Backend.send(exchange, 200, "image/jpeg", file);
        }
    }

    /** The multipart form's parts by name, each as ISO-8859-1 text (bytes kept as they are). */
    private static Map<String, String> parts(byte[] body, String boundary) {
        Map<String, String> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String value = part.substring(head + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            parts.put(key, key.equals("file") ? value
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return parts;
    }
}
