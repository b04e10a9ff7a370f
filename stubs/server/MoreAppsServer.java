// Stand-in for the more-apps server the app's MoreAppsApi calls (http://linkapp.example/moreapp.php), which
// is not to be had here. Plain JDK HTTP server: GET /moreapp.php?app_id=X answers {"moreapp": "<link>"} with
// the link stubs/server/moreapps.properties holds for X, and a 404 with a JSON error for an unknown id.
// Tests map linkapp.example to 127.0.0.1 (-Djdk.net.hosts.file) and start it on port 80.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MoreAppsServer {
    /**
     * The data file, relative to the project directory.
     */
    public static final String DEFAULT_DATA_FILE = "stubs/server/moreapps.properties";

    private final Properties links = new Properties();
    private final HttpServer server;

    public MoreAppsServer(int port) throws IOException {
        this(port, Paths.get(DEFAULT_DATA_FILE));
    }

    /**
     * Reads the data file (app id = link) and binds to the loopback address on this port.
     */
    public MoreAppsServer(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            links.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/moreapp.php", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "{\"error\": \"method not allowed\"}");
            return;
        }
        if (!"/moreapp.php".equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, "{\"error\": \"not found\"}");
            return;
        }
        String appId = query(exchange.getRequestURI().getRawQuery()).get("app_id");
        String link = appId == null ? null : links.getProperty(appId);
        if (link == null) {
            send(exchange, 404, "{\"error\": \"unknown app_id\"}");
        } else {
            send(exchange, 200, "{\"moreapp\": \"" + jsonEscape(link) + "\"}");
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String jsonEscape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Runs the server by hand: {@code java stubs.server.MoreAppsServer [port [data file]]}, port 80 and
     * the default data file unless given. Stops on Ctrl-C.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA_FILE);
        MoreAppsServer server = new MoreAppsServer(port, dataFile);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("More-apps server on 127.0.0.1:" + port + " with " + dataFile);
    }
}
