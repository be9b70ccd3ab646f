// Part of the backend stand-in: a small working replacement of the school-scheduling backend the app talks to,
// used by the tests and the start command (see stubs/server and the README).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The backend stand-in: one HTTPS endpoint, POST /json_gen/json_page/index with {"resource", "params"},
 * answering each operation from the store seeded by data.json.
 */
public final class StubServer {
    static final String PATH = "/json_gen/json_page/index";
    /** The area classes; each has static void register(Map<String, Handler>). Absent ones are skipped. */
    private static final String[] AREAS = {"Setup", "Schedules", "Events", "Scores", "Ratings", "Rosters",
            "Attendance", "Contacts", "Mail", "Messages", "Screening"};

    private static HttpsServer server;
    private static ExecutorService executor;

    private StubServer() {
    }

    // java -cp <test classpath> stubserver.StubServer [--port 8443] [--data stubs/server/data.json]
    //      [--keystore stubs/server/localhost.p12] [--password changeit]
    public static void main(String[] args) throws Exception {
        int port = 8443;
        Path data = Paths.get("stubs/server/data.json");
        Path keystore = Paths.get("stubs/server/localhost.p12");
        String password = "changeit";
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--data": data = Paths.get(args[i + 1]); break;
                case "--keystore": keystore = Paths.get(args[i + 1]); break;
                case "--password": password = args[i + 1]; break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        start(port, data, keystore, password.toCharArray());
        Thread.currentThread().join();
    }

    public static synchronized void start(int port, Path data, Path keystore, char[] password) throws Exception {
        if (server != null) {
            return;
        }
        Store store = new Store(data);
        Map<String, Handler> ops = new HashMap<>();
        for (String area : AREAS) {
            Class<?> type;
            try {
                type = Class.forName("stubserver." + area);
            } catch (ClassNotFoundException e) {
                continue;
            }
            java.lang.reflect.Method register = type.getDeclaredMethod("register", Map.class);
            register.setAccessible(true);
            register.invoke(null, ops);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = java.nio.file.Files.newInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext(PATH, exchange -> serve(exchange, ops, store));
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        https.setExecutor(executor);
        https.start();
        server = https;
        System.err.println("stub server: https://localhost:" + port + PATH + " (" + ops.size() + " operations)");
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    private static void serve(HttpExchange exchange, Map<String, Handler> ops, Store store) throws IOException {
        String resource = "?";
        int status;
        JsonElement body;
        try {
            if (!"POST".equals(exchange.getRequestMethod()) || !PATH.equals(exchange.getRequestURI().getPath())) {
                throw Reply.error(404, "Not found");
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null) {
                auth = ""; // the two IntentServices post without credentials; JWT operations still refuse
            }
            String basicUser = null;
            JsonObject jwt = null;
            if (auth.regionMatches(true, 0, "Basic ", 0, 6)) {
                try {
                    String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()),
                            StandardCharsets.UTF_8);
                    if (pair.indexOf(':') > 0) {
                        basicUser = pair.substring(0, pair.indexOf(':'));
                    }
                } catch (IllegalArgumentException e) {
                    // not base64: no Basic user
                }
            } else if (auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
                jwt = Jwt.verify(auth.substring(7).trim());
            }
            JsonObject request = readRequest(exchange);
            resource = request.has("resource") && !request.get("resource").isJsonNull()
                    ? request.get("resource").getAsString() : "";
            JsonElement params = request.get("params");
            if (params != null && params.isJsonPrimitive()) {
                params = JsonParser.parseString(params.getAsString());
            }
            Handler handler = ops.get(resource);
            if (handler == null) {
                JsonObject unknown = new JsonObject();
                unknown.addProperty("Client", "Service not found");
                status = 200;
                body = unknown;
            } else {
                Call call = new Call(resource, params != null && params.isJsonObject() ? params.getAsJsonObject()
                        : null, store, basicUser, jwt);
                synchronized (store) {
                    body = handler.handle(call);
                }
                status = 200;
                if (body == null) {
                    throw new IllegalStateException("no reply from " + resource);
                }
            }
        } catch (Reply reply) {
            status = reply.status;
            body = reply.body;
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject error = new JsonObject();
            error.addProperty("code", 500);
            error.addProperty("error", String.valueOf(e));
            status = 500;
            body = error;
        }
        System.err.println("stub server: " + resource + " " + status);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.toLowerCase().contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write(bytes);
            }
            bytes = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject readRequest(HttpExchange exchange) throws IOException, Reply {
        InputStream in = exchange.getRequestBody();
        String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
        if (encoding != null && encoding.toLowerCase().contains("gzip")) {
            in = new GZIPInputStream(in);
        }
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        try {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                return json.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // falls through to the 400 below
        }
        throw Reply.error(400, "Bad request");
    }
}
