/*
 * Stand-in for the RongCloud IM SDK's bubble of text messages: the text with its web links; a link
 * tap goes to the app's ConversationClickListener.onMessageLinkClick, else to the browser.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView view = new TextView(context);
        view.setTextSize(16);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        SpannableString text = new SpannableString(content.getContent() == null ? "" : content.getContent());
        Linkify.addLinks(text, Linkify.WEB_URLS);
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new LinkSpan(span.getURL(), message.getMessage()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) v).setText(text);
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        return new SpannableString(data.getContent() == null ? "" : data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
    }

    private static class LinkSpan extends ClickableSpan {
        private final String url;
        private final Message message;

        LinkSpan(String url, Message message) {
            this.url = url;
            this.message = message;
        }

        @Override
        public void onClick(View widget) {
            Context context = widget.getContext();
            RongIM.ConversationClickListener listener = RongIM.getConversationClickListener();
            if (listener == null || !listener.onMessageLinkClick(context, url, message)) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }
    }
}
