package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend server, which can't be had here. It listens on 127.0.0.1 and the
 * app reaches it through the JVM's HTTP proxy setting: every request keeps its absolute URL
 * (http://203.0.113.x:8693/v4/...), so the app's code and URLs stay as they are.
 * Form POSTs to /v4/<path> are answered in the envelope that network/ResponseResult reads:
 * {"status":1,"data":{...}} or {"status":0,"code":...,"data":{"msg":...}}.
 * The state lives in memory in {@link Store}, seeded from seed.json beside this file.
 */
public class Backend {

    /** An endpoint: takes the form parameters, answers the "data" object or throws {@link Refused}. */
    public interface Api {
        JSONObject call(Map<String, String> params) throws Exception;
    }

    /** A refusal, answered with status 0, the code and data.msg. */
    public static class Refused extends Exception {
        final int code;

        public Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Map<String, Api> ROUTES = new HashMap<>();
    /** Handlers for requests that are not /v4/ API calls, by host (files, uploads). */
    private static final Map<String, HttpHandler> HOSTS = new HashMap<>();
    private static HttpServer server;
    public static Store store;
    /** The last SMS code sent: the SMS gateway's stand-in prints it, and the start command's {sms} reads it. */
    public static volatile String lastSms = "";

    static {
        AccountApi.register();
        RegisterApi.register();
        PatientApi.register();
        HealthApi.register();
        FileApi.register();
        PostApi.register();
        PersonalApi.register();
        ChatApi.register();
        ColleagueApi.register();
    }

    public static void route(String path, Api api) {
        ROUTES.put(path, api);
    }

    public static void host(String host, HttpHandler handler) {
        HOSTS.put(host, handler);
    }

    public static int port() {
        return Integer.parseInt(System.getProperty("backend.port", "18693"));
    }

    /** Starts the server (once per JVM) with a fresh state from the seed, and points the proxy setting at it. */
    public static synchronized void start() {
        store = Store.fromSeed();
        lastSms = "";
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in can't listen on port " + port(), e);
        }
        server.createContext("/", Backend::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        try {
            if (!path.startsWith("/v4/")) {
                HttpHandler handler = HOSTS.get(host);
                if (handler != null) {
                    handler.handle(exchange);
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
                }
                return;
            }
            String name = path.substring(4);
            Api api = ROUTES.get(name);
            if (api == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + name).getBytes("UTF-8"));
                return;
            }
            Map<String, String> params = parseForm(new String(readAll(exchange.getRequestBody()), "UTF-8"));
            JSONObject answer = new JSONObject();
            try {
                JSONObject data;
                synchronized (Backend.class) {
                    data = api.call(params);
                }
                answer.put("status", 1).put("data", data == null ? new JSONObject() : data);
            } catch (Refused r) {
                answer.put("status", 0).put("code", r.code).put("data", new JSONObject().put("msg", r.getMessage()));
            }
            System.out.println("[backend] " + name + " " + params + " -> " + answer);
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    public static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
