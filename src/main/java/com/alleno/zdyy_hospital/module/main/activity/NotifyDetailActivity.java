/*
 * Shows one hospital notice, with its title, its HTML content in a WebView and a list of
 * attachment URLs. onTitleViewReady parses the router_param JSON extra into notify, initView wires
 * up the attachment list, and initData fetches the detail by notify.getNotice_id(). A successful
 * response sets the title, loads the content, calls sendNoticeResult and refills the attachment
 * list that the adapter shares. notify must already be parsed and the adapter must already exist
 * before initData's response arrives.
 */
package com.alleno.zdyy_hospital.module.main.activity;

import android.graphics.Rect;
import android.os.Bundle;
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
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.log.LogManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.NewsImageBean;
import com.alleno.txutils.network.model.NotifyBean;
import com.alleno.txutils.network.model.NotifyDetailBean;
import com.alleno.txutils.router.RouteHelper;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.zdyy_hospital.api.NoticeApi;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.main.adapter.NewsAttachAdapter;
import com.alleno.zdyy_hospital.module.personal.model.User;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/news/notify_detail_activity")
public class NotifyDetailActivity extends BaseTitleActivity {

    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.wvContent)
    WebView wvContent;
    @Bind(R.id.tvAttach)
    TextView tvAttach;
    @Bind(R.id.rcvAttach)
    RecyclerView rcvAttach;

    private NotifyBean notify;
    private String title;


    private List<NewsImageBean> images = new ArrayList<>();
    /**
     * The adapter holds this same list, so the list is changed in place and then
     * notifyDataSetChanged is called, rather than the list being replaced.
     */
    private List<String> attachments = new ArrayList<>();
    private NewsAttachAdapter attachmentAdapter;

    /**
     * Rewrites the HTML before display. Image ref placeholders become img elements with their src,
     * upload paths become absolute, href attributes are renamed to ss so links no longer navigate,
     * and every image gets a full-width style.
     */
    private void loadContent(String data) {
        if (images.size() > 0) {
            for (NewsImageBean imgInfo : images) {
                String newimg = "<img src=\"" + imgInfo.getSrc() + "\" width=\"100%\"/>";
                data = data.replace(imgInfo.getRef(), newimg);
            }
        }
        LogManager.log("news-img" + data);
        String newStr = null;
        try {
            // This is needed because the WebView gets a null base URL, so a path such as
            // /uploads/x.pdf would not otherwise resolve against the server.
            data = data.replace("/uploads/", "http://news.portal.example/uploads/");
            // disable links inside the content
            data = data.replace("href=", "ss=");
            newStr = data.replace("<img", "<img style=\"width: 100%;\"");
        } catch (Exception e) {
            newStr = data;
        }


        LogManager.log("news-img-after" + newStr);
        wvContent.loadDataWithBaseURL(null, newStr, "text/html", "utf-8", null);
    }


    /**
     * Sends the notice id, the same fixed code 1202 that initData uses, and the logged-in user's
     * name. Both callbacks are empty, so the outcome never reaches the screen.
     */
    private void sendNoticeResult() {
        User user = SessionManager.loadUser(User.class);
        NoticeApi.getNoticeResult(String.valueOf(notify.getNotice_id()), "1202", String.valueOf(user.getUsername()), new BaseCallback<HttpResultNew>() {
            @Override
            public void onSuccess(HttpResultNew response) {

            }

            @Override
            public void onError(TxException e) {
            }
        });
    }

    private void initViews() {
        tvTitle.setText(notify.getTitle());
        rcvAttach.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onTitleViewReady(TextView titleTextView) {
        title = getIntent().getStringExtra("title");
        // Only the first call parses router_param; a notify that is already set is kept.
        if (notify == null) {
            notify = JsonUtils.fromJson(getIntent().getStringExtra("router_param"), NotifyBean.class);
        }
        if (TextUtils.isEmpty(title)) {
            titleTextView.setText("通知详情");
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
        // Consuming the long press stops the WebView's default long-press handling, such as text
        // selection, from starting.
        wvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        attachmentAdapter = new NewsAttachAdapter(attachments);
        rcvAttach.setLayoutManager(new LinearLayoutManager(this));

        // The override only calls super, so the spacing is the plain DividerItemDecoration
        // behaviour.
        rcvAttach.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL) {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
            }
        });
        attachmentAdapter.setAdapterListener(new BaseRecyclerAdapter.AdapterListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // position indexes attachments, the list the adapter was built on, so the tapped
                // row gives its URL, which goes to the preview route under the key file_url.
                String url = attachments.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("file_url", url);
                RouteHelper.navigateWithBundle("/tx/file_download_preview_activity", bundle);
            }
        });
        rcvAttach.setAdapter(attachmentAdapter);

    }

    @Override
    public void initData() {
        request = NoticeApi.getNoticeDetail(String.valueOf(notify.getNotice_id()), "1202", new BaseCallback<HttpResultNew<NotifyDetailBean>>(this) {
            @Override
            public void onSuccess(HttpResultNew<NotifyDetailBean> response) {
                if (response.getData() == null) {
                    onError(new TxException(response));
                    return;
                }
                initViews();
                // Both lists are emptied first so that a repeated response does not add to old
                // entries.
                images.clear();
                attachments.clear();
                NotifyDetailBean nitem = response.getData();
                String content = nitem.getContent();
                // Only non-empty content is loaded and reported through sendNoticeResult; a notice
                // without text leaves the WebView with nothing loaded.
                if (!TextUtils.isEmpty(content)) {
                    loadContent(content);
                    sendNoticeResult();
                }
                List<String> mAttachList = nitem.getAttachment();
                // The label and the list are made visible only when attachments exist; otherwise
                // their visibility stays as the layout set it.
                if (mAttachList != null && mAttachList.size() > 0) {
                    attachments.addAll(mAttachList);
                    tvAttach.setVisibility(View.VISIBLE);
                    rcvAttach.setVisibility(View.VISIBLE);
                }
                // This runs on every successful path, so after the clears the adapter shows the
                // new list, even when that list is empty.
                attachmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(TxException e) {
                super.onError(e);
            }
        });
    }
}
