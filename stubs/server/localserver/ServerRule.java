package localserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * Test helper: a fresh local server on a free port for each test, with "wallet.server" pointing at it
 * while the test runs.
 */
public final class ServerRule extends ExternalResource {

    private LocalServer server;
    private String previous;

    @Override
    protected void before() throws IOException {
        server = LocalServer.start(0);
        previous = System.getProperty("wallet.server");
        System.setProperty("wallet.server", server.url());
    }

    /** Puts the setting back (the build's closed local port, or this stopped server), so a late request never reaches a real host. */
    @Override
    protected void after() {
        System.setProperty("wallet.server", previous != null ? previous : server.url());
        server.stop();
    }

    /** The seeded chain wallet at index: address, publicKey, mnemonic, balance, nonce. */
    public JsonObject wallet(int index) throws IOException {
        return LocalServer.seed().getAsJsonArray("wallets").get(index).getAsJsonObject();
    }

    /** The SMS code the server last sent (and printed) for this type and phone, not used yet; or null. */
    public String smsCode(String type, String countryCode, String mobile) {
        return server.account.sentCode(type, countryCode, mobile);
    }

    /** Runs the main looper's tasks until done holds, for at most 5 s; callbacks on other threads are waited for too. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
