package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.telletra.wallet.ark.crypto.identities.Address;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * The mining-server API (203.0.113.10, api/mine/...), by wallet address: each wallet's rented server
 * (bought, deployed with a pledge, running until its months are used up, renewed), its income log,
 * invitation code, progress, reward server and mine disaster; rooms that a wallet with a running
 * server opens for a number of days and others join with an amount; the income and invitation
 * rankings; the rule image. Buying, deploying, renewing and joining each make an order to pay, which
 * is confirmed only when the chain holds its transfer: from the wallet to the operator, the order's
 * amount, vendor field "MINE_{order id}". Seeded from "mining". Every reply carries status and
 * message; a refusal is status false with the reason.
 */
final class MiningRoutes implements Routes {

    static final class Server {
        String ip;
        int buy_months;
        /** The day the pledge was paid (yyyy-MM-dd); null while the server is not deployed. */
        String begin_at;
        /** Seed only: deployed that many days before the server starts. */
        Integer deployed_days_ago;
    }

    static final class Log {
        String remark;
        String created_at;
        double coin;
    }

    static final class Disaster {
        int left_days;
        int expect_invite_num;
    }

    static final class Miner {
        String address;
        String name;
        String code;
        int invites;
        int lucky_progress;
        int task_progress;
        Server server;
        /** The id of a server the wallet was given, to bind to a wallet of the user's choice. */
        String reward_server;
        Disaster disaster;
        List<Log> logs = new ArrayList<>();
    }

    static final class Member {
        String address;
        double bet_coin;
    }

    static final class Room {
        int id;
        String name;
        int days;
        String owner;
        /** Seconds since the epoch; seeded as age_hours. */
        long created;
        long age_hours;
        List<Member> members = new ArrayList<>();
    }

    static final class RoomType {
        String type;
        int day;
        int rate;
    }

    static final class Price {
        int month;
        int price;
    }

    static final class Order {
        int id;
        String kind;
        String address;
        double coin;
        int months;
        Room room;
        boolean paid;
    }

    /** A room takes members for a day, then pays out for its days. */
    private static final long RECRUIT_SECONDS = 24 * 3600;
    private static final int REWARD_MONTHS = 1;

    private final ChainRoutes chain;
    private final String recipient;
    private final List<Price> prices;
    private final int pledge;
    private final List<RoomType> roomTypes;
    private final String ruleImage;
    private final Map<String, Miner> miners = new LinkedHashMap<>();
    private final List<Room> rooms = new ArrayList<>();
    private final Map<Integer, Order> orders = new HashMap<>();
    private int servers;

    MiningRoutes(JsonObject seed, ChainRoutes chain) {
        this.chain = chain;
        JsonObject mining = seed.getAsJsonObject("mining");
        recipient = mining.get("recipient").getAsString();
        prices = Arrays.asList(Exchange.GSON.fromJson(mining.get("server_prices"), Price[].class));
        pledge = mining.get("server_pledge_price").getAsInt();
        roomTypes = Arrays.asList(Exchange.GSON.fromJson(mining.get("room_types"), RoomType[].class));
        ruleImage = mining.get("rule_image_url").getAsString();
        for (Miner miner : Exchange.GSON.fromJson(mining.get("wallets"), Miner[].class)) {
            if (miner.server != null && miner.server.deployed_days_ago != null) {
                miner.server.begin_at = LocalDate.now().minusDays(miner.server.deployed_days_ago).toString();
            }
            servers += miner.server != null ? 1 : 0;
            miners.put(miner.address, miner);
        }
        for (Room room : Exchange.GSON.fromJson(mining.get("rooms"), Room[].class)) {
            room.created = now() - room.age_hours * 3600;
            rooms.add(0, room);
        }
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        String[] match;
        if (exchange.match("GET", "/images/rule\\.png") != null) {
            ruleImage(exchange);
        } else if (exchange.match("GET", "/api/mine/index") != null) {
            index(exchange);
        } else if (exchange.match("POST", "/api/mine/bind") != null) {
            bind(exchange);
        } else if ((match = exchange.match("POST", "/api/mine/server/(buy|deploy|renew)/order")) != null) {
            serverOrder(exchange, match[0]);
        } else if ((match = exchange.match("POST", "/api/mine/server/(buy|deploy|renew)")) != null) {
            confirm(exchange, match[0]);
        } else if (exchange.match("POST", "/api/mine/room/create") != null) {
            create(exchange);
        } else if (exchange.match("POST", "/api/mine/room/join/order") != null) {
            joinOrder(exchange);
        } else if (exchange.match("POST", "/api/mine/room/join") != null) {
            confirm(exchange, "join");
        } else if (exchange.match("GET", "/api/mine/rooms") != null) {
            rooms(exchange);
        } else if ((match = exchange.match("GET", "/api/mine/rooms/(\\d+)(/wallets)?")) != null) {
            Room room = room(match[0]);
            String address = exchange.param("address");
            if (room == null) {
                reply(exchange, false, "No such room", null);
            } else if (match[1] == null) {
                reply(exchange, true, "ok", roomJson(room, address));
            } else {
                List<JsonObject> wallets = new ArrayList<>();
                wallets.add(participant(room.owner, 0, 1));
                room.members.forEach(m -> wallets.add(participant(m.address, m.bet_coin, 0)));
                reply(exchange, true, "ok", page(wallets, exchange));
            }
        } else if ((match = exchange.match("GET", "/api/mine/rank/(income|invite)")) != null) {
            rank(exchange, match[0].equals("income"));
        } else {
            return false;
        }
        return true;
    }

    private void index(Exchange exchange) throws IOException {
        Miner miner = miner(exchange.param("address"));
        JsonObject config = new JsonObject();
        config.add("server_prices", Exchange.GSON.toJsonTree(prices));
        JsonArray days = new JsonArray();
        for (RoomType type : roomTypes) {
            JsonObject day = new JsonObject();
            day.addProperty("day", type.day);
            days.add(day);
        }
        config.add("room_days", days);
        config.addProperty("server_pledge_price", pledge);
        config.addProperty("rule_image_url", ruleImage);
        JsonObject wallet = new JsonObject();
        wallet.addProperty("code", miner.code);
        wallet.addProperty("total_income", java.math.BigDecimal.valueOf(income(miner)).stripTrailingZeros().toPlainString());
        wallet.addProperty("lucky_progress", miner.lucky_progress);
        wallet.addProperty("task_progress", miner.task_progress);
        wallet.add("server", serverJson(miner.server));
        if (miner.reward_server != null) {
            JsonObject reward = new JsonObject();
            reward.addProperty("id", miner.reward_server);
            wallet.add("reward_server", reward);
        }
        if (miner.disaster != null) {
            JsonObject disaster = new JsonObject();
            disaster.addProperty("left_days", miner.disaster.left_days);
            disaster.addProperty("progress", Math.min(100, miner.invites * 100 / miner.disaster.expect_invite_num));
            disaster.addProperty("expect_invite_num", miner.disaster.expect_invite_num);
            wallet.add("disaster", disaster);
        }
        wallet.add("logs", Exchange.GSON.toJsonTree(miner.logs));
        JsonObject data = new JsonObject();
        data.add("config", config);
        data.add("wallet", wallet);
        reply(exchange, true, "ok", data);
    }

    /** Gives a wallet's reward server to another wallet (address) that has none. */
    private void bind(Exchange exchange) throws IOException {
        String address = exchange.param("address");
        String id = String.valueOf(exchange.param("server_id"));
        String name = String.valueOf(exchange.param("name"));
        Miner owner = miners.values().stream().filter(m -> id.equals(m.reward_server)).findFirst().orElse(null);
        if (owner == null) {
            reply(exchange, false, "This server is not yours to bind", null);
        } else if (!isAddress(address)) {
            reply(exchange, false, "Choose the wallet to bind the server to", null);
        } else if (miner(address).server != null) {
            reply(exchange, false, "This wallet already has a server", null);
        } else {
            Miner miner = miner(address);
            miner.server = newServer(REWARD_MONTHS);
            if (!name.isEmpty() && !name.equals("null")) {
                miner.name = name;
            }
            owner.reward_server = null;
            LocalServer.log("mine: server " + id + " of " + owner.address + " bound to " + address + " on device " + exchange.param("uuid"));
            reply(exchange, true, "The server is bound", null);
        }
    }

    private void serverOrder(Exchange exchange, String kind) throws IOException {
        Miner miner = miner(exchange.param("address"));
        double price = number(exchange.param("price"));
        if (kind.equals("deploy")) {
            String refusal = miner.server == null ? "This wallet has no server"
                    : miner.server.begin_at != null ? "This server is already deployed"
                    : price != pledge ? "The pledge is " + pledge + " D" : null;
            order(exchange, refusal, kind, miner.address, pledge, 0, null);
            return;
        }
        Price row = prices.stream().filter(p -> String.valueOf(p.month).equals(exchange.param("months"))).findFirst().orElse(null);
        String refusal = row == null ? "No such period"
                : price != row.price ? "The price for " + row.month + " months is " + row.price + " D"
                : kind.equals("buy") && miner.server != null ? "This wallet already has a server"
                : kind.equals("renew") && !running(miner.server) ? "Only a running server can be renewed" : null;
        order(exchange, refusal, kind, miner.address, price, row == null ? 0 : row.month, null);
    }

    private void joinOrder(Exchange exchange) throws IOException {
        String address = exchange.param("address");
        Room room = room(exchange.param("id"));
        double coin = Math.round(number(exchange.param("coin")) * 100) / 100.0;
        String refusal = room == null ? "No such room"
                : status(room) != 0 ? "This room no longer takes members"
                : room.owner.equals(address) || member(room, address) != null ? "You are already in this room"
                : ownsOpenRoom(address) ? "A wallet whose own room is open cannot join another"
                : !(coin > 0) ? "Enter an amount above zero" : null;
        order(exchange, refusal, "join", address, coin, 0, room);
    }

    private void order(Exchange exchange, String refusal, String kind, String address, double coin, int months, Room room) throws IOException {
        if (refusal != null) {
            reply(exchange, false, refusal, null);
            return;
        }
        Order order = new Order();
        order.id = 1000 + orders.size() + 1;
        order.kind = kind;
        order.address = address;
        order.coin = coin;
        order.months = months;
        order.room = room;
        orders.put(order.id, order);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", order.id);
        data.addProperty("recipient", recipient);
        data.addProperty("coin", coin);
        reply(exchange, true, "ok", data);
    }

    /** Confirms an order once its transfer is on the chain, and applies it. */
    private void confirm(Exchange exchange, String kind) throws IOException {
        String address = exchange.param("address");
        Order order = orders.get((int) number(exchange.param("order_id")));
        if (order == null || order.paid || !order.kind.equals(kind) || !order.address.equals(address)) {
            reply(exchange, false, "No such unpaid order", null);
            return;
        }
        JsonObject transfer = chain.transfer(exchange.param("transaction_id"), address, recipient, "MINE_" + order.id);
        if (transfer == null || transfer.get("amount").getAsLong() != Math.round(order.coin * 100000000)) {
            reply(exchange, false, "The payment of order " + order.id + " is not on the chain", null);
            return;
        }
        order.paid = true;
        Miner miner = miner(address);
        if (kind.equals("buy")) {
            miner.server = newServer(order.months);
        } else if (kind.equals("deploy")) {
            miner.server.begin_at = LocalDate.now().toString();
        } else if (kind.equals("renew")) {
            miner.server.buy_months += order.months;
        } else {
            Member member = new Member();
            member.address = address;
            member.bet_coin = order.coin;
            order.room.members.add(member);
        }
        Log log = new Log();
        log.remark = kind.equals("join") ? "Joined room " + order.room.id : "Server " + kind;
        log.created_at = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        log.coin = -order.coin;
        miner.logs.add(0, log);
        LocalServer.log("mine: order " + order.id + " (" + kind + ") of " + address + " paid by " + exchange.param("transaction_id"));
        reply(exchange, true, "Paid", null);
    }

    private void create(Exchange exchange) throws IOException {
        String address = exchange.param("address");
        RoomType type = roomTypes.stream().filter(t -> String.valueOf(t.day).equals(exchange.param("days"))).findFirst().orElse(null);
        String name = exchange.param("name");
        String refusal = !running(miner(address).server) ? "Only a wallet with a running server can open a room"
                : ownsOpenRoom(address) ? "Your room is still open"
                : type == null ? "No such duration"
                : name == null || name.trim().isEmpty() ? "Enter a name" : null;
        if (refusal == null) {
            Room room = new Room();
            room.id = rooms.stream().mapToInt(r -> r.id).max().orElse(0) + 1;
            room.name = name;
            room.days = type.day;
            room.owner = address;
            room.created = now();
            rooms.add(0, room);
        }
        reply(exchange, refusal == null, refusal == null ? "The room is open" : refusal, null);
    }

    private void rooms(Exchange exchange) throws IOException {
        String address = exchange.param("address");
        JsonObject data = new JsonObject();
        data.add("my_rooms", roomsJson(rooms.stream().filter(r -> r.owner.equals(address) || member(r, address) != null), address, exchange));
        data.add("all_rooms", roomsJson(rooms.stream(), address, exchange));
        data.addProperty("is_can_create", running(miner(address).server) && !ownsOpenRoom(address));
        data.addProperty("is_can_join", !ownsOpenRoom(address));
        reply(exchange, true, "ok", data);
    }

    private void rank(Exchange exchange, boolean byIncome) throws IOException {
        Miner me = miner(exchange.param("address"));
        List<Miner> ranked = miners.values().stream()
                .sorted(Comparator.comparingDouble((Miner m) -> byIncome ? income(m) : m.invites).reversed().thenComparing(m -> m.address))
                .collect(Collectors.toList());
        List<JsonObject> all = new ArrayList<>();
        for (Miner miner : ranked) {
            JsonObject json = new JsonObject();
            json.addProperty("rank", all.size() + 1);
            json.addProperty("name", name(miner.address));
            json.addProperty("total_income", java.math.BigDecimal.valueOf(income(miner)).stripTrailingZeros().toPlainString());
            json.addProperty("total_invite", miner.invites);
            all.add(json);
        }
        JsonObject data = new JsonObject();
        data.add("my_rank", all.get(ranked.indexOf(me)));
        data.add("all_rank", Exchange.GSON.toJsonTree(page(all, exchange)));
        reply(exchange, true, "ok", data);
    }

    private void ruleImage(Exchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[360 * 640];
        Arrays.fill(pixels, new Color(0x3B5BDB).getRGB());
        image.setRGB(0, 0, 360, 640, pixels, 0, 360);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.send(200, "image/png", png.toByteArray());
    }

    private JsonObject serverJson(Server server) {
        if (server == null) {
            return null;
        }
        JsonObject json = new JsonObject();
        json.addProperty("ip", server.ip);
        json.addProperty("buy_status", 2);
        json.addProperty("buy_months", server.buy_months);
        json.addProperty("pledge_status", server.begin_at == null ? 0 : 2);
        json.addProperty("run_status", running(server) ? 1 : 0);
        json.addProperty("left_days", server.begin_at == null ? server.buy_months * 30L : ChronoUnit.DAYS.between(LocalDate.now(), end(server)));
        json.addProperty("begin_at", server.begin_at);
        json.addProperty("end_at", server.begin_at == null ? null : end(server).toString());
        return json;
    }

    private JsonArray roomsJson(java.util.stream.Stream<Room> list, String address, Exchange exchange) {
        JsonArray array = new JsonArray();
        page(list.collect(Collectors.toList()), exchange).forEach(room -> array.add(roomJson(room, address)));
        return array;
    }

    /** A room as the wallet at address sees it: its expected income is on its own bet, or on the whole pool. */
    private JsonObject roomJson(Room room, String address) {
        RoomType type = roomTypes.stream().filter(t -> t.day == room.days).findFirst().get();
        Member member = member(room, address);
        long end = room.created + RECRUIT_SECONDS + room.days * 86400L;
        JsonObject json = new JsonObject();
        json.addProperty("id", room.id);
        json.addProperty("type", type.type);
        json.addProperty("days", room.days);
        json.addProperty("name", room.name);
        json.addProperty("join_nums", room.members.size());
        double bet = member != null ? member.bet_coin : room.members.stream().mapToDouble(m -> m.bet_coin).sum();
        json.addProperty("expect_income", String.format(Locale.US, "%.2f", bet * type.rate / 100));
        json.addProperty("rate", type.rate + "%");
        json.addProperty("status", status(room));
        json.addProperty("recruit_time_left", Math.max(0, room.created + RECRUIT_SECONDS - now()));
        json.addProperty("settle_days_left", Math.max(0, (end - now() + 86399) / 86400));
        json.addProperty("is_owner", room.owner.equals(address) ? 1 : 0);
        json.addProperty("join_status", member != null ? 2 : 0);
        return json;
    }

    /** One participant: role 1 for a wallet that runs a server (a node user). */
    private JsonObject participant(String address, double bet, int owner) {
        JsonObject json = new JsonObject();
        json.addProperty("address", address);
        json.addProperty("name", name(address));
        json.addProperty("bet_coin", String.format(Locale.US, "%.2f", bet));
        json.addProperty("is_owner", owner);
        json.addProperty("role", running(miner(address).server) ? 1 : 0);
        return json;
    }

    /** 0 recruiting, 1 recruitment failed (nobody joined), 2 paying out, 3 over. */
    private int status(Room room) {
        long now = now();
        if (now < room.created + RECRUIT_SECONDS) {
            return 0;
        }
        if (room.members.isEmpty()) {
            return 1;
        }
        return now < room.created + RECRUIT_SECONDS + room.days * 86400L ? 2 : 3;
    }

    private boolean ownsOpenRoom(String address) {
        return rooms.stream().anyMatch(r -> r.owner.equals(address) && (status(r) == 0 || status(r) == 2));
    }

    private Miner miner(String address) {
        return miners.computeIfAbsent(String.valueOf(address), a -> {
            Miner miner = new Miner();
            miner.address = a;
            miner.code = String.format("TM%04d", 1000 + miners.size() + 1);
            return miner;
        });
    }

    private String name(String address) {
        Miner miner = miner(address);
        return miner.name != null ? miner.name : address;
    }

    private Server newServer(int months) {
        Server server = new Server();
        server.ip = "198.51.100." + (20 + ++servers);
        server.buy_months = months;
        return server;
    }

    private static LocalDate end(Server server) {
        return LocalDate.parse(server.begin_at).plusDays(server.buy_months * 30L);
    }

    private static boolean running(Server server) {
        return server != null && server.begin_at != null && LocalDate.now().isBefore(end(server));
    }

    private static double income(Miner miner) {
        return miner.logs.stream().filter(l -> l.coin > 0).mapToDouble(l -> l.coin).sum();
    }

    private Room room(String id) {
        return rooms.stream().filter(r -> String.valueOf(r.id).equals(id)).findFirst().orElse(null);
    }

    private static Member member(Room room, String address) {
        return room.members.stream().filter(m -> m.address.equals(address)).findFirst().orElse(null);
    }

    private static boolean isAddress(String address) {
        try {
            return Address.validate(address, 30);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static <T> List<T> page(List<T> all, Exchange exchange) {
        int perPage = exchange.intParam("per_page", 10);
        return all.stream().skip((long) (exchange.intParam("page", 1) - 1) * perPage).limit(perPage).collect(Collectors.toList());
    }

    private static void reply(Exchange exchange, boolean status, String message, Object data) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.addProperty("message", message);
        if (data != null) {
            json.add("data", data instanceof JsonElement ? (JsonElement) data : Exchange.GSON.toJsonTree(data));
        }
        exchange.json(200, json);
    }
}
