/*
 * Keeps two seeded wallets under names and opens HomeActivity. Their balances are fetched from the
 * local server, and the total is their sum. The eye button switches between the total and its
 * hidden view. A swiped row's buttons rename the wallet through SetLabelActivity or delete it
 * after a confirmation. Each change is checked in the list, the total and the kept wallets.
 */
package io.telletra.wallet.activity;

import static io.telletra.wallet.activity.WalletSteps.row;
import static io.telletra.wallet.activity.WalletSteps.slideOpen;
import static io.telletra.wallet.activity.WalletSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.telletra.wallet.R;
import localserver.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The wallet tab lists the wallets with their balances from the node and their total; rename and delete. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();
    @Rule
    public WalletSteps.FreshStatics statics = new WalletSteps.FreshStatics();

    @Test
    public void walletsWithBalancesAndTotalRenameAndDelete() throws Exception {
        WalletSteps.logIn();
        // The local server holds 1000 and 500 for seeded wallets 0 and 1; the assertions below
        // rely on these amounts.
        WalletSteps.keep(server.wallet(0), "Main");
        WalletSteps.keep(server.wallet(1), "Spare");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        RecyclerView wallets = home.findViewById(R.id.rv_home);
        TextView total = home.findViewById(R.id.tv_home_zzc);
        // 1000.0000 + 500.0000 = 1500.0000. Balances arrive asynchronously, so the test waits for
        // the total before checking rows.
        ServerRule.await(() -> total.getText().toString().equals("1500.0000"));
        assertEquals(row(wallets, "Main"), row(wallets, "1000.0000 D"));
        assertEquals(row(wallets, "Spare"), row(wallets, "500.0000 D"));

        // the total is hidden until the eye is tapped, and hidden again by a second tap
        View hidden = home.findViewById(R.id.tv_home_zzc2);
        assertEquals(View.INVISIBLE, total.getVisibility());
        home.findViewById(R.id.iv_home_eyes).performClick();
        assertEquals(View.VISIBLE, total.getVisibility());
        assertEquals(View.INVISIBLE, hidden.getVisibility());
        WalletSteps.pass(10);  // the tab's buttons take one tap at a time
        home.findViewById(R.id.iv_home_eyes).performClick();
        assertEquals(View.VISIBLE, hidden.getVisibility());

        // A row's rename and delete buttons are reached only after the row is slid open.
        slideOpen(row(wallets, "Spare"));
        row(wallets, "Spare").findViewById(R.id.other).performClick();
        SetLabelActivity rename = WalletSteps.open(SetLabelActivity.class, started(SetLabelActivity.class));
        WalletSteps.type(rename, R.id.et_sl, "Travel");
        rename.findViewById(R.id.tv_sl_qd).performClick();
        // The new label shows only after the home screen resumes.
        controller.pause().resume();
        ServerRule.await(() -> row(wallets, "Travel") != null);
        assertEquals(row(wallets, "Travel"), row(wallets, "500.0000 D"));

        slideOpen(row(wallets, "Travel"));
        row(wallets, "Travel").findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_qd).performClick();
        // Deleting "Spare", now named "Travel", leaves only Main's 1000, so the total falls to
        // 1000.0000, and a single wallet stays kept.
        ServerRule.await(() -> total.getText().toString().equals("1000.0000"));
        assertEquals("1000.0000", total.getText().toString());
        assertNull(row(wallets, "Travel"));
        assertEquals(1, WalletSteps.kept().size());
    }
}
