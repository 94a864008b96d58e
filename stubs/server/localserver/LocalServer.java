package localserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The local server that stands in for every host the app calls. The app's requests reach it through
 * the "wallet.server" setting, with the original host in X-Forwarded-Host; it routes them by that
 * host and the path to the {@link Routes} groups registered for that host (tried in turn), keeps its state in memory, starts
 * from seed.json and writes what it does to stdout. Requests run one at a time.
 */
public final class LocalServer {

    public static final int DEFAULT_PORT = 8080;

    private final HttpServer http;
    private final Map<String, List<Routes>> routes = new HashMap<>();
    final AccountRoutes account;

    private LocalServer(HttpServer http, JsonObject seed) {
        this.http = http;
        account = new AccountRoutes(seed);
        ChainRoutes chain = new ChainRoutes(seed);
        register(account, "api.service.example", "backend.wallet.example");
        register(new OtcRoutes(seed, account, chain), "api.service.example", "backend.wallet.example");
        register(chain, "api-wallet.telletra.io", "api.wallet.example");
        register(new PoolRoutes(seed, account, chain), "api.service.example", "backend.wallet.example");
        register(new NewsRoutes(seed), "api.coindog.com");
        register(new CheckinRoutes(seed), "203.0.113.10");
        register(new MiningRoutes(seed, chain), "203.0.113.10");
        // An OSS client is handed the server's own address as its endpoint, so its puts arrive unforwarded.
        OssRoutes oss = new OssRoutes();
        register(oss, "127.0.0.1", "localhost");
        // The face check reads the face images stored there.
        register(new FaceRoutes(oss), "127.0.0.1", "localhost");
    }

    private void register(Routes group, String... hosts) {
        for (String host : hosts) {
            routes.computeIfAbsent(host, h -> new ArrayList<>()).add(group);
        }
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static LocalServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        LocalServer server = new LocalServer(http, seed());
        http.createContext("/", exchange -> server.handle(new Exchange(exchange)));
        http.start();
        log("listening on " + server.url());
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the "wallet.server" setting. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public static void log(String line) {
        System.out.println("[server] " + line);
    }

    private void handle(Exchange exchange) throws IOException {
        try {
            boolean handled = false;
            for (Routes group : routes.getOrDefault(exchange.host, new ArrayList<>())) {
                if (handled = group.handle(exchange)) {
                    break;
                }
            }
            if (!handled) {
                exchange.error(404, "Not Found", "no route for " + exchange.method + " " + exchange.host + exchange.path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            exchange.error(500, "Internal Server Error", String.valueOf(e));
        }
        log(exchange.method + " " + exchange.host + exchange.path + " -> " + exchange.status);
    }

    /** The seed file, as read at each start. */
    public static JsonObject seed() throws IOException {
        try (Reader reader = new InputStreamReader(LocalServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            return Exchange.GSON.fromJson(reader, JsonObject.class);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }
}
