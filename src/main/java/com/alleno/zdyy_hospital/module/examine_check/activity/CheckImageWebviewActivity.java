/*
 * Fetches an image page URL for one check and shows it in a WebView with a thin progress bar.
 * initData configures the WebView, then requests the URL with the serial number from the intent. A
 * reply with code 0 and data loads the page, and any other reply or error shows a toast. The page
 * can call back through a JavaScript object, and the string it sends is shown as a toast before
 * the activity closes.
 */
package com.alleno.zdyy_hospital.module.examine_check.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.examine_check.api.CheckApi;
import com.alleno.zdyy_hospital.module.examine_check.model.CheckImageNewUrl;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.ToastUtils;

public class CheckImageWebviewActivity extends BaseTitleActivity {

   @Bind(R.id.webview_common)
    WebView webviewCommon;

    private ProgressBar progressBar;
    boolean finished = false;
    /**
     * Created on the main thread, so its messages run there. WebView delivers bridge calls on a
     * background thread, and routing them through this handler runs the toast and finish on the UI
     * thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            finished = true;
            Toast.makeText(CheckImageWebviewActivity.this,msg.obj.toString(),Toast.LENGTH_SHORT).show();
            CheckImageWebviewActivity.this.finish();
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onTitleViewReady(TextView centerView) {
        centerView.setText(getIntent().getStringExtra("key1"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_image_view;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // The bar spans the WebView's width and is 9 pixels tall, and it is added as a child of
        // the WebView so it is drawn inside it.
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 9));
        webviewCommon.addView(progressBar);
        WebSettings webSettings=webviewCommon.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webviewCommon.getSettings().setJavaScriptEnabled(true);
        webviewCommon.getSettings().setDefaultTextEncodingName("utf-8");
        webviewCommon.setWebViewClient(new LinkWebViewClient());
        webviewCommon.setWebChromeClient(new ProgressWebChromeClient());
        // Pages reach the bridge as the JavaScript object named question, for example
        // question.onClick(text).
        webviewCommon.addJavascriptInterface(new JavascriptBridge(),"question");//对象映射
        request= ServiceFactory.create(CheckApi.class).getCheckImage(getIntent().getStringExtra("checkserialnum"));
        request.enqueue(new BaseCallback<HttpResultNew<CheckImageNewUrl>>() {

            @Override
            public void onError(TxException exception) {
                ToastUtils.show(exception.getDetailMessage());
            }
            @Override
            public void onSuccess(HttpResultNew<CheckImageNewUrl> data) {
                // Only code 0 with non-null data counts as success. Any other reply is passed to
                // onError with the server message, so the user sees the same kind of toast as for
                // a network failure.
                if(data.getCode()==0 && data.getData()!=null) {
                    webviewCommon.loadUrl(data.getData().getUrl());
                }else{
                    this.onError(new TxException(data.getMessage()));
                }
            }
        });
    }

    //与js交互时调用
    private final class JavascriptBridge {

        @JavascriptInterface
        public void onClick(String str) {
            Message message=Message.obtain();
            message.obj=str;
            handler.sendMessage(message);
        }
    }

    private class LinkWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    public class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. A later load reporting less than 100 makes it visible
            // again before its value is set.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

}
