/*
 * Binds each NotifyBean to a news row showing its creation time and title, both passed through
 * StringUtils.checkNull, and a read or unread marker.
 */
package com.alleno.zdyy_hospital.module.main.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.network.model.NotifyBean;
import com.alleno.txutils.util.StringUtils;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;

import java.util.List;

public class NewsAdapter extends BaseRecyclerAdapter<NotifyBean> {

    public NewsAdapter(List<NotifyBean> data) {
        super(R.layout.news_item_news_img, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NotifyBean newsBean) {
        // An is_read value of 1 shows "已读", and any other value, including 0, shows "未读"; this
        // marker goes into the tvAuthor view.
        baseViewHolder
                .setText(R.id.tvTime, StringUtils.checkNull(newsBean.getCreate_time()))
                .setText(R.id.tvTitle, StringUtils.checkNull(newsBean.getTitle()))
                .setText(R.id.tvAuthor, newsBean.getIs_read() == 1 ? "已读" : "未读");
    }

}
