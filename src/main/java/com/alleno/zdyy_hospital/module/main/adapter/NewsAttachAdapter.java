/*
 * Lists attachment strings, showing for each only the file name that MimeUtils.getFileName derives
 * from it, in the tvAttachTitle view of news_item_attach.
 */
package com.alleno.zdyy_hospital.module.main.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.util.MimeUtils;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;

import java.util.List;

public class NewsAttachAdapter extends BaseRecyclerAdapter<String> {

    public NewsAttachAdapter(List<String> data) {
        super(R.layout.news_item_attach, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.tvAttachTitle,
                MimeUtils.getFileName(s));
    }

}
