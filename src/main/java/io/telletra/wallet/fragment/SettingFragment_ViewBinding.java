/*
 * Connects a SettingFragment to the views of its layout and sends clicks on twelve of them to the
 * fragment's onViewClicked. The constructor looks up each view by id in source, checks its type,
 * and writes it into a target field. For each clickable view it also keeps the view in a private
 * field and attaches a listener that calls target.onViewClicked. unbind undoes all of this and can
 * run only once. The constructor must run on the UI thread before any call to unbind.
 */
package io.telletra.wallet.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.telletra.wallet.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and reset to null by unbind, so a null value means the bindings are
   * already cleared.
   */
  private SettingFragment target;

  /**
   * Each of these twelve fields holds a view that received a click listener, so unbind can detach
   * it; the three views bound without a listener have no field here.
   */
  private View liulanqiView;
  private View lianxirenView;
  private View shimingrenzhenView;
  private View yuyanView;
  private View guanyuwomenView;
  private View yinsizhengceView;
  private View setting10View;
  private View dangqianbanbenView;
  private View zijinmimaView;
  private View yijianfankuiView;
  private View tuichudengluView;
  private View xttzView;

  /**
   * Any missing id or wrong view type throws during construction, so the fragment never receives a
   * partly filled set of fields.
   */
  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    // The same variable is reused for each lookup; it holds the untyped view until castView checks
    // its type.
    View view;
    // findRequiredView throws if source has no view with this id; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_setting_liulanqi, "field 'tvSettingLiulanqi' and method 'onViewClicked'");
    // castView throws if the found view is not a TextView, so the layout must declare this id with
    // a compatible type.
    target.tvSettingLiulanqi = Utils.castView(view, R.id.tv_setting_liulanqi, "field 'tvSettingLiulanqi'", TextView.class);
    liulanqiView = view;
    // The debouncing listener drops a click that comes too soon after an earlier one, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twelve listeners call the same method with the clicked view, so onViewClicked must
        // tell them apart by that view, for example by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_lianxiren, "field 'tvSettingLianxiren' and method 'onViewClicked'");
    target.tvSettingLianxiren = Utils.castView(view, R.id.tv_setting_lianxiren, "field 'tvSettingLianxiren'", TextView.class);
    lianxirenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_shimingrenzhen, "field 'tv_setting_shimingrenzhen' and method 'onViewClicked'");
    target.tv_setting_shimingrenzhen = Utils.castView(view, R.id.tv_setting_shimingrenzhen, "field 'tv_setting_shimingrenzhen'", TextView.class);
    shimingrenzhenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound for display only, with no listener, so no view field is kept and unbind only nulls the
    // target field.
    target.tvSettingZhongwen = Utils.findRequiredViewAsType(source, R.id.tv_setting_zhongwen, "field 'tvSettingZhongwen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_setting_yuyan, "field 'rlSettingYuyan' and method 'onViewClicked'");
    target.rlSettingYuyan = Utils.castView(view, R.id.rl_setting_yuyan, "field 'rlSettingYuyan'", RelativeLayout.class);
    yuyanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_guanyuwomen, "field 'rlSettingGuanyuwomen' and method 'onViewClicked'");
    target.rlSettingGuanyuwomen = Utils.castView(view, R.id.rl_setting_guanyuwomen, "field 'rlSettingGuanyuwomen'", RelativeLayout.class);
    guanyuwomenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_yinsizhengce, "field 'rlSettingYinsizhengce' and method 'onViewClicked'");
    target.rlSettingYinsizhengce = Utils.castView(view, R.id.rl_setting_yinsizhengce, "field 'rlSettingYinsizhengce'", RelativeLayout.class);
    yinsizhengceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike the other rl_ ids, this one is cast to TextView, so the layout must declare
    // rl_setting_1_0 as a TextView or a subclass of it.
    view = Utils.findRequiredView(source, R.id.rl_setting_1_0, "field 'rlSetting10' and method 'onViewClicked'");
    target.rlSetting10 = Utils.castView(view, R.id.rl_setting_1_0, "field 'rlSetting10'", TextView.class);
    setting10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_dangqianbanben, "field 'rlSettingDangqianbanben' and method 'onViewClicked'");
    target.rlSettingDangqianbanben = Utils.castView(view, R.id.rl_setting_dangqianbanben, "field 'rlSettingDangqianbanben'", RelativeLayout.class);
    dangqianbanbenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_zijinmima, "field 'rl_setting_zijinmima' and method 'onViewClicked'");
    target.rl_setting_zijinmima = Utils.castView(view, R.id.rl_setting_zijinmima, "field 'rl_setting_zijinmima'", RelativeLayout.class);
    zijinmimaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_yijianfankui, "field 'rl_setting_yijianfankui' and method 'onViewClicked'");
    target.rl_setting_yijianfankui = Utils.castView(view, R.id.rl_setting_yijianfankui, "field 'rl_setting_yijianfankui'", RelativeLayout.class);
    yijianfankuiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_tuichudenglu, "field 'tvSettingTuichudenglu' and method 'onViewClicked'");
    target.tvSettingTuichudenglu = Utils.castView(view, R.id.tv_setting_tuichudenglu, "field 'tvSettingTuichudenglu'", TextView.class);
    tuichudengluView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_xttz, "field 'tv_setting_xttz' and method 'onViewClicked'");
    target.tv_setting_xttz = Utils.castView(view, R.id.tv_setting_xttz, "field 'tv_setting_xttz'", TextView.class);
    xttzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_setting_name and tv_setting_uid are bound without listeners, like tvSettingZhongwen.
    target.tv_setting_name = Utils.findRequiredViewAsType(source, R.id.tv_setting_name, "field 'tv_setting_name'", TextView.class);
    target.tv_setting_uid = Utils.findRequiredViewAsType(source, R.id.tv_setting_uid, "field 'tv_setting_uid'", TextView.class);
  }

  /**
   * Clears every binding the constructor made; a second call throws IllegalStateException because
   * target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a repeated call fails at the check above
    // and does not touch fields that are already null.
    this.target = null;

    // All fifteen target fields are nulled so the fragment keeps no references to views from this
    // layout.
    target.tvSettingLiulanqi = null;
    target.tvSettingLianxiren = null;
    target.tv_setting_shimingrenzhen = null;
    target.tvSettingZhongwen = null;
    target.rlSettingYuyan = null;
    target.rlSettingGuanyuwomen = null;
    target.rlSettingYinsizhengce = null;
    target.rlSetting10 = null;
    target.rlSettingDangqianbanben = null;
    target.rl_setting_zijinmima = null;
    target.rl_setting_yijianfankui = null;
    target.tvSettingTuichudenglu = null;
    target.tv_setting_xttz = null;
    target.tv_setting_name = null;
    target.tv_setting_uid = null;

    // Each anonymous listener holds the final target, so removing it from its view breaks the link
    // from the view to the fragment; the view field is then dropped too.
    liulanqiView.setOnClickListener(null);
    liulanqiView = null;
    lianxirenView.setOnClickListener(null);
    lianxirenView = null;
    shimingrenzhenView.setOnClickListener(null);
    shimingrenzhenView = null;
    yuyanView.setOnClickListener(null);
    yuyanView = null;
    guanyuwomenView.setOnClickListener(null);
    guanyuwomenView = null;
    yinsizhengceView.setOnClickListener(null);
    yinsizhengceView = null;
    setting10View.setOnClickListener(null);
    setting10View = null;
    dangqianbanbenView.setOnClickListener(null);
    dangqianbanbenView = null;
    zijinmimaView.setOnClickListener(null);
    zijinmimaView = null;
    yijianfankuiView.setOnClickListener(null);
    yijianfankuiView = null;
    tuichudengluView.setOnClickListener(null);
    tuichudengluView = null;
    xttzView.setOnClickListener(null);
    xttzView = null;
  }
}
