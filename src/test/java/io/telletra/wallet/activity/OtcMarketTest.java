/*
 * Checks the OTC flows against the local server from ServerRule. WalletSteps.login switches the
 * signed-in user, whose token the helpers read from preferences, and WalletSteps.reply sends
 * MovieUtils requests directly to seed listings and orders or to read results back. Screens are
 * built one at a time with Robolectric from the Intent the previous screen started, taken from the
 * application's record of started activities. settle follows every server-bound action, so replies
 * are drawn before the assertions. Amounts cross the API as integers: D quantities times 10000,
 * CNY prices and buy-listing totals times 100, and USDT prices times 10000.
 */
package io.telletra.wallet.activity;

import static io.telletra.wallet.activity.WalletSteps.login;
import static io.telletra.wallet.activity.WalletSteps.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;

import io.telletra.wallet.R;
import io.telletra.wallet.bean.GetotcuserdemandsidBean;
import io.telletra.wallet.bean.GetotcuserinfoBean;
import io.telletra.wallet.bean.GetotcuserordersidBean;
import io.telletra.wallet.bean.GetotcuserpaymentsBean;
import io.telletra.wallet.bean.PostauthregisterBean;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.SPTool;
import localserver.ServerRule;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Dispatcher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * OTC as the two seeded users use it: the market, a trader's profile and an order against a listing,
 * publishing and closing a listing, payment methods, the personal center. 13800000001 has a fund
 * password (135790), a verified identity and seeded payment methods; 13800000002 has only a bank card.
 */
@RunWith(RobolectricTestRunner.class)
public class OtcMarketTest {

    /**
     * Every request here goes to this server, except while the records test points the
     * wallet.server property elsewhere.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Rule
    public WalletSteps.FreshStatics statics = new WalletSteps.FreshStatics();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the token stored by the latest WalletSteps.login, so each helper request acts as
     * whichever user logged in last.
     */
    static String token() {
        return SPTool.getString(WalletSteps.app(), "access_token");
    }

    /** Publishes a listing as the logged-in user (type 1 buys, 2 sells); true when the server took it. */
    static boolean publish(int type, long price, long total, long min, String currency) throws InterruptedException {
        // Example: publish(2, 601, 100000, 10000, "cny") sells 10 D at 6.01 CNY with a 1 D
        // minimum. A buy listing such as publish(1, 720, 72000, 7200, "cny") gives its total and
        // minimum in CNY cents, shown as 72.00-720.00 CNY. CNY listings pass an empty address
        // argument and others a fixed one, and a null reply counts as refused.
        return reply(SgltBean.class, cb -> MovieUtils.Postotcdemands(token(), "en", type + "", price + "", total + "", min + "",
                currency, currency.equals("cny") ? "" : "0xA11ce", "", cb)) != null;
    }

    /** An order against a listing by amount (type "1") or quantity ("2"); null when refused. */
    static GetotcuserordersidBean order(String listing, boolean buy, String type, String value) throws InterruptedException {
        // Type "1" values are CNY cents and type "2" values are D times 10000: "999" is 9.99 CNY
        // and "10000000" is 1000 D. buy=true takes a sell listing through the buy endpoint; false
        // sells into a buy listing.
        return reply(GetotcuserordersidBean.class, cb -> {
            if (buy) {
                MovieUtils.Postotcdemandsbuy(token(), "en", listing, type, value, "", cb);
            } else {
                MovieUtils.Postotcdemandssell(token(), "en", listing, type, value, "", cb);
            }
        });
    }

    static GetotcuserinfoBean.DataBean.AssetBean asset() throws InterruptedException {
        // Fetches the current user's info and keeps only its asset part, used to read available
        // and frozen coin after an order.
        return reply(GetotcuserinfoBean.class, cb -> MovieUtils.Getotcuserinfo(token(), "en", cb)).getData().getAsset();
    }

    /** Waits until every request the screens sent is answered and its reply shown. */
    static void settle() throws InterruptedException {
        // Calls are counted on the dispatcher of the client that OkHttpUtils hands out.
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        ServerRule.await(() -> {
            // The count is taken before the idle and again after it: running the looper for 20 ms
            // can deliver a reply whose handler starts another request, and only two zero readings
            // around one idle end the wait.
            boolean answered = calls.runningCallsCount() == 0;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return answered && calls.runningCallsCount() == 0;
        });
    }

    /** Clicks a second after the last click, as the screens' repeat-click guard wants. */
    static void click(View view) {
        // idleFor moves Robolectric's main-looper clock on by a second and runs whatever falls
        // due, so the gap passes without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private Intent next() {
        // Takes the next Intent from the application-wide record, which collects starts from every
        // screen built in the test; null when nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The texts of one view in each row of a list, laid out in full. */
    static String rows(RecyclerView list, int id) {
        // A measure plus a 1000×20000 layout makes the RecyclerView bind its rows, since an unlaid
        // list has no children to read; each text is followed by ";", e.g. "6.11;6.10;".
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append(";");
        }
        return texts.toString();
    }

    /** A short touch, as the market's draggable publish button takes a tap. */
    private static void tap(View view) {
        // Down and up at the same point and time, so the button's drag handling sees no movement.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private ActivityController<HomeActivity> market() throws InterruptedException {
        // HomeActivity with sk_type 2 shows the market list rv_otc_home read below; settle waits
        // for its first listing reply.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("sk_type", 2)).setup();
        settle();
        return home;
    }

    @Test
    public void marketPagesListingsFiltersThemByCurrencyAndQuantityAndOpensPublish() throws Exception {
        login("13800000002");
        // Eleven CNY sell listings at 6.01 to 6.11, holding 10 D to 110 D each: one more than a
        // ten-row page.
        for (int i = 1; i <= 11; i++) {
            assertTrue(publish(2, 600 + i, i * 100000L, 10000, "cny"));
        }
        login("13800000001");
        // 1500 is a USDT price, shown as 0.1500; 720 is 7.20 CNY for the only buy listing.
        assertTrue(publish(2, 1500, 2000000, 100000, "usdt"));
        assertTrue(publish(1, 720, 72000, 7200, "cny"));

        ActivityController<HomeActivity> market = market();
        Activity activity = market.get();
        RecyclerView list = activity.findViewById(R.id.rv_otc_home);
        // The first page holds ten of the twelve sell listings: the USDT one, then the CNY prices
        // from highest down.
        assertEquals("0.1500;6.11;6.10;6.09;6.08;6.07;6.06;6.05;6.04;6.03;", rows(list, R.id.tv_item_otc_home_danjia));
        assertEquals("Note: guide price 6.50-7.50cny", text(activity, R.id.tv_otc_home_zhidaojiage));
        // Scrolling to the last row asks for the next page, which adds the two remaining sell
        // listings: 10 + 2 = 12.
        list.scrollToPosition(9);
        settle();
        assertEquals(12, list.getAdapter().getItemCount());
        // back from another screen: the list again, not its last page twice
        market.pause().stop().restart().resume();
        settle();
        assertEquals(10, list.getAdapter().getItemCount());

        // price unit CNY, then quantity from most to least
        activity.findViewById(R.id.ll_otc_home_jijiafangshi).performClick();
        // The same view id picks the second entry of each drop-down in turn.
        activity.findViewById(R.id.tv_otc_home_xialai2).performClick();
        activity.findViewById(R.id.ll_otc_home_shuliang).performClick();
        activity.findViewById(R.id.tv_otc_home_xialai2).performClick();
        settle();
        // 1100000 shows as 110.0000 D, i.e. the stored value over 10000 with four decimals.
        assertTrue(rows(list, R.id.tv_item_otc_home_shuliang).startsWith("110.0000 D;100.0000 D;90.0000 D;"));
        assertTrue(rows(list, R.id.tv_item_otc_home_name).startsWith("10002;"));

        // the buy listings
        activity.findViewById(R.id.tv_otc_home_mai2).performClick();
        settle();
        assertEquals("LiMing;", rows(list, R.id.tv_item_otc_home_name));
        // Total 72000 and minimum 7200 in CNY cents read as 72.00-720.00 CNY; the row offers Sell
        // because the listing buys.
        assertEquals("72.00-720.00 CNY;", rows(list, R.id.tv_item_otc_home_xiane));
        assertEquals("Sell;", rows(list, R.id.tv_item_otc_home_goumai));

        // The publish button is draggable, so tap sends touches instead of performClick; for this
        // user the tap starts OtcReleaseActivity.
        tap(activity.findViewById(R.id.tv_otc_home_fabu));
        assertEquals(OtcReleaseActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void withoutFundPasswordOrVerifiedIdentityTheMarketShowsWhatIsMissing() throws Exception {
        login("13800000002");
        Activity activity = market().get();
        // The second user lacks a fund password and a verified identity, so the tap shows a
        // checklist dialog instead of starting a screen.
        tap(activity.findViewById(R.id.tv_otc_home_fabu));
        assertNull(next());
        // verified identity and fund password missing, a payment method there
        ImageView verified = (ImageView) dialogView(R.id.iv_dlg_otc_set_smrz);
        ImageView payments = (ImageView) dialogView(R.id.iv_dlg_otc_set_skfs);
        ImageView password = (ImageView) dialogView(R.id.iv_dlg_otc_set_szmm);
        // Each icon is identified by the drawable resource it was created from: unselected for a
        // missing item, selected for the bank card that exists.
        assertEquals(R.drawable.img_sglt_unselected, shadowOf(verified.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.img_sglt_selected, shadowOf(payments.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.img_sglt_unselected, shadowOf(password.getDrawable()).getCreatedFromResId());
        // click waits a second first; this button of the checklist starts SgltFundpasswordActivity
        // with pw set to false.
        click(dialogView(R.id.tv_dialog_quxiao));
        Intent setup = next();
        assertEquals(SgltFundpasswordActivity.class.getName(), setup.getComponent().getClassName());
        assertFalse(setup.getBooleanExtra("pw", true));
    }

    @Test
    public void buyingFromATradersProfileOpensThePendingOrderAndFreezesTheSellersCoins() throws Exception {
        login("13800000002");
        assertTrue(publish(2, 700, 1000000, 100000, "cny"));
        login("13800000001");
        Activity activity = market().get();
        RecyclerView list = activity.findViewById(R.id.rv_otc_home);
        // rows is called only to lay out the list, so getChildAt(0) exists for the click.
        rows(list, R.id.tv_item_otc_home_name);
        list.getChildAt(0).performClick();

        Activity profile = Robolectric.buildActivity(OtcBasisActivity.class, next()).setup().get();
        settle();
        // The seller's profile shows the second user's UID and no completed orders yet.
        assertEquals("UID:10002", text(profile, R.id.tv_otc_bas_uid));
        assertEquals("0", text(profile, R.id.tv_otc_bas_zongchengdan));
        RecyclerView listings = profile.findViewById(R.id.rv_otc_bas);
        assertEquals("70.00-700.00 CNY;", rows(listings, R.id.tv_item_otc_home_xiane));
        // The Buy button in the listing's row starts OtcBuyActivity with that listing.
        listings.getChildAt(0).findViewById(R.id.tv_item_otc_home_goumai).performClick();

        // by amount: 70.00 CNY at 7.00 is 10 D
        Activity buy = Robolectric.buildActivity(OtcBuyActivity.class, next()).setup().get();
        ((EditText) buy.findViewById(R.id.et_otc_goumai_shuliang)).setText("70.57");
        // The amount paid is echoed in CNY with two decimals, so 70 shows as 70.00CNY.
        assertEquals("70.57CNY", text(buy, R.id.tv_otc_goumai_shifukuan));
        ((EditText) buy.findViewById(R.id.et_otc_goumai_shuliang)).setText("70");
        assertEquals("70.00CNY", text(buy, R.id.tv_otc_goumai_shifukuan));
        // Sending the order starts the pending-payment screen and finishes the buy screen.
        buy.findViewById(R.id.tv_otc_buy).performClick();
        settle();
        Intent pending = next();
        assertEquals(OtcPendingpaymentActivity.class.getName(), pending.getComponent().getClassName());
        assertTrue(buy.isFinishing());

        login("13800000002");
        // The 10 D bought, stored as 100000, moved from the seller's 500000000 (50000 D) into
        // frozen, leaving 499900000 available.
        assertEquals(100000, asset().getFreeze_coin());
        assertEquals(500000000 - 100000, asset().getAvailable_coin());
        // This is the first order, so the pending screen receives id 1 as sk_id.
        assertEquals(pending.getIntExtra("sk_id", 0), 1);
    }

    @Test
    public void ordersAreRefusedAgainstOwnListingsBelowTheMinimumAndBeyondTheSellersBalance() throws Exception {
        login("13800000002");
        // Listing 1 buys 7000.00 CNY with a 700.00 CNY minimum. Listings 2 and 3 each sell 40000
        // D, together more than the 50000 D balance, and publishing still accepts both. 500000001
        // exceeds the balance on its own and is refused.
        assertTrue(publish(1, 700, 700000, 70000, "cny"));
        assertTrue(publish(2, 700, 400000000, 10000, "cny"));
        assertTrue(publish(2, 700, 400000000, 10000, "cny"));
        assertFalse(publish(2, 700, 500000001, 10000, "cny"));
        // Selling into the user's own listing 1 is refused whatever the amount.
        assertNull(order("1", false, "2", "10000"));
        assertEquals("You cannot trade with your own listing.", ShadowToast.getTextOfLatestToast());

        login("13800000001");
        // 9.99 CNY is below the 700.00 CNY minimum; taking all 1000 D left is not
        assertNull(order("1", false, "1", "999"));
        assertEquals("The amount is below the listing's minimum.", ShadowToast.getTextOfLatestToast());
        // 1000 D at 7.00 CNY is 7000.00 CNY, the whole of listing 1, which the read at the end
        // confirms with status 3 and nothing remaining.
        assertEquals(10000000, order("1", false, "2", "10000000").getData().getCoin());
        // 40000 D of the seller's 50000 D are frozen by the first order, so the second finds 10000 D
        assertEquals(400000000, order("2", true, "2", "400000000").getData().getCoin());
        // 20000 D asked against listing 3 exceeds what is still free, so no order is made.
        assertNull(order("3", true, "2", "200000000"));
        assertEquals("The seller's available balance is not enough.", ShadowToast.getTextOfLatestToast());

        login("13800000002");
        GetotcuserdemandsidBean.DataBean listing = reply(GetotcuserdemandsidBean.class,
                cb -> MovieUtils.Getotcuserdemandsid(token(), "en", "1", "", cb)).getData();
        // Status 3 follows a full take; a listing closed by its owner reads status 2 in the
        // records test.
        assertEquals(3, listing.getStatus());
        assertEquals(0, listing.getRemain_coin());
    }

    @Test
    public void publishedListingShowsInTheRecordsAndCloses() throws Exception {
        login("13800000001");
        Activity release = Robolectric.buildActivity(OtcReleaseActivity.class).setup().get();
        settle();
        ((EditText) release.findViewById(R.id.et_otc_pr_mai1_danjia)).setText("8.04");
        EditText total = release.findViewById(R.id.et_otc_pr_mai1_zonge);
        // The total keeps two decimals by cutting, not rounding: 720.456 becomes 720.45, where
        // rounding would give 720.46.
        total.setText("720.456");
        assertEquals("720.45", total.getText().toString());
        ((EditText) release.findViewById(R.id.et_otc_pr_mai1_zuidijine)).setText("72");
        release.findViewById(R.id.tv_otc_pr_fabu).performClick();
        settle();
        assertEquals("Published", ShadowToast.getTextOfLatestToast());
        assertTrue(release.isFinishing());

        Activity records = Robolectric.buildActivity(OtcReleaserecordActivity.class).setup().get();
        settle();
        RecyclerView list = records.findViewById(R.id.rv_otc_ordrr);
        // The record shows the total as kept after the cut.
        assertEquals("720.45CNY;", rows(list, R.id.tv_item_otc_fabujilu_num1));
        list.getChildAt(0).performClick();

        Activity details = Robolectric.buildActivity(OtcDemanddetailsActivity.class, next()).setup().get();
        settle();
        assertEquals("Not completed", text(details, R.id.tv_otc_dd_weiwancheng));
        assertEquals("8.04CNY", text(details, R.id.tv_otc_dd_danjia));
        // The remaining quantity is the total over the price: 720.45 / 8.04 ≈ 89.6082 D.
        assertEquals("89.6082D", text(details, R.id.tv_otc_dd_shenyushuliang));
        details.findViewById(R.id.tv_otc_dd_guanbi).performClick();
        assertEquals("Reminder", ((TextView) dialogView(R.id.tv_tv_dialog_title)).getText().toString());
        // Confirming the reminder closes the listing; the status read afterwards is 2.
        click(dialogView(R.id.tv_dialog_riht));
        settle();
        assertTrue(details.isFinishing());
        assertEquals(2, reply(GetotcuserdemandsidBean.class, cb -> MovieUtils.Getotcuserdemandsid(token(), "en", "1", "", cb)).getData().getStatus());
    }

    @Test
    public void aRecordsPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        login("13800000001");
        for (int i = 0; i < 11; i++) {
            // Eleven listings make one more than a ten-row records page.
            assertTrue(publish(2, 700, 100000, 10000, "cny"));
        }
        Activity records = Robolectric.buildActivity(OtcReleaserecordActivity.class).setup().get();
        settle();
        RecyclerView list = records.findViewById(R.id.rv_otc_ordrr);
        String server = System.getProperty("wallet.server");
        // Requests now go to a local address the test expects to fail, so the page this scroll
        // asks for fails and the list stays at 10 rows.
        System.setProperty("wallet.server", "http://127.0.0.1:9");
        list.scrollToPosition(9);
        settle();
        // With the property restored, scrolling up and back down asks for the same page again,
        // which now loads the eleventh row.
        System.setProperty("wallet.server", server);
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        settle();
        list.scrollToPosition(9);
        settle();
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void sellFormKeepsFourDecimalsOfQuantityAndThePriceStaysInItsRange() throws Exception {
        login("13800000001");
        Activity release = Robolectric.buildActivity(OtcReleaseActivity.class).setup().get();
        settle();
        // Switches to the sell form.
        release.findViewById(R.id.tv_otc_pr_woyaomai2).performClick();
        ((EditText) release.findViewById(R.id.et_otc_pr_mai2_danjia)).setText("11.505");
        EditText total = release.findViewById(R.id.et_otc_pr_mai2_zongliang);
        total.setText("10.123456");
        ((EditText) release.findViewById(R.id.et_otc_pr_mai2_zuidishuliang)).setText("1");
        // Both fields are cut, not rounded: the price keeps two decimals (11.505 → 11.50) and the
        // quantity four (10.123456 → 10.1234).
        assertEquals("11.50", ((EditText) release.findViewById(R.id.et_otc_pr_mai2_danjia)).getText().toString());
        assertEquals("10.1234", total.getText().toString());
        release.findViewById(R.id.tv_otc_pr_fabu).performClick();
        settle();
        // The price range is checked only on publish, so the form stays open with the toast.
        assertEquals("The unit price must be between 5.00 and 10.00 CNY.", ShadowToast.getTextOfLatestToast());
        assertFalse(release.isFinishing());
    }

    @Test
    public void withoutAFiatMethodTheSellFormStartsInEthAndKeepsTheChosenCoinOnReturn() throws Exception {
        login("13800000001");
        // With the bank card deleted the user has no CNY method, and the form starts with an ETH
        // address field.
        assertTrue(reply(SgltBean.class, cb -> MovieUtils.Postotcuserpaymentsdelete(token(), "en", "bankcard", "", cb)) != null);
        ActivityController<OtcReleaseActivity> controller = Robolectric.buildActivity(OtcReleaseActivity.class).setup();
        settle();
        EditText address = controller.get().findViewById(R.id.et_otc_pr_eth);
        assertEquals(controller.get().getString(R.string.qsrethdz), address.getHint().toString());
        controller.get().findViewById(R.id.tv_otc_pr_usdt).performClick();
        EditText price = controller.get().findViewById(R.id.et_otc_pr_mai1_danjia);
        price.setText("1.5");
        // After pause and resume the form still has USDT chosen and keeps the typed price.
        controller.pause().resume();
        settle();
        assertEquals(controller.get().getString(R.string.qsrusdtdz), address.getHint().toString());
        assertEquals("1.5", price.getText().toString());
    }

    @Test
    public void alipayQrIsPickedUploadedSavedWithTheFundPasswordAndShownBack() throws Exception {
        login("13800000001");
        Activity methods = Robolectric.buildActivity(OtcPaymentmethodActivity.class).setup().get();
        settle();
        // The methods screen shows the bank name for a saved card, Added for the ETH address and
        // Not added for Alipay.
        assertEquals("Bank of China", text(methods, R.id.tv_otc_apm_bank_tianjia));
        assertEquals("Added", text(methods, R.id.tv_otc_apm_eth_tianjia));
        assertEquals("Not added", text(methods, R.id.tv_otc_apm_zhifubao_tianjia));
        methods.findViewById(R.id.rl_otc_apm_zhifubao).performClick();

        // The Alipay entry starts OtcAddWechatActivity.
        Activity alipay = Robolectric.buildActivity(OtcAddWechatActivity.class, next()).setup().get();
        alipay.findViewById(R.id.iv_otc_awc_new).performClick();
        // The picker is started for a result; its request Intent is reused to deliver both picked
        // files.
        Intent pick = shadowOf(alipay).getNextStartedActivityForResult().intent;
        // an image whose upload fails leaves Done without effect
        shadowOf(alipay).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(File.createTempFile("empty", ".png"))));
        settle();
        assertEquals("Upload failed", ShadowToast.getTextOfLatestToast());
        ((EditText) alipay.findViewById(R.id.et_otc_awc_name)).setText("Li Ming");
        // With no uploaded image, Done opens no fund-password dialog.
        alipay.findViewById(R.id.tv_otc_awc_wancheng).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        File png = File.createTempFile("qrcode", ".png");
        // The file gets bytes decoded from the embedded Base64 text; unlike the empty file, its
        // upload succeeds.
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        shadowOf(alipay).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        settle();
        alipay.findViewById(R.id.tv_otc_awc_wancheng).performClick();
        ((EditText) dialogView(R.id.et_mm)).setText("135790");
        click(dialogView(R.id.tv_dlg_pubg_qd));
        settle();
        assertTrue(alipay.isFinishing());

        GetotcuserpaymentsBean.DataBean.ContentBean saved = reply(GetotcuserpaymentsBean.class,
                cb -> MovieUtils.Getotcuserpayments(token(), "en", "", cb)).getData().get(1).getContent();
        assertEquals("Li Ming", saved.getName());
        // Extra type 1, together with the name and imgurl, opens the screen showing a saved
        // method, with its QR image loaded from the URL.
        Intent edit = new Intent(app, OtcAddWechatActivity.class).putExtra("type", 1).putExtra("name", saved.getName()).putExtra("imgurl", saved.getQrcode());
        Activity shown = Robolectric.buildActivity(OtcAddWechatActivity.class, edit).setup().get();
        ImageView image = shown.findViewById(R.id.iv_otc_awc_img);
        // The image arrives asynchronously, hence the await on the drawable.
        ServerRule.await(() -> image.getDrawable() != null);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void oneFieldOfABankCardIsSavedOnlyWithTheRightFundPasswordAndAnAddressIsDeleted() throws Exception {
        login("13800000001");
        Activity methods = Robolectric.buildActivity(OtcPaymentmethodActivity.class).setup().get();
        settle();
        click(methods.findViewById(R.id.rl_otc_apm_bank));
        Activity bank = Robolectric.buildActivity(OtcAddbankcardActivity.class, next()).setup().get();
        // The card number is filled in from the saved method.
        assertEquals("6216610100012345678", text(bank, R.id.et_otc_adc_card));
        ((EditText) bank.findViewById(R.id.et_otc_adc_card_kaihu)).setText("Beijing Chaoyang");
        // The wrong password first, then the right one, on the same screen: only the second saves
        // and finishes it.
        for (String password : new String[]{"111111", "135790"}) {
            click(bank.findViewById(R.id.tv_otc_adc_wancheng));
            ((EditText) dialogView(R.id.et_mm)).setText(password);
            click(dialogView(R.id.tv_dlg_pubg_qd));
            settle();
            assertEquals(password.equals("111111") ? "The fund password is incorrect." : "Saved", ShadowToast.getTextOfLatestToast());
            assertEquals(password.equals("135790"), bank.isFinishing());
        }

        click(methods.findViewById(R.id.rl_otc_apm_eth));
        Activity eth = Robolectric.buildActivity(OtcAddethActivity.class, next()).setup().get();
        // The delete needs no fund password; the screen finishes once the reply arrives.
        eth.findViewById(R.id.iv_otc_ade_shanchu).performClick();
        settle();
        assertTrue(eth.isFinishing());
        GetotcuserpaymentsBean payments = reply(GetotcuserpaymentsBean.class, cb -> MovieUtils.Getotcuserpayments(token(), "en", "", cb));
        assertEquals("Beijing Chaoyang", payments.getData().get(0).getContent().getSub_bank());
        // After the deletion, the ETH entry at index 3 has no content.
        assertNull(payments.getData().get(3).getContent());
    }

    @Test
    public void personalCenterShowsAssetsAndOrdersAndChangesChargeUnitAndNickname() throws Exception {
        login("13800000001");
        assertTrue(publish(1, 700, 70000, 7000, "cny"));
        login("13800000002");
        // The second user sells 10 D into the first user's 700.00 CNY buy listing, which freezes
        // 10 D of the 50000 D.
        assertEquals(100000, order("1", false, "2", "100000").getData().getCoin());

        ActivityController<OtcPersonalcenterActivity> controller = Robolectric.buildActivity(OtcPersonalcenterActivity.class).setup();
        Activity center = controller.get();
        settle();
        // Available is 50000 − 10 = 49990 D, and the estimate equals 49990 × 7.00 = 349930.00 CNY.
        assertEquals("49990.0000 ", text(center, R.id.tv_otc_per_jine));
        assertEquals("≈349930.00 CNY", text(center, R.id.tv_otc_per_yuedengyu));
        assertEquals("Frozen: 10.0000 D", text(center, R.id.tv_otc_per_dongjie));
        // One order awaits payment; the second counter is hidden rather than showing zero, and the
        // nickname reads "To be completed" until one is set.
        assertEquals("1", text(center, R.id.tv_otc_per_daifukuan_num));
        assertEquals(View.GONE, center.findViewById(R.id.tv_otc_per_daifangxing_num).getVisibility());
        assertEquals("To be completed", text(center, R.id.tv_otc_per_nicheng));

        center.findViewById(R.id.tv_otc_per_yuedengyu).performClick();
        Dialog units = ShadowDialog.getLatestDialog();
        // The estimate switches to USD only after the confirm button is pressed and the reply
        // arrives.
        click(units.findViewById(R.id.tv_dlg_sglt_jjfs_usd));
        click(units.findViewById(R.id.tv_dlg_sglt_jjfs_qr));
        settle();
        assertEquals("≈48490.3000 USD", text(center, R.id.tv_otc_per_yuedengyu));

        center.findViewById(R.id.rl_otc_per_nicheng).performClick();
        Activity nickname = Robolectric.buildActivity(OtcPersonalcenter2Activity.class, next()).setup().get();
        ((EditText) nickname.findViewById(R.id.et_sglt_otc_per2_name)).setText(" Wang ");
        nickname.findViewById(R.id.tv_sglt_otc_per2_baocun).performClick();
        settle();
        assertTrue(nickname.isFinishing());
        // Pause and resume make the center show the saved nickname.
        controller.pause().resume();
        settle();
        assertEquals("Wang", text(center, R.id.tv_otc_per_nicheng));
    }
}
