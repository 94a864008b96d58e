package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One request to the local server: its original host, method, path, parameters and body, and the answer. */
public final class Exchange {

    static final Gson GSON = new Gson();

    public final String host;
    public final String method;
    public final String path;
    public final byte[] body;
    private final HttpExchange http;
    private final Map<String, String> params = new HashMap<>();
    int status;

    Exchange(HttpExchange http) throws IOException {
        this.http = http;
        String forwarded = http.getRequestHeaders().getFirst("X-Forwarded-Host");
        // A request sent to the server's own address (not through the app's interceptor) keeps its Host.
        this.host = forwarded != null ? forwarded : http.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        this.method = http.getRequestMethod();
        this.path = http.getRequestURI().getRawPath();
        this.body = http.getRequestBody().readAllBytes();
        parse(http.getRequestURI().getRawQuery());
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    public String header(String name) {
        return http.getRequestHeaders().getFirst(name);
    }

    /** A query or form parameter, or null. */
    public String param(String name) {
        return params.get(name);
    }

    public int intParam(String name, int fallback) {
        String value = param(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    public JsonObject json() {
        return GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
    }

    /** The path's groups when method and path match, else null. */
    public String[] match(String method, String pathRegex) {
        Matcher m = Pattern.compile(pathRegex).matcher(path);
        if (!this.method.equals(method) || !m.matches()) {
            return null;
        }
        String[] groups = new String[m.groupCount()];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = m.group(i + 1);
        }
        return groups;
    }

    public void json(int status, Object value) throws IOException {
        send(status, "application/json;charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    /** An error answer in the node's shape: statusCode, error, message. */
    public void error(int status, String error, String message) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("statusCode", status);
        json.addProperty("error", error);
        json.addProperty("message", message);
        json(status, json);
    }

    /** Sends the answer; headers are name, value pairs. */
    public void send(int status, String contentType, byte[] bytes, String... headers) throws IOException {
        this.status = status;
        http.getResponseHeaders().set("Content-Type", contentType);
        for (int i = 0; i + 1 < headers.length; i += 2) {
            http.getResponseHeaders().set(headers[i], headers[i + 1]);
        }
        http.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void parse(String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
