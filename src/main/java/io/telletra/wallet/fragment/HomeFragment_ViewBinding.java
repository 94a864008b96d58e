/*
 * Binds HomeFragment's views for Butter Knife. The constructor finds each required view in the
 * inflated layout, stores it in the matching fragment field, and sends clicks on the eye icon, the
 * create and import rows and the new-panel icon to onViewClicked. unbind undoes this by clearing
 * the fragment fields and the four click listeners, and it may be called only once.
 */
package io.telletra.wallet.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.telletra.wallet.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View viewIvHomeEyes;

  private View viewRlHomeCj;

  private View viewRlHomeDr;

  private View viewIvHomeNew;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, so a missing view fails at bind time
    // instead of as a later null.
    view = Utils.findRequiredView(source, R.id.iv_home_eyes, "field 'ivHomeEyes' and method 'onViewClicked'");
    target.ivHomeEyes = Utils.castView(view, R.id.iv_home_eyes, "field 'ivHomeEyes'", ImageView.class);
    // The clickable view is also kept here so unbind can remove its listener after the fragment
    // field is cleared.
    viewIvHomeEyes = view;
    // The debouncing listener drops a click that follows the previous one too closely, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler only need a typed lookup, with no separate reference kept.
    target.tvHomeZzc = Utils.findRequiredViewAsType(source, R.id.tv_home_zzc, "field 'tvHomeZzc'", TextView.class);
    target.tvHomeZzc2 = Utils.findRequiredViewAsType(source, R.id.tv_home_zzc2, "field 'tvHomeZzc2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_home_cj, "field 'rlHomeCj' and method 'onViewClicked'");
    target.rlHomeCj = Utils.castView(view, R.id.rl_home_cj, "field 'rlHomeCj'", RelativeLayout.class);
    viewRlHomeCj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_home_dr, "field 'rlHomeDr' and method 'onViewClicked'");
    target.rlHomeDr = Utils.castView(view, R.id.rl_home_dr, "field 'rlHomeDr'", RelativeLayout.class);
    viewRlHomeDr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvHome = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'rvHome'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_home_new, "field 'iv_home_new' and method 'onViewClicked'");
    target.iv_home_new = Utils.castView(view, R.id.iv_home_new, "field 'iv_home_new'", ImageView.class);
    viewIvHomeNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
    target.ll_home_new = Utils.findRequiredViewAsType(source, R.id.ll_home_new, "field 'll_home_new'", LinearLayout.class);
    target.ll_home_1 = Utils.findRequiredViewAsType(source, R.id.ll_home_1, "field 'll_home_1'", LinearLayout.class);
    target.rl_home_2 = Utils.findRequiredViewAsType(source, R.id.rl_home_2, "field 'rl_home_2'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // target becomes null on the first call, so a second unbind throws instead of failing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHomeEyes = null;
    target.tvHomeZzc = null;
    target.tvHomeZzc2 = null;
    target.rlHomeCj = null;
    target.rlHomeDr = null;
    target.rvHome = null;
    target.iv_home_new = null;
    target.tv_nodata = null;
    target.ll_home_new = null;
    target.ll_home_1 = null;
    target.rl_home_2 = null;

    // Clearing the listeners breaks the path from these views to the fragment through the
    // anonymous listener classes.
    viewIvHomeEyes.setOnClickListener(null);
    viewIvHomeEyes = null;
    viewRlHomeCj.setOnClickListener(null);
    viewRlHomeCj = null;
    viewRlHomeDr.setOnClickListener(null);
    viewRlHomeDr = null;
    viewIvHomeNew.setOnClickListener(null);
    viewIvHomeNew = null;
  }
}
