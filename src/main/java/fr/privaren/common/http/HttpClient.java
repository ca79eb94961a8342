package fr.privaren.common.http;

import fr.privaren.libs.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A small JSON client for the Privaren API. A non-2xx answer or an I/O failure throws, and callers
 * decide how loudly to log it.
 */
public class HttpClient {

    private static final Gson GSON = new Gson();

    private final String baseUrl;
    private final String serverKey;
    private final int timeoutMs;

    public HttpClient(String baseUrl, String serverKey, int timeoutMs) {
        this.baseUrl = baseUrl;
        this.serverKey = serverKey;
        this.timeoutMs = timeoutMs;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * String.class gives the raw body; any other type is read from the JSON body.
     */
    public <T> T get(String path, Class<T> type) throws IOException {
        String body = request("GET", path, null);
        if (type == String.class) {
            return type.cast(body);
        }
        return GSON.fromJson(body, type);
    }

    public void postVoid(String path, Object body) throws IOException {
        request("POST", path, GSON.toJson(body));
    }

    private String request(String method, String path, String json) throws IOException {
        // The base may end with "/" and may carry a path of its own, as an ingest URL does.
        String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestProperty("Accept", "application/json");
            // The update check passes an empty key, and then no Authorization header is sent.
            if (serverKey != null && !serverKey.isEmpty()) {
                connection.setRequestProperty("Authorization", "Bearer " + serverKey);
            }
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }

            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " on " + method + " " + path);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
