/*
 * Answers the plug-in's bridge calls and both IP lookup services from one local HttpServer, using
 * canned values from backend.properties, and records each GET and each bridge POST whose bearer
 * key matches in received.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in, not the real service: the Privaren API and the two IP providers on 127.0.0.1, set up
 * from backend.properties in the server folder (port, server-key, latest-version, ingest-url, and
 * ip.ADDRESS=countryCode,country,isp,vpn lines, and ip-delay-ms to answer lookups late). An
 * ingest-url starting with "/" is a path on this stand-in.
 */
public class Backend {

    /** One request the plug-in sent: every GET, and each bridge POST that passed the key check. */
    public record Request(String method, String path, String body) {
    }

    private static final String[] POSTS = {
        "/v1/bridge/heartbeat", "/v1/bridge/offline", "/v1/bridge/logs", "/v1/bridge/players/delta"
    };

    public final List<Request> received = new CopyOnWriteArrayList<>();
    private final Properties settings = new Properties();
    private final HttpServer server;

    public Backend(Path folder) throws IOException {
        Path file = folder.resolve("backend.properties");
        if (Files.exists(file)) {
            try (InputStream in = Files.newInputStream(file)) {
                settings.load(in);
            }
        }
        int port = Integer.parseInt(settings.getProperty("port", "0").trim());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the plug-in's API and IP lookups at this stand-in. */
    public void pointAtSelf() {
        System.setProperty("privaren.api-url", url());
        System.setProperty("privaren.ipapi-url", url());
        System.setProperty("privaren.ipinfo-url", url());
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String[] parts = path.split("/");
        if (method.equals("GET")) {
            System.out.println("[API] GET " + exchange.getRequestURI());
            received.add(new Request(method, path, ""));
        }

        if (method.equals("POST") && isBridgePost(path)) {
            String key = settings.getProperty("server-key", "");
            if (!("Bearer " + key).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                System.out.println("[API] " + method + " " + path + " refused: 401");
                answer(exchange, 401, "{\"error\":\"unauthorized\"}");
                return;
            }
            System.out.println("[API] " + method + " " + path + " " + body);
            received.add(new Request(method, path, body));
            answer(exchange, 200, "{\"ok\":true}");
        } else if (method.equals("GET") && path.equals("/v1/bridge/ingest-url")) {
            String serverId = query != null && query.startsWith("serverId=") ? query.substring(9) : "";
            String ingest = settings.getProperty("ingest-url", "");
            if (ingest.startsWith("/")) ingest = url() + ingest;
            answer(exchange, 200, "{\"ok\":true,\"serverId\":\"" + serverId + "\",\"ingestUrl\":\"" + ingest + "\"}");
        } else if (method.equals("GET") && path.equals("/plugins/mc/version.txt")) {
            String latest = settings.getProperty("latest-version");
            answer(exchange, latest == null ? 404 : 200, latest == null ? "" : latest);
        } else if (method.equals("GET") && parts.length == 3 && parts[1].equals("json")) {
            // ip-api: /json/ADDRESS
            String[] ip = lookup(parts[2]);
            answer(exchange, 200, ip == null ? "{\"status\":\"fail\",\"message\":\"invalid query\"}"
                : "{\"status\":\"success\",\"country\":\"" + ip[1] + "\",\"countryCode\":\"" + ip[0]
                + "\",\"isp\":\"" + ip[2] + "\",\"proxy\":" + ip[3] + "}");
        } else if (method.equals("GET") && parts.length == 3 && parts[2].equals("json")) {
            // ipinfo: /ADDRESS/json
            String[] ip = lookup(parts[1]);
            answer(exchange, ip == null ? 404 : 200, ip == null ? "{\"error\":{\"title\":\"Wrong ip\"}}"
                : "{\"ip\":\"" + parts[1] + "\",\"country\":\"" + ip[0] + "\",\"org\":\"AS0 " + ip[2]
                + "\",\"privacy\":{\"vpn\":" + ip[3] + "}}");
        } else {
            answer(exchange, 404, "");
        }
    }

    private static boolean isBridgePost(String path) {
        for (String end : POSTS) {
            if (path.endsWith(end)) return true;
        }
        return false;
    }

    /** countryCode, country, isp, vpn, or null for an unknown address. */
    private String[] lookup(String address) {
        try {
            Thread.sleep(Long.parseLong(settings.getProperty("ip-delay-ms", "0").trim()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String line = settings.getProperty("ip." + address);
        // Unlike the public lookup services, which answer for any public address, only addresses
        // given an ip. line are known here, and every other one gets the failure reply; the
        // ip-delay-ms sleep comes first either way.
        return line == null ? null : line.split("\\s*,\\s*", 4);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
