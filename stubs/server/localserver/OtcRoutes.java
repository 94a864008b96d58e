package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.telletra.wallet.ark.crypto.identities.Address;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The OTC API (on the account hosts): each user's OTC account (available and frozen coins, nickname,
 * charge unit, payment methods), the market's listings ("demands": type 1 buys coins, type 2 sells
 * them), orders taken against a listing and their steps (the buyer pays, cancels or appeals, the
 * seller releases; an unpaid order is canceled when its time is up), the reminder of a new order to
 * the listing's owner, uploaded images, the price ranges, and transfers between a chain wallet and the
 * OTC account (a recharge is credited once its transfer to the market's wallet is on the chain; a
 * withdrawal is paid from that wallet). Seeded from "otc". Coins are in 1e-4 D; money in 1e-2 for cny
 * and 1e-4 for other currencies. The fund password and identity are read from the account routes' user.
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
        /** Where the seller is paid in eth or usdt (pay_address is the buyer's address). */
        transient String receive_address;
        /** The seller's payment method the buyer paid to: type and content. */
        transient JsonObject payment;
        transient Appeal appeal;
        /** The listing's owner has seen the order. */
        transient boolean notified;
    }

    /** The buyer's appeal of a paid order (type 1 not released, 2 other); status 0 waiting, 1 upheld, 2 refused. */
    static final class Appeal {
        String no;
        int type;
        int status;
        String remark;
        List<String> screenshots;
        String created_at;
    }

    static final String[] PAYMENT_TYPES = {"bankcard", "alipay", "wechat", "eth", "usdt"};
    static final List<String> CNY_PAYMENTS = Arrays.asList("bankcard", "alipay", "wechat");
    static final String[] ORDER_STATES = {"waiting for payment", "paid", "completed", "canceled", "in appeal"};
    static final long PAY_SECONDS = 15 * 60;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final AccountRoutes account;
    private final ChainRoutes chain;
    /** The market's chain wallet: recharges pay into it, withdrawals are paid from it. */
    private final String wallet;
    final Map<Integer, Account> accounts = new HashMap<>();
    final List<Demand> demands = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    /** Recharges (type 1) and withdrawals (type 2), newest first. */
    private final List<PoolRoutes.Record> transfers = new ArrayList<>();
    /** Uploaded images by path. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** "demand": the allowed cny unit price of a listing; "index": the guide price by charge unit. */
    private final JsonObject price;

    OtcRoutes(JsonObject seed, AccountRoutes account, ChainRoutes chain) {
        this.account = account;
        this.chain = chain;
        JsonObject otc = seed.getAsJsonObject("otc");
        wallet = otc.get("wallet").getAsString();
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
        expire();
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
            // the newest unpaid order against one of the user's listings that they have not seen yet
            orders.stream().filter(o -> o.status == 0 && !o.notified && demand(o.demand_id).uid == me.uid)
                    .max(Comparator.comparing((Order o) -> o.id)).ifPresent(o -> data.add("order", json(o, me.uid)));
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
        } else if (exchange.match("GET", "/api/otc/user/orders") != null) {
            ok(exchange, page(exchange, orders.stream()
                    .filter(o -> o.buyer_id == me.uid || o.seller_id == me.uid)
                    .filter(o -> isEmpty(exchange.param("status")) || String.valueOf(o.status).equals(exchange.param("status")))
                    .filter(o -> isEmpty(exchange.param("type")) || String.valueOf(o.buyer_id == me.uid ? 1 : 2).equals(exchange.param("type")))
                    .sorted(Comparator.comparing((Order o) -> -o.id)), o -> json(o, me.uid)));
        } else if ((path = exchange.match("GET", "/api/otc/user/orders/(\\d+)")) != null) {
            Order order = order(Integer.parseInt(path[0]), me.uid);
            if (order == null) {
                AccountRoutes.fail(exchange, 404, "The order does not exist.");
            } else {
                ok(exchange, details(order, me.uid));
            }
        } else if ((path = exchange.match("POST", "/api/otc/user/orders/(\\d+)/(cancel|confirm|release|appeal|appeal/cancel|notify)")) != null) {
            step(exchange, user, order(Integer.parseInt(path[0]), me.uid), path[1]);
        } else if (exchange.match("POST", "/api/otc/user/recharge/order") != null) {
            long amount = longParam(exchange, "amount");
            if (amount <= 0) {
                AccountRoutes.fail(exchange, 422, "The amount must be greater than 0.");
            } else if (!Address.validate(String.valueOf(exchange.param("address")), 30)) {
                AccountRoutes.fail(exchange, 422, "The address is not a wallet address.");
            } else {
                PoolRoutes.Record order = transfer(me.uid, 1, exchange.param("address"), amount);
                transfers.add(0, order);
                JsonObject data = new JsonObject();
                data.addProperty("no", order.no);
                data.addProperty("recipient", wallet);
                data.addProperty("amount", order.amount);
                ok(exchange, data);
            }
        } else if (exchange.match("POST", "/api/otc/user/recharge") != null) {
            recharge(exchange, user, me);
        } else if (exchange.match("POST", "/api/otc/user/withdraw") != null) {
            withdraw(exchange, user, me);
        } else if ((path = exchange.match("GET", "/api/otc/user/(withdraw|recharge)/logs(?:/(\\d+))?")) != null) {
            int type = path[0].equals("recharge") ? 1 : 2;
            String id = path[1];
            List<PoolRoutes.Record> own = transfers.stream().filter(r -> r.uid == me.uid && r.type == type).collect(Collectors.toList());
            PoolRoutes.Record record = own.stream().filter(r -> String.valueOf(r.id).equals(id)).findFirst().orElse(null);
            if (id == null) {
                ok(exchange, page(exchange, own.stream(), Exchange.GSON::toJsonTree));
            } else if (record == null) {
                AccountRoutes.fail(exchange, 404, "The record does not exist.");
            } else {
                ok(exchange, Exchange.GSON.toJsonTree(record));
            }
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
        } else if (demand.currency.equals("cny") && Stream.of(me, account(demand.uid)).anyMatch(a -> CNY_PAYMENTS.stream().noneMatch(a.payments::containsKey))) {
            AccountRoutes.fail(exchange, 422, "Both sides need a bank card, Alipay or WeChat payment method.");
        } else if (!demand.currency.equals("cny") && demand.type == 1 && !seller.payments.containsKey(demand.currency)) {
            AccountRoutes.fail(exchange, 422, "Add your " + demand.currency.toUpperCase() + " address as a payment method first.");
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
            order.created_at = now();
            order.no = order.created_at.replaceAll("\\D", "") + String.format("%04d", order.id);
            order.demand_id = demand.id;
            order.buyer_id = buy ? me.uid : demand.uid;
            order.seller_id = seller.uid;
            order.currency = demand.currency;
            order.unit_price = demand.unit_price;
            order.coin = coin;
            order.total_price = coin * demand.unit_price / 10000;
            Payment address = seller.payments.get(demand.currency);
            // a sell listing names where the seller is paid, a buy listing where the buyer pays from
            order.receive_address = demand.type == 2 ? demand.address : address == null ? null : address.address;
            order.pay_address = demand.type == 1 ? demand.address : null;
            orders.add(order);
            LocalServer.log("otc: order " + order.no + ": " + order.buyer_id + " buys " + coin / 10000.0 + " D from " + order.seller_id);
            ok(exchange, json(order, me.uid));
        }
    }

    /** The order if the user is its buyer or seller, else null. */
    private Order order(int id, int uid) {
        return orders.stream().filter(o -> o.id == id && (o.buyer_id == uid || o.seller_id == uid)).findFirst().orElse(null);
    }

    /**
     * One step of an order: the buyer pays ("confirm"), cancels, appeals or takes the appeal back, the
     * seller releases with the fund password, the listing's owner has seen it ("notify").
     */
    private void step(Exchange exchange, AccountRoutes.User user, Order order, String step) throws IOException {
        boolean release = step.equals("release");
        int from = step.equals("cancel") || step.equals("confirm") ? 0 : step.equals("appeal/cancel") ? 4 : 1;
        if (order == null) {
            AccountRoutes.fail(exchange, 404, "The order does not exist.");
        } else if (step.equals("notify")) {
            order.notified |= demand(order.demand_id).uid == user.uid;
            ok(exchange, null);
        } else if ((release ? order.seller_id : order.buyer_id) != user.uid) {
            AccountRoutes.fail(exchange, 403, release ? "Only the seller can release the coins." : "Only the buyer can do this.");
        } else if (order.status != from) {
            AccountRoutes.fail(exchange, 422, "The order is " + ORDER_STATES[order.status] + ".");
        } else if (step.equals("confirm")) {
            confirm(exchange, order);
        } else if (step.equals("cancel")) {
            cancel(order);
            ok(exchange, null);
        } else if (step.equals("appeal")) {
            appeal(exchange, order);
        } else if (step.equals("appeal/cancel")) {
            order.status = 1;
            order.appeal = null;
            ok(exchange, null);
        } else if (fundPassword(exchange, user)) {
            Demand demand = demand(order.demand_id);
            account(order.seller_id).freeze_coin -= order.coin;
            account(order.buyer_id).available_coin += order.coin;
            demand.release_coin += order.coin;
            order.status = 2;
            order.released_at = now();
            if (demand.remain_coin == 0 && orders.stream().noneMatch(o -> o.demand_id == demand.id && (o.status == 0 || o.status == 1 || o.status == 4))) {
                demand.status = 1;
            }
            LocalServer.log("otc: order " + order.no + " released, " + order.coin / 10000.0 + " D to " + order.buyer_id);
            ok(exchange, null);
        }
    }

    /** The buyer has paid to one of the seller's payment methods (and, in eth or usdt, from an address). */
    private void confirm(Exchange exchange, Order order) throws IOException {
        JsonObject payment = null;
        for (JsonElement method : payments(order, order.seller_id)) {
            if (method.getAsJsonObject().get("type").getAsString().equals(exchange.param("payment"))) {
                payment = method.getAsJsonObject();
            }
        }
        if (payment == null) {
            AccountRoutes.fail(exchange, 422, "The seller has no such payment method.");
        } else if (!order.currency.equals("cny") && isEmpty(exchange.param("address"))) {
            AccountRoutes.fail(exchange, 422, "The address field is required.");
        } else {
            order.pay_address = order.currency.equals("cny") ? order.pay_address : exchange.param("address");
            order.payment = payment;
            order.status = 1;
            order.confirmed_at = now();
            ok(exchange, null);
        }
    }

    /** Cancels an unpaid order: the seller's coins are no longer frozen and go back to the listing. */
    private void cancel(Order order) {
        Account seller = account(order.seller_id);
        Demand demand = demand(order.demand_id);
        seller.freeze_coin -= order.coin;
        seller.available_coin += order.coin;
        demand.remain_coin += order.coin;
        if (demand.status == 3) {
            demand.status = 0;
        }
        order.status = 3;
        order.canceled_at = now();
        LocalServer.log("otc: order " + order.no + " canceled");
    }

    /** Cancels the orders whose time to pay is up. */
    private void expire() {
        long now = System.currentTimeMillis() / 1000;
        orders.stream().filter(o -> o.status == 0 && o.created + PAY_SECONDS <= now).forEach(this::cancel);
    }

    /** The buyer's appeal with the screenshots uploaded before (a slot the app left empty is skipped). */
    private void appeal(Exchange exchange, Order order) throws IOException {
        List<String> screenshots = Stream.of("screenshots[0]", "screenshots[1]", "screenshots[2]", "screenshots[]")
                .map(exchange::param).filter(url -> files.containsKey(path(url))).collect(Collectors.toList());
        int type = exchange.intParam("type", 0);
        if (type != 1 && type != 2) {
            AccountRoutes.fail(exchange, 422, "The appeal type is invalid.");
        } else if (screenshots.isEmpty()) {
            AccountRoutes.fail(exchange, 422, "Add at least one screenshot.");
        } else {
            Appeal appeal = new Appeal();
            appeal.no = "A" + order.no;
            appeal.type = type;
            appeal.remark = exchange.param("remark");
            appeal.screenshots = screenshots;
            appeal.created_at = now();
            order.appeal = appeal;
            order.status = 4;
            ok(exchange, null);
        }
    }

    /** Credits a recharge order once the transfer it names is on the chain, paid from its address to the market's wallet. */
    private void recharge(Exchange exchange, AccountRoutes.User user, Account me) throws IOException {
        PoolRoutes.Record order = transfers.stream().filter(r -> r.uid == me.uid && r.type == 1 && r.no.equals(exchange.param("trade_no")))
                .findFirst().orElse(null);
        JsonObject transfer = order == null ? null : chain.transfer(exchange.param("transaction_id"), order.address, wallet, order.no);
        if (order == null) {
            AccountRoutes.fail(exchange, 422, "The recharge order does not exist.");
        } else if (order.status == 2) {
            AccountRoutes.fail(exchange, 422, "The recharge order has already been credited.");
        } else if (!fundPassword(exchange, user)) {
            return;
        } else if (transfer == null) {
            AccountRoutes.fail(exchange, 422, "No transfer for this order is on the chain.");
        } else {
            // credits what the transfer carried
            order.actual_amount = transfer.get("amount").getAsLong() / 10000;
            order.status = 2;
            order.confirmed_at = now();
            me.available_coin += order.actual_amount;
            ok(exchange, null);
        }
    }

    /** Pays the amount from the market's wallet to a wallet address on the chain. */
    private void withdraw(Exchange exchange, AccountRoutes.User user, Account me) throws IOException {
        long amount = longParam(exchange, "amount");
        String address = String.valueOf(exchange.param("address"));
        if (amount <= 0) {
            AccountRoutes.fail(exchange, 422, "The amount must be greater than 0.");
        } else if (!Address.validate(address, 30)) {
            AccountRoutes.fail(exchange, 422, "The address is not a wallet address.");
        } else if (!fundPassword(exchange, user)) {
            return;
        } else if (amount > me.available_coin) {
            AccountRoutes.fail(exchange, 422, "Your OTC account's available balance is not enough.");
        } else {
            PoolRoutes.Record record = transfer(me.uid, 2, address, amount);
            String refused = chain.pay(wallet, address, amount * 10000, record.no);
            if (refused != null) {
                AccountRoutes.fail(exchange, 422, "The withdrawal could not be paid: " + refused);
            } else {
                me.available_coin -= amount;
                record.actual_amount = amount;
                record.status = 2;
                record.confirmed_at = now();
                transfers.add(0, record);
                ok(exchange, null);
            }
        }
    }

    private PoolRoutes.Record transfer(int uid, int type, String address, long amount) {
        PoolRoutes.Record record = new PoolRoutes.Record();
        record.id = transfers.size() + 1;
        record.uid = uid;
        record.type = type;
        record.address = address;
        record.amount = amount;
        record.no = (type == 1 ? "OR" : "OW") + String.format("%08d", record.id);
        record.created_at = now();
        return record;
    }

    /** True when the user's fund password was sent; else answers why not. */
    private static boolean fundPassword(Exchange exchange, AccountRoutes.User user) throws IOException {
        if (user.asset_password != null && user.asset_password.equals(exchange.param("trade_password"))) {
            return true;
        }
        AccountRoutes.fail(exchange, 422, user.asset_password == null ? "Set a fund password first." : "The fund password is incorrect.");
        return false;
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

    /** An order with both sides (name, mobile, how each is paid), the method the buyer paid to, and the appeal. */
    private JsonObject details(Order order, int viewer) {
        JsonObject json = json(order, viewer);
        for (int uid : new int[]{order.buyer_id, order.seller_id}) {
            JsonObject side = new JsonObject();
            side.addProperty("uid", uid);
            side.addProperty("name", name(uid));
            side.addProperty("mobile", account.users.values().stream().filter(u -> u.uid == uid).map(u -> u.mobile).findFirst().orElse(null));
            side.add("payments", payments(order, uid));
            json.add(uid == order.buyer_id ? "buyer" : "seller", side);
        }
        json.add("payment", order.payment);
        json.add("appeal", Exchange.GSON.toJsonTree(order.appeal));
        return json;
    }

    /** How one side is paid in the order: its bank card, Alipay and WeChat for cny, else its address in the currency. */
    private JsonArray payments(Order order, int uid) {
        Map<String, Payment> methods = new LinkedHashMap<>();
        if (order.currency.equals("cny")) {
            account(uid).payments.forEach((type, payment) -> {
                if (CNY_PAYMENTS.contains(type)) {
                    methods.put(type, payment);
                }
            });
        } else {
            Payment address = new Payment();
            address.address = uid == order.seller_id ? order.receive_address : order.pay_address;
            methods.put(order.currency, address);
        }
        JsonArray list = new JsonArray();
        methods.forEach((type, payment) -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("type", type);
            entry.add("content", Exchange.GSON.toJsonTree(payment));
            list.add(entry);
        });
        return list;
    }

    private JsonArray page(Exchange exchange, Stream<Demand> list) {
        return page(exchange, list, this::json);
    }

    private static <T> JsonArray page(Exchange exchange, Stream<T> list, Function<T, JsonElement> json) {
        int perPage = exchange.intParam("per_page", 10);
        int page = exchange.intParam("page", 1);
        JsonArray data = new JsonArray();
        list.skip((long) (page - 1) * perPage).limit(perPage).forEach(item -> data.add(json.apply(item)));
        return data;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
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
