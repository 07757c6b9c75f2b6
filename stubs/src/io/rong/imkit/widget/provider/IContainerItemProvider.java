/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.widget.provider.IContainerItemProvider),
 * written from the app's callers: a message provider draws the bubble of one content class (named
 * by its @ProviderTag) and gives its one-line summary for the conversation list.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {

    View newView(Context context, ViewGroup group);

    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {

        public abstract void bindView(View v, int position, T content, UIMessage message);

        public abstract Spannable getContentSummary(T data);

        public abstract void onItemClick(View view, int position, T content, UIMessage message);

        public void onItemLongClick(View view, int position, T content, UIMessage message) {
        }
    }
}
