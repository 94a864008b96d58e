/*
 * Sets up process-wide libraries at startup and builds one OkHttpClient that OkHttpUtils, OkGo and
 * Glide all share, so every call passes the same interceptors and timeouts. Lifecycle callbacks
 * keep the static mContext on the latest created, started or resumed activity. The inner
 * MyLoggerInterceptor logs each request and response. On a 401 it posts a re-login dialog built on
 * mContext to the main thread, and for other non-200 replies it shows the server message as a
 * toast.
 */
package io.telletra.wallet;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.Bugly;
import com.xuexiang.xui.XUI;
import com.zhy.http.okhttp.OkHttpUtils;

import io.telletra.wallet.activity.SgltLoginActivity;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.interfaces.OnRepeatClickListener;
import io.telletra.wallet.okhttp.ServerInterceptor;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.BaseTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.AppUtils;
import io.telletra.wallet.utils.JsonUtils;
import io.telletra.wallet.utils.LanguageUtil;
import io.telletra.wallet.widget.BaseToast;
import io.telletra.wallet.widget.dialog.BaseDialog;
import io.telletra.wallet.widget.supertextview.ImageEngine.GlideEngine;
import io.telletra.wallet.widget.supertextview.ImageEngine.ImageEngine;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class MyApplication extends Application {
    /**
     * Static, so getContext() and showDialog() see whatever the callbacks last stored, whether
     * that is the application context or an activity.
     */
    private static Context mContext;
    public static String TAG="LogInterceptor";


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so the extra dex files are loaded before onCreate and
        // before any class that lives in them runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BaseTool.init(this);
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        mContext = getApplicationContext();
        AppUtils.init(mContext);
        XUI.init(this); //初始化UI框架
        XUI.debug(true);  //开启UI框架调试日志
        initLifecycle();
        Logger.addLogAdapter(new AndroidLogAdapter());
        ImageEngine.install(new GlideEngine(this));
        //初始化okhttp
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .addInterceptor(new ServerInterceptor())
                .addInterceptor(new MyLoggerInterceptor("TAG"))
                .addNetworkInterceptor(new Interceptor() {
                    // As a network interceptor it runs after ServerInterceptor and
                    // MyLoggerInterceptor, once per wire request, so the "head" header never
                    // appears in the logger's output.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("head", "example")//添加头部信息
                                .build();
                        return chain.proceed(request);
                    }
                });
        // Stetho's network inspection is attached only when the app is built debuggable.
        if (isDebuggable()) {
            okHttpBuilder.addNetworkInterceptor(new StethoInterceptor());
        }
        // Connect and read timeouts are 10 000 ms each; the write timeout is not set here and
        // keeps OkHttp's default.
        OkHttpClient okHttpClient = okHttpBuilder
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        // Sharing one client instance also gives all three libraries one connection pool and
        // dispatcher.
        OkHttpUtils.initClient(okHttpClient);
        OkGo.getInstance().setOkHttpClient(okHttpClient);
        // Replacing Glide's loader for GlideUrl models sends image downloads through okHttpClient
        // instead of Glide's default stack.
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
//     语言
        String language = SPTool.getString(mContext, "language");
        Logger.d("mya:" + language);
        // A language is applied here only below API 24: the saved one, or "en" when
        // DataTool.isNullString reports nothing stored. getContext() still returns the application
        // context at this point.
        if (Build.VERSION.SDK_INT < 24) {
            if (!DataTool.isNullString(language)) {
                LanguageUtil.changeAppLanguage(getContext(), language);
            } else {
                LanguageUtil.changeAppLanguage(getContext(), "en");
            }
        }
    }

    public static Context getContext() {
        return mContext;
    }

    private boolean isDebuggable() {
        // True when FLAG_DEBUGGABLE is set in the application flags; this gates Stetho and verbose
        // logging.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private void initLifecycle() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                // For an embedded activity the parent is stored instead, so a dialog built on
                // mContext attaches to the outer window.
                if (activity.getParent() != null) {
                    mContext = activity.getParent();
                } else {
                    mContext = activity;
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                if (activity.getParent() != null) {
                    mContext = activity.getParent();
                } else {
                    mContext = activity;
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (activity.getParent() != null) {
                    mContext = activity.getParent();
                } else {
                    mContext = activity;
                }
            }

            // Pause, stop and destroy leave mContext unchanged, so it can still point at a
            // finishing activity; showDialog checks for that.
            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    /**
     * Shows a re-login dialog on the current activity; MyLoggerInterceptor posts this call to the
     * main thread on a 401.
     */
    private void showDialog() {
        // An AlertDialog needs an activity window, so nothing is shown when mContext is the
        // application context or a finishing activity.
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_otc_tx, null, false);
        builder.setView(view);
        TextView tv_tv_dialog_title = view.findViewById(R.id.tv_tv_dialog_title);
        TextView tv_tv_dialog_con = view.findViewById(R.id.tv_tv_dialog_con);
        TextView tv_dialog_rigth = view.findViewById(R.id.tv_dialog_riht);

        tv_tv_dialog_title.setText(getResources().getString(R.string.denglushixiao));
        tv_tv_dialog_con.setText(getResources().getString(R.string.zhysx));
        tv_dialog_rigth.setText(getResources().getString(R.string.chongxindenglu));

        // The stored access_token is removed before SgltLoginActivity is opened, so the token is
        // already gone when that screen starts.
        tv_dialog_rigth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPTool.remove(mContext, "access_token");
                ActivityTool.skipActivityAndFinishAll(mContext, SgltLoginActivity.class);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void getdialog() {
        final BaseDialog mBaseDialog = new BaseDialog(getApplicationContext(), 0, Gravity.CENTER);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_otc_tx, null);


        TextView tv_tv_dialog_title = view.findViewById(R.id.tv_tv_dialog_title);
        TextView tv_tv_dialog_con = view.findViewById(R.id.tv_tv_dialog_con);
        TextView tv_dialog_rigth = view.findViewById(R.id.tv_dialog_riht);

        tv_tv_dialog_title.setText(getResources().getString(R.string.denglushixiao));
        tv_tv_dialog_con.setText(getResources().getString(R.string.zhysx));
        tv_dialog_rigth.setText(getResources().getString(R.string.chongxindenglu));

        tv_dialog_rigth.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog.dismiss();
                SPTool.remove(mContext, "access_token");
                ActivityTool.skipActivityAndFinishAll(mContext, SgltLoginActivity.class);
            }
        });
        mBaseDialog.setContentView(view);
        mBaseDialog.setCancelable(false);
        mBaseDialog.show();
    }

    /**
     * An inner class, so each instance reads isDebuggable() and can call showDialog() of the
     * enclosing application; onCreate creates one with tag "TAG".
     */
    public class MyLoggerInterceptor implements Interceptor {
        public static final String TAG = "OkHttpUtils";
        private String tag;
        private boolean showResponse;
        private boolean verbose;

        /**
         * A null or empty tag falls back to "OkHttpUtils". verbose is fixed when the interceptor
         * is built and gates all request logging and, together with showResponse, body logging.
         */
        public MyLoggerInterceptor(String tag, boolean showResponse) {
            if (TextUtils.isEmpty(tag)) {
                tag = TAG;
            }
            this.verbose = isDebuggable();
            this.showResponse = showResponse;
            this.tag = tag;
        }

        public MyLoggerInterceptor(String tag) {
            this(tag, true);
        }

        /**
         * The caller must get the response that logForResponse returns, since it may carry a fresh
         * body in place of one read during logging.
         */
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            logForRequest(request);
            Response response = chain.proceed(request);
            return logForResponse(response);
        }

        /**
         * The URL, code, protocol and message lines are logged for every response regardless of
         * verbose. Any exception inside is swallowed, and the current response is returned.
         */
        private Response logForResponse(Response response) {
            try {
                //===>response log
                Log.e(tag, "========response'log=======");
                // newBuilder().build() yields a second Response sharing the same body, so reading
                // clone's body consumes response's too. Each read below is therefore followed by a
                // rebuild with a fresh body.
                Response.Builder builder = response.newBuilder();
                Response clone = builder.build();
                Log.e(tag, "url : " + clone.request().url());
                Log.e(tag, "code : " + clone.code());
                Log.e(tag, "protocol : " + clone.protocol());
                if (!TextUtils.isEmpty(clone.message()))
                    Log.e(tag, "message : " + clone.message());

                //登录过期处理

                if (clone.code() == 401) {
                    // Interceptors run on OkHttp's worker thread, so the dialog is posted to the
                    // main looper; the 401 response itself is not altered here.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            showDialog();
                        }
                    });
                }
                // Every status other than 200 and 401 takes this path, e.g. 201, 404 or 500. A 401
                // only triggers the dialog, and a 200 triggers neither.
                if (clone.code() != 200 && clone.code() != 401) {
                    // string() reads the body to its end, so response is rebuilt with a new body
                    // of the same content type and text.
                    String string = clone.body().string();
                    response = response.newBuilder().body(ResponseBody.create(clone.body().contentType(), string)).build();
                    // clone is re-pointed at the rebuilt response so the verbose block below reads
                    // a fresh body, not the consumed one.
                    clone = response.newBuilder().build();
                    if (verbose) {
                        Log.e(tag, "mString : " + string);
                    }
                    // The error body is parsed as SgltBean, and its message is shown through
                    // BaseToast on the main thread rather than on this worker thread.
                    SgltBean sgltBean = JsonUtils.fromJson(string, SgltBean.class);
                    Log.e(tag, "sgltBean.getMessage() : " + sgltBean.getMessage());
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            BaseToast.showToastCENTER(sgltBean.getMessage());
                        }
                    });
                }

                // On the text path the body is read, logged and replaced, and the method returns
                // early, skipping the closing marker. E.g. a 200 "application/json" reply is
                // logged in full, while an "image/png" reply keeps its body untouched.
                if (showResponse && verbose) {
                    ResponseBody body = clone.body();
                    if (body != null) {
                        MediaType mediaType = body.contentType();
                        if (mediaType != null) {
                            Log.e(tag, "responseBody's contentType : " + mediaType.toString());
                            if (isText(mediaType)) {
                                String resp = body.string();
                                Log.e(tag, "responseBody's content : " + resp);
                                Log.e(tag, "responseBody's code : " + clone.code());
                                body = ResponseBody.create(mediaType, resp);
                                return response.newBuilder().body(body).build();
                            } else {
                                Log.e(tag, "responseBody's content :  maybe [file part] , too large too print , ignored!");
                            }
                        }
                    }
                }
                Log.e(tag, "========response'log=======end");
            } catch (Exception e) {

            }
            return response;
        }

        private void logForRequest(Request request) {
            if (!verbose) {
                return;
            }
            try {
                String url = request.url().toString();
                Headers headers = request.headers();
                //===>request log
                Log.e(tag, "========request'log=======");
                Log.e(tag, "method : " + request.method());
                Log.e(tag, "url : " + url);
                // These are the headers as they stand after ServerInterceptor, not those that
                // OkHttp or the network interceptor add later.
                if (headers != null && headers.size() > 0) {
                    Log.e(tag, "headers : " + headers.toString());
                }
                RequestBody requestBody = request.body();
                if (requestBody != null) {
                    MediaType mediaType = requestBody.contentType();
                    if (mediaType != null) {
                        Log.e(tag, "requestBody's contentType : " + mediaType.toString());
                        // Only text-like bodies are printed; others, such as multipart uploads,
                        // get a placeholder line.
                        if (isText(mediaType)) {
                            Log.e(tag, "requestBody's content : " + bodyToString(request));
                        } else {
                            Log.e(tag, "requestBody's content :  maybe [file part] , too large too print , ignored!");
                        }
                    }
                }
                Log.e(tag, "========request'log=======end");
            } catch (Exception e) {
            }
        }

        private boolean isText(MediaType mediaType) {
            if (mediaType.type() != null && mediaType.type().equals("text")) {
                return true;
            }
            if (mediaType.subtype() != null) {
                if (mediaType.subtype().equals("json") ||
                        mediaType.subtype().equals("xml") ||
                        mediaType.subtype().equals("html") ||
                        mediaType.subtype().equals("webviewhtml")
                ) {
                    return true;
                }
            }
            return false;
        }

        private String bodyToString(final Request request) {
            try {
                // The body is written into an okio Buffer and read back as UTF-8; an IOException
                // yields a fixed notice instead.
                final Request copy = request.newBuilder().build();
                final Buffer buffer = new Buffer();
                copy.body().writeTo(buffer);
                return buffer.readUtf8();
            } catch (IOException e) {
                return "something error when show requestBody.";
            }
        }
    }
}
