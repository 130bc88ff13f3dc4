package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's backend server, which can't be had here. It listens on 127.0.0.1 and the
 * app reaches it through the JVM's proxy settings, so the app's code and URLs stay as they are: a
 * plain request keeps its absolute URL (http://cdn.example/...), and an https one
 * (https://203.0.113.x:8693/v4/...) opens a CONNECT tunnel to a TLS server with a key made for
 * those addresses at the start, which the JVM's default https connections trust. As on the real
 * port, the API answers over TLS only.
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
    private static final ExecutorService RELAYS = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "backend-relay");
        thread.setDaemon(true);
        return thread;
    });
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
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port()));
        if (server != null) {
            return;
        }
        HttpsServer tls;
        ServerSocket front;
        try {
            SSLContext context = tlsContext();
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            tls.setHttpsConfigurator(new HttpsConfigurator(context));
            front = new ServerSocket(port(), 50, InetAddress.getLoopbackAddress());
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in can't listen on port " + port(), e);
        }
        for (HttpServer each : new HttpServer[] {server, tls}) {
            each.createContext("/", Backend::handle);
            each.setExecutor(Executors.newFixedThreadPool(4));
            each.start();
        }
        RELAYS.execute(() -> {
            while (true) {
                try {
                    Socket client = front.accept();
                    RELAYS.execute(() -> relay(client, server.getAddress().getPort(), tls.getAddress().getPort()));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /** A key pair for the backend's addresses, made by the JDK's keytool, trusted by this JVM's https clients. */
    private static SSLContext tlsContext() throws Exception {
        File file = new File(Files.createTempDirectory("backend").toFile(), "backend.p12");
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=backend", "-ext", "san=ip:203.0.113.1,ip:203.0.113.10", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", "backend", "-keypass", "backend").inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keys.load(in, "backend".toCharArray());
        }
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("backend", keys.getCertificate("backend"));
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "backend".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }

    /** The proxy's side of a connection: a CONNECT becomes a tunnel to the TLS server, any other request goes to the plain one. */
    private static void relay(Socket client, int plainPort, int tlsPort) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            // the request's head ends at the first blank line: its last four bytes are CR LF CR LF
            for (int c, last = 0; last != 0x0D0A0D0A && (c = in.read()) >= 0; last = last << 8 | c) {
                head.write(c);
            }
            boolean connect = head.toString("ISO-8859-1").startsWith("CONNECT ");
            Socket target = new Socket("127.0.0.1", connect ? tlsPort : plainPort);
            if (connect) {
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
            } else {
                target.getOutputStream().write(head.toByteArray());
            }
            RELAYS.execute(() -> copy(target, client));
            copy(client, target);
        } catch (IOException e) {
            close(client);
        }
    }

    /** Copies one direction of a relayed connection; at its end both sockets close. */
    private static void copy(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // the other side closed
        }
        close(from);
        close(to);
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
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
            if (!(exchange instanceof HttpsExchange)) {
                send(exchange, 400, "text/plain", "the API answers over TLS only".getBytes("UTF-8"));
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
