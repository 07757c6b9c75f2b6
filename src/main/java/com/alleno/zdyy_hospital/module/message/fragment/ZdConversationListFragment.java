/*
 * Shows the message tab with a fixed title, a right-hand icon that opens a popup, and the IM kit's
 * conversation list hosted as a child fragment inside the container frame. onCreateView binds the
 * views through ButterKnife and onDestroyView releases them. initViews wires the title bar and the
 * swipe layout. initData builds the list fragment with a custom adapter and a URI naming the
 * conversation types to show. The adapter is kept in a field so onResume can redraw the list.
 */
package com.alleno.zdyy_hospital.module.message.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.common.base.BaseTitleFragment;
import com.alleno.zdyy_hospital.module.message.AddPopupWindow;
import com.alleno.zdyy_hospital.module.message.adapter.ZdConversationAdapter;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

public class ZdConversationListFragment extends BaseTitleFragment {
    @Bind(R.id.srl)
    SwipeRefreshLayout srl;
    @Bind(R.id.container)
    FrameLayout container;

    private ConversationListFragment conversationListFragment = null;
    private Conversation.ConversationType[] conversationTypes = null;
    /**
     * Null until initData runs, which is why onResume checks it before use.
     */
    private ConversationListAdapter adapter;

    @Override
    protected void onTitleViewReady(TextView v_title) {
        v_title.setText("消息");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_conversation_list;
    }

    @Override
    public void initViews() {
        leftIcon.setVisibility(View.GONE);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setTag(R.mipmap.ic_contact_more);
        rightIcon.setImageResource(R.mipmap.ic_contact_more);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddPopupWindow(getActivity()).showPopupWindow(rightIcon);
            }
        });

        srl.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rebuilds the child list. The spinner is stopped at once because the rebuild
                // reports no completion, and the null check covers a callback arriving after
                // unbind has cleared srl.
                initData();
                if (srl != null) {
                    srl.setRefreshing(false);
                }
            }
        });
        // With the gesture off, the listener above fires only once the layout is enabled again.
        srl.setEnabled(false);
    }

    @Override
    public void initData() {
        // Each call makes a new list fragment and a new adapter, and the replace below swaps out
        // the previous ones.
        conversationListFragment = new ConversationListFragment();
        adapter = new ZdConversationAdapter(RongContext.getInstance());
        conversationListFragment.setAdapter(adapter);
        Uri uri = Uri.parse("rong://" + getActivity().getPackageName()).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//设置公共服务号会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//公众服务会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//系统会话非聚合显示
                .build();
        conversationListFragment.setUri(uri);
        // replace keeps at most one list fragment in the container however often initData runs,
        // and commitAllowingStateLoss lets the commit go through even after state was saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, conversationListFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the root that the base class inflated, so it has to follow the super call.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
