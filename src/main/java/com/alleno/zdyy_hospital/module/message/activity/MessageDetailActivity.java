/*
 * Shows one chat message's detail in a WebView, built from the JSON passed as the "imdetail" extra
 * and parsed into an IMExtraBean. The message type becomes the title. The template is loaded as a
 * remote URL when it contains "http", or otherwise as a bundled asset file. When a page finishes
 * loading, the message's extra data is passed to the page's onDataReceived function. The page can
 * call back through a "client" bridge to open a patient's detail page. A missing message or a
 * missing asset replaces the web view with an empty-state view.
 */
package com.alleno.zdyy_hospital.module.message.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.txutils.util.ViewUtils;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.mdt.MDTWebActivity;
import com.alleno.zdyy_hospital.module.mdt.MdtUrlBuilder;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.zdyy_hospital.module.message.model.ExtraBean;
import com.alleno.zdyy_hospital.module.message.model.IMExtraBean;
import com.alleno.zdyy_hospital.module.patient.activity.SearchResultAcitivity;

import java.io.IOException;
import java.io.InputStream;

public class MessageDetailActivity extends BaseTitleActivity {

    /**
     * Null when the extra could not be parsed; onTitleViewReady and initView both branch on this.
     */
    IMExtraBean imExtra;
    WebView webView;
    private String extraJson;
    private Handler handler = new Handler();

    @Override
    protected void onTitleViewReady(TextView titleView) {
        if (imExtra != null) {
            titleView.setText(imExtra.getType());
        } else {
            titleView.setText("消息");
        }

    }

    @Override
    protected void initArguments(Bundle savedInstanceState) {
        extraJson = getIntent().getStringExtra("imdetail");
        imExtra = JsonUtils.fromJson(extraJson, IMExtraBean.class);
        super.initArguments(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.web_message_detail);
        if (imExtra == null) {
            LinearLayout root = (LinearLayout) findViewById(R.id.ll_root);
            int index = root.getChildCount();
            // The last child of the root layout is removed and the empty view is appended in its
            // place.
            root.removeViewAt(index - 1);
            root.addView(ViewUtils.createEmptyView(this, getResources().getString(R.string.tx_no_data)));
        } else {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setBuiltInZoomControls(true);//显示放大缩小
            webSettings.setSupportZoom(true);
            webSettings.setDisplayZoomControls(false);//隐藏缩放控制按钮

            webView.setWebChromeClient(new WebChromeClient() {
            });

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The extra's string form is spliced in as the argument itself, so
                            // extra {"a":1} yields javascript:onDataReceived({"a":1}). Posting
                            // delays the call until after onPageFinished returns.
                            String js = String.format("javascript:onDataReceived(%s)", String.valueOf(imExtra.getExtra()));
                            Log.d("imdetail", js);
                            webView.loadUrl(js);
                        }
                    });
                    super.onPageFinished(view, url);
                }

                // Links stay in this page, with its bridge, only on the template's own host or
                // within the app's files; any other site opens in the browser.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    String host = Uri.parse(url).getHost();
                    if (!TextUtils.isEmpty(host) && !host.equals(Uri.parse(imExtra.getTpl()).getHost())) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } else if (webView != null) {
                        webView.loadUrl(url);
                    }
                    // Returning true stops the WebView from navigating on its own; the in-app case
                    // loads the URL explicitly.
                    return true;
                }
            });

            webView.addJavascriptInterface(new JsBridge(this), "client");
            // A plain substring test, so https URLs also count as remote; only remote templates
            // get the medical-history button.
            if (imExtra.getTpl().contains("http")) {
                rightText.setVisibility(View.VISIBLE);
                rightText.setText("既往病史");
                rightText.setTextSize(12f);
                rightText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The extra is parsed again as an ExtraBean just to read its
                        // inpatient_seq, which is passed to the search screen as "key1".
                        ExtraBean myExtraBean = JsonUtils.fromJson(imExtra.getExtra().toString(), ExtraBean.class);
                        Intent intent = new Intent(MessageDetailActivity.this, SearchResultAcitivity.class);
                        intent.putExtra("key1", myExtraBean.getInpatient_seq());
                        intent.putExtra("showtag", "hidden");
                        startIntent(intent);
                    }
                });
                webView.loadUrl(imExtra.getTpl());
            } else {
                // 本地的路径
                try {
                    // The asset is opened only to prove it exists and is closed at once; an
                    // IOException leads to the empty view instead of a broken page.
                    InputStream inputStream = getResources().getAssets().open(imExtra.getTpl());
                    inputStream.close();
                    webView.loadUrl("file:///android_asset/" + imExtra.getTpl());
                } catch (IOException e) {
                    e.printStackTrace();
                    LinearLayout root = (LinearLayout) findViewById(R.id.ll_root);
                    int index = root.getChildCount();
                    root.removeViewAt(index - 1);
                    root.addView(ViewUtils.createEmptyView(this, getResources().getString(R.string.tx_no_data)));

                }
            }
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Exposed to page scripts as window.client. Methods marked JavascriptInterface are called from
     * the WebView's own background thread, not the main thread.
     */
    public class JsBridge {
        public Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void toPatientDetail(final String mrn) {
            // The medical record number from the page is turned into an MDT page URL, and that URL
            // is opened in the hybrid web activity.
            String mrnUrl = MdtUrlBuilder.buildUrl(mrn);
            MDTWebActivity.start(context,
                    new HybridActivityParams()
                            .setUrl(mrnUrl));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            // pauseTimers pauses timers for every WebView in the process, so it is paired with
            // resumeTimers in onResume.
            webView.pauseTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }
}
