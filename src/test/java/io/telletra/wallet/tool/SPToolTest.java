/*
 * Checks that SPTool.getString gives "" for a key that was never written or was removed, and gives
 * the stored value after putString.
 */
package io.telletra.wallet.tool;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPToolTest {

    /**
     * Splash routes on getString("access_token").equals("") and screens call equals on
     * "language": a key never written must read as "", not null.
     */
    @Test
    public void missingKeyReadsAsEmptyString() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", SPTool.getString(context, "access_token"));
        SPTool.putString(context, "access_token", "t1");
        assertEquals("t1", SPTool.getString(context, "access_token"));
        // After remove, the key must fall back to the same "" as a key never written, not to null
        // or the old value.
        SPTool.remove(context, "access_token");
        assertEquals("", SPTool.getString(context, "access_token"));
    }
}
