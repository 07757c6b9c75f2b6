/*
 * Conversation screen with no input area: after the parent builds its view, the RongExtension bar
 * is hidden, and messages are listed with NotificationListAdapter instead of the SDK's default
 * adapter.
 */
package com.alleno.zdyy_hospital.module.message.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.message.adapter.NotificationListAdapter;

import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.adapter.MessageListAdapter;

/**
 * 隐藏输入区域的会话界面
 */
public class PublicConversationFragment extends ConversationFragment {

    private RongExtension extension;

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Expects the parent layout to contain rc_extension; GONE also removes the bar's space
        // from the layout.
        extension = (RongExtension) view.findViewById(R.id.rc_extension);
        extension.setVisibility(View.GONE);
        return view;
    }

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        return new NotificationListAdapter(context);
    }
}
