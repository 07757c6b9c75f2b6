// Stand-in for boxing (com.bilibili.boxing), which no registry serves: base of the picker fragment.
// It loads the device's images (or videos) from MediaStore, keeps the selection, and on finish hands
// the picked media to its AbsBoxingActivity in a result intent that Boxing.getResult reads.
package com.bilibili.boxing;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBoxingViewFragment extends Fragment {

    private static final String ARG_SELECTED = "com.bilibili.boxing.selected_media";

    /** Media the picker starts with already selected. */
    public AbsBoxingViewFragment setSelectedBundle(ArrayList<BaseMedia> selectedMedias) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putSerializable(ARG_SELECTED, selectedMedias);
        setArguments(args);
        return this;
    }

    @SuppressWarnings("unchecked")
    protected ArrayList<BaseMedia> getSelectedBundle() {
        ArrayList<BaseMedia> selected = getArguments() == null ? null
                : (ArrayList<BaseMedia>) getArguments().getSerializable(ARG_SELECTED);
        return selected != null ? selected : new ArrayList<BaseMedia>();
    }

    protected BoxingConfig getBoxingConfig() {
        if (getActivity() instanceof AbsBoxingActivity) {
            return ((AbsBoxingActivity) getActivity()).getBoxingConfig();
        }
        return new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
    }

    /** The device's images (videos in VIDEO mode), newest first. */
    protected List<BaseMedia> loadMedias() {
        boolean video = getBoxingConfig().getMode() == BoxingConfig.Mode.VIDEO;
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        List<BaseMedia> medias = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA},
                    null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String id = cursor.getString(0);
                String path = cursor.getString(1);
                medias.add(video ? new BaseMedia(id, path) : new ImageMedia(id, path));
            }
        } catch (RuntimeException e) {
            // no media provider, or no permission to read it: the grid stays empty
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return medias;
    }

    /** Ends the pick with these media. */
    protected void onFinish(List<BaseMedia> medias) {
        ArrayList<BaseMedia> result = new ArrayList<>(medias);
        Intent intent = new Intent().putExtra(Boxing.EXTRA_RESULT, result);
        if (getActivity() instanceof AbsBoxingActivity) {
            ((AbsBoxingActivity) getActivity()).onBoxingFinish(intent, result);
        } else if (getActivity() != null) {
            getActivity().setResult(android.app.Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
