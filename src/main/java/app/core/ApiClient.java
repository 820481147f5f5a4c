package app.core;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Base of the client's HTTP clients (the session reporter). A request keeps the path and query it
 * names, but goes to the server of the setting "app.api.base" (e.g. "http://127.0.0.1:8080"):
 * its scheme, host and port replace the named ones, so runs and tests reach a server on this
 * machine. Without the setting no request is made.
 */
public abstract class ApiClient {
    public static final String BASE_SETTING = "app.api.base";
    private static final Gson GSON = new Gson();

    protected Session getSession() {
        return Minecraft.getInstance().getUser();
    }

    /** The request's address with its origin replaced by the setting. */
    public static String resolve(String url) throws IOException {
        String base = System.getProperty(BASE_SETTING);
        if (base == null || base.isEmpty()) {
            throw new IOException("The API server is not set (" + BASE_SETTING + ")");
        }
        int schemeEnd = url.indexOf("://");
        int pathStart = schemeEnd < 0 ? -1 : url.indexOf('/', schemeEnd + 3);
        String rest = pathStart < 0 ? "" : url.substring(pathStart);
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + rest;
    }

    /** A POST request whose answer is read with {@link #complete}. */
    protected HttpURLConnection openConnection(String url, int timeoutMillis) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        return connection;
    }

    /** A GET request whose JSON answer is read with {@link #readJson}. */
    protected HttpURLConnection openQueryConnection(String url, int timeoutMillis) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        return connection;
    }

    protected void connect(HttpURLConnection connection) throws IOException {
        connection.connect();
    }

    /** Fails with the status when the server answers with anything but 2xx. */
    protected void complete(HttpURLConnection connection) throws IOException {
        try {
            checkStatus(connection);
            try (InputStream in = connection.getInputStream()) {
                in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }

    protected <T> T readJson(HttpURLConnection connection, Class<T> type) throws IOException {
        try {
            checkStatus(connection);
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                T value = GSON.fromJson(reader, type);
                if (value == null) {
                    throw new IOException("Empty answer from " + connection.getURL());
                }
                return value;
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void checkStatus(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        if (status / 100 != 2) {
            throw new IOException("HTTP " + status + " from " + connection.getURL());
        }
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
