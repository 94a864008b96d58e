package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.telletra.wallet.ark.crypto.identities.Address;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The mining account API (api.service.example, backend.wallet.example): the account's figures, the
 * fission ranking, invitation records (the users registered with the account's code), confirm and
 * fission rewards, withdrawals to a wallet (paid on the chain from the pool's wallet, less the fee)
 * and recharges (an order, then the transfer to the pool's wallet, found on the chain, is credited).
 * Seeded from "mine". Amounts are in 1e-4 D (the chain's in 1e-8 D); replies as AccountRoutes gives them.
 */
final class PoolRoutes implements Routes {

    /** A mining account; the rewards newest first. */
    static final class Account {
        int uid;
        long available_coin;
        long public_coin;
        int private_coin;
        int confirm_need;
        int confirm_stage_reward;
        boolean is_top_account;
        int top_balance;
        String created_at;
        List<Reward> confirm_rewards = new ArrayList<>();
        List<Reward> fission_rewards = new ArrayList<>();
    }

    /** Confirm rewards: type 1 a POW confirmation, 2 a POS stage. Fission rewards: type 1 from the invitee uid, 2 a TOP reward. */
    static final class Reward {
        int type;
        String reward;
        String created_at;
        Integer uid;
    }

    /** A recharge (type 1) or withdrawal (type 2); status 0 started, 2 done. */
    static final class Record {
        int id;
        int type;
        int status;
        String address;
        String no;
        long amount;
        long fee;
        long actual_amount;
        String created_at;
        String confirmed_at;
        transient int uid;
        transient String recipient;
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final AccountRoutes account;
    private final ChainRoutes chain;
    private final String withdrawFee;
    private final long globalPosReward;
    private final int stageTotal;
    /** The pool's wallet on the chain: recharges pay into it, withdrawals are paid from it. */
    private final String wallet;
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    /** Newest first. */
    private final List<Record> records = new ArrayList<>();

    PoolRoutes(JsonObject seed, AccountRoutes account, ChainRoutes chain) {
        this.account = account;
        this.chain = chain;
        JsonObject mine = seed.getAsJsonObject("mine");
        withdrawFee = mine.get("withdraw_fee").getAsString();
        globalPosReward = mine.get("global_pos_reward").getAsLong();
        stageTotal = mine.get("confirm_stage_total").getAsInt();
        wallet = mine.get("wallet").getAsString();
        for (Account seeded : Exchange.GSON.fromJson(mine.get("accounts"), Account[].class)) {
            accounts.put(seeded.uid, seeded);
        }
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        if (!exchange.path.startsWith("/api/mine/")) {
            return false;
        }
        String[] log;
        if (exchange.match("GET", "/api/mine/top/fission") != null) {
            if (account.user(exchange) != null) {
                List<JsonObject> ranking = accounts.values().stream().filter(a -> sum(a.fission_rewards) > 0)
                        .sorted(Comparator.comparing((Account a) -> sum(a.fission_rewards)).reversed())
                        .map(a -> {
                            JsonObject row = new JsonObject();
                            row.addProperty("uid", a.uid);
                            row.addProperty("reward", sum(a.fission_rewards));
                            return row;
                        }).collect(Collectors.toList());
                AccountRoutes.ok(exchange, "OK", page(ranking, exchange));
            }
        } else if (exchange.match("GET", "/api/mine/index") != null) {
            AccountRoutes.User user = account.user(exchange);
            if (user != null) {
                Account mine = account(user.uid);
                int confirms = (int) mine.confirm_rewards.stream().filter(r -> r.type == 1).count();
                JsonObject data = new JsonObject();
                data.addProperty("public_coin", mine.public_coin);
                data.addProperty("private_coin", mine.private_coin);
                data.addProperty("available_coin", mine.available_coin);
                // the daily confirmation is at midnight
                data.addProperty("confirm_time", 24 * 3600 - LocalTime.now().toSecondOfDay());
                data.addProperty("fission_reward_total", sum(mine.fission_rewards));
                data.addProperty("fission_reward_last", mine.fission_rewards.isEmpty() ? 0 : Long.parseLong(mine.fission_rewards.get(0).reward));
                data.addProperty("confirm_need", mine.confirm_need);
                data.addProperty("confirm_reward", sum(mine.confirm_rewards));
                data.addProperty("confirm_count", confirms);
                data.addProperty("confirm_stage_reward", mine.confirm_stage_reward);
                data.addProperty("confirm_stage_need_current", confirms % stageTotal);
                data.addProperty("confirm_stage_need_total", stageTotal);
                data.addProperty("is_top_account", mine.is_top_account);
                data.addProperty("top_balance", mine.top_balance);
                data.addProperty("withdraw_fee", withdrawFee);
                data.addProperty("invitation_code", user.invitation_code);
                AccountRoutes.ok(exchange, "OK", data);
            }
        } else if (exchange.match("GET", "/api/mine/user/invitation/logs") != null) {
            AccountRoutes.User user = account.user(exchange);
            if (user != null) {
                Account mine = account(user.uid);
                long total = sum(mine.fission_rewards);
                List<JsonObject> invitees = users().stream().filter(u -> Objects.equals(u.inviter, user.uid))
                        .sorted(Comparator.comparing((AccountRoutes.User u) -> u.uid).reversed())
                        .map(u -> {
                            long reward = mine.fission_rewards.stream().filter(r -> Objects.equals(r.uid, u.uid)).mapToLong(r -> Long.parseLong(r.reward)).sum();
                            JsonObject row = new JsonObject();
                            row.addProperty("uid", u.uid);
                            row.addProperty("created_at", account(u.uid).created_at);
                            row.addProperty("fission_reward", reward);
                            row.addProperty("contribution_percent", String.format("%.2f%%", total == 0 ? 0.0 : reward * 100.0 / total));
                            row.addProperty("team_num", team(u.uid));
                            return row;
                        }).collect(Collectors.toList());
                JsonObject data = new JsonObject();
                data.addProperty("is_top_account", mine.is_top_account);
                data.addProperty("my_team_num", team(user.uid));
                data.add("logs", page(invitees, exchange));
                AccountRoutes.ok(exchange, "OK", data);
            }
        } else if (exchange.match("GET", "/api/mine/user/(confirm|fission)/rewards") != null) {
            AccountRoutes.User user = account.user(exchange);
            if (user != null) {
                Account mine = account(user.uid);
                List<Reward> rewards = exchange.path.contains("/confirm/") ? mine.confirm_rewards : mine.fission_rewards;
                JsonObject data = new JsonObject();
                data.addProperty("global_pos_reward", globalPosReward);
                data.addProperty("my_pos_reward", mine.confirm_rewards.stream().filter(r -> r.type == 2).mapToLong(r -> Long.parseLong(r.reward)).sum());
                data.addProperty("my_pow_reward", sum(mine.fission_rewards));
                data.add("logs", page(rewards.stream().map(r -> Exchange.GSON.toJsonTree(r).getAsJsonObject()).collect(Collectors.toList()), exchange));
                AccountRoutes.ok(exchange, "OK", data);
            }
        } else if (exchange.match("POST", "/api/mine/user/withdraw") != null) {
            AccountRoutes.User user = account.user(exchange);
            if (user != null) {
                Account mine = account(user.uid);
                long amount = amount(exchange);
                String address = exchange.param("address");
                if (amount <= 0) {
                    AccountRoutes.fail(exchange, 422, "The amount must be greater than 0.");
                } else if (address == null || !Address.validate(address, 30)) {
                    AccountRoutes.fail(exchange, 422, "The address is not a wallet address.");
                } else if (user.asset_password == null || !user.asset_password.equals(exchange.param("trade_password"))) {
                    AccountRoutes.fail(exchange, 422, "The fund password is incorrect.");
                } else if (amount > mine.available_coin) {
                    AccountRoutes.fail(exchange, 422, "The available balance is not enough.");
                } else {
                    Record record = record(user.uid, 2, address, amount);
                    record.fee = amount * Long.parseLong(withdrawFee) / 100;
                    record.actual_amount = amount - record.fee;
                    String refused = chain.pay(wallet, address, record.actual_amount * 10000, record.no);
                    if (refused != null) {
                        AccountRoutes.fail(exchange, 422, "The withdrawal could not be paid: " + refused);
                    } else {
                        mine.available_coin -= amount;
                        record.status = 2;
                        record.confirmed_at = now();
                        records.add(0, record);
                        AccountRoutes.ok(exchange, "The withdrawal has been paid.", null);
                    }
                }
            }
        } else if (exchange.match("POST", "/api/mine/user/recharge/order") != null) {
            AccountRoutes.User user = account.user(exchange);
            if (user != null) {
                long amount = amount(exchange);
                String address = exchange.param("address");
                if (amount <= 0) {
                    AccountRoutes.fail(exchange, 422, "The amount must be greater than 0.");
                } else if (address == null || !Address.validate(address, 30)) {
                    AccountRoutes.fail(exchange, 422, "The address is not a wallet address.");
                } else {
                    Record order = record(user.uid, 1, address, amount);
                    order.recipient = wallet;
                    records.add(0, order);
                    JsonObject data = new JsonObject();
                    data.addProperty("no", order.no);
                    data.addProperty("recipient", order.recipient);
                    data.addProperty("amount", order.amount);
                    AccountRoutes.ok(exchange, "The order has been placed.", data);
                }
            }
        } else if (exchange.match("POST", "/api/mine/user/recharge") != null) {
            AccountRoutes.User user = account.user(exchange);
            if (user != null) {
                Record order = records.stream().filter(r -> r.uid == user.uid && r.type == 1 && r.no.equals(exchange.param("trade_no")))
                        .findFirst().orElse(null);
                JsonObject transfer = order == null ? null
                        : chain.transfer(exchange.param("transaction_id"), order.address, order.recipient, order.no);
                if (order == null) {
                    AccountRoutes.fail(exchange, 422, "The recharge order does not exist.");
                } else if (order.status == 2) {
                    AccountRoutes.fail(exchange, 422, "The recharge order has already been credited.");
                } else if (user.asset_password == null || !user.asset_password.equals(exchange.param("trade_password"))) {
                    AccountRoutes.fail(exchange, 422, "The fund password is incorrect.");
                } else if (transfer == null) {
                    AccountRoutes.fail(exchange, 422, "No transfer for this order is on the chain.");
                } else {
                    // credits what the transfer carried
                    order.actual_amount = transfer.get("amount").getAsLong() / 10000;
                    order.status = 2;
                    order.confirmed_at = now();
                    account(user.uid).available_coin += order.actual_amount;
                    AccountRoutes.ok(exchange, "The recharge has been credited.", null);
                }
            }
        } else if ((log = exchange.match("GET", "/api/mine/user/(withdraw|recharge)/logs(?:/(\\d+))?")) != null) {
            AccountRoutes.User user = account.user(exchange);
            if (user != null) {
                int type = log[0].equals("recharge") ? 1 : 2;
                Predicate<Record> own = r -> r.uid == user.uid && r.type == type;
                if (log[1] == null) {
                    AccountRoutes.ok(exchange, "OK", page(records.stream().filter(own).map(r -> Exchange.GSON.toJsonTree(r).getAsJsonObject())
                            .collect(Collectors.toList()), exchange));
                } else {
                    Record record = records.stream().filter(own.and(r -> r.id == Integer.parseInt(log[1]))).findFirst().orElse(null);
                    if (record == null) {
                        AccountRoutes.fail(exchange, 404, "The record does not exist.");
                    } else {
                        AccountRoutes.ok(exchange, "OK", Exchange.GSON.toJsonTree(record).getAsJsonObject());
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /** The user's mining account; one opened now when the user has none yet. */
    private Account account(int uid) {
        return accounts.computeIfAbsent(uid, id -> {
            Account opened = new Account();
            opened.uid = id;
            opened.created_at = now();
            return opened;
        });
    }

    /** The registered users, with who invited each. */
    private Collection<AccountRoutes.User> users() {
        return account.users.values();
    }

    /** How many users joined through this user's code, directly or through those they invited. */
    private int team(int uid) {
        return users().stream().filter(u -> Objects.equals(u.inviter, uid)).mapToInt(u -> 1 + team(u.uid)).sum();
    }

    private Record record(int uid, int type, String address, long amount) {
        Record record = new Record();
        record.id = records.size() + 1;
        record.uid = uid;
        record.type = type;
        record.address = address;
        record.amount = amount;
        record.no = (type == 1 ? "MR" : "MW") + String.format("%08d", record.id);
        record.created_at = now();
        return record;
    }

    private static long amount(Exchange exchange) {
        try {
            return Long.parseLong(exchange.param("amount"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long sum(List<Reward> rewards) {
        return rewards.stream().mapToLong(r -> Long.parseLong(r.reward)).sum();
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** One page ("page" from 1, "per_page" 10 by default). */
    private static JsonArray page(List<JsonObject> all, Exchange exchange) {
        int perPage = exchange.intParam("per_page", 10);
        JsonArray page = new JsonArray();
        all.stream().skip((long) (exchange.intParam("page", 1) - 1) * perPage).limit(perPage).forEach(page::add);
        return page;
    }
}
