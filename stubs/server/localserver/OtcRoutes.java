package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The OTC API (on the account hosts): each user's OTC account (available and frozen coins, nickname,
 * charge unit, payment methods), the market's listings ("demands": type 1 buys coins, type 2 sells
 * them), orders taken against a listing, uploaded payment QR images, and the price ranges. Seeded
 * from "otc". Coins are in 1e-4 D; money in 1e-2 for cny and 1e-4 for other currencies. The fund
 * password and identity are read from the account routes' user.
 */
final class OtcRoutes implements Routes {

    /** A user's OTC account; created on first use. */
    static final class Account {
        int uid;
        long available_coin;
        long freeze_coin;
        String nickname;
        String charge_unit = "cny";
        /** Payment methods by type: bankcard, alipay, wechat, eth, usdt. */
        Map<String, Payment> payments = new LinkedHashMap<>();
    }

    static final class Payment {
        String name;
        String qrcode;
        String bank_name;
        String card_no;
        String sub_bank;
        String address;
    }

    /** A listing. status: 0 open, 1 completed, 2 closed, 3 locked (all its coins are in orders). */
    static final class Demand {
        int id;
        int uid;
        int type;
        int status;
        String currency;
        long unit_price;
        long min_money;
        long max_money;
        long remain_coin;
        long release_coin;
        String address;
        String created_at;
    }

    /** An order against a listing. status: 0 to pay, 1 to release, 2 completed, 3 canceled, 4 in appeal. */
    static final class Order {
        int id;
        String no;
        int demand_id;
        int buyer_id;
        int seller_id;
        int status;
        String currency;
        long unit_price;
        long total_price;
        long coin;
        String pay_address;
        /** Epoch seconds; the buyer has PAY_SECONDS from here to pay. */
        long created;
        String created_at;
        String confirmed_at;
        String released_at;
        String canceled_at;
    }

    static final String[] PAYMENT_TYPES = {"bankcard", "alipay", "wechat", "eth", "usdt"};
    static final long PAY_SECONDS = 15 * 60;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final AccountRoutes account;
    final Map<Integer, Account> accounts = new HashMap<>();
    final List<Demand> demands = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    /** Uploaded images by path. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** "demand": the allowed cny unit price of a listing; "index": the guide price by charge unit. */
    private final JsonObject price;

    OtcRoutes(JsonObject seed, AccountRoutes account) {
        this.account = account;
        JsonObject otc = seed.getAsJsonObject("otc");
        price = otc.getAsJsonObject("price");
        for (Account a : Exchange.GSON.fromJson(otc.get("accounts"), Account[].class)) {
            accounts.put(a.uid, a);
        }
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        String[] path;
        AccountRoutes.User user;
        if (exchange.method.equals("GET") && files.containsKey(exchange.path)) {
            String name = exchange.path.toLowerCase();
            exchange.send(200, name.endsWith(".png") ? "image/png" : "image/jpeg", files.get(exchange.path));
            return true;
        } else if (!exchange.path.startsWith("/api/otc/")) {
            return false;
        } else if ((user = account.user(exchange)) == null) {
            return true;
        }
        Account me = account(user.uid);
        if (exchange.match("GET", "/api/otc/demands") != null) {
            String currency = exchange.param("currency");
            Comparator<Demand> order = Comparator.comparing((Demand d) -> -d.id);
            order = sort(order, exchange.param("order_by_num"), d -> d.remain_coin);
            order = sort(order, exchange.param("order_by_volume"), d -> (long) volume(d.uid, false));
            ok(exchange, page(exchange, demands.stream()
                    .filter(d -> d.status == 0 && String.valueOf(d.type).equals(exchange.param("type")))
                    .filter(d -> isEmpty(currency) || "all".equals(currency) || d.currency.equals(currency))
                    .sorted(order)));
        } else if (exchange.match("POST", "/api/otc/demands") != null) {
            publish(exchange, me);
        } else if (exchange.match("GET", "/api/otc/price") != null) {
            JsonObject index = price.getAsJsonObject("index").getAsJsonObject(me.charge_unit).deepCopy();
            index.addProperty("charge_unit", me.charge_unit);
            JsonObject data = new JsonObject();
            data.add("index", index);
            data.add("demand", price.get("demand"));
            ok(exchange, data);
        } else if ((path = exchange.match("GET", "/api/otc/users/(\\d+)/statistics")) != null) {
            statistics(exchange, Integer.parseInt(path[0]));
        } else if ((path = exchange.match("GET", "/api/otc/users/(\\d+)/demands")) != null) {
            int uid = Integer.parseInt(path[0]);
            ok(exchange, page(exchange, demands.stream()
                    .filter(d -> d.uid == uid && d.status == 0)
                    .filter(d -> isEmpty(exchange.param("type")) || String.valueOf(d.type).equals(exchange.param("type")))
                    .sorted(Comparator.comparing((Demand d) -> -d.id))));
        } else if (exchange.match("GET", "/api/otc/user/info") != null) {
            JsonObject asset = new JsonObject();
            asset.addProperty("available_coin", me.available_coin);
            asset.addProperty("freeze_coin", me.freeze_coin);
            asset.addProperty("available_price", availablePrice(me));
            JsonObject counts = new JsonObject();
            counts.addProperty("unpaid_count", count(me.uid, 0));
            counts.addProperty("unreleased_count", count(me.uid, 1));
            counts.addProperty("appealing_count", count(me.uid, 4));
            JsonObject data = new JsonObject();
            data.addProperty("nickname", me.nickname);
            data.addProperty("charge_unit", me.charge_unit);
            data.addProperty("payments", !me.payments.isEmpty());
            data.addProperty("trade_password", user.asset_password != null);
            data.add("asset", asset);
            data.add("orders", counts);
            ok(exchange, data);
        } else if (exchange.match("GET", "/api/otc/user/push") != null) {
            JsonObject data = new JsonObject();
            data.addProperty("is_verified", user.cert_no != null);
            data.addProperty("payments", !me.payments.isEmpty());
            data.addProperty("trade_password", user.asset_password != null);
            data.addProperty("available_coin", me.available_coin);
            data.addProperty("status", orders.stream().anyMatch(o -> (o.buyer_id == me.uid || o.seller_id == me.uid) && (o.status == 0 || o.status == 1)));
            ok(exchange, data);
        } else if (exchange.match("GET", "/api/otc/user/demands") != null) {
            ok(exchange, page(exchange, demands.stream()
                    .filter(d -> d.uid == me.uid)
                    .filter(d -> isEmpty(exchange.param("type")) || String.valueOf(d.type).equals(exchange.param("type")))
                    .sorted(Comparator.comparing((Demand d) -> -d.id))));
        } else if ((path = exchange.match("GET", "/api/otc/user/demands/(\\d+)")) != null) {
            Demand demand = demand(Integer.parseInt(path[0]));
            if (demand == null || demand.uid != me.uid) {
                AccountRoutes.fail(exchange, 404, "The listing does not exist.");
            } else {
                ok(exchange, json(demand));
            }
        } else if ((path = exchange.match("POST", "/api/otc/user/demands/(\\d+)/close")) != null) {
            Demand demand = demand(Integer.parseInt(path[0]));
            if (demand == null || demand.uid != me.uid) {
                AccountRoutes.fail(exchange, 404, "The listing does not exist.");
            } else if (demand.status == 2) {
                AccountRoutes.fail(exchange, 422, "The listing is already closed.");
            } else {
                demand.status = 2;
                ok(exchange, json(demand));
            }
        } else if (exchange.match("POST", "/api/otc/user/nickname") != null) {
            if (isEmpty(exchange.param("nickname")) || exchange.param("nickname").trim().isEmpty()) {
                AccountRoutes.fail(exchange, 422, "The nickname field is required.");
            } else {
                me.nickname = exchange.param("nickname").trim();
                ok(exchange, null);
            }
        } else if (exchange.match("POST", "/api/otc/user/charge") != null) {
            if (!price.getAsJsonObject("index").has(String.valueOf(exchange.param("unit")))) {
                AccountRoutes.fail(exchange, 422, "The selected unit is invalid.");
            } else {
                me.charge_unit = exchange.param("unit");
                ok(exchange, null);
            }
        } else if (exchange.match("GET", "/api/otc/user/payments") != null) {
            JsonArray list = new JsonArray();
            for (String type : PAYMENT_TYPES) {
                JsonObject entry = new JsonObject();
                entry.addProperty("type", type);
                entry.add("content", Exchange.GSON.toJsonTree(me.payments.get(type)));
                list.add(entry);
            }
            ok(exchange, list);
        } else if (exchange.match("POST", "/api/otc/user/payments") != null) {
            savePayment(exchange, user, me);
        } else if (exchange.match("POST", "/api/otc/user/payments/delete") != null) {
            if (me.payments.remove(String.valueOf(exchange.param("type"))) == null) {
                AccountRoutes.fail(exchange, 422, "This payment method has not been added.");
            } else {
                ok(exchange, null);
            }
        } else if (exchange.match("POST", "/api/otc/upload") != null) {
            upload(exchange);
        } else if ((path = exchange.match("POST", "/api/otc/demands/(\\d+)/(buy|sell)")) != null) {
            trade(exchange, me, demand(Integer.parseInt(path[0])), path[1].equals("buy"));
        } else {
            return false;
        }
        return true;
    }

    /** The user's OTC account, made empty on first use. */
    Account account(int uid) {
        return accounts.computeIfAbsent(uid, id -> {
            Account a = new Account();
            a.uid = id;
            return a;
        });
    }

    Demand demand(int id) {
        return demands.stream().filter(d -> d.id == id).findFirst().orElse(null);
    }

    /** A new listing: type 1 buys with a total and minimum in money, type 2 sells a total and minimum in coins. */
    private void publish(Exchange exchange, Account me) throws IOException {
        int type = exchange.intParam("type", 0);
        String currency = String.valueOf(exchange.param("currency"));
        long unitPrice = longParam(exchange, "price");
        long total = longParam(exchange, "total");
        long min = longParam(exchange, "min");
        JsonObject range = price.getAsJsonObject("demand");
        if ((type != 1 && type != 2) || !Stream.of("cny", "eth", "usdt").anyMatch(currency::equals)) {
            AccountRoutes.fail(exchange, 422, "The listing's type or currency is invalid.");
        } else if (unitPrice <= 0 || total <= 0 || min <= 0) {
            AccountRoutes.fail(exchange, 422, "The price, total and minimum must be greater than 0.");
        } else if (min > total) {
            AccountRoutes.fail(exchange, 422, "The minimum cannot be greater than the total.");
        } else if (currency.equals("cny") && (unitPrice < range.get("min_price").getAsLong() || unitPrice > range.get("max_price").getAsLong())) {
            AccountRoutes.fail(exchange, 422, String.format("The unit price must be between %.2f and %.2f CNY.",
                    range.get("min_price").getAsLong() / 100.0, range.get("max_price").getAsLong() / 100.0));
        } else if (currency.equals("cny") ? Stream.of("bankcard", "alipay", "wechat").noneMatch(me.payments::containsKey) : isEmpty(exchange.param("address"))) {
            AccountRoutes.fail(exchange, 422, currency.equals("cny") ? "Add a bank card, Alipay or WeChat payment method first." : "The address field is required.");
        } else if (type == 2 && total > me.available_coin) {
            AccountRoutes.fail(exchange, 422, "Your OTC account's available balance is not enough.");
        } else {
            Demand demand = new Demand();
            demand.id = demands.stream().mapToInt(d -> d.id).max().orElse(0) + 1;
            demand.uid = me.uid;
            demand.type = type;
            demand.currency = currency;
            demand.unit_price = unitPrice;
            demand.remain_coin = type == 2 ? total : total * 10000 / unitPrice;
            demand.max_money = type == 2 ? total * unitPrice / 10000 : total;
            demand.min_money = type == 2 ? min * unitPrice / 10000 : min;
            demand.address = exchange.param("address");
            demand.created_at = LocalDateTime.now().format(TIME);
            demands.add(demand);
            ok(exchange, json(demand));
        }
    }

    /**
     * An order against a listing: by amount (type 1, value in money) or by quantity (type 2, value
     * in coins). The seller's coins move from available to frozen, the listing's remainder shrinks.
     */
    private void trade(Exchange exchange, Account me, Demand demand, boolean buy) throws IOException {
        long value = longParam(exchange, "value");
        long coin = demand == null ? 0 : exchange.intParam("type", 0) == 1 ? value * 10000 / demand.unit_price : value;
        Account seller = demand == null ? null : account(buy ? demand.uid : me.uid);
        if (demand == null || demand.status != 0 || demand.type != (buy ? 2 : 1)) {
            AccountRoutes.fail(exchange, 404, "The listing does not exist or is no longer open.");
        } else if (demand.uid == me.uid) {
            AccountRoutes.fail(exchange, 422, "You cannot trade with your own listing.");
        } else if (coin <= 0 || coin > demand.remain_coin) {
            AccountRoutes.fail(exchange, 422, "The quantity must be more than 0 and at most the listing's remaining quantity.");
        } else if (coin * demand.unit_price / 10000 < demand.min_money && coin < demand.remain_coin) {
            AccountRoutes.fail(exchange, 422, "The amount is below the listing's minimum.");
        } else if (seller.available_coin < coin) {
            AccountRoutes.fail(exchange, 422, buy ? "The seller's available balance is not enough." : "Your OTC account's available balance is not enough.");
        } else {
            seller.available_coin -= coin;
            seller.freeze_coin += coin;
            demand.remain_coin -= coin;
            if (demand.remain_coin == 0) {
                demand.status = 3;
            }
            Order order = new Order();
            order.id = orders.stream().mapToInt(o -> o.id).max().orElse(0) + 1;
            order.created = System.currentTimeMillis() / 1000;
            order.created_at = LocalDateTime.now().format(TIME);
            order.no = order.created_at.replaceAll("\\D", "") + String.format("%04d", order.id);
            order.demand_id = demand.id;
            order.buyer_id = buy ? me.uid : demand.uid;
            order.seller_id = seller.uid;
            order.currency = demand.currency;
            order.unit_price = demand.unit_price;
            order.coin = coin;
            order.total_price = coin * demand.unit_price / 10000;
            Payment address = seller.payments.get(demand.currency);
            order.pay_address = demand.type == 2 ? demand.address : address == null ? null : address.address;
            orders.add(order);
            LocalServer.log("otc: order " + order.no + ": " + order.buyer_id + " buys " + coin / 10000.0 + " D from " + order.seller_id);
            ok(exchange, json(order, me.uid));
        }
    }

    /** Adds or replaces one payment method, confirmed with the fund password. */
    private void savePayment(Exchange exchange, AccountRoutes.User user, Account me) throws IOException {
        String type = String.valueOf(exchange.param("type"));
        Payment payment = new Payment();
        payment.name = exchange.param("name");
        payment.qrcode = exchange.param("qrcode");
        payment.card_no = exchange.param("card_no");
        payment.bank_name = exchange.param("bank_name");
        payment.sub_bank = exchange.param("sub_bank");
        payment.address = exchange.param("address");
        boolean complete = type.equals("bankcard") ? !isEmpty(payment.name) && !isEmpty(payment.card_no) && !isEmpty(payment.bank_name)
                : type.equals("alipay") || type.equals("wechat") ? !isEmpty(payment.name) && files.containsKey(path(payment.qrcode))
                : (type.equals("eth") || type.equals("usdt")) && !isEmpty(payment.address);
        if (user.asset_password == null) {
            AccountRoutes.fail(exchange, 422, "Set a fund password first.");
        } else if (!user.asset_password.equals(exchange.param("trade_password"))) {
            AccountRoutes.fail(exchange, 422, "The fund password is incorrect.");
        } else if (!complete) {
            AccountRoutes.fail(exchange, 422, "The payment method's details are incomplete.");
        } else {
            me.payments.put(type, payment);
            ok(exchange, null);
        }
    }

    /** Keeps a multipart "file" and answers the url it is served at. */
    private void upload(Exchange exchange) throws IOException {
        Map<String, byte[]> parts = multipart(exchange);
        byte[] file = parts.get("file");
        if (file == null || file.length == 0 || !parts.containsKey("type")) {
            AccountRoutes.fail(exchange, 422, "The file and type fields are required.");
            return;
        }
        boolean png = file.length > 3 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G';
        String path = "/storage/otc/" + new String(parts.get("type"), StandardCharsets.UTF_8) + "/" + UUID.randomUUID() + (png ? ".png" : ".jpg");
        files.put(path, file);
        JsonObject data = new JsonObject();
        data.addProperty("url", "https://" + exchange.host + path);
        ok(exchange, data);
    }

    /** The fields of a multipart/form-data body by name (files and plain fields alike). */
    private static Map<String, byte[]> multipart(Exchange exchange) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = String.valueOf(exchange.header("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the body
        String body = new String(exchange.body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head >= 0 && name.find() && name.start() < head) {
                String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    private void statistics(Exchange exchange, int uid) throws IOException {
        List<Order> ended = orders.stream().filter(o -> (o.buyer_id == uid || o.seller_id == uid) && (o.status == 2 || o.status == 3)).collect(Collectors.toList());
        long completed = ended.stream().filter(o -> o.status == 2).count();
        double release = orders.stream().filter(o -> o.seller_id == uid && o.status == 2 && o.confirmed_at != null && o.released_at != null)
                .mapToLong(o -> Duration.between(LocalDateTime.parse(o.confirmed_at, TIME), LocalDateTime.parse(o.released_at, TIME)).toMinutes())
                .average().orElse(0);
        JsonObject data = new JsonObject();
        data.addProperty("name", name(uid));
        data.addProperty("total_volume", volume(uid, false));
        data.addProperty("month_volume", volume(uid, true));
        data.addProperty("completion_rate", String.format("%.2f", ended.isEmpty() ? 0 : 100.0 * completed / ended.size()));
        data.addProperty("avg_release_time", String.format("%.0f min", release));
        ok(exchange, data);
    }

    /** The user's completed orders, all or those of the last 30 days. */
    int volume(int uid, boolean month) {
        long since = System.currentTimeMillis() / 1000 - 30 * 24 * 3600;
        return (int) orders.stream().filter(o -> (o.buyer_id == uid || o.seller_id == uid) && o.status == 2 && (!month || o.created >= since)).count();
    }

    private int count(int uid, int status) {
        return (int) orders.stream().filter(o -> (o.buyer_id == uid || o.seller_id == uid) && o.status == status).count();
    }

    String name(int uid) {
        String nickname = account(uid).nickname;
        return isEmpty(nickname) ? String.valueOf(uid) : nickname;
    }

    /** The available coins' worth at the middle of the guide price, at the scale the personal center reads: 1e-2 for cny, else 1e-4. */
    private long availablePrice(Account me) {
        JsonObject index = price.getAsJsonObject("index").getAsJsonObject(me.charge_unit);
        long mid = (index.get("min_price").getAsLong() + index.get("max_price").getAsLong()) / 2;
        // the guide price of usd is in 1e-2 like cny's (the market shows it so), its worth in 1e-4
        return me.available_coin * mid / 10000 * (me.charge_unit.equals("usd") ? 100 : 1);
    }

    /** A listing with its owner: name, completed orders and payment types. */
    JsonObject json(Demand demand) {
        JsonObject json = Exchange.GSON.toJsonTree(demand).getAsJsonObject();
        JsonObject owner = new JsonObject();
        owner.addProperty("uid", demand.uid);
        owner.addProperty("name", name(demand.uid));
        owner.addProperty("volume", volume(demand.uid, false));
        JsonArray payments = new JsonArray();
        for (String type : account(demand.uid).payments.keySet()) {
            JsonObject payment = new JsonObject();
            payment.addProperty("type", type);
            payments.add(payment);
        }
        owner.add("payments", payments);
        json.add("user", owner);
        return json;
    }

    /** An order as the given user sees it: type 1 when they buy, 2 when they sell; time_left in seconds to pay. */
    JsonObject json(Order order, int viewer) {
        JsonObject json = Exchange.GSON.toJsonTree(order).getAsJsonObject();
        json.addProperty("type", order.buyer_id == viewer ? 1 : 2);
        json.addProperty("time_left", order.status == 0 ? Math.max(0, order.created + PAY_SECONDS - System.currentTimeMillis() / 1000) : 0);
        return json;
    }

    private JsonArray page(Exchange exchange, Stream<Demand> list) {
        int perPage = exchange.intParam("per_page", 10);
        int page = exchange.intParam("page", 1);
        JsonArray data = new JsonArray();
        list.skip((long) (page - 1) * perPage).limit(perPage).forEach(d -> data.add(json(d)));
        return data;
    }

    /** Adds a sort by key: "desc", "asc", or anything else (all) for none, ahead of the given order. */
    private static Comparator<Demand> sort(Comparator<Demand> then, String direction, ToLongFunction<Demand> key) {
        Comparator<Demand> by = Comparator.comparingLong(key);
        return "desc".equals(direction) ? by.reversed().thenComparing(then) : "asc".equals(direction) ? by.thenComparing(then) : then;
    }

    private static long longParam(Exchange exchange, String name) {
        try {
            return Long.parseLong(String.valueOf(exchange.param(name)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The path of an uploaded file's url, or "". */
    private static String path(String url) {
        return url == null ? "" : url.replaceFirst("^https?://[^/]+", "");
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    static void ok(Exchange exchange, JsonElement data) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("status_code", 200);
        json.addProperty("message", "OK");
        json.add("data", data);
        exchange.json(200, json);
    }
}
