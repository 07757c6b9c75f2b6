// Stand-in for boxing-impl (com.bilibili.boxing_impl), which no registry serves: the picker screen.
// Into the container of layout fragmant_boxing_view it puts, built in code, a grid of the media found
// by AbsBoxingViewFragment and an OK button. In single-image and video mode a tap picks the media at
// once; in multi-image mode taps toggle up to the configured count and OK picks them.
package com.bilibili.boxing_impl.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bilibili.boxing.AbsBoxingViewFragment;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.R;

import java.util.ArrayList;
import java.util.List;

public class BoxingViewFragment extends AbsBoxingViewFragment {

    private final List<BaseMedia> medias = new ArrayList<>();
    private final List<BaseMedia> selected = new ArrayList<>();
    private TextView titleTxt;
    private Button okButton;
    private MediaAdapter adapter;

    /** The toolbar text that names the album shown (this picker shows one: all media). */
    public void setTitleTxt(TextView titleTxt) {
        this.titleTxt = titleTxt;
        showTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragmant_boxing_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View found = view.findViewById(R.id.container);
        ViewGroup container = found instanceof ViewGroup ? (ViewGroup) found : (ViewGroup) view;

        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        adapter = new MediaAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onMediaClick(medias.get(position));
            }
        });
        container.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        okButton = new Button(getActivity());
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty()) {
                    onFinish(selected);
                }
            }
        });
        if (getBoxingConfig().getMode() == BoxingConfig.Mode.MULTI_IMG) {
            container.addView(okButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        medias.clear();
        medias.addAll(loadMedias());
        selected.clear();
        for (BaseMedia media : getSelectedBundle()) {
            for (BaseMedia candidate : medias) {
                if (candidate.getPath() != null && candidate.getPath().equals(media.getPath())) {
                    selected.add(candidate);
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateOkButton();
        showTitle();
    }

    private void onMediaClick(BaseMedia media) {
        BoxingConfig config = getBoxingConfig();
        if (config.getMode() != BoxingConfig.Mode.MULTI_IMG) {
            selected.clear();
            selected.add(media);
            // In single-image mode a tap finishes right away here. boxing-impl starts its crop
            // step instead when the config asks for cropping.
            onFinish(selected);
            return;
        }
        // In multi-image mode a tap on the cell toggles the pick here. boxing-impl opens its
        // preview screen on a tap and toggles only through the cell's check box.
        if (selected.contains(media)) {
            selected.remove(media);
        } else if (selected.size() < config.getMaxCount()) {
            selected.add(media);
        }
        adapter.notifyDataSetChanged();
        updateOkButton();
    }

    private void updateOkButton() {
        okButton.setText("确定(" + selected.size() + "/" + getBoxingConfig().getMaxCount() + ")");
        okButton.setEnabled(!selected.isEmpty());
    }

    private void showTitle() {
        if (titleTxt != null) {
            titleTxt.setText(getBoxingConfig().getMode() == BoxingConfig.Mode.VIDEO ? "全部视频" : "全部图片");
        }
    }

    private class MediaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return medias.size();
        }

        @Override
        public Object getItem(int position) {
            return medias.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(parent.getContext());
                int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                TextView check = new TextView(parent.getContext());
                check.setTextColor(Color.WHITE);
                check.setBackgroundColor(0x8800AA00);
                check.setGravity(Gravity.CENTER);
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            BaseMedia media = medias.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            // Thumbnails are decoded here with BitmapFactory inside getView; boxing-impl hands
            // them to the loader registered with BoxingMediaLoader.
            Bitmap thumb = decodeThumb(media.getPath());
            if (thumb != null) {
                image.setImageBitmap(thumb);
            } else if (getBoxingConfig().getMediaPlaceHolderRes() != 0) {
                image.setImageResource(getBoxingConfig().getMediaPlaceHolderRes());
            } else {
                image.setImageDrawable(null);
            }
            int index = selected.indexOf(media);
            TextView check = (TextView) cell.getChildAt(1);
            check.setText(index >= 0 ? String.valueOf(index + 1) : "");
            check.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            return cell;
        }

        private Bitmap decodeThumb(String path) {
            if (path == null || getBoxingConfig().getMode() == BoxingConfig.Mode.VIDEO) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= 200 && options.outHeight / (sample * 2) >= 200) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        }
    }
}
