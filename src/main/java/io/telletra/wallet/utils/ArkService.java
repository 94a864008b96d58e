/*
 * Keeps local user data in one SharedPreferences file and calls a wallet REST API. The pin code,
 * guide flag, contacts and wallets are stored as Gson JSON, and the wallet list is stored under
 * the pin code itself as its key. getInstance must run before any static storage method, because
 * only the constructor sets the shared preferences field. Each network method starts its own
 * thread, parses the reply with Gson and reports through a nested callback interface on that
 * worker thread, so callers must switch threads before touching views. Sent transactions are
 * serialized with EnumSerializer, which writes Types values as ordinals.
 */
package io.telletra.wallet.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.ark.client.http.Client;
import io.telletra.wallet.ark.core.Network;
import io.telletra.wallet.ark.crypto.enums.Types;
import io.telletra.wallet.ark.crypto.transactions.Transaction;
import io.telletra.wallet.ark.crypto.transactions.Transaction2;
import io.telletra.wallet.ark.crypto.transactions.Transaction3;
import io.telletra.wallet.bean.Delegate;
import io.telletra.wallet.bean.User;
import io.telletra.wallet.bean.Wallet;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArkService {

    /**
     * Held only in memory, unlike the flags kept in preferences, so it starts as false again in
     * every new process.
     */
    private static boolean isLogin;

    public static boolean isLogin() {
        return isLogin;
    }

    public static void setLogin(boolean login) {
        isLogin = login;
    }

    /**
     * True when no user JSON has been saved under USER_TAG yet; savePinCode is the method here
     * that writes that entry.
     */
    public static boolean isNew() {
        String user = sp.getString(USER_TAG, null);
        return user == null;
    }

    public static boolean isGuide() {
        // Defaults to false when the guide flag has never been written.
        boolean b = sp.getBoolean(GUIDE_TAG, false);
        return b;
    }

    public static void setGuide(boolean guide) {
        SharedPreferences.Editor editor = sp.edit();
        // commit writes to disk synchronously before returning, so the flag is stored as soon as
        // this method returns.
        editor.putBoolean(GUIDE_TAG, guide);
        editor.commit();
    }

    /**
     * The callbacks below are called from the worker thread that the request method starts, not
     * from the caller's thread.
     */
    public static interface GetTransactionCallback {
        void success(Transaction transaction);

        void failure(String message);
    }

    public static interface GetTransactionsCallback {
        void success(List<Transaction> transaction);

        void failure(String message);
    }

    public static interface GetWalletVoteCallback {
        void success(String value);
    }

    public static interface GetWalletCallback {
        /**
         * Vote and nonce are empty strings when the reply lacks those fields, but null when the
         * reply is an error body.
         */
        void success(Long value, String vote, String nonce);
    }

    public static interface SaveTransactionCallback {
        void success(String id);

        void failure(String message);
    }

    /**
     * Has only a success method, so getDelegates has no way to report an error response to its
     * caller.
     */
    public static interface GetDelegateCallback {
        void success(List<Delegate> delegates);

    }

    private static String PREFERENCE_NAME = "DM";
    /**
     * Stays null until the first getInstance call, and every static storage method reads it.
     */
    private static SharedPreferences sp;
    /**
     * Set from the context passed to the first getInstance call; saveTranaction2 uses it to show
     * its toast.
     */
    private static Context mContext;
    private static Network network;//ark网络
    private static ArkService arkService;
    private List<Wallet> wallets;

    /**
     * Parses the stored User JSON and returns its pin code, or null when no user has been saved.
     */
    public static String getPinCode() {
        String user = sp.getString(USER_TAG, null);
        Gson gson = new Gson();
        String pinCode = null;
        if (user != null) {
            User userBean = gson.fromJson(user, User.class);
            pinCode = userBean.getPinCode();
        }
        return pinCode;

    }

    /**
     * Loads the existing User first so that its other fields survive, and starts from a new User
     * only when none is stored.
     */
    public static void savePinCode(String pinCode) {
        String user = sp.getString(USER_TAG, null);
        User userBean = new User();
        Gson gson = new Gson();
        if (user != null) {
            userBean = gson.fromJson(user, User.class);
        }
        userBean.setPincode(pinCode);
        String s = gson.toJson(userBean);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USER_TAG, s);
        editor.commit();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls ignore
     * their context argument.
     */
    public static synchronized ArkService getInstance(Context context) {
        if (arkService == null) {
            arkService = new ArkService(context);
        }
        return arkService;
    }

    private ArkService(Context context) {
        this.mContext = context;
        if (sp == null) {
            // The preferences come from the application context, so they do not depend on the
            // lifetime of the passed context. Mode 0 is Context.MODE_PRIVATE.
            sp = mContext.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, 0);
        }
    }


    /**
     * Fixed preference keys. Wallets do not use a fixed key; they are stored under the pin code
     * string.
     */
    private static String USER_TAG = "user";
    private static String GUIDE_TAG = "guide";
    private static String CONTACTS_TAG = "contacts";

    public void initArkNetwork() {
    }

    /**
     * Delegates to saveContact, so adding a contact whose id is already stored replaces that entry
     * instead of creating a duplicate.
     */
    public static boolean addContact(Contact contact) {

        return saveContact(contact);
    }

    /**
     * Matches through Contact.equals, which compares only the id, then writes the whole shortened
     * list back. Returns false when no list is stored or no entry has that id.
     */
    public static boolean removeContact(Contact contact) {
        if (getContacts() != null) {
            List<Contact> contacts = getContacts();
            int index = contacts.indexOf(contact);
            if (index >= 0) {
                contacts.remove(index);
                SharedPreferences.Editor editor = sp.edit();
                Gson gson = new Gson();
                String contactsJson = gson.toJson(contacts);
                editor.putString(CONTACTS_TAG, contactsJson);
                editor.commit();
                return true;
            }
        }

        return false;
    }

    /**
     * Gson builds a new list on each call, so changes to the returned list are kept only after
     * they are written back. With nothing stored, the default empty string reaches Gson, which
     * returns null for empty input, and that is why callers test the result for null.
     */
    public static List<Contact> getContacts() {
        List<Contact> contacts = new ArrayList<>();
        String contactsJson = sp.getString(CONTACTS_TAG, "");
        if (contactsJson == null) {
            return contacts;
        } else {
            contacts = new Gson().fromJson(contactsJson, new TypeToken<List<Contact>>() {
            }.getType());
        }
        return contacts;
    }

    /**
     * Inserts or updates by id. Example: with a stored list holding a contact with id "1", saving
     * another contact with id "1" replaces index 0, while a contact with id "2" is appended.
     * Always returns true.
     */
    public static boolean saveContact(Contact contact) {
        List<Contact> contacts;
        if (getContacts() != null) {
            contacts = getContacts();
            int index = contacts.indexOf(contact);
            if (index >= 0) {
                contacts.set(index, contact);
            } else {
                contacts.add(contact);
            }
        } else {
            contacts = new ArrayList<>();
            contacts.add(contact);
        }
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String contactsJson = gson.toJson(contacts);
        editor.putString(CONTACTS_TAG, contactsJson);
        editor.commit();
        return true;
    }


    /**
     * Same insert-or-update path as saveWallet, matched through Wallet.equals.
     */
    public static boolean addWallet(Wallet wallet, String pinCode) {
        return saveWallet(wallet, pinCode);
    }

    /**
     * Reads the list stored under this pin code, so a different pin finds no list or no match and
     * returns false.
     */
    public static boolean removeWallet(Wallet wallet, String pinCode) {
        if (getWallets(pinCode) != null) {
            List<Wallet> wallets = getWallets(pinCode);
            int index = wallets.indexOf(wallet);
            if (index >= 0) {
                wallets.remove(index);
                SharedPreferences.Editor editor = sp.edit();
                Gson gson = new Gson();
                String walletJson = gson.toJson(wallets);
                editor.putString(pinCode, walletJson);
                editor.commit();
                return true;
            }
        }
        return false;
    }

    /**
     * Example: with pin "1234", the JSON array of wallets is read from and written back to the
     * preference key "1234". A matching wallet is replaced in place and a new one is appended.
     */
    public static boolean saveWallet(Wallet wallet, String pinCode) {

        List<Wallet> wallets;
        if (getWallets(pinCode) != null) {
            wallets = getWallets(pinCode);
            int index = wallets.indexOf(wallet);

            if (index >= 0) {
                wallets.set(index, wallet);
            } else {
                wallets.add(wallet);
            }
        } else {
            wallets = new ArrayList<Wallet>();
            wallets.add(wallet);
        }
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String walletJson = gson.toJson(wallets);
        editor.putString(pinCode, walletJson);
        editor.commit();
        return true;
    }

    /**
     * Returns the list stored under the pin code; as with getContacts, the result is null when
     * nothing has been stored under that key.
     */
    public static List<Wallet> getWallets(String pinCode) {
        List<Wallet> wallets = new ArrayList<>();
        String walletsJson = sp.getString(pinCode, "");
        if (walletsJson == null) {
            return wallets;
        } else {
            wallets = new Gson().fromJson(walletsJson, new TypeToken<List<Wallet>>() {
            }.getType());

        }
        return wallets;
    }


    /**
     * Returns an empty list at once; the parsed transactions arrive only through the callback,
     * after the background request finishes.
     */
    public static List<Transaction> getTransactions(Wallet wallet, final ArkService.GetTransactionsCallback getTransactionsCallback) throws IOException {
        final Client client = new Client("https://api-wallet.telletra.io/api/v2/wallets/" + wallet.getAddress() + "/transactions", 30);


        final Map params = new HashMap();
        List<Transaction> transactions = new ArrayList<Transaction>();
        final Gson gson = new Gson();
        new Thread(new Runnable() {
            @Override
            public void run() {
                LinkedTreeMap data = null;
                try {
                    // The client returns a LinkedTreeMap, so it is turned back into a Gson tree
                    // before the typed parse of the "data" array.
                    data = client.get("", params);
                    // A "statusCode" key marks an error body, and its "message" value goes to
                    // failure; without that key the reply is treated as success.
                    if (data.get("statusCode") == null) {
                        JsonElement dataJonsElement = gson.toJsonTree(data);
                        JsonObject dataObject = dataJonsElement.getAsJsonObject();
                        JsonArray transactionData = dataObject.get("data").getAsJsonArray();
                        Type type = new TypeToken<ArrayList<Transaction>>() {
                        }.getType();
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        // The adapter turns the numeric type field in each transaction into the
                        // matching Types constant by ordinal.
                        gsonBuilder.registerTypeAdapter(Types.class, new EnumSerializer());
                        Gson gson = gsonBuilder.create();
                        List<Transaction> transactionList = gson.fromJson(transactionData, type);
                        getTransactionsCallback.success(transactionList);

                    } else {
                        String errorMessage = data.get("message").toString();
                        getTransactionsCallback.failure(errorMessage);
                    }

                } catch (IOException e) {
                    // On a network error only a log line is written, and neither callback is
                    // called.
                    Log.i("bbbbbbb", e.toString());
                    e.printStackTrace();
                }

            }
        }).start();


        return transactions;
    }

    /**
     * Uses a different path from the other calls: the id goes in a query parameter, success is
     * read from a boolean "success" field, and the object sits under "transaction" rather than
     * "data".
     */
    public static void getTransaction(String transactionId, final ArkService.GetTransactionCallback getTransactionCallback) throws IOException {
        final Client client = new Client("https://api-wallet.telletra.io/", 30);


        final Map params = new HashMap();

        params.put("id", transactionId);

        final Gson gson = new Gson();
        new Thread(new Runnable() {
            @Override
            public void run() {
                LinkedTreeMap data = null;
                try {
                    data = client.get("api/transactions/get", params);
                    // If "success" is false, the "error" text is passed to failure instead.
                    if (((Boolean) data.get("success")).booleanValue()) {
                        JsonElement dataJonsElement = gson.toJsonTree(data);
                        JsonObject dataObject = dataJonsElement.getAsJsonObject();
                        JsonObject transactionData = dataObject.get("transaction").getAsJsonObject();
                        Type type = new TypeToken<Transaction>() {
                        }.getType();
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.registerTypeAdapter(Types.class, new EnumSerializer());
                        Gson gson = gsonBuilder.create();
                        Transaction transactionList = gson.fromJson(transactionData, type);
                        getTransactionCallback.success(transactionList);

                    } else {
                        /**获取失败*/
                        String errorMessage = data.get("error").toString();
                        getTransactionCallback.failure(errorMessage);
                    }

                } catch (IOException e) {
                    // An IOException is only printed; the callback is not called.
                    e.printStackTrace();
                }

            }
        }).start();


    }

    /**
     * The limit is sent as a string, for example 51 becomes "51", and the page is sent as given.
     * The delegates are parsed with a plain Gson, without the enum adapter.
     */
    public static void getDelegates(String page, int limit, final ArkService.GetDelegateCallback getDelegatesCallback) throws IOException {
        final Client client = new Client("https://api-wallet.telletra.io/api/v2/delegates", 30);


        Map params = new HashMap();
        params.put("limit", limit + "");
        params.put("page", page);
        List<Delegate> delegates = new ArrayList<Delegate>();
        final Gson gson = new Gson();
        new Thread(new Runnable() {
            @Override
            public void run() {
                LinkedTreeMap data = null;
                try {
                    data = client.get("", params);
                    // An error body is read here but not passed on, so the callback fires only on
                    // success.
                    if (data.get("statusCode") == null) {
                        JsonElement dataJonsElement = gson.toJsonTree(data);
                        JsonObject dataObject = dataJonsElement.getAsJsonObject();
                        JsonArray transactionData = dataObject.get("data").getAsJsonArray();

                        Type type = new TypeToken<ArrayList<Delegate>>() {
                        }.getType();
                        List<Delegate> delegateList = new Gson().fromJson(transactionData, type);
                        getDelegatesCallback.success(delegateList);

                    } else {
                        /**获取失败*/
                        String errorMessage = data.get("error").toString();

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();


    }

    /**
     * Looks up the wallet's address and reports balance, vote and nonce. An error body is reported
     * as success(0L, null, null), so callers tell it apart from a real zero balance only by the
     * null vote.
     */
    public static void getWallet(Wallet wallet, final ArkService.GetWalletCallback getWalletCallback) throws IOException {
        final Client client = new Client("https://api-wallet.telletra.io/api/v2/wallets/" + wallet.getAddress().toString(), 30);
        final Map params = new HashMap();

        final Gson gson = new Gson();
        new Thread(new Runnable() {
            @Override
            public void run() {
                LinkedTreeMap<String, Object> data = null;
                try {
                    data = client.get("", params);
                    if (data.get("statusCode") == null) {
                        JsonElement dataJonsElement = gson.toJsonTree(data);
                        JsonObject dataObject = dataJonsElement.getAsJsonObject();
                        JsonObject walletData = dataObject.get("data").getAsJsonObject();

                        // getAsLong requires "balance" to be present; vote and nonce fall back to
                        // empty strings when absent.
                        Long balance = walletData.get("balance").getAsLong();
                        String vote = walletData.get("vote") != null ? walletData.get("vote").getAsString() : "";
                        String nonce = walletData.get("nonce") != null ? walletData.get("nonce").getAsString() : "";
                        getWalletCallback.success(balance, vote, nonce);
                    } else {
                        /**获取失败*/
                        getWalletCallback.success(0L, null, null);

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();


    }

    /**
     * Same request and reply handling as the Wallet overload, but it takes the address string
     * directly.
     */
    public static void getWallet(String address, final ArkService.GetWalletCallback getWalletCallback) throws IOException {
        final Client client = new Client("https://api-wallet.telletra.io/api/v2/wallets/" + address, 30);
        final Map params = new HashMap();

        final Gson gson = new Gson();
        new Thread(new Runnable() {
            @Override
            public void run() {

                LinkedTreeMap<String, Object> data = null;
                try {
                    data = client.get("", params);
                    if (data.get("statusCode") == null) {
                        JsonElement dataJonsElement = gson.toJsonTree(data);
                        JsonObject dataObject = dataJonsElement.getAsJsonObject();
                        JsonObject walletData = dataObject.get("data").getAsJsonObject();

                        Long balance = walletData.get("balance").getAsLong();
                        String vote = walletData.get("vote") != null ? walletData.get("vote").getAsString() : "";
                        String nonce = walletData.get("nonce") != null ? walletData.get("nonce").getAsString() : "";
                        getWalletCallback.success(balance, vote, nonce);
                    } else {
                        /**获取失败*/
                        getWalletCallback.success(0L, null, null);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();


    }

    /**
     * Reports the public key of the first delegate in the wallet's votes list, or null when the
     * list is empty.
     */
    public static void getWalletVote(Wallet wallet, final ArkService.GetWalletVoteCallback getWalletVoteCallback) throws IOException {
        final Client client = new Client("https://api-wallet.telletra.io/api/v2/wallets/" + wallet.getAddress().toString() + "/votes", 30);


        final Map params = new HashMap();

        final Gson gson = new Gson();
        new Thread(new Runnable() {
            @Override
            public void run() {

                LinkedTreeMap<String, Object> data = null;
                try {
                    data = client.get("", params);
                    // An error body skips the callback entirely, so the caller gets no answer in
                    // that case.
                    if (data.get("statusCode") == null) {
                        JsonElement dataJonsElement = gson.toJsonTree(data);
                        JsonObject dataObject = dataJonsElement.getAsJsonObject();
                        JsonArray votesJson = dataObject.get("data").getAsJsonArray();
                        Type type = new TypeToken<ArrayList<Delegate>>() {
                        }.getType();
                        List<Delegate> delegateList = new Gson().fromJson(votesJson, type);
                        String vote = delegateList.size() > 0 ? delegateList.get(0).getPublicKey() : null;
                        getWalletVoteCallback.success(vote);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();


    }

    public void createWallet() {
    }

    public void generateEntropy() {
    }


    public void createTranaction() {
    }

    /*
   发送交易
    */
    public void saveTranaction(Transaction2 transaction, final ArkService.SaveTransactionCallback saveTransactionCallback) {
        // Broadcasts one Transaction2 by POST. The body is {"transactions":[...]} and fixed
        // headers are sent alongside it. The callback receives the first accepted id, or an error
        // string.
        final Client client = new Client("https://api-wallet.telletra.io/api/v2/transactions", 30);


        List<Transaction2> transactionList = new ArrayList<>();
        transactionList.add(transaction);
        final Map params = new HashMap();

        final Gson gson = new Gson();
        // Even a single transaction is wrapped in a list, because the body always carries an array
        // under "transactions".
        params.put("transactions", transactionList);

        final Map headersParams = new HashMap();
        headersParams.put("Content-Type", "application/json");
        headersParams.put("os", "ark-mobile");
        headersParams.put("version", "1.0.0");
        headersParams.put("port", "1");
        headersParams.put("nethash", "db59f87d25c6d604047bc1bea23a2e62a1a310b91ea0939fa63c4ea0307587dc");

        new Thread(new Runnable() {
            @Override
            public void run() {
                LinkedTreeMap<String, Object> data = null;
                try {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(Types.class, new EnumSerializer());
                    // This Gson writes Types fields as ordinal numbers through EnumSerializer, so
                    // the first constant is sent as 0.
                    Gson gson = gsonBuilder.create();
                    String transactionJson = gson.toJson(params);

                    data = client.postWithHeaders("", transactionJson, headersParams);
                    //解析返回结果，如果有异常
                    try {
                        final String dataJson = data.toString();
                        Logger.i(dataJson);
                        // Treated as failure when "errors" is present or "data" is missing. The
                        // text is taken from "errors" when present, otherwise from "message", and
                        // "()" is appended before it reaches the callback.
                        if (data.get("errors") != null || data.get("data") == null) {
                            String error = "";
                            if (data.get("errors") != null) {
                                error = data.get("errors").toString();
                            } else {
                                error = data.get("message").toString();
                            }

                            final String finalError = error;
                            Logger.i(finalError);
                            saveTransactionCallback.failure(finalError + "()");
                        } else {
                            JSONObject returnJson = new JSONObject(dataJson);
                            JsonElement dataJonsElement = gson.toJsonTree(data);
                            JsonObject transactionData = dataJonsElement.getAsJsonObject();
                            if (transactionData.size() > 0) {
                                // The transaction id is the first string in the "accept" array
                                // inside "data".
                                final String correntId = returnJson.optJSONObject("data").optJSONArray("accept").getString(0) + "";
                                saveTransactionCallback.success(correntId);
                            } else {
                                saveTransactionCallback.success("");
                            }

                        }
                    } catch (JSONException e) {
                        // A parse failure is only printed, and neither callback is called.
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /*
   发送交易
    */
    public void saveTranaction2(Transaction3 transaction, final ArkService.SaveTransactionCallback saveTransactionCallback) {
        // Same broadcast as saveTranaction but for Transaction3. The reply is converted to JSON
        // text with Gson before it is parsed, and a parse failure shows a toast.
        final Client client = new Client("https://api-wallet.telletra.io/api/v2/transactions", 30);
        List<Transaction3> transactionList = new ArrayList<>();
        transactionList.add(transaction);
        final Map params = new HashMap();

        final Gson gson = new Gson();
        params.put("transactions", transactionList);

        final Map headersParams = new HashMap();
        headersParams.put("Content-Type", "application/json");
        headersParams.put("os", "ark-mobile");
        headersParams.put("version", "1.0.0");
        headersParams.put("port", "1");
        headersParams.put("nethash", "db59f87d25c6d604047bc1bea23a2e62a1a310b91ea0939fa63c4ea0307587dc");

        new Thread(new Runnable() {
            @Override
            public void run() {
                LinkedTreeMap<String, Object> data = null;
                try {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(Types.class, new EnumSerializer());
                    Gson gson = gsonBuilder.create();
                    String transactionJson = gson.toJson(params);

                    data = client.postWithHeaders("", transactionJson, headersParams);
                    //解析返回结果，如果有异常
                    try {
                        // gson.toJson of the reply map gives standard JSON text, which JSONObject
                        // can parse.
                        final String dataJson = gson.toJson(data);
                        JSONObject returnJson = new JSONObject(dataJson);
                        if (data.get("errors") != null || data.get("data") == null) {
                            String error = "";
                            if (data.get("errors") != null) {
                                error = data.get("errors").toString();
                            } else {
                                error = data.get("message").toString();
                            }

                            final String finalError = error;
                            saveTransactionCallback.failure(finalError + "()");
                        } else {
                            JsonElement dataJonsElement = gson.toJsonTree(data);
                            JsonObject transactionData = dataJonsElement.getAsJsonObject();
                            if (transactionData.size() > 0) {
                                final String correntId = returnJson.optJSONObject("data").optJSONArray("accept").getString(0) + "";
                                saveTransactionCallback.success(correntId);
                            } else {
                                saveTransactionCallback.success("");
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A Toast needs a Looper on the calling thread, so this worker prepares
                        // one. Looper.loop then processes messages until it is quit, so this
                        // thread does not end after the toast is shown.
                        Looper.prepare();
                        Toast mToast = Toast.makeText(mContext, ResUtils.getString(R.string.qrjd) + "", Toast.LENGTH_LONG);
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.show();
                        Looper.loop();

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Converts Types to and from its ordinal. Example: Types.values()[2] is written as 2 and read
     * back from 2, so reordering the enum constants changes the numbers sent and read.
     */
    public static class EnumSerializer implements JsonSerializer<Types>, JsonDeserializer<Types> {
        @Override
        public JsonElement serialize(Types src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.ordinal());
        }

        @Override
        public Types deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Any int at or above the number of constants is decoded as null instead of a
            // constant.
            if (json.getAsInt() < Types.values().length) {
                return Types.values()[json.getAsInt()];
            }
            return null;
        }
    }


}
