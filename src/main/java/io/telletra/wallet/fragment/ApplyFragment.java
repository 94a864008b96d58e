/*
 * Shows a screen of three images whose drawables follow the saved language setting, and opens
 * CheckActivity when one of them is tapped. init runs after the views are bound and picks the zh
 * or en set of drawables, falling back to the zh set for any other value. onViewClicked receives
 * taps from the two images listed in its annotation.
 */
package io.telletra.wallet.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import io.telletra.wallet.R;
import io.telletra.wallet.activity.CheckActivity;
import io.telletra.wallet.base.BaseFragment;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.SPTool;

public class ApplyFragment extends BaseFragment {


    View mView;
    @BindView(R.id.img_zwkf)
    ImageView imgZwkf;
    @BindView(R.id.iv_app_qiandao)
    ImageView ivAppQiandao;
    @BindView(R.id.iv_app_yunkuang)
    ImageView ivAppYunkuang;

    public static ApplyFragment newInstance() {
        return new ApplyFragment();
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        mView = inflater.inflate(R.layout.fragment_apply, container, false);
        return mView;
    }

    @Override
    public void init() {
        // The preference is read up to twice; a value other than "zh" or "en" reaches the last
        // branch, which repeats the zh choice.
        if (SPTool.getString(getActivity(), "language").equals("zh")) {
            imgZwkf.setImageResource(R.drawable.zwkf);
            ivAppQiandao.setImageResource(R.drawable.app_qiandao);
            ivAppYunkuang.setImageResource(R.drawable.app_img_2);
        } else if (SPTool.getString(getActivity(), "language").equals("en")) {
            imgZwkf.setImageResource(R.drawable.zwkf_en);
            ivAppQiandao.setImageResource(R.drawable.apply_qd_en);
            ivAppYunkuang.setImageResource(R.drawable.app_img_2en);
        } else {
            imgZwkf.setImageResource(R.drawable.zwkf);
            ivAppQiandao.setImageResource(R.drawable.app_qiandao);
            ivAppYunkuang.setImageResource(R.drawable.app_img_2);
        }


    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * imgZwkf is not in this list, so it gets no click handler.
     */
    @OnClick({R.id.iv_app_qiandao, R.id.iv_app_yunkuang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_app_qiandao:
                ActivityTool.skipActivity(getActivity(), CheckActivity.class);
                break;
            case R.id.iv_app_yunkuang:
                break;
        }
    }
}
