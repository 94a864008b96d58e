package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.telletra.wallet.ark.crypto.enums.Fees;
import io.telletra.wallet.ark.crypto.enums.Types;
import io.telletra.wallet.ark.crypto.identities.Address;
import io.telletra.wallet.ark.crypto.transactions.Transaction;
import io.telletra.wallet.ark.crypto.transactions.Transaction2;
import io.telletra.wallet.ark.crypto.utils.Slot;
import io.telletra.wallet.utils.ArkService;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.Utils;

import java.io.IOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The chain's node API v2 (api-wallet.telletra.io, api.wallet.example): wallets with their balance,
 * nonce and vote, their transactions, the delegates ranked by the balances voting for them, and the
 * transaction pool that checks and applies transfers, votes and delegate registrations. Amounts are
 * in 1e-8 units.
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
        /** The seeded passphrase of a wallet the server itself pays from (the pool's, the OTC market's). */
        String mnemonic;
    }

    /** Reads a posted transaction as the app writes it: the type as its number. */
    private static final Gson POSTED = new GsonBuilder().registerTypeAdapter(Types.class, new ArkService.EnumSerializer()).create();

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
                exchange.error(404, "Not Found", "Wallet not found");
            } else if (wallet[1] == null) {
                JsonObject data = new JsonObject();
                data.add("data", walletJson(account));
                exchange.json(200, data);
            } else if (wallet[1].equals("/transactions")) {
                exchange.json(200, page(transactions.stream().filter(t -> account.address.equals(t.get("sender").getAsString())
                        || account.address.equals(t.get("recipient").getAsString())).collect(Collectors.toList()), exchange));
            } else {
                // This answers with the delegate the wallet votes for, whereas the Ark Core
                // endpoint lists the wallet's vote transactions.
                exchange.json(200, page(delegates().stream().filter(d -> d.get("publicKey").getAsString().equals(account.vote))
                        .collect(Collectors.toList()), exchange));
            }
            return true;
        }
        if (exchange.match("GET", "/api/v2/delegates") != null) {
            exchange.json(200, page(delegates(), exchange));
            return true;
        }
        if (exchange.match("POST", "/api/v2/transactions") != null) {
            JsonArray accept = new JsonArray();
            JsonArray invalid = new JsonArray();
            JsonObject errors = new JsonObject();
            for (JsonElement element : exchange.json().getAsJsonArray("transactions")) {
                Transaction2 posted = POSTED.fromJson(element, Transaction2.class);
                Transaction transaction = signedForm(posted);
                String id = transaction.computeId();
                String error = apply(transaction, id);
                if (error == null) {
                    accept.add(id);
                    LocalServer.log("chain: applied " + transaction.type + " " + id + " from " + transaction.sender + " to " + transaction.recipient);
                } else {
                    invalid.add(id);
                    JsonObject reason = new JsonObject();
                    reason.addProperty("type", "ERR_APPLY");
                    reason.addProperty("message", error);
                    JsonArray list = new JsonArray();
                    list.add(reason);
                    errors.add(id, list);
                    LocalServer.log("chain: refused " + id + ": " + error);
                }
            }
            JsonObject data = new JsonObject();
            data.add("accept", accept);
            data.add("broadcast", accept);
            // Always empty here, whereas an Ark Core node lists under excess the accepted
            // transactions that its pool has no room for.
            data.add("excess", new JsonArray());
            data.add("invalid", invalid);
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            if (errors.size() > 0) {
                answer.add("errors", errors);
            }
            exchange.json(accept.size() > 0 ? 200 : 422, answer);
            return true;
        }
        return false;
    }

    /** An applied transaction in the node's shape, or null. */
    JsonObject transaction(String id) {
        return transactions.stream().filter(t -> t.get("id").getAsString().equals(id)).findFirst().orElse(null);
    }

    /** The applied transfer with this id when it went from sender to recipient with this vendor field, else null. */
    JsonObject transfer(String id, String sender, String recipient, String vendorField) {
        JsonObject transfer = transaction(String.valueOf(id));
        return transfer != null && new JsonPrimitive(sender).equals(transfer.get("sender"))
                && new JsonPrimitive(recipient).equals(transfer.get("recipient"))
                && new JsonPrimitive(vendorField).equals(transfer.get("vendorField")) ? transfer : null;
    }

    /** The form the app signed, rebuilt from the form it sent. */
    private static Transaction signedForm(Transaction2 posted) {
        Transaction transaction = new Transaction();
        // a delegate registration (Transaction3) sends neither, and is signed with Transaction's defaults
        if (posted.type != Types.DELEGATE_REGISTRATION) {
            transaction.version = posted.version;
            transaction.network = posted.network;
        }
        transaction.typeGroup = posted.typeGroup;
        transaction.type = posted.type;
        transaction.nonce = posted.nonce;
        transaction.amount = posted.amount;
        transaction.fee = posted.fee;
        transaction.recipient = posted.recipientId;
        transaction.vendorField = posted.vendorField;
        transaction.expiration = posted.expiration;
        transaction.asset = posted.asset;
        transaction.senderPublicKey = posted.senderPublicKey;
        transaction.signature = posted.signature;
        return transaction;
    }

    /** Checks the transaction against its sender's wallet and applies it; returns why it was refused, or null. */
    String apply(Transaction transaction, String id) {
        if (transaction.type != Types.TRANSFER && transaction.type != Types.VOTE && transaction.type != Types.DELEGATE_REGISTRATION) {
            return "transaction type " + transaction.type + " is not supported";
        }
        try {
            if (!ECKey.verify(Sha256Hash.hash(transaction.toBytes(false)), Utils.HEX.decode(transaction.signature),
                    Utils.HEX.decode(transaction.senderPublicKey))) {
                return "signature does not verify against the sender's public key";
            }
        } catch (Exception e) {
            return "signature does not verify against the sender's public key";
        }
        transaction.sender = Address.fromPublicKey(transaction.senderPublicKey, 30);
        Account sender = accounts.get(transaction.sender);
        if (sender == null || transaction.amount + transaction.fee > sender.balance) {
            return "insufficient balance in wallet " + transaction.sender;
        }
        if (transactions.stream().anyMatch(t -> t.get("id").getAsString().equals(id))) {
            return "transaction " + id + " was already applied";
        }
        // Version 2 carries the sender's next nonce; version 1 has none and takes the next one.
        if (transaction.version > 1 && transaction.nonce != sender.nonce + 1) {
            return "nonce " + transaction.nonce + " is not the wallet's next nonce " + (sender.nonce + 1);
        }
        String vote = null;
        if (transaction.type == Types.VOTE) {
            vote = transaction.asset.votes.size() == 1 ? transaction.asset.votes.get(0) : "";
            String key = vote.substring(Math.min(1, vote.length()));
            boolean delegate = accounts.values().stream().anyMatch(a -> a.username != null && key.equals(a.publicKey));
            if (!(vote.startsWith("+") && delegate && sender.vote == null) && !(vote.startsWith("-") && key.equals(sender.vote))) {
                return "vote " + vote + " does not apply to a wallet voting for " + sender.vote;
            }
        } else if (transaction.type == Types.DELEGATE_REGISTRATION) {
            String name = transaction.asset.delegate.username;
            if (sender.username != null) {
                return "wallet " + sender.address + " is already the delegate " + sender.username;
            }
            if (accounts.values().stream().anyMatch(a -> a.username != null && a.username.equals(name))) {
                return "the delegate name " + name + " is taken";
            }
        } else if (!Address.validate(transaction.recipient, 30)) {
            return "recipient " + transaction.recipient + " is not an address";
        }
        sender.publicKey = transaction.senderPublicKey;
        transaction.nonce = ++sender.nonce;
        sender.balance -= transaction.amount + transaction.fee;
        if (vote != null) {
            sender.vote = vote.startsWith("+") ? vote.substring(1) : null;
        } else if (transaction.type == Types.DELEGATE_REGISTRATION) {
            sender.username = transaction.asset.delegate.username;
        } else {
            Account recipient = accounts.computeIfAbsent(transaction.recipient, address -> new Account());
            recipient.address = transaction.recipient;
            recipient.balance += transaction.amount;
        }
        // Balances, nonce and the transaction list change as soon as a transaction is accepted,
        // whereas an Ark Core node only puts it in its pool and applies it once a forged block
        // includes it, so there the wallet's balance and transaction list change later.
        transactions.add(0, transactionJson(transaction, id));
        return null;
    }

    /** Sends amount (1e-8 D) from a seeded wallet, signed with its passphrase; returns why the chain refused it, or null. */
    String pay(String from, String recipient, long amount, String vendorField) {
        Transaction transaction = new Transaction();
        transaction.version = 2;
        transaction.network = 30;
        transaction.typeGroup = 1;
        transaction.type = Types.TRANSFER;
        transaction.nonce = accounts.get(from).nonce + 1;
        transaction.amount = amount;
        transaction.fee = Fees.TRANSFER.getValue();
        transaction.recipient = recipient;
        transaction.vendorField = vendorField;
        transaction.sign(accounts.get(from).mnemonic);
        String id = transaction.computeId();
        String refused = apply(transaction, id);
        LocalServer.log("chain: " + from + " pays " + amount + " to " + recipient + (refused == null ? " in " + id : ": refused, " + refused));
        return refused;
    }

    /** The wallet at this address, or null. */
    Account account(String address) {
        return accounts.get(address);
    }

    /** A transaction as the node lists it. */
    private static JsonObject transactionJson(Transaction transaction, String id) {
        JsonObject json = Exchange.GSON.toJsonTree(transaction).getAsJsonObject();
        json.addProperty("id", id);
        json.addProperty("type", transaction.type.ordinal());
        json.addProperty("nonce", String.valueOf(transaction.nonce));
        json.addProperty("amount", String.valueOf(transaction.amount));
        json.addProperty("fee", String.valueOf(transaction.fee));
        JsonObject timestamp = new JsonObject();
        timestamp.addProperty("epoch", Slot.time());
        timestamp.addProperty("unix", System.currentTimeMillis() / 1000);
        timestamp.addProperty("human", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        json.add("timestamp", timestamp);
        return json;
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
