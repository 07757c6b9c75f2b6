/*
 * Renders LocationMessage items in chat as a fixed 200 dp wide card, with the map image above and
 * up to two lines of place name below. Each card's ViewHolder rides in the layout's tag between
 * newView and bindView. A tap opens ZdAMapLocationActivity in "view" mode with the message's
 * coordinates, name and image URL, and the conversation list shows "[位置]" plus the name.
 */
package io.rong.imkit.plugin.location;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.LocationMessage;

/**
 * Location bubble: the map thumbnail with the place name under it. A tap shows the place on
 * ZdAMapLocationActivity.
 */
@ProviderTag(messageContent = LocationMessage.class)
public class ZdLocationMessageProvider extends IContainerItemProvider.MessageProvider<LocationMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // Sizes are converted by hand from dp; at density 2, the map is 400 × 220 px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ViewHolder holder = new ViewHolder();
        holder.map = new AsyncImageView(context);
        holder.map.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.poi = new TextView(context);
        holder.poi.setMaxLines(2);
        layout.addView(holder.map, new LinearLayout.LayoutParams((int) (200 * density), (int) (110 * density)));
        layout.addView(holder.poi, new LinearLayout.LayoutParams((int) (200 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setTag(holder);
        return layout;
    }

    @Override
    public void bindView(View v, int position, LocationMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // List rows are reused, so the old image is cleared first and a previous message's map
        // does not flash while the new one loads.
        holder.map.setImageDrawable(null);
        holder.map.setAvatar(content.getImgUri());
        holder.poi.setText(content.getPoi());
    }

    @Override
    public Spannable getContentSummary(LocationMessage data) {
        // A null place name leaves the summary as the bare prefix.
        return new SpannableString("[位置]" + (data.getPoi() == null ? "" : data.getPoi()));
    }

    @Override
    public void onItemClick(View view, int position, LocationMessage content, UIMessage message) {
        Context context = view.getContext();
        // The image URI is sent as a string, or null, because ZdAMapLocationActivity reads "thumb"
        // with getStringExtra.
        context.startActivity(new Intent(context, ZdAMapLocationActivity.class)
                .putExtra(ZdAMapLocationActivity.EXTRA_MODE, ZdAMapLocationActivity.MODE_VIEW)
                .putExtra("lat", content.getLat())
                .putExtra("lng", content.getLng())
                .putExtra("poi", content.getPoi())
                .putExtra("thumb", content.getImgUri() == null ? null : content.getImgUri().toString()));
    }

    /**
     * Filled in newView; bindView takes it back from the row's tag.
     */
    private static class ViewHolder {
        AsyncImageView map;
        TextView poi;
    }
}
