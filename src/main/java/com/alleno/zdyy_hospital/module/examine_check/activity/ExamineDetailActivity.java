/*
 * Shows one ExamineResult, passed as a Serializable under "key1", in a web page bundled with the
 * app. initArguments reads the result, and the title shows its name. initView loads the local HTML
 * page; when the page finishes loading, the result's detail is turned into JSON and handed to the
 * page's onDataReceived function.
 */
package com.alleno.zdyy_hospital.module.examine_check.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.examine_check.model.ExamineResult;

public class ExamineDetailActivity extends BaseTitleActivity {
    @Bind(R.id.web_exam)
    WebView webExam;
    private Handler handler = new Handler();

    /**
     * Depends on initArguments having run first; otherwise examineResult is still null here.
     */
    @Override
    protected void onTitleViewReady(TextView titleView) {
        titleView.setText(examineResult.getName());
    }

    ExamineResult examineResult;

    @Override
    protected void initArguments(Bundle savedInstanceState) {
        super.initArguments(savedInstanceState);
        examineResult = (ExamineResult) getIntent().getSerializableExtra("key1");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_examine_detail;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initView() {
        WebSettings webSettings = webExam.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        //扩大比例的缩放
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);

        webExam.setWebChromeClient(new WebChromeClient());
        webExam.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Posted through the handler, so the call runs after onPageFinished returns. The
                // detail JSON is written straight into the script as the function's argument.
                // Every finished load, including pages reached through links, sends the data
                // again.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        String jsFunc = String.format("javascript:onDataReceived(%s)"
                                , JsonUtils.toJson(examineResult.getDetail()));

                        Log.d("json_exam", jsFunc);
                        webExam.loadUrl(jsFunc);
                    }
                });

                super.onPageFinished(view, url);
            }

            // Links open inside this same web view rather than in another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });

        webExam.loadUrl("file:///android_asset/exam_detail_new.html");
    }

    @Override
    public void initData() {

    }
}
