/*
 * Stand-in for the RongCloud IM SDK's bubble of image messages: the remote image once uploaded,
 * else the local one; a tap opens it in an image viewer.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.message.ImageMessage;

@ProviderTag(messageContent = ImageMessage.class)
public class ImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ImageMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        AsyncImageView view = new AsyncImageView(context);
        int size = (int) (140 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    @Override
    public void bindView(View v, int position, ImageMessage content, UIMessage message) {
        ((AsyncImageView) v).setAvatar(shown(content));
    }

    @Override
    public Spannable getContentSummary(ImageMessage data) {
        return new SpannableString("[图片]");
    }

    /**
     * A tap hands the URI to any app that takes an ACTION_VIEW intent for images in this stub,
     * unlike the SDK, which opens its own picture viewer.
     */
    @Override
    public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
        Uri uri = shown(content);
        if (uri != null) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*"));
        }
    }

    private static Uri shown(ImageMessage content) {
        if (content.getRemoteUri() != null) {
            return content.getRemoteUri();
        }
        return content.getLocalUri() != null ? content.getLocalUri() : content.getThumUri();
    }
}
