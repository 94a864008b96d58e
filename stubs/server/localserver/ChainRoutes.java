package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The chain's node API v2 (api-wallet.telletra.io, api.wallet.example): wallets with their balance,
 * nonce and vote, their transactions, the delegates ranked by the balances voting for them, and the
 * transaction pool that checks and applies transfers and votes. Amounts are in 1e-8 units.
 */
final class ChainRoutes implements Routes {

    /** A wallet on the chain; seeded from "wallets" (a delegate is one with a username). */
    static final class Account {
        String address;
        String publicKey;
        String username;
        String vote;
        long balance;
        long nonce;
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Applied transactions in the node's shape, newest first. */
    private final List<JsonObject> transactions = new ArrayList<>();

    ChainRoutes(JsonObject seed) {
        for (Account account : Exchange.GSON.fromJson(seed.get("wallets"), Account[].class)) {
            accounts.put(account.address, account);
        }
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        String[] wallet = exchange.match("GET", "/api/v2/wallets/([^/]+)(/transactions|/votes)?");
        if (wallet != null) {
            Account account = accounts.get(wallet[0]);
            if (account == null) {
                JsonObject error = new JsonObject();
                error.addProperty("statusCode", 404);
                error.addProperty("error", "Not Found");
                error.addProperty("message", "Wallet not found");
                exchange.json(404, error);
            } else if (wallet[1] == null) {
                JsonObject data = new JsonObject();
                data.add("data", walletJson(account));
                exchange.json(200, data);
            } else if (wallet[1].equals("/transactions")) {
                exchange.json(200, page(transactions.stream().filter(t -> account.address.equals(t.get("sender").getAsString())
                        || account.address.equals(t.get("recipient").getAsString())).collect(Collectors.toList()), exchange));
            } else {
                exchange.json(200, page(delegates().stream().filter(d -> d.get("publicKey").getAsString().equals(account.vote))
                        .collect(Collectors.toList()), exchange));
            }
            return true;
        }
        if (exchange.match("GET", "/api/v2/delegates") != null) {
            exchange.json(200, page(delegates(), exchange));
            return true;
        }
        return false;
    }

    private static JsonObject walletJson(Account account) {
        JsonObject data = new JsonObject();
        data.addProperty("address", account.address);
        data.addProperty("publicKey", account.publicKey);
        data.addProperty("username", account.username);
        data.addProperty("nonce", String.valueOf(account.nonce));
        data.addProperty("balance", String.valueOf(account.balance));
        data.addProperty("isDelegate", account.username != null);
        data.addProperty("vote", account.vote);
        return data;
    }

    /** The delegates ranked by the balances of the wallets that vote for them, with their share of all coins. */
    private List<JsonObject> delegates() {
        Map<String, Long> votes = new LinkedHashMap<>();
        long supply = 0;
        for (Account account : accounts.values()) {
            supply += account.balance;
            if (account.vote != null) {
                votes.merge(account.vote, account.balance, Long::sum);
            }
        }
        List<Account> ranked = accounts.values().stream().filter(a -> a.username != null)
                .sorted(Comparator.comparing((Account a) -> votes.getOrDefault(a.publicKey, 0L)).reversed()
                        .thenComparing(a -> a.publicKey))
                .collect(Collectors.toList());
        List<JsonObject> list = new ArrayList<>();
        for (Account delegate : ranked) {
            long weight = votes.getOrDefault(delegate.publicKey, 0L);
            JsonObject json = new JsonObject();
            json.addProperty("username", delegate.username);
            json.addProperty("address", delegate.address);
            json.addProperty("publicKey", delegate.publicKey);
            json.addProperty("votes", String.valueOf(weight));
            json.addProperty("rank", list.size() + 1);
            JsonObject production = new JsonObject();
            production.addProperty("approval", supply == 0 ? 0 : Math.round(weight * 10000.0 / supply) / 100.0);
            json.add("production", production);
            list.add(json);
        }
        return list;
    }

    /** One page of a list ("page" from 1, "limit" 100 by default), with its meta. */
    private static JsonObject page(List<JsonObject> all, Exchange exchange) {
        int limit = exchange.intParam("limit", 100);
        int page = exchange.intParam("page", 1);
        JsonArray data = new JsonArray();
        all.stream().skip((long) (page - 1) * limit).limit(limit).forEach(data::add);
        JsonObject meta = new JsonObject();
        meta.addProperty("count", data.size());
        meta.addProperty("pageCount", (all.size() + limit - 1) / limit);
        meta.addProperty("totalCount", all.size());
        JsonObject json = new JsonObject();
        json.add("meta", meta);
        json.add("data", data);
        return json;
    }
}
