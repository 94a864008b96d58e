/*
 * Shows the signed-in user's profile summary and a menu of account and app settings, with most
 * rows opening another screen. The profile is refreshed through Getuserinfo whenever the fragment
 * becomes visible and on every resume. The network reply is posted through mMyHandler; on success
 * it fills the name and UID views and sets the pw flag, which the fund password row later passes
 * on. A 401 reply or a completed logout request sends the user to the login screen and finishes
 * the rest of the activity stack. Session values are read from and removed from SPTool storage
 * under fixed keys such as access_token.
 */
package io.telletra.wallet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.activity.AboutusActivity;
import io.telletra.wallet.activity.ContactActivity;
import io.telletra.wallet.activity.LanguageActivity;
import io.telletra.wallet.activity.ProtocolActivity;
import io.telletra.wallet.activity.SgltFeedbackActivity;
import io.telletra.wallet.activity.SgltFundpasswordActivity;
import io.telletra.wallet.activity.SgltLoginActivity;
import io.telletra.wallet.activity.SgltNoticeActivity;
import io.telletra.wallet.activity.SgltVerifiedActivity;
import io.telletra.wallet.activity.WebActivity;
import io.telletra.wallet.base.BaseFragment;
import io.telletra.wallet.bean.GetuserinfoBean;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.DeviceTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.widget.BaseToast;

import java.lang.ref.WeakReference;

import okhttp3.Call;

public class SettingFragment extends BaseFragment {

    View mView;
    @BindView(R.id.rl_setting_1_0)
    TextView rlSetting10;
    @BindView(R.id.rl_setting_dangqianbanben)
    RelativeLayout rlSettingDangqianbanben;
    @BindView(R.id.rl_setting_guanyuwomen)
    RelativeLayout rlSettingGuanyuwomen;
    @BindView(R.id.rl_setting_yinsizhengce)
    RelativeLayout rlSettingYinsizhengce;
    @BindView(R.id.rl_setting_yuyan)
    RelativeLayout rlSettingYuyan;
    @BindView(R.id.rl_setting_yijianfankui)
    RelativeLayout rl_setting_yijianfankui;
    @BindView(R.id.rl_setting_zijinmima)
    RelativeLayout rl_setting_zijinmima;
    @BindView(R.id.tv_setting_lianxiren)
    TextView tvSettingLianxiren;
    @BindView(R.id.tv_setting_liulanqi)
    TextView tvSettingLiulanqi;
    @BindView(R.id.tv_setting_tuichudenglu)
    TextView tvSettingTuichudenglu;
    @BindView(R.id.tv_setting_zhongwen)
    TextView tvSettingZhongwen;
    @BindView(R.id.tv_setting_shimingrenzhen)
    TextView tv_setting_shimingrenzhen;
    @BindView(R.id.tv_setting_uid)
    TextView tv_setting_uid;
    @BindView(R.id.tv_setting_name)
    TextView tv_setting_name;
    @BindView(R.id.tv_setting_xttz)
    TextView tv_setting_xttz;
    /**
     * Whether the server reported a fund password. It stays false until the first successful
     * Getuserinfo reply and is passed as "pw" to the fund password screen.
     */
    private boolean pw;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        mView = inflater.inflate(R.layout.fragment_setting, container, false);
        return mView;
    }

    @Override
    public void init() {
        // Shows the app version name from DeviceTool with a "V" prefix.
        rlSetting10.setText("V" + DeviceTool.getAppVersionName(getActivity()));
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after the super call. When this page becomes visible, the inherited
        // isVisible flag is set and the profile is requested again, so switching to this page
        // refreshes it.
        if (getUserVisibleHint()) {
            isVisible = true;
            Logger.d(isVisible);
            Getuserinfo();
        } else {
            isVisible = false;
            Logger.d(isVisible);
        }
    }

    /**
     * Sends the logout request with the stored token and language. Only a response moves the user
     * to the login screen, finishing every other activity; an error reply does nothing.
     */
    private void Postauthlogout() {
        MovieUtils.Postauthlogout(SPTool.getString(getActivity(), "access_token"), SPTool.getString(getActivity(), "language"), new BaseCallBack<SgltBean>(SgltBean.class, getActivity()) {

            @Override
            public void onResponse(SgltBean response, int id) {
                // The screen switch is posted through mMyHandler, so it runs on the thread whose
                // looper that handler was created on rather than inside the network callback.
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        ActivityTool.skipActivityAndFinishAll(getActivity(), SgltLoginActivity.class);
                    }
                });
            }

            @Override
            public void myError(Call call, Exception e, int id) {

            }

        });
    }


    /**
     * Requests the profile with the stored token and language. It is called from both
     * setUserVisibleHint and onResume, so a visible fragment may send it twice in a row; each
     * reply simply overwrites the views.
     */
    private void Getuserinfo() {
        MovieUtils.Getuserinfo(SPTool.getString(getActivity(), "access_token"), SPTool.getString(getActivity(), "language"), new BaseCallBack<GetuserinfoBean>(GetuserinfoBean.class, getActivity()) {

            @Override
            public void onResponse(GetuserinfoBean response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The reply can arrive after the fragment is detached, when getResources
                        // would throw and getActivity would return null, so the update is skipped.
                        if (!isAdded()) {
                            return;
                        }
                        // Status codes come from the response body. A 200 updates the views and
                        // pw, a 401 drops the stored token and restarts at the login screen, and
                        // any other code shows the server message as a toast.
                        if (response.getStatus_code() == 200) {
                            // A name that DataTool.isNullString treats as empty shows the
                            // weishimingrenzhen string instead.
                            if (DataTool.isNullString(response.getData().getName())) {
                                tv_setting_name.setText(getResources().getString(R.string.weishimingrenzhen));
                            } else {
                                tv_setting_name.setText(response.getData().getName() + "");
                            }


                            tv_setting_uid.setText("UID:" + response.getData().getUid());


                            // pw is true only when the asset password field is non-empty; the
                            // field's value itself is not kept.
                            if (DataTool.isNullString(response.getData().getAsset_password())) {
                                pw = false;
                            } else {
                                pw = true;
                            }

                        } else if (response.getStatus_code() == 401) {
                            SPTool.remove(getActivity(), "access_token");
                            ActivityTool.skipActivityAndFinishAll(getActivity(), SgltLoginActivity.class);


                        } else {
                            BaseToast.showToastCENTER(response.getMessage() + "");
                        }

                    }
                });
            }

            // Network failures leave the views and pw unchanged.
            @Override
            public void myError(Call call, Exception e, int id) {
            }
        });

    }


    @OnClick({R.id.rl_setting_guanyuwomen, R.id.tv_setting_shimingrenzhen, R.id.rl_setting_yijianfankui, R.id.tv_setting_liulanqi, R.id.rl_setting_zijinmima, R.id.rl_setting_dangqianbanben, R.id.tv_setting_lianxiren, R.id.rl_setting_yuyan, R.id.rl_setting_yinsizhengce, R.id.tv_setting_tuichudenglu, R.id.tv_setting_zhongwen, R.id.tv_setting_xttz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_setting_guanyuwomen://关于我们
                ActivityTool.skipActivity(getActivity(), AboutusActivity.class);

                break;
            case R.id.rl_setting_yijianfankui://意见反馈
                ActivityTool.skipActivity(getActivity(), SgltFeedbackActivity.class);
                break;
            case R.id.rl_setting_yinsizhengce://隐私政策
                startActivity(new Intent(getContext(), ProtocolActivity.class));
                break;
            case R.id.rl_setting_zijinmima://资金密码
                // The fund password screen receives the current pw flag and an empty xgwc string,
                // so what it shows depends on the last profile reply; before any reply, pw is
                // false.
                Bundle bundle = new Bundle();
                bundle.putBoolean("pw", pw);
                bundle.putString("xgwc", "");
                ActivityTool.skipActivity(getActivity(), SgltFundpasswordActivity.class, bundle);


                break;
            case R.id.rl_setting_dangqianbanben://当前版本
                
                break;
            case R.id.tv_setting_lianxiren://联系人
                ActivityTool.skipActivity(getActivity(), ContactActivity.class);
                break;
            case R.id.rl_setting_yuyan://语言
                ActivityTool.skipActivity(getActivity(), LanguageActivity.class);
                break;
            case R.id.tv_setting_tuichudenglu://退出登录
                // Logging out from this row ends the token on the server (its reply goes to the
                // login screen) and clears four stored keys locally.
                Postauthlogout();
                // Postauthlogout must stay before these removals because it reads access_token
                // while building its request. Clearing the token first would send whatever SPTool
                // returns for a missing key.
                SPTool.remove(getActivity(), "access_token");
                SPTool.remove(getActivity(), "mobile");
                SPTool.remove(getActivity(), "d_uid");
                SPTool.remove(getActivity(), "ord_type");
                break;
            case R.id.tv_setting_zhongwen://中文
                break;
            case R.id.tv_setting_liulanqi://浏览器
                // Opens WebActivity with a fixed url extra and the _browser string as its title.
                Intent mIntent = new Intent(getContext(), WebActivity.class);
                mIntent.putExtra("url", "https://exchange.example");
                mIntent.putExtra("title", getResources().getString(R.string._browser));
                startActivity(mIntent);
                break;
            case R.id.tv_setting_shimingrenzhen://实名认证
                ActivityTool.skipActivity(getActivity(), SgltVerifiedActivity.class);
                break;
            case R.id.tv_setting_xttz://系统通知
                ActivityTool.skipActivity(getActivity(), SgltNoticeActivity.class);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the profile on each resume, so changes made on screens opened from here, such
        // as setting a fund password, show up on return.
        Getuserinfo();
    }

    /**
     * Created together with this fragment. Callbacks post Runnables to it, which run directly and
     * do not pass through handleMessage.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    /**
     * Holds the fragment only through a WeakReference, so pending messages do not keep it alive.
     * handleMessage checks for a cleared reference, and code 0 and every other code take no
     * action.
     */
    private static class MyHandler extends Handler {

        private WeakReference<SettingFragment> mActivityWeakReference;

        MyHandler(SettingFragment activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final SettingFragment activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:


                        break;


                    default:
                        break;
                }
            }
        }
    }


}
