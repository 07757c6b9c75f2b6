/*
 * Hosts an H5 page in a DWebView and connects it to native features through a HybridJsBridge
 * registered as the page's JavaScript object. The launch parameters are read in onTitleViewReady,
 * and initViews then uses them to load the URL, set up the title bar and decide whether the menu
 * opens the page in a browser. Native events reach the page through callHandler: menu clicks,
 * network changes, back with a pending step, pause and resume. Activity results and an EventBus
 * event complete the bridge's stored CompletionHandler for a request code with a JSON or plain
 * string, and that handler is then removed. The bridge's extra value is shared state: each page
 * start clears it, and the back button reads it to choose between native back and the page's
 * goBack handler.
 */
package com.alleno.zdyy_hospital.module.mdt;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.TxFlags;
import com.alleno.txutils.db.log.DbLogger;
import com.alleno.txutils.log.TxLogger;
import com.alleno.txutils.receiver.NetStateReceiver;
import com.alleno.txutils.util.FileUtils;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.txutils.util.SharedPrefsUtils;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.zdyy_hospital.common.base.BaseTitleFragment;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.zdyy_hospital.module.message.provider.PatientForwardDialog;
import com.alleno.zdyy_hospital.module.personal.ScannerActivity;
import com.alleno.zdyy_hospital.utils.ActivityUtils;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/**
 * mdt web 视图
 */
public class HybridWebFragment extends BaseTitleFragment implements HybridJsBridge.TitleBarHost, DWebView.MethodErrorListener {
    @Bind(R.id.bridge_view)
    DWebView webView;

    @Bind(R.id.loading_view)
    View loadingView;

    @Bind(R.id.iv_close)
    View ivClose;

    @Bind(R.id.rl_error)
    View errorView;

    @Bind(R.id.view_toast)
    View toastView;

    @Bind(R.id.ll_console)
    View console;

    @Bind(R.id.tv_console)
    TextView tvConsole;

    @Bind(R.id.tv_clear)
    TextView tvClear;

    @Bind(R.id.tv_close)
    TextView tvClose;

    @Bind(R.id.tv_copy)
    TextView tvCopy;

    /**
     * Cached in initViews and used by the bridge and by the back button's finish call.
     */
    private Activity activity;

    private HybridActivityParams activityParams;

    //是否显示loading
    private boolean showLoading;

    private boolean firstLoad = true;

    private boolean hasTitleBar = false;

    private boolean hasBackIcon = true; //默认返回按钮都为显示状态

    /**
     * Set by onReceivedError and read when progress reaches 100 to show the error view; only a tap
     * on the error view clears it, just before reloading.
     */
    private boolean loadFailed = false;

    /**
     * Set only in initViews for external links; when true, a tap on the menu text opens the
     * current url in a browser.
     */
    private boolean openInBrowser = false; //外链是否用浏览器打开

    private boolean externalUrl = false;//是不是外链

    //页面参数的字符串形式
    private String paramsText;
    //title
    private String title;
    //url
    private String url;

    private ProgressBar progressBar;

    /**
     * Created in initViews; it holds the extra value, the photo path and the per-request-code
     * callbacks read by the back button and onActivityResult.
     */
    HybridJsBridge bridgeHandler;

    /**
     * Params are stored under "activity_params", the key onTitleViewReady reads back.
     */
    public static HybridWebFragment newInstance(HybridActivityParams params) {

        Bundle args = new Bundle();
        args.putSerializable("activity_params", params);
        HybridWebFragment fragment = new HybridWebFragment();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置右上角菜单的点击事件和网络变化监听
     */
    private void initClickListeners() {
        // The listeners below call webView directly, so they are only installed when the view was
        // bound.
        if (webView != null) {

            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //先去通知h5页面
                    webView.callHandler("optionMenuClick", null, null);

                    // The page is told about the click in every case; a browser is opened only for
                    // external links marked in initViews.
                    if (openInBrowser) {
                        //如果需要，用浏览器打开
                        try {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            // The url is opened as text/html; if no app can handle it, the
                            // exception is caught and a toast is shown.
                            intent.setDataAndType(content_url, "text/html");
                            getActivity().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show("无法打开此页面");
                        }
                    }
                }
            });

            rightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    webView.callHandler("optionMenuClick", null, null);

                }
            });

            // The description is passed to the page as a one-element string array, and empty
            // descriptions are dropped. This listener is released in onDestroyView.
            NetStateReceiver.getInstance(getActivity()).register(new NetStateReceiver.NetStateListener() {
                @Override
                public void onNetChanged(int type, String desc) {
                    if (webView != null && !TextUtils.isEmpty(desc)) {
                        webView.callHandler("netWorkChangeListener", new String[]{desc}, null);
                    }
                }
            });

        }
    }

    @Override
    protected void onTitleViewReady(TextView titleTextView) {
        // When params are missing, the fields keep their defaults, so hasBackIcon stays true and
        // showLoading stays false.
        activityParams = (HybridActivityParams) getArguments().getSerializable("activity_params");
        if (activityParams != null) {
            externalUrl = activityParams.isExternalUrl();    //外链
            hasTitleBar = activityParams.isHasTitleBar();    //标题栏
            hasBackIcon = activityParams.isHasBackIcon();    //左边的返回按钮
            title = activityParams.getTitle();    //标题
            url = activityParams.getUrl();        //url
            HybridActivityParams.Params params = activityParams.getParams();        //参数

            if (params != null) {
                showLoading = params.isShowLoading();
            }
        }

        // The title bar is hidden unless params ask for it, which includes the case of missing
        // params.
        titleLayout.setVisibility(hasTitleBar ? View.VISIBLE : View.GONE);

        // An empty configured title leaves the text for onReceivedTitle to fill from the page.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }
    }

    @Override
    public TextView getMenuText() {
        return rightText;
    }

    @Override
    protected void onNetStateChanged(int state) {
        // Only the reconnect state triggers a reload; all other states are ignored.
        if (state == NetStateReceiver.NET_RECONNECTED) { //网络重新连接时，重新加载页面
            if (webView != null) {
                webView.reload();
            }
        }
    }

    @Override
    public void onMethodError(int errorCode) {
        Log.e("hybrid", "MethodInvokeError");
        Toast.makeText(getActivity(), "版本不兼容，请升级到最新版本", Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web_hybrid;
    }

    @Override
    public void initViews() {
        Log.d("hybrid", "onresume");

        // This registration is matched by the unregister in onDestroyView and is needed for
        // onPatientSendResult to receive events.
        EventBus.getDefault().register(this);

        activity = getActivity();

        webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setMethodErrorListener(this);
        // The bridge is created before the clients are set, so onPageStarted and the back button
        // can reach it.
        webView.addJavascriptObject(bridgeHandler = new HybridJsBridge(activity), null);
        bridgeHandler.setTitleBarHost(this);

        webView.setWebViewClient(new WebViewClient() {

            // Clearing the extra means each new page starts with native back behaviour until the
            // page sets a step again.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //页面刷新时将传入js 的extra字段清空
                if (bridgeHandler != null)
                    bridgeHandler.setExtra(null);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.i("net error", "1");

                // The flag stays set through later loads until the error view is tapped.
                loadFailed = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // tel: links are handed to another app through ACTION_VIEW and are not loaded in
                // the WebView; every other url follows the default handling.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(webView, url);
                }
            }
        });

        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvConsole.setText("");
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                console.setVisibility(View.GONE);
            }
        });

        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = tvConsole.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    showToast("控制台日志为空");
                    return;
                }
                if (getActivity() != null) {
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", text);
                    if (cm != null) {
                        cm.setPrimaryClip(mClipData);
                        showToast("复制成功");
                    }
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Console lines are collected only while the panel is open, formatted as "message
                // (source:line)".
                if (console != null && console.getVisibility() == View.VISIBLE) {
                    tvConsole.append(consoleMessage.message() + " (" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")\n");
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {

                // At 100 the bar is hidden and the error view follows loadFailed, so a failure
                // shows only once loading ends; below 100 the bar is shown again if hidden and set
                // to the new value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    errorView.setVisibility(loadFailed ? View.VISIBLE : View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String receivedTitle)

            {
                if (TextUtils.isEmpty(title)) {
                    titleText.setText(receivedTitle);

                }

                //判定是否显示关闭按钮
                if (ivClose != null) {
                    // The close button appears only when the web view has history and the back
                    // icon is visible, giving a way to leave the whole screen instead of stepping
                    // back.
                    if (webView != null && webView.canGoBack() && leftIcon.getVisibility() == View.VISIBLE)
                        ivClose.setVisibility(View.VISIBLE);
                    else
                        ivClose.setVisibility(View.GONE);
                }
                super.onReceivedTitle(view, receivedTitle);
            }
        });

        String userAgent = webView.getSettings().getUserAgentString();
        // A marker suffix is added to the user agent; the error-view reload adds it again only
        // when it is missing, so it is never doubled.
        webView.getSettings().setUserAgentString(userAgent + ";alleno");
        //修改web默认的useragent

        webView.setWebContentsDebuggingEnabled(false);

        // The url is saved in shared prefs under "webview_current_url" before it is loaded.
        SharedPrefsUtils.put(getActivity(), "webview_current_url", url);
        webView.loadUrl(url);
        // The params text is used both for the log and for the external-link check below.
        paramsText = activityParams.toString();
        TxLogger.log(paramsText);
        if (externalUrl) {//是否外链
            // External links whose params text contains the same marker as the user-agent suffix
            // hide the menu, and other external links get a browser menu. Internal pages leave the
            // menu and openInBrowser as they are.
            if (!TextUtils.isEmpty(paramsText) && paramsText.contains("alleno")) { //参数中带有chinacaring的外链
                rightText.setVisibility(View.GONE);//这类外链不显示菜单
                openInBrowser = false;

            } else {//其他外链
                rightText.setVisibility(View.VISIBLE);//菜单是标签
                rightText.setText("浏览器");//菜单是浏览器
                openInBrowser = true;
            }
        }

        titleText.setOnClickListener(new View.OnClickListener() {
            // Holds the last ten click times, oldest at index 0. The initial zeros never count as
            // recent, because the current time is far past 3000 ms.
            long[] clickTimes = new long[10]; // 最近10次点击的时间

            @Override
            public void onClick(View v) {
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1); //整体左移一位
                clickTimes[clickTimes.length - 1] = System.currentTimeMillis(); // 记录本次点击时间
                // With this tap included, clickTimes[0] is the tap ten clicks back. Example: taps
                // every 250 ms from 0 to 2250 leave clickTimes[0]=0 at now=2250, so 0 >= -750
                // holds and the console opens if logging is enabled. Index 5 holds the fifth most
                // recent tap, so five taps within 3 s copy the URL, and with logging off ten fast
                // taps also copy it.
                if (clickTimes[0] >= (System.currentTimeMillis() - 3000) && TxFlags.enableLog) { //3秒内连续点击10次，显示控制台
                    console.setVisibility(View.VISIBLE);
                    webView.reload();
                } else if (clickTimes[5] >= (System.currentTimeMillis() - 3000)) { //3秒内连续点击5次，复制当前链接
                    if (getActivity() != null) {
                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", webView.getUrl());
                        if (cm != null) {
                            cm.setPrimaryClip(mClipData);
                            Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Must run after webView is bound, since it checks webView before installing the menu and
        // network listeners.
        initClickListeners();
        if (!hasBackIcon) {//不显示返回按钮时隐藏左侧图标
            leftIcon.setVisibility(View.GONE);
        }
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进行step判断，如果有，就去执行goback方法
                if (bridgeHandler.getExtra() == null || "0".equals(bridgeHandler.getExtra())) {
                    ActivityUtils.beforeFinish(activity);

                    // 隐藏loadingView
                    if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                        // The loading view is hidden through the bridge before the page is left.
                        bridgeHandler.loadingHide(null, null);
                    }

                    if (webView != null && webView.canGoBack()) {  //如果webview能回退，就webview回退
                        webView.goBack();
                    } else {
                        activity.finish();
                    }
                } else {
                    if (null != webView) {
                        //回调到h5页面
                        webView.callHandler("goBack", new Object[]{bridgeHandler.getExtra()}, null);

                        if (bridgeHandler != null)
                            bridgeHandler.setExtra(null);
                    }
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.finishSafely(getActivity());
                getActivity().finish();
            }
        });

        //点击 重新加载
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps only act after a failed load.
                if (loadFailed) {
                    loadFailed = false;
                    String userAgent = webView.getSettings().getUserAgentString();
                    if (userAgent == null || !userAgent.contains("alleno"))
                        webView.getSettings().setUserAgentString(userAgent + ";alleno");
                    webView.reload();
                }
            }
        });

        // The progress bar is built in code, 7 px tall, and added on top of the web view;
        // onProgressChanged relies on it existing.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar));
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 7));
        webView.addView(progressBar);
    }

    @Override
    public void initData() {

    }

    @Override
    public View getTitleBar() {
        return titleLayout;
    }

    @Override
    public TextView getTitleText() {
        return titleText;
    }

    @Override
    public View getToastView() {
        return toastView;
    }

    @Override
    public ImageView getMenuIcon() {
        return rightIcon;
    }

    /**
     * Lets the activity send the system back key through the same logic as the back icon.
     */
    public void triggerBackClick() {
        if (leftIcon != null) {
            leftIcon.performClick();
        }
    }

    @Override
    public View getLoadingView() {
        return loadingView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The callback is looked up before branching. For the two media requests the captured
        // final copy completes later on the main thread, because the map entry is removed at the
        // end of this method, before the background work finishes.
        final CompletionHandler handler = bridgeHandler.getCallback(requestCode);

        // For 19191 the Boxing result files are each read and Base64-encoded on an io thread, and
        // a JSON array of the strings is delivered on the main thread; any failure completes with
        // "[]" instead.
        if (requestCode == 19191 && resultCode == Activity.RESULT_OK) {
            final ArrayList<BaseMedia> medias = Boxing.getResult(data);
            Observable.just(medias).map(new rx.functions.Func1<ArrayList<BaseMedia>, ArrayList<String>>() {
                @Override
                public ArrayList<String> call(ArrayList<BaseMedia> medias) {

                    DbLogger.debug(Thread.currentThread() + " " + System.currentTimeMillis());

                    ArrayList<String> paths = new ArrayList<>();

                    for (BaseMedia item : medias) {
                        paths.add(Base64.encodeToString(FileUtils.readBytes(new File(item.getPath())), Base64.DEFAULT));
                    }
                    return paths;
                }
            }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
                public void handleResult(ArrayList<String> list) {
                    if (handler != null) {
                        handler.complete(JsonUtils.toJson(list));
                        DbLogger.info(JsonUtils.toJson(list));
                        DbLogger.debug(Thread.currentThread() + " " + System.currentTimeMillis());
                    }
                }

                @Override
                public void call(Object o) {
                    handleResult((ArrayList) o);
                }
            }, new rx.functions.Action1() {
                public void handleError(Throwable throwable) {
                    throwable.printStackTrace();
                    if (handler != null) {
                        handler.complete("[]");
                    }
                }

                @Override
                public void call(Object o) {
                    handleError((Throwable) o);
                }
            });

        } else if (requestCode == 19192 && resultCode == Activity.RESULT_OK) {
            // For 19192 the bridge's photo path is read and encoded as a one-element array. The
            // path is cleared on success when a handler exists, and always on error.
            Observable.just(bridgeHandler.getPhotoPath()).map(new rx.functions.Func1<String, ArrayList<String>>() {
                @Override
                public ArrayList<String> call(String photoPath) {

                    ArrayList<String> paths = new ArrayList<>();

                    paths.add(Base64.encodeToString(FileUtils.readBytes(new File(photoPath)), Base64.DEFAULT));
                    return paths;
                }
            }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
                public void handleResult(ArrayList<String> paths) {
                    if (handler != null) {
                        handler.complete(JsonUtils.toJson(paths));
                        DbLogger.info(JsonUtils.toJson(paths));
                        bridgeHandler.setPhotoPath(null);
                    }
                }

                @Override
                public void call(Object o) {
                    handleResult((ArrayList) o);
                }
            }, new rx.functions.Action1() {
                public void handleError(Throwable throwable) {
                    throwable.printStackTrace();
                    if (handler != null) {
                        handler.complete("[]");
                    }
                    bridgeHandler.setPhotoPath(null);
                }

                @Override
                public void call(Object o) {
                    handleError((Throwable) o);
                }
            });

        } else if (requestCode == 19193 && resultCode == Activity.RESULT_OK) {
            // For 19193 the selected contacts are sent as JSON, or "[]" when the extra is absent.
            ArrayList doctors = data.getParcelableArrayListExtra("select_contact");
            if (handler != null) {
                if (doctors != null) {
                    handler.complete(JsonUtils.toJson(doctors));
                } else {
                    handler.complete("[]");
                }
            }

        } else if (requestCode == 19196 && resultCode == Activity.RESULT_OK) {
            //扫描结果
            String scanResult = data.getStringExtra(ScannerActivity.RESULT_EXTRA_KEY);
            TxLogger.log("扫描结果: " + scanResult);

            // A link on this page's own host opens with the bridge; any other opens in the browser.
            if (!TextUtils.isEmpty(scanResult) && scanResult.startsWith("http")) {
                if (TextUtils.equals(Uri.parse(scanResult).getHost(), Uri.parse(url).getHost())) {
                    HybridActivityParams params = new HybridActivityParams().setUrl(scanResult);
                    MDTWebActivity.start(getActivity(), params);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(scanResult)));
                }
            }

            // The page gets the raw scan text whether or not it was opened as a link, with null
            // sent as "".
            if (handler != null) {
                if (scanResult != null) {
                    handler.complete(scanResult);
                } else {
                    handler.complete("");
                }
            }
        }


        // Removal happens for any result code, including cancelled results, so a cancelled request
        // leaves the page's callback uncompleted and gone.
        if (handler != null) {
            bridgeHandler.removeCallback(requestCode);
        }
    }


    /**
     * Receivers are dropped before the web view is torn down. webView is then set to null so that
     * later onPause, onResume and network callbacks skip their work.
     */
    @Override
    public void onDestroyView() {
        //清除工作
        EventBus.getDefault().unregister(this);
        // The shared receiver stops and lets go of this page's listener, set in initClickListeners.
        NetStateReceiver.getInstance(getActivity()).unregister();
        NetStateReceiver.getInstance(getActivity()).setNetStateListener(null);
        if (webView != null) {
            webView.clearCache(true);
            webView.removeAllViews();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPatientSendResult(PatientForwardDialog.SendResultEvent event) {
        if (event != null) {
            // The forward result arrives through EventBus instead of onActivityResult, under the
            // fixed code 19194. It completes once with "success" or "error" and is removed, so a
            // repeated event finds no handler.
            CompletionHandler handler = bridgeHandler.getCallback(19194);
            if (handler != null) {
                handler.complete(event.isSuccess() ? "success" : "error");
                bridgeHandler.removeCallback(19194);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Timers and the view are paused first, then the page is told through its pause
            // handler.
            webView.pauseTimers();
            webView.onPause();

            Log.d("hybrid", "onresume");
            //主动触发h5内部的pause方法
            webView.callHandler("pause", null, null);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Mirrors onPause: timers and the view resume before the page's resume handler is
            // called.
            webView.resumeTimers();
            webView.onResume();

            Log.d("hybrid", "onresume");
            //主动触发h5内部的resume方法
            webView.callHandler("resume", null, null);
        }
    }

}
