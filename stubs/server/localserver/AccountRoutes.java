package localserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The account API (api.service.example, backend.wallet.example): SMS codes (printed to the log in
 * the SMS gateway's place), registration with an invitation code, login with Bearer tokens, password
 * reset, logout and the user's info. Seeded from "users". Replies in the app's beans' shape
 * (status_code, message, data); a failure carries its status_code as the HTTP status too.
 */
final class AccountRoutes implements Routes {

    static final class User {
        int uid;
        String mobile;
        String country_code;
        String password;
        /** The real name, set by identity verification; null before. */
        String name;
        String invitation_code;
        Integer inviter;
        /** The fund password; null until one is set. */
        String asset_password;
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    /** Unused SMS codes by type, country code and mobile. */
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    AccountRoutes(JsonObject seed) {
        for (User user : Exchange.GSON.fromJson(seed.get("users"), User[].class)) {
            users.put(user.country_code + " " + user.mobile, user);
        }
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        if (exchange.match("POST", "/api/verification/code") != null) {
            String type = exchange.param("type");
            User user = users.get(exchange.param("country_code") + " " + exchange.param("mobile"));
            if (isEmpty(exchange.param("mobile"))) {
                fail(exchange, 422, "The mobile field is required.");
            } else if ("register".equals(type) ? user != null : user == null) {
                fail(exchange, 422, user != null ? "This phone number is already registered." : "This phone number is not registered.");
            } else {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(type + " " + exchange.param("country_code") + " " + exchange.param("mobile"), code);
                LocalServer.log("SMS to +" + exchange.param("country_code") + " " + exchange.param("mobile") + ": your " + type + " code is " + code);
                ok(exchange, "The code has been sent.", null);
            }
        } else if (exchange.match("POST", "/api/auth/register") != null) {
            String key = exchange.param("country_code") + " " + exchange.param("mobile");
            User inviter = users.values().stream().filter(u -> u.invitation_code.equals(exchange.param("invitation_code"))).findFirst().orElse(null);
            if (users.containsKey(key)) {
                fail(exchange, 422, "This phone number is already registered.");
            } else if (isEmpty(exchange.param("password"))) {
                fail(exchange, 422, "The password field is required.");
            } else if (inviter == null) {
                fail(exchange, 422, "The invitation code is invalid.");
            } else if (!takeCode("register", exchange)) {
                fail(exchange, 422, "The verification code is incorrect.");
            } else {
                User user = new User();
                user.uid = users.values().stream().mapToInt(u -> u.uid).max().orElse(10000) + 1;
                user.mobile = exchange.param("mobile");
                user.country_code = exchange.param("country_code");
                user.password = exchange.param("password");
                user.inviter = inviter.uid;
                do {
                    user.invitation_code = "TL" + (1000 + random.nextInt(9000));
                } while (users.values().stream().anyMatch(u -> u.invitation_code.equals(user.invitation_code)));
                users.put(key, user);
                ok(exchange, "Registered.", login(user));
            }
        } else if (exchange.match("POST", "/api/auth/login") != null) {
            User user = users.get(exchange.param("country_code") + " " + exchange.param("mobile"));
            if (user == null || !user.password.equals(exchange.param("password"))) {
                fail(exchange, 422, "The phone number or password is incorrect.");
            } else {
                ok(exchange, "Logged in.", login(user));
            }
        } else if (exchange.match("POST", "/api/auth/find") != null) {
            User user = users.get(exchange.param("country_code") + " " + exchange.param("mobile"));
            if (user == null) {
                fail(exchange, 422, "This phone number is not registered.");
            } else if (isEmpty(exchange.param("password"))) {
                fail(exchange, 422, "The password field is required.");
            } else if (!takeCode("find", exchange)) {
                fail(exchange, 422, "The verification code is incorrect.");
            } else {
                user.password = exchange.param("password");
                tokens.values().removeIf(u -> u == user);
                ok(exchange, "The password has been reset.", null);
            }
        } else if (exchange.match("POST", "/api/auth/logout") != null) {
            if (user(exchange) != null) {
                tokens.remove(token(exchange));
                ok(exchange, "Logged out.", null);
            }
        } else if (exchange.match("GET", "/api/user/info") != null) {
            User user = user(exchange);
            if (user != null) {
                JsonObject data = new JsonObject();
                data.addProperty("uid", user.uid);
                data.addProperty("name", user.name);
                // tells whether a fund password is set, without handing it out
                data.addProperty("asset_password", user.asset_password == null ? null : "******");
                ok(exchange, "OK", data);
            }
        } else {
            return false;
        }
        return true;
    }

    /** The user of the request's Bearer token; else answers 401 and returns null. */
    User user(Exchange exchange) throws IOException {
        User user = tokens.get(token(exchange));
        if (user == null) {
            fail(exchange, 401, "Unauthenticated.");
        }
        return user;
    }

    /** Whether the request's verification_code is the one last sent for this type and phone; a match uses it up. */
    boolean takeCode(String type, Exchange exchange) {
        String key = type + " " + exchange.param("country_code") + " " + exchange.param("mobile");
        String code = exchange.param("verification_code");
        return code != null && code.equals(codes.get(key)) && codes.remove(key) != null;
    }

    private JsonObject login(User user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), user);
        JsonObject data = new JsonObject();
        data.addProperty("uid", user.uid);
        data.addProperty("access_token", token.toString());
        return data;
    }

    private static String token(Exchange exchange) {
        String authorization = exchange.header("Authorization");
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    static void ok(Exchange exchange, String message, JsonObject data) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("status_code", 200);
        json.addProperty("message", message);
        json.add("data", data);
        exchange.json(200, json);
    }

    static void fail(Exchange exchange, int status, String message) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("status_code", status);
        json.addProperty("message", message);
        exchange.json(status, json);
    }
}
