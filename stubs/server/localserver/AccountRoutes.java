package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The account API (api.service.example, backend.wallet.example): SMS codes (printed to the log in
 * the SMS gateway's place), registration with an invitation code, login with Bearer tokens, password
 * reset, logout and the user's info; the fund password, notices, locale, feedback and identity
 * verification (name and ID number checked against the identity register, "identities", once the
 * face check has run). Seeded from "users". Replies in the app's beans' shape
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
        /** The verified ID number; null before. */
        String cert_no;
        String locale;
        List<Notice> notices = new ArrayList<>();
        /** Failed identity checks on verify_day. */
        int verify_failures;
        String verify_day;
        /** The identity check begun by verify/token and not yet answered: certify id, name, ID number. */
        String[] certification;
    }

    static final class Notice {
        String title;
        String content;
        String created_at;
        /** 0 unread, 1 read. */
        int status;
    }

    static final int VERIFY_TRIES_A_DAY = 3;

    final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    /** Unused SMS codes by type, country code and mobile. */
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The identity register: ID number to name. */
    private final Map<String, String> identities = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();

    AccountRoutes(JsonObject seed) {
        for (User user : Exchange.GSON.fromJson(seed.get("users"), User[].class)) {
            users.put(user.country_code + " " + user.mobile, user);
        }
        for (JsonElement identity : seed.getAsJsonArray("identities")) {
            identities.put(identity.getAsJsonObject().get("cert_no").getAsString(), identity.getAsJsonObject().get("cert_name").getAsString());
        }
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        if (exchange.match("POST", "/api/verification/code") != null) {
            String type = exchange.param("type");
            User user = users.get(exchange.param("country_code") + " " + exchange.param("mobile"));
            if (isEmpty(exchange.param("mobile"))) {
                fail(exchange, 422, "The mobile field is required.");
            } else if (!captcha(exchange)) {
                fail(exchange, 422, "Please complete the slide verification.");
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
            if (!captcha(exchange)) {
                fail(exchange, 422, "Please complete the slide verification.");
            } else if (user == null || !user.password.equals(exchange.param("password"))) {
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
        } else if (exchange.match("POST", "/api/user/asset/password") != null) {
            User user = user(exchange);
            if (user == null) {
                return true;
            } else if (user.asset_password != null) {
                fail(exchange, 422, "The fund password has already been set.");
            } else if (checkFundPassword(exchange)) {
                if (!exchange.param("password").equals(exchange.param("password_confirmed"))) {
                    fail(exchange, 422, "The password confirmation does not match.");
                } else {
                    user.asset_password = exchange.param("password");
                    ok(exchange, "The fund password has been set.", null);
                }
            }
        } else if (exchange.match("POST", "/api/user/asset/password/reset") != null) {
            User user = user(exchange);
            if (user != null && checkFundPassword(exchange)) {
                if (!takeCode("reset", user.country_code, user.mobile, exchange.param("verification_code"))) {
                    fail(exchange, 422, "The verification code is incorrect.");
                } else {
                    user.asset_password = exchange.param("password");
                    ok(exchange, "The fund password has been changed.", null);
                }
            }
        } else if (exchange.match("POST", "/api/user/asset/password/verify") != null) {
            User user = user(exchange);
            if (user == null) {
                return true;
            } else if (user.asset_password == null) {
                fail(exchange, 422, "The fund password has not been set.");
            } else if (!user.asset_password.equals(exchange.param("password"))) {
                fail(exchange, 422, "The fund password is incorrect.");
            } else {
                ok(exchange, "OK", null);
            }
        } else if (exchange.match("GET", "/api/user/notices") != null) {
            User user = user(exchange);
            if (user != null) {
                int perPage = exchange.intParam("per_page", 10);
                int from = Math.min((Math.max(1, exchange.intParam("page", 1)) - 1) * perPage, user.notices.size());
                List<Notice> page = user.notices.subList(from, Math.min(from + perPage, user.notices.size()));
                ok(exchange, "OK", Exchange.GSON.toJsonTree(page));
                // what has been listed has been read
                page.forEach(notice -> notice.status = 1);
            }
        } else if (exchange.match("POST", "/api/user/notices/empty") != null) {
            User user = user(exchange);
            if (user != null) {
                user.notices.clear();
                ok(exchange, "The notices have been cleared.", null);
            }
        } else if (exchange.match("POST", "/api/user/locale") != null) {
            User user = user(exchange);
            if (user == null) {
                return true;
            } else if (!"zh".equals(exchange.param("lang")) && !"en".equals(exchange.param("lang"))) {
                fail(exchange, 422, "The selected lang is invalid.");
            } else {
                user.locale = exchange.param("lang");
                ok(exchange, "The language has been changed.", null);
            }
        } else if (exchange.match("POST", "/api/user/feedback") != null) {
            User user = user(exchange);
            if (user == null) {
                return true;
            } else if (isEmpty(exchange.param("content"))) {
                fail(exchange, 422, "The content field is required.");
            } else if (exchange.param("content").length() > 500) {
                fail(exchange, 422, "The content may not be greater than 500 characters.");
            } else {
                JsonObject entry = new JsonObject();
                entry.addProperty("uid", user.uid);
                entry.addProperty("content", exchange.param("content"));
                entry.addProperty("name", exchange.param("name"));
                entry.addProperty("mobile", exchange.param("mobile"));
                feedback.add(entry);
                LocalServer.log("feedback from " + user.uid + ": " + entry);
                ok(exchange, "Thank you for your feedback.", null);
            }
        } else if (exchange.match("POST", "/api/verify/token") != null) {
            User user = user(exchange);
            if (user == null) {
                return true;
            } else if (user.cert_no != null) {
                fail(exchange, 422, "Your identity has already been verified.");
            } else if (isEmpty(exchange.param("cert_name")) || isEmpty(exchange.param("cert_no"))) {
                fail(exchange, 422, "The name and ID number are required.");
            } else if (isEmpty(exchange.param("meta_info")) || "null".equals(exchange.param("meta_info"))) {
                fail(exchange, 422, "The meta_info field is required.");
            } else if (remainingTries(user) == 0) {
                fail(exchange, 422, "No verification attempts are left today.");
            } else {
                String certifyId = hex(16);
                user.certification = new String[] {certifyId, exchange.param("cert_name"), exchange.param("cert_no")};
                JsonObject data = new JsonObject();
                data.addProperty("certify_id", certifyId);
                ok(exchange, "OK", data);
            }
        } else if (exchange.match("GET", "/api/verify/result") != null) {
            User user = user(exchange);
            if (user != null) {
                if (user.certification != null) {
                    // the face check has run for this certify id: the identity service compares the
                    // name and ID number with its register
                    String[] certification = user.certification;
                    user.certification = null;
                    // No face capture is checked here: any pending certification counts as a
                    // passed face check, so the result rests only on the name and ID number found
                    // in the seeded register and on the number not being taken already. A real
                    // face-verification service decides the outcome from the face capture itself.
                    boolean known = certification[1].equals(identities.get(certification[2]));
                    boolean taken = users.values().stream().anyMatch(u -> certification[2].equals(u.cert_no));
                    if (known && !taken) {
                        user.name = certification[1];
                        user.cert_no = certification[2];
                    } else {
                        remainingTries(user); // a failure of a new day counts from 0
                        user.verify_failures++;
                    }
                    LocalServer.log("identity check " + certification[0] + " of " + user.uid + ": " + (user.cert_no != null ? "passed" : "failed"));
                }
                int tries = remainingTries(user);
                JsonObject data = new JsonObject();
                // 0 not verified, 2 verified, 3 failed (today)
                data.addProperty("status", user.cert_no != null ? 2 : tries < VERIFY_TRIES_A_DAY ? 3 : 0);
                data.addProperty("cert_name", user.name);
                data.addProperty("cert_no", user.cert_no);
                data.addProperty("remain_times", tries);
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
        return takeCode(type, exchange.param("country_code"), exchange.param("mobile"), exchange.param("verification_code"));
    }

    boolean takeCode(String type, String countryCode, String mobile, String code) {
        String key = type + " " + countryCode + " " + mobile;
        return code != null && code.equals(codes.get(key)) && codes.remove(key) != null;
    }

    /** The SMS code last sent for this type and phone and not used yet, or null. */
    String sentCode(String type, String countryCode, String mobile) {
        return codes.get(type + " " + countryCode + " " + mobile);
    }

    /** Whether the request carries the slide captcha's three values (the app sends "null" for a missing one). */
    private static boolean captcha(Exchange exchange) {
        // Any values pass as long as nc_token, nc_sessionid and nc_sig are all present and none is
        // the string "null". Nothing is checked against a captcha service, unlike a real
        // slide-captcha check, which verifies the token and signature with the captcha provider
        // before it lets the request through.
        for (String name : new String[] {"nc_token", "nc_sessionid", "nc_sig"}) {
            if (isEmpty(exchange.param(name)) || "null".equals(exchange.param(name))) {
                return false;
            }
        }
        return true;
    }

    /** Whether the request's fund password is 6 digits; else answers 422. */
    private static boolean checkFundPassword(Exchange exchange) throws IOException {
        if (exchange.param("password") == null || !exchange.param("password").matches("\\d{6}")) {
            fail(exchange, 422, "The fund password must be 6 digits.");
            return false;
        }
        return true;
    }

    /** Identity checks the user has left today. */
    private static int remainingTries(User user) {
        if (!LocalDate.now().toString().equals(user.verify_day)) {
            user.verify_day = LocalDate.now().toString();
            user.verify_failures = 0;
        }
        return Math.max(0, VERIFY_TRIES_A_DAY - user.verify_failures);
    }

    private JsonObject login(User user) {
        String token = hex(16);
        tokens.put(token, user);
        JsonObject data = new JsonObject();
        data.addProperty("uid", user.uid);
        data.addProperty("access_token", token);
        return data;
    }

    private String hex(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String token(Exchange exchange) {
        String authorization = exchange.header("Authorization");
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    static void ok(Exchange exchange, String message, JsonElement data) throws IOException {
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
