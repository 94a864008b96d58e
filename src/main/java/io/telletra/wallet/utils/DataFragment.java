/*
 * Builds the page arrays for the tabbed screens, one method per screen. Each call creates fresh
 * fragments through their newInstance factories, so two calls never share a fragment instance, and
 * a page's index in the array is its tab position.
 */
package io.telletra.wallet.utils;

import androidx.fragment.app.Fragment;

import io.telletra.wallet.fragment.AllWdFragment;
import io.telletra.wallet.fragment.HomeFragment;
import io.telletra.wallet.fragment.OtcOrdAllFragment;
import io.telletra.wallet.fragment.OtcOrddfkFragment;
import io.telletra.wallet.fragment.OtcOrddfxFragment;
import io.telletra.wallet.fragment.OtcOrdyqxFragment;
import io.telletra.wallet.fragment.OtcOrdyssFragment;
import io.telletra.wallet.fragment.OtcOrdywcFragment;
import io.telletra.wallet.fragment.PaymentFragment;
import io.telletra.wallet.fragment.PoolFragment;
import io.telletra.wallet.fragment.ReceiptFragment;
import io.telletra.wallet.fragment.SettingFragment;
import io.telletra.wallet.fragment.TransactionFragment;

/**
 * The pages of the screens with tabs, new instances on each call, in the order of their tab titles.
 */
public class DataFragment {

    /** HomeActivity: wallet, pool, transaction, setting. */
    public static Fragment[] getHomeFragments() {
        // Index 0 is the wallet page. Moving an entry here changes which fragment appears under
        // each tab title, because titles are matched by position.
        return new Fragment[]{HomeFragment.newInstance(), PoolFragment.newInstance(),
                TransactionFragment.newInstance(), SettingFragment.newInstance()};
    }

    /** WalletDetailsActivity: all, payment, receipt. */
    public static Fragment[] getWdFragments() {
        return new Fragment[]{AllWdFragment.newInstance(), PaymentFragment.newInstance(), ReceiptFragment.newInstance()};
    }

    /** OtcOrdercenterActivity: all, to pay, to release, completed, canceled, appealed. */
    public static Fragment[] getOrdFragments() {
        // Six entries for the six order states. A screen that reads this array by position must
        // keep its title list the same length and in the same order.
        return new Fragment[]{OtcOrdAllFragment.newInstance(), OtcOrddfkFragment.newInstance(),
                OtcOrddfxFragment.newInstance(), OtcOrdywcFragment.newInstance(),
                OtcOrdyqxFragment.newInstance(), OtcOrdyssFragment.newInstance()};
    }
}
