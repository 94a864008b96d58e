package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * The check-in API (203.0.113.10, /api/checkin/*): a device binds a wallet address with an optional
 * invitation code and logs in by its device id; a bound wallet checks in once a day, each day of a
 * 7-day streak earning that day's score (a missed day, or a finished week, starts again at day 1);
 * a draw spends score and draws one of the eight prizes by its weight, and is logged. Seeded from
 * "checkin". Replies are HTTP 200 with {status, message, data}, as the screens read them; the day is
 * the server clock's, moved on by {@link #dayOffset}.
 */
public final class CheckinRoutes implements Routes {

    /** Days a test moves the server's clock on; each new server starts at 0. */
    public static volatile int dayOffset;

    static final class Prize {
        int order;
        int coin;
        int weight;
        String image;
    }

    static final class User {
        String uuid;
        String address;
        String name;
        String code;
        String inviter;
        int score;
        int progress;
        /** The day of the last check-in, yyyy-MM-dd; null before the first. */
        String last;
        final List<JsonObject> logs = new ArrayList<>();
    }

    private final int[] days;
    private final int drawCost;
    private final List<Prize> prizes;
    /** Bound wallets by address. */
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Random random = new Random();

    CheckinRoutes(JsonObject seed) {
        dayOffset = 0;
        JsonObject checkin = seed.getAsJsonObject("checkin");
        days = Exchange.GSON.fromJson(checkin.get("days"), int[].class);
        drawCost = checkin.get("draw_cost").getAsInt();
        prizes = Arrays.asList(Exchange.GSON.fromJson(checkin.get("prizes"), Prize[].class));
        for (User user : Exchange.GSON.fromJson(checkin.get("users"), User[].class)) {
            users.put(user.address, user);
        }
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        if (exchange.match("POST", "/api/checkin/login") != null) {
            String uuid = exchange.param("uuid");
            User user = users.values().stream().filter(u -> u.uuid.equals(uuid)).findFirst().orElse(null);
            JsonObject data = new JsonObject();
            data.addProperty("is_bind", user != null);
            if (user != null) {
                data.addProperty("address", user.address);
                data.addProperty("name", user.name);
            }
            reply(exchange, true, user != null ? "Logged in" : "This device has no bound wallet", data);
        } else if (exchange.match("POST", "/api/checkin/bind") != null) {
            bind(exchange);
        } else if (exchange.match("GET", "/api/checkin/checkin") != null) {
            User user = user(exchange);
            if (user != null) {
                JsonObject data = new JsonObject();
                data.addProperty("code", user.code);
                data.addProperty("progress", streak(user) ? user.progress : 0);
                data.addProperty("score", user.score);
                data.addProperty("is_checkin", today().toString().equals(user.last));
                JsonArray week = new JsonArray();
                for (int score : days) {
                    JsonObject day = new JsonObject();
                    day.addProperty("score", score);
                    week.add(day);
                }
                data.add("days", week);
                reply(exchange, true, "", data);
            }
        } else if (exchange.match("POST", "/api/checkin/checkin") != null) {
            User user = user(exchange);
            if (user != null && today().toString().equals(user.last)) {
                reply(exchange, false, "You have checked in today already", null);
            } else if (user != null) {
                user.progress = streak(user) && user.progress < days.length ? user.progress + 1 : 1;
                user.score += days[user.progress - 1];
                user.last = today().toString();
                reply(exchange, true, "Checked in: day " + user.progress + ", +" + days[user.progress - 1], null);
            }
        } else if (exchange.match("GET", "/api/checkin/draw") != null) {
            User user = user(exchange);
            if (user != null) {
                int total = prizes.stream().mapToInt(p -> p.weight).sum();
                int winning = prizes.stream().filter(p -> p.coin > 0).mapToInt(p -> p.weight).sum();
                JsonObject data = new JsonObject();
                data.addProperty("score", user.score);
                data.addProperty("rate", String.valueOf(winning * 100 / total));
                data.add("rewards", Exchange.GSON.toJsonTree(prizes));
                JsonArray logs = new JsonArray();
                user.logs.forEach(logs::add);
                data.add("logs", logs);
                reply(exchange, true, "", data);
            }
        } else if (exchange.match("POST", "/api/checkin/draw") != null) {
            draw(exchange);
        } else {
            String[] image = exchange.match("GET", "/uploads/prize/(\\d+)\\.png");
            if (image == null) {
                return false;
            }
            // One solid colour per prize.
            BufferedImage png = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            // The picture is drawn here, not read from an uploaded file, unlike a file server
            // serving this path, which returns the stored image. It is 96x96 and filled with one
            // colour whose hue is the number in the path divided by 8. Prize 2, for example, gets
            // hue 0.25 at saturation 0.6 and brightness 0.9.
            int[] pixels = new int[96 * 96];
            Arrays.fill(pixels, Color.HSBtoRGB(Integer.parseInt(image[0]) / 8f, 0.6f, 0.9f));
            png.setRGB(0, 0, 96, 96, pixels, 0, 96);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(png, "png", bytes);
            exchange.send(200, "image/png", bytes.toByteArray());
        }
        return true;
    }

    private void bind(Exchange exchange) throws IOException {
        String address = exchange.param("address");
        String uuid = exchange.param("uuid");
        String code = exchange.param("code");
        User inviter = users.values().stream().filter(u -> u.code.equals(code)).findFirst().orElse(null);
        if (isEmpty(address) || isEmpty(uuid)) {
            reply(exchange, false, "The wallet address and device id are required", null);
        } else if (users.values().stream().anyMatch(u -> u.uuid.equals(uuid))) {
            reply(exchange, false, "This device is already bound", null);
        } else if (users.containsKey(address)) {
            reply(exchange, false, "This wallet is already bound", null);
        } else if (!isEmpty(code) && inviter == null) {
            reply(exchange, false, "Invitation code not found", null);
        } else {
            User user = new User();
            user.uuid = uuid;
            user.address = address;
            user.name = exchange.param("name");
            user.code = "CK" + (1001 + users.size());
            user.inviter = inviter == null ? null : inviter.address;
            users.put(address, user);
            reply(exchange, true, "Bound", null);
        }
    }

    private void draw(Exchange exchange) throws IOException {
        User user = user(exchange);
        if (user == null) {
            return;
        }
        if (user.score < drawCost) {
            reply(exchange, false, "Not enough score: a draw costs " + drawCost, null);
            return;
        }
        user.score -= drawCost;
        int ticket = random.nextInt(prizes.stream().mapToInt(p -> p.weight).sum());
        Prize prize = prizes.get(0);
        for (Prize p : prizes) {
            prize = p;
            ticket -= p.weight;
            if (ticket < 0) {
                break;
            }
        }
        JsonObject log = new JsonObject();
        log.addProperty("created_at", LocalDateTime.now().plusDays(dayOffset).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        log.addProperty("reward_coin", prize.coin);
        user.logs.add(0, log);
        JsonObject reward = new JsonObject();
        reward.addProperty("order", prize.order);
        reward.addProperty("coin", prize.coin);
        JsonObject data = new JsonObject();
        data.add("reward", reward);
        reply(exchange, true, prize.coin > 0 ? "You won " + prize.coin : "No prize this time", data);
    }

    /** The bound wallet the "address" parameter names; answers a failure and gives null when there is none. */
    private User user(Exchange exchange) throws IOException {
        User user = users.get(exchange.param("address"));
        if (user == null) {
            reply(exchange, false, "This wallet is not bound", null);
        }
        return user;
    }

    /** Whether the user's streak goes on: the last check-in was today or yesterday. */
    private static boolean streak(User user) {
        return user.last != null && !LocalDate.parse(user.last).isBefore(today().minusDays(1));
    }

    private static LocalDate today() {
        return LocalDate.now().plusDays(dayOffset);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static void reply(Exchange exchange, boolean status, String message, JsonObject data) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.addProperty("message", message);
        if (data != null) {
            json.add("data", data);
        }
        exchange.json(200, json);
    }
}
