/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.RongExtension), written from the app's callers:
 * the chat input bar (text box, send button, "+" board with the plugins of every registered
 * extension module for this conversation type). A plugin's activity result comes back with the
 * request code ((plugin index + 1) << 8) + (plugin's own code & 0xFF).
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class RongExtension extends LinearLayout {

    private ConversationFragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private final List<IPluginModule> plugins = new ArrayList<IPluginModule>();
    private final List<IExtensionModule> attachedModules = new ArrayList<IExtensionModule>();
    private final EditText editText;
    private final LinearLayout pluginBoard;
    private final HorizontalScrollView pluginScroll;

    public RongExtension(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        ImageButton plus = new ImageButton(context);
        plus.setImageResource(android.R.drawable.ic_input_add);
        editText = new EditText(context);
        editText.setMaxLines(4);
        Button send = new Button(context);
        send.setText("发送");
        inputRow.addView(plus);
        inputRow.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputRow.addView(send);
        addView(inputRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        pluginScroll = new HorizontalScrollView(context);
        pluginBoard = new LinearLayout(context);
        pluginScroll.addView(pluginBoard);
        pluginScroll.setVisibility(GONE);
        addView(pluginScroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pluginScroll.getVisibility() == VISIBLE) {
                    collapseExtension();
                } else {
                    hideKeyboard();
                    pluginScroll.setVisibility(VISIBLE);
                }
            }
        });
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment != null) {
                    fragment.onSendToggleClick(v, editText.getText().toString());
                }
                editText.setText("");
            }
        });
    }

    /**
     * Sets the bar up for a conversation: the plugins of all registered modules, in module order.
     */
    public void bind(ConversationFragment fragment, Conversation.ConversationType type, String targetId) {
        this.fragment = fragment;
        this.conversationType = type;
        this.targetId = targetId;
        plugins.clear();
        pluginBoard.removeAllViews();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            List<IPluginModule> modulePlugins = type == null ? null : module.getPluginModules(type);
            if (modulePlugins != null) {
                plugins.addAll(modulePlugins);
            }
            module.onAttachedToExtension(this);
            attachedModules.add(module);
        }
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (final IPluginModule plugin : plugins) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setPadding(pad, pad, pad, pad);
            button.setText(plugin.obtainTitle(getContext()));
            button.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    plugin.onClick(RongExtension.this.fragment, RongExtension.this);
                }
            });
            pluginBoard.addView(button);
        }
        RongMentionManager.getInstance().attach(editText, type, targetId);
    }

    public void unbind() {
        for (IExtensionModule module : attachedModules) {
            module.onDetachedFromExtension();
        }
        attachedModules.clear();
        RongMentionManager.getInstance().detach(editText);
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public List<IPluginModule> getPluginModules() {
        return plugins;
    }

    public void collapseExtension() {
        pluginScroll.setVisibility(GONE);
        hideKeyboard();
    }

    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule pluginModule) {
        int index = plugins.indexOf(pluginModule);
        if (index < 0) {
            throw new IllegalArgumentException("plugin is not on this extension: " + pluginModule);
        }
        // A requestCode of 256 or more is cut to its low byte here, unlike the SDK's
        // RongExtension, which throws IllegalArgumentException for it.
        fragment.startActivityForResult(intent, ((index + 1) << 8) + (requestCode & 0xFF));
    }

    /**
     * Hands a result to the plugin that asked for it, with the plugin's own request code.
     */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < plugins.size()) {
            plugins.get(index).onActivityResult(requestCode & 0xFF, resultCode, data);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
