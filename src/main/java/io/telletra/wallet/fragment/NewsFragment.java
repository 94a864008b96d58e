/*
 * Shows a list of news topics fetched with a signed HTTP GET, and opens a detail screen when an
 * item is tapped. init builds a signature from the access key, the current time in seconds and the
 * secret key, then calls getData once. Each pull-to-refresh clears the list and repeats this with
 * a new timestamp. getData parses the JSON array response on the handler's thread, appends one
 * NewsBean per element to mBeanList and installs a new adapter over that list.
 */
package io.telletra.wallet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.telletra.wallet.R;
import io.telletra.wallet.activity.NewsDetailsActivity;
import io.telletra.wallet.adapter.NewsAdapter;
import io.telletra.wallet.base.BaseFragment;
import io.telletra.wallet.bean.NewsBean;
import io.telletra.wallet.okhttp.BaseHttpCallback;
import io.telletra.wallet.okhttp.BusinessRequest;
import io.telletra.wallet.tool.EncryptTool;
import io.telletra.wallet.tool.TimeTool;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends BaseFragment {
    @BindView(R.id.rv_news)
    RecyclerView rvNews;
    /**
     * Looked up by hand in init instead of through a binding annotation.
     */
    private SwipeRefreshLayout sl_news;

    NewsAdapter mAdapter ;
    /**
     * The adapter and the item click handler share this list, so a tapped position maps straight
     * to a bean.
     */
    List<NewsBean> mBeanList = new ArrayList<>() ;

    /**
     * Network callbacks post their view updates through this handler.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    View mView;
    public static NewsFragment newInstance() {
        NewsFragment fragment = new NewsFragment();
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        mView = inflater.inflate(R.layout.fragment_news, container, false);
        return mView;
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void init() {
        // mView must already be set by createView, because the swipe layout is looked up inside
        // it.
        sl_news = (SwipeRefreshLayout) mView.findViewById(R.id.sl_news);
        //方法访问秘钥
        String accessKey = "YOUR_ACCESS_KEY";
        //用户秘钥
        String secretKey = "YOUR_SECRET_KEY";
        //请求时当前时间（秒）
        long date = TimeTool.getCurTimeMills() / 1000;
        //由access_key, secret_key和date参数计算出的签名
        String sign = EncryptTool.encryptMD5ToString("access_key="+ accessKey +"&date=" + date +"&secret_key="+ secretKey).toLowerCase();
        // The first load starts before the refresh listener is attached.
        getData(date,sign);

        sl_news.setRefreshing(false);//设置是否显示进度条
        //设置进度条的颜色
        sl_news.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        //设置圆形进度条的背景
        sl_news.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //添加刷新监听器
        sl_news.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sl_news.setRefreshing(true);
                // The list is cleared before the new request, so the response does not append
                // after old items. Notifying the adapter shows the empty list while loading.
                if (mBeanList!=null){
                    mBeanList.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // A new timestamp gives a new signature for each refresh.
                long refreshDate = TimeTool.getCurTimeMills() / 1000;
                String refreshSign = EncryptTool.encryptMD5ToString("access_key="+ accessKey +"&date=" + refreshDate +"&secret_key="+ secretKey).toLowerCase();
                getData(refreshDate,refreshSign);
            }
        });
    }

    private void getData(long date,String sign) {
        //获取专题
        String url = "https://api.coindog.com/topic/list?access_key=YOUR_ACCESS_KEY&date="+ date +"&sign="+sign;
        BusinessRequest.requestGet(url, new BaseHttpCallback() {
            @Override
            public void onResponse(String data, String message) {
                // Parsing and view updates are posted to the handler because they touch the
                // RecyclerView and the swipe layout.
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sl_news.setRefreshing(false);
                        try {
                            // data must be a JSON array. If any element lacks one of these fields,
                            // getString or getInt throws, the loop stops, beans added so far stay
                            // in mBeanList, and no new adapter is set.
                            JSONArray jsonArray = new JSONArray(data);
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                NewsBean bean = new NewsBean();
                                bean.setAuthor(object.getString("author"));
                                bean.setContent(object.getString("content"));
                                bean.setId(object.getInt("id"));
                                bean.setPublished_at(object.getString("published_at"));
                                bean.setPublished_time(object.getString("published_time"));
                                bean.setResource_url(object.getString("resource_url"));
                                bean.setSummary(object.getString("summary"));
                                bean.setThumbnail(object.getString("thumbnail"));
                                bean.setTitle(object.getString("title"));
                                bean.setUrl(object.getString("url"));
                                // Beans are appended, so the earlier clear on refresh is what
                                // stops duplicates.
                                mBeanList.add(bean);
                            }
                            // A new adapter and layout manager are installed on every successful
                            // response.
                            mAdapter = new NewsAdapter(R.layout.item_news,mBeanList);
                            rvNews.setLayoutManager(new LinearLayoutManager(getActivity()));
                            rvNews.setAdapter(mAdapter);
                            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    NewsBean newsBean = mBeanList.get(position);
                                    //跳转到新闻详情
                                    Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The detail screen receives the bean as a Serializable under
                                    // the key "mnew".
                                    bundle.putSerializable("mnew", newsBean);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


            }

            // Failures stop the refresh indicator. The list keeps its current state.
            @Override
            public void onFailure(IOException e, Call call) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sl_news.setRefreshing(false);
                    }
                });
            }
        });
    }

    /**
     * Holds the fragment only weakly. handleMessage has no cases; the fragment only uses post() to
     * run code on the handler's Looper.
     */
    private static class MyHandler extends Handler {

        private WeakReference<NewsFragment> mActivityWeakReference;

        MyHandler(NewsFragment activity) {
            mActivityWeakReference = new WeakReference<NewsFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            NewsFragment activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    default:
                        break;
                }
            }
        }

    }

}
