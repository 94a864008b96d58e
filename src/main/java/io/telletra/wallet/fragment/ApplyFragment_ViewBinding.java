/*
 * Connects ApplyFragment to its inflated layout: the constructor looks up the three image views in
 * source, stores them in the fragment's fields and routes clicks on two of them to onViewClicked
 * through DebouncingOnClickListener. It keeps those two views so unbind can remove their listeners
 * and clear every field the constructor set.
 */
package io.telletra.wallet.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.telletra.wallet.R;

public class ApplyFragment_ViewBinding implements Unbinder {
  private ApplyFragment target;

  private View ivAppQiandaoView;

  private View ivAppYunkuangView;

  @UiThread
  public ApplyFragment_ViewBinding(final ApplyFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is absent
    // from source.
    target.imgZwkf = Utils.findRequiredViewAsType(source, R.id.img_zwkf, "field 'imgZwkf'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_app_qiandao, "field 'ivAppQiandao' and method 'onViewClicked'");
    target.ivAppQiandao = Utils.castView(view, R.id.iv_app_qiandao, "field 'ivAppQiandao'", ImageView.class);
    ivAppQiandaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_app_yunkuang, "field 'ivAppYunkuang' and method 'onViewClicked'");
    target.ivAppYunkuang = Utils.castView(view, R.id.iv_app_yunkuang, "field 'ivAppYunkuang'", ImageView.class);
    ivAppYunkuangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyFragment target = this.target;
    // A second unbind call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgZwkf = null;
    target.ivAppQiandao = null;
    target.ivAppYunkuang = null;

    ivAppQiandaoView.setOnClickListener(null);
    ivAppQiandaoView = null;
    ivAppYunkuangView.setOnClickListener(null);
    ivAppYunkuangView = null;
  }
}
