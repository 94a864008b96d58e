/*
 * Drives the OTC order screens under Robolectric against the local server from ServerRule,
 * switching between the listing's seller and the buyer with login so both sides act on the same
 * orders. Each test seeds state through shared helpers (publish a listing, place orders, call
 * MovieUtils through reply), then opens activities, clicks views and calls settle so server
 * answers reach the UI before it asserts on text, toasts, dialogs, started intents and the
 * server-side asset and listing data. Coin amounts are in units of 0.0001 D, so 100000 shows as
 * 10.0000 D, and an sk_id of 1 means the first order placed in that test.
 */
package io.telletra.wallet.activity;

import static io.telletra.wallet.activity.OtcMarketTest.asset;
import static io.telletra.wallet.activity.OtcMarketTest.click;
import static io.telletra.wallet.activity.OtcMarketTest.dialogView;
import static io.telletra.wallet.activity.OtcMarketTest.order;
import static io.telletra.wallet.activity.OtcMarketTest.publish;
import static io.telletra.wallet.activity.OtcMarketTest.rows;
import static io.telletra.wallet.activity.OtcMarketTest.settle;
import static io.telletra.wallet.activity.OtcMarketTest.text;
import static io.telletra.wallet.activity.OtcMarketTest.token;
import static io.telletra.wallet.activity.WalletSteps.app;
import static io.telletra.wallet.activity.WalletSteps.login;
import static io.telletra.wallet.activity.WalletSteps.open;
import static io.telletra.wallet.activity.WalletSteps.reply;
import static io.telletra.wallet.activity.WalletSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import io.telletra.wallet.R;
import io.telletra.wallet.bean.GetotcuserdemandsidBean;
import io.telletra.wallet.bean.PostotcuploadBean;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.okhttp.MovieUtils;
import localserver.ServerRule;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * OTC orders between the two seeded users: 13800000001 (fund password 135790, a bank card and an ETH
 * address) sells on the market, 13800000002 (a bank card) buys from the listing.
 */
@RunWith(RobolectricTestRunner.class)
public class OtcOrderTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Rule
    public WalletSteps.FreshStatics statics = new WalletSteps.FreshStatics();

    /** A tab's list in the order center. */
    private static RecyclerView tab(Activity center, int index) {
        // The fragment array is read by its field name as spelled, so renaming that field breaks
        // every caller. Index 0 is the list of all orders, and index 1 is the list that holds the
        // unpaid orders in these tests.
        return ((Fragment[]) WalletSteps.field(center, "mFragmensts"))[index].getView().findViewById(R.id.rv_otc_ord);
    }

    /** Types the fund password into the password sheet and confirms. */
    private static void fundPassword(String password) throws InterruptedException {
        ((EditText) dialogView(R.id.et_mm)).setText(password);
        click(dialogView(R.id.tv_dlg_pubg_qd));
        // Waits for the password check to come back, so callers can read the toast or the next
        // started screen right after.
        settle();
    }

    @Test
    public void buyerPaysFromThePendingOrderAndTheSellerReleasesTheFrozenCoins() throws Exception {
        login("13800000001");
        // The seller's listing, which the buyer's orders below refer to as "1".
        assertTrue(publish(2, 700, 1000000, 10000, "cny"));
        login("13800000002");
        // Two buys of 10 D and 20 D; the second is newer, so the lists show it first.
        order("1", true, "2", "100000");
        order("1", true, "2", "200000");

        Activity center = open(OtcOrdercenterActivity.class, new Intent(app(), OtcOrdercenterActivity.class).putExtra("sk_type", 1));
        settle();
        RecyclerView toPay = tab(center, 1);
        // Newest first, so index 1 is the 10 D order, order 1, which the seller releases below.
        assertEquals("20.0000 D;10.0000 D;", rows(toPay, R.id.tv_otc_ddzx_shuliang));
        toPay.getChildAt(1).performClick();
        // Clicking a row only starts the pending-payment screen; started returns that intent and
        // open launches it.
        Activity pending = open(OtcPendingpaymentActivity.class, started(OtcPendingpaymentActivity.class));
        settle();
        // The seller's bank card is shown as the account to pay into.
        assertEquals("6216610100012345678", text(pending, R.id.tv_otc_pm_kahao1));
        click(pending.findViewById(R.id.tv_otc_pm_queren));
        settle();
        // Confirming payment moves the buyer on to the completion screen.
        started(OtcTransactioncompleteActivity.class);

        login("13800000001");
        Activity release = open(OtcPendingpayment2Activity.class, new Intent(app(), OtcPendingpayment2Activity.class).putExtra("sk_id", 1));
        settle();
        assertEquals("Please confirm the release", text(release, R.id.tv_otc_pp2_title));
        click(release.findViewById(R.id.tv_otc_pp2_queren));
        // A wrong password leaves the order unreleased, and the sheet is opened again with a
        // second click before the right one is entered.
        fundPassword("111111");
        assertEquals("The fund password is incorrect.", ShadowToast.getTextOfLatestToast());
        click(release.findViewById(R.id.tv_otc_pp2_queren));
        fundPassword("135790");
        Activity done = open(OtcTransactioncompleteActivity.class, started(OtcTransactioncompleteActivity.class));
        settle();
        assertEquals("Trade completed", text(done, R.id.tv_otc_tc_title));
        // Only the 20 D order, 200000 units, stays frozen once the 10 D order is released.
        assertEquals(200000, asset().getFreeze_coin());
        login("13800000002");
        // The buyer's available coin is its seeded balance plus the released 100000 units.
        assertEquals(500000000 + 100000, asset().getAvailable_coin());
    }

    @Test
    public void aMethodPickedInTheSheetIsTheOnePaidToAfterTheReturnFromPaying() throws Exception {
        login("13800000001");
        File png = File.createTempFile("qrcode", ".png");
        // The fixed PNG bytes give the upload a real image file to send.
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        // The upload answers with a URL, which becomes the QR code of the seller's second payment
        // method.
        String qrcode = reply(PostotcuploadBean.class, cb -> MovieUtils.Postotcupload(token(), "en", "alipay", "qrcode.png", png, "", cb)).getData().getUrl();
        // Adds Alipay beside the seeded bank card; the call is confirmed with the seller's fund
        // password.
        assertNotNull(reply(SgltBean.class, cb -> MovieUtils.Postotcuserpayments(token(), "en", "alipay", "Li Ming", qrcode, "", "", "", "", "135790", "", cb)));
        assertTrue(publish(2, 700, 1000000, 10000, "cny"));
        login("13800000002");
        order("1", true, "2", "100000");

        // Built through a controller rather than open, so the test can drive the screen's
        // lifecycle below.
        ActivityController<OtcPendingpaymentActivity> controller = Robolectric.buildActivity(OtcPendingpaymentActivity.class,
                new Intent(app(), OtcPendingpaymentActivity.class).putExtra("sk_id", 1)).setup();
        Activity pending = controller.get();
        settle();
        // The bank card is the method picked before the user chooses one.
        assertEquals("Bank card", text(pending, R.id.tv_otc_pm_type_name));
        click(pending.findViewById(R.id.rl_otc_pm_type));
        RecyclerView methods = (RecyclerView) dialogView(R.id.rv_dialog_check);
        assertEquals("Bank card;Alipay;", rows(methods, R.id.tv_item_otc_pays_name));
        // Row 1 of the sheet is Alipay, matching the order asserted just above.
        methods.getChildAt(1).performClick();
        // off to the Alipay app to pay, and back past the 30-second refresh
        controller.pause().stop().restart().resume();
        // Idling 30 seconds after the lifecycle round runs the screen's periodic refresh, and the
        // assertion checks that the choice survives both.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        assertEquals("Alipay", text(pending, R.id.tv_otc_pm_type_name));
        click(pending.findViewById(R.id.tv_otc_pm_queren));
        settle();

        login("13800000001");
        Activity release = open(OtcPendingpayment2Activity.class, new Intent(app(), OtcPendingpayment2Activity.class).putExtra("sk_id", 1));
        settle();
        // The seller's release screen shows the method the buyer picked, so the choice reached the
        // server with the confirmation.
        assertEquals("Alipay", text(release, R.id.tv_otc_pp2_shoukuanfangshi));
    }

    @Test
    public void orderCenterPagesEachTabFiltersBuysFromSellsAndReloadsPageOneWhenShownAgain() throws Exception {
        login("13800000001");
        // Listing 1 is one the buyer buys from, and listing 2 is one the buyer sells into.
        assertTrue(publish(2, 700, 10000000, 10000, "cny"));
        assertTrue(publish(1, 700, 70000, 7000, "cny"));
        login("13800000002");
        // Eleven buys of 1 D to 11 D, one more than a page of 10.
        for (int i = 1; i <= 11; i++) {
            order("1", true, "2", i * 10000 + "");
        }
        // A sell into listing 2, the newest order.
        order("2", false, "2", "100000");

        ActivityController<OtcOrdercenterActivity> controller = Robolectric.buildActivity(OtcOrdercenterActivity.class,
                new Intent(app(), OtcOrdercenterActivity.class)).setup();
        Activity center = controller.get();
        settle();
        RecyclerView all = tab(center, 0);
        // Page one holds 10 rows: the newest sell and nine of the eleven buys.
        assertEquals("Sell;Buy;Buy;Buy;Buy;Buy;Buy;Buy;Buy;Buy;", rows(all, R.id.tv_otc_ddzx_type));
        assertTrue(rows(all, R.id.tv_otc_ddzx_status).startsWith("Awaiting payment;"));
        // The second tab also stops at a page of 10.
        assertEquals(10, tab(center, 1).getAdapter().getItemCount());
        all.scrollToPosition(9);
        settle();
        // Scrolling to the last row loads page two: 10 + 2 = 12 orders.
        assertEquals(12, all.getAdapter().getItemCount());
        // back from an order's screen: the first page again, not the last one twice
        controller.pause().stop().restart().resume();
        settle();
        // 10 again shows that page one replaced the list instead of being appended to it.
        assertEquals(10, all.getAdapter().getItemCount());

        center.findViewById(R.id.tv_otc_ord_shaixuan).performClick();
        // Opening the filter and picking its second option leaves only the single sell order.
        center.findViewById(R.id.tv_otc_ord_xialai2).performClick();
        settle();
        assertEquals("Sell;", rows(all, R.id.tv_otc_ddzx_type));
        center.findViewById(R.id.tv_otc_ord_xialai1).performClick();
        settle();
        all.scrollToPosition(9);
        settle();
        // Going back to the first option restores paging, and page two again brings the total to
        // 12.
        assertEquals(12, all.getAdapter().getItemCount());
    }

    @Test
    public void buyerCancelsAndTheCoinsGoBackToTheListingOpenAgain() throws Exception {
        login("13800000001");
        // The listing holds 100000 units, exactly what the one order takes.
        assertTrue(publish(2, 700, 100000, 10000, "cny"));
        login("13800000002");
        order("1", true, "2", "100000");

        Activity pending = open(OtcPendingpaymentActivity.class, new Intent(app(), OtcPendingpaymentActivity.class).putExtra("sk_id", 1));
        settle();
        click(pending.findViewById(R.id.tv_otc_pm_quxiao));
        assertEquals("Cancel order", ((TextView) dialogView(R.id.tv_tv_dialog_title)).getText().toString());
        // The cancel button only opens a confirmation dialog; its right-hand button confirms.
        click(dialogView(R.id.tv_dialog_riht));
        settle();
        Activity canceled = open(OtcTransactionCanceledActivity.class, started(OtcTransactionCanceledActivity.class));
        settle();
        assertEquals("10.0000 D", text(canceled, R.id.tv_otc_tc_shuliang));
        assertEquals("LiMing", text(canceled, R.id.tv_otc_tc_maijianame));

        login("13800000001");
        // Nothing stays frozen after the cancel.
        assertEquals(0, asset().getFreeze_coin());
        GetotcuserdemandsidBean.DataBean listing = reply(GetotcuserdemandsidBean.class,
                cb -> MovieUtils.Getotcuserdemandsid(token(), "en", "1", "", cb)).getData();
        assertEquals(0, listing.getStatus());
        // The listing reports status 0 and its full 100000 units remaining, so the cancelled
        // amount went back to it.
        assertEquals(100000, listing.getRemain_coin());
    }

    @Test
    public void anAppealWithAScreenshotHoldsThePaidOrderUntilTheBuyerTakesItBack() throws Exception {
        login("13800000001");
        assertTrue(publish(2, 700, 1000000, 10000, "cny"));
        login("13800000002");
        order("1", true, "2", "100000");
        // Marks the order paid by bank card straight through the API, skipping the pending-payment
        // screen.
        assertNotNull(reply(SgltBean.class, cb -> MovieUtils.Postotcordersconfirm(token(), "en", "1", "bankcard", "", "", cb)));

        // A controller is used so that the pause and resume below make the screen reload.
        ActivityController<OtcTransactioncompleteActivity> controller = Robolectric.buildActivity(OtcTransactioncompleteActivity.class,
                new Intent(app(), OtcTransactioncompleteActivity.class).putExtra("sk_id", 1)).setup();
        Activity paid = controller.get();
        settle();
        assertEquals("Awaiting release", text(paid, R.id.tv_otc_tc_title));
        click(paid.findViewById(R.id.tv_otc_tc_chakan));
        Activity appeal = open(OtcAppealActivity.class, started(OtcAppealActivity.class));
        // a screenshot whose upload fails is said so and leaves its slot
        appeal.findViewById(R.id.iv_otc_appeal_new1).performClick();
        // Feeds the picker result back as if the empty temp file had been chosen; its upload
        // fails.
        shadowOf(appeal).receiveResult(shadowOf(appeal).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(File.createTempFile("empty", ".png"))));
        settle();
        assertEquals("Upload failed", ShadowToast.getTextOfLatestToast());
        // After a failed upload the slot's image view stays gone.
        assertEquals(View.GONE, appeal.findViewById(R.id.iv_otc_appeal_img1).getVisibility());
        appeal.findViewById(R.id.iv_otc_appeal_new1).performClick();
        File png = File.createTempFile("screenshot", ".png");
        // The second pick uses a real PNG, so this upload goes through.
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        shadowOf(appeal).receiveResult(shadowOf(appeal).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        settle();
        click(appeal.findViewById(R.id.iv_otc_appeal_xia));
        click(appeal.findViewById(R.id.tv_otc_appeal_fangxing));
        ((EditText) appeal.findViewById(R.id.et_otc_appeal_beizhu)).setText("Paid by card, not released");
        String server = System.getProperty("wallet.server");
        // Pointing the server property at a port where requests fail makes this submission fail;
        // the property is read when the request is made, and it is restored before the next
        // request.
        System.setProperty("wallet.server", "http://127.0.0.1:9");
        click(appeal.findViewById(R.id.tv_otc_appeal_tijiao));
        ServerRule.await(() -> "Submission failed".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("wallet.server", server);
        assertEquals("Submission failed", ShadowToast.getTextOfLatestToast());
        // A failed submission keeps the form open for another try.
        assertFalse(appeal.isFinishing());
        click(appeal.findViewById(R.id.tv_otc_appeal_tijiao));
        // The screen finishes only after the server accepts the appeal, so the test polls for it.
        ServerRule.await(appeal::isFinishing);
        assertEquals("Submitted", ShadowToast.getTextOfLatestToast());

        // Pause and resume make the screen reload the order, which now shows the appeal and its
        // note.
        controller.pause().resume();
        settle();
        assertEquals("Under appeal", text(paid, R.id.tv_otc_tc_title));
        assertEquals("Paid by card, not released", text(paid, R.id.tv_otc_tc_beizhu));
        click(paid.findViewById(R.id.tv_otc_tc_quxiaoshensu));
        click(dialogView(R.id.tv_dialog_riht));
        settle();
        // Taking the appeal back through the dialog's right-hand button returns the order to
        // awaiting release.
        assertEquals("Awaiting release", text(paid, R.id.tv_otc_tc_title));
    }

    @Test
    public void theListingsOwnerIsRemindedOfEachNewOrderUntilSeen() throws Exception {
        login("13800000001");
        assertTrue(publish(2, 700, 1000000, 10000, "cny"));
        login("13800000002");
        order("1", true, "2", "100000");
        // Two orders on the seller's listing, both unseen by the seller.
        order("1", true, "2", "200000");

        login("13800000001");
        open(OtcOrdercenterActivity.class, new Intent(app(), OtcOrdercenterActivity.class));
        settle();
        Dialog reminder = ShadowDialog.getLatestDialog();
        // The first reminder is for the newer 20 D order.
        assertEquals("A buyer wants to buy D from you", ((TextView) dialogView(R.id.tv_dig_otc_jytx_title)).getText().toString());
        assertEquals("20.0000 D", ((TextView) dialogView(R.id.tv_dig_otc_jytx_shuliang)).getText().toString());
        // The left-hand button closes the reminder and counts that order as seen.
        click(dialogView(R.id.tv_dialog_left));
        settle();
        assertFalse(reminder.isShowing());
        // the next poll reminds of the other order; opening it from the reminder counts as seen too
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        assertTrue(reminder.isShowing());
        // The same dialog shows again for the 10 D order: 10 D at 7.00 CNY gives the 70.00 total.
        assertEquals("Total: 70.00CNY", ((TextView) dialogView(R.id.tv_dig_otc_jytx_heji)).getText().toString());
        click(dialogView(R.id.tv_dialog_riht));
        settle();
        // The right-hand button opens the release screen for that order, order 1.
        assertEquals(1, started(OtcPendingpayment2Activity.class).getIntExtra("sk_id", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        // With both orders seen, the next poll shows no reminder.
        assertFalse(reminder.isShowing());
    }

    @Test
    public void poolTabButtonsOpenTheirScreensOnlyForAUserThePushReportsVerified() throws Exception {
        // The same steps run for both users; only the seller reaches the invite screen.
        for (String mobile : new String[]{"13800000001", "13800000002"}) {
            login(mobile);
            HomeActivity home = open(HomeActivity.class, new Intent(app(), HomeActivity.class));
            ((TabLayout) home.findViewById(R.id.tab_home_)).getTabAt(1).select();
            settle();
            click(home.findViewById(R.id.tv_mine_yaoqing));
            // Null when the click started no activity.
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (mobile.equals("13800000001")) {
                assertEquals(MineInvitefriendsActivity.class.getName(), next.getComponent().getClassName());
            } else {
                assertNull(next);
                // For the buyer no screen starts, and a dialog is shown instead.
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
            }
        }
    }
}
