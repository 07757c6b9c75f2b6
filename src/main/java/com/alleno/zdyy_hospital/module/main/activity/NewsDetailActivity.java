/*
 * Shows one news article, with its title in a TextView and its HTML body in a WebView.
 * onTitleViewReady reads the optional title extra and parses the router_param JSON extra into
 * news. initData then requests the detail by news.getId(), and a successful response runs
 * initViews and passes the body text to loadContent. Both initData and initViews read news, so
 * that parse must already have happened. A response without data goes to onError, which only shows
 * a retry toast.
 */
package com.alleno.zdyy_hospital.module.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.activity.recyclerview.DividerItemDecoration;
import com.alleno.txutils.log.LogManager;
import com.alleno.txutils.network.callback.TxCallback;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.NewsBean;
import com.alleno.txutils.network.model.NewsDetailBean;
import com.alleno.txutils.network.model.NewsImageBean;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.zdyy_hospital.api.NewsApi;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/news/news_detail_activity")
public class NewsDetailActivity extends BaseTitleActivity {
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.wvContent)
    WebView wvContent;
    @Bind(R.id.tvAttach)
    TextView tvAttach;
    @Bind(R.id.rcvAttach)
    RecyclerView rcvAttach;

    private NewsBean news;
    private String title;


    private List<NewsImageBean> images=new ArrayList<>();
    /**
     * Rewrites the HTML before it is displayed. Each image's ref placeholder is replaced by an img
     * element that points at its src, site-relative upload paths become absolute, links are
     * defused and every image is stretched to full width.
     */
    private void loadContent(String data) {
        if(images.size()>0){
            for (NewsImageBean imgInfo : images) {
                String newimg="<img src=\""+imgInfo.getSrc() +"\" width=\"100%\"/>";
                data=data.replace(imgInfo.getRef(),newimg);
            }
        }
        LogManager.log("news-img"+data);
        String newStr = null;
        try {
            data = data.replace("/uploads/", "http://news.portal.example/uploads/");
            // disable links inside the content
            data = data.replace("href=","ss=");
            // The style goes straight after the tag name, so it also applies to the img elements
            // built by the loop above.
            newStr = data.replace("<img","<img style=\"width: 100%;\"");
        } catch (Exception e) {
            newStr=data;
        }
        LogManager.log("news-img-after"+newStr);
        wvContent.loadDataWithBaseURL(null, newStr, "text/html", "utf-8", null);
    }


    private void initViews() {
        tvTitle.setText(news.getTitle());
        rcvAttach.setLayoutManager(new LinearLayoutManager(this));
        rcvAttach.addItemDecoration(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void onTitleViewReady(TextView titleTextView) {
        title = getIntent().getStringExtra("title");
        // router_param is parsed only while news is still unset, so a later call keeps the
        // existing bean.
        if(news==null){
            news=JsonUtils.fromJson(getIntent().getStringExtra("router_param"), NewsBean.class);
        }
        if (TextUtils.isEmpty(title)) {
            titleTextView.setText("新闻详情");
        } else {
            titleTextView.setText(title);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.news_activity_news_detail;
    }

    @Override
    public void initView() {
        // Returning true consumes the long press, so the WebView's own long-press handling, such
        // as text selection, never starts.
        wvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    public void initData() {
        request= NewsApi.getNewsDetail(String.valueOf(news.getId()), new TxCallback<HttpResultNew<NewsDetailBean>>() {
            @Override
            public void onSuccess(HttpResultNew<NewsDetailBean> response) {
                // A response with no data is handled like a failed request and ends in the toast.
                if (response.getData() == null) {
                    onError(new TxException(response));
                    return;
                }
                initViews();
                images.clear();
                String text=response.getData().getText();
                // When the body is empty or null, the title is still set but nothing is loaded
                // into the WebView.
                if(!TextUtils.isEmpty(text)){
                    loadContent(text);
                }
            }

            @Override
            public void onError(TxException e) {
                showToast("加载失败，请稍后重试");
            }
        });
    }
}
