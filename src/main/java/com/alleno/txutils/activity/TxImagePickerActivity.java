/*
 * Hosts the Boxing media picker under its own toolbar, in a fragment with a white background, and
 * compresses the chosen images before returning. onCreateBoxingView reuses or adds that fragment
 * under a fixed tag, and setupAlbumButton uses it to wire the album title. onBoxingFinish decodes
 * and compresses each image on an io thread and drops images that cannot be decoded. It rewrites
 * the path of each compressed image in its media object and then, on the main thread, sets
 * RESULT_OK with the intent it was given.
 */
package com.alleno.txutils.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bilibili.boxing.AbsBoxingActivity;
import com.bilibili.boxing.AbsBoxingViewFragment;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.R;
import com.bilibili.boxing_impl.ui.BoxingViewFragment;
import com.alleno.txutils.util.FileUtils;
import com.alleno.txutils.util.ToastUtils;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 图片选择Activity，返回结果前压缩所选图片
 */

public class TxImagePickerActivity extends AbsBoxingActivity {
    /**
     * Set by onCreateBoxingView and read by setupAlbumButton.
     */
    private FixViewFragment viewFragment;

    private void setupAlbumButton(BoxingConfig config) {
        TextView albumBtn = (TextView) findViewById(R.id.pick_album_txt);
        // Video mode gets a fixed title with no drawables, and no album selector is attached to
        // the title view.
        if (config.getMode() == BoxingConfig.Mode.VIDEO) {
            albumBtn.setText(R.string.boxing_video_title);
            albumBtn.setCompoundDrawables(null, null, null, null);
        } else {
            viewFragment.setTitleTxt(albumBtn);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.nav_top_bar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @NonNull
    @Override
    public AbsBoxingViewFragment onCreateBoxingView(ArrayList<BaseMedia> medias) {
        // Looking up the tag first reuses a fragment that the FragmentManager has restored,
        // instead of adding a second one. The cast requires that fragment to be a FixViewFragment.
        viewFragment = (FixViewFragment) getSupportFragmentManager()
                .findFragmentByTag("com.bilibili.boxing_impl.ui.BoxingViewFragment");
        if (viewFragment == null) {
            viewFragment = (FixViewFragment) new FixViewFragment().setSelectedBundle(medias);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_layout, viewFragment, "com.bilibili.boxing_impl.ui.BoxingViewFragment")
                    .commit();
        }
        return viewFragment;
    }

    /**
     * 对所选图片进行压缩处理
     *
     * @param intent 选择的数据
     * @param medias 选择的medias
     */
    @Override
    public void onBoxingFinish(final Intent intent, @Nullable List<BaseMedia> medias) {

        // just emits the list once, and subscribeOn(Schedulers.io()) makes map run on an io
        // thread, keeping decoding and compression off the main thread.
        Observable.just(medias).map(new Func1<List<BaseMedia>, List<BaseMedia>>() {
            @Override
            public List<BaseMedia> call(List<BaseMedia> baseMedias) {
                // A null list passes through as null and ends in the unusable-selection toast.
                if (baseMedias == null) {
                    return null;
                }

                // 无法解码的图片会从结果中移除
                List<BaseMedia> delMedias = new ArrayList<>();
                // Failed items are collected and removed after the loop, because removing from
                // baseMedias while iterating over it would throw ConcurrentModificationException.
                for (BaseMedia media : baseMedias) {
                    if (media instanceof ImageMedia) {
                        try {
                            Log.d("compress", media.getPath());
                            // The full bitmap is decoded only to test that the file is a readable
                            // image; it is not used afterwards.
                            Bitmap bitmap = BitmapFactory.decodeFile(media.getPath());
                            if (bitmap == null) {
                                delMedias.add(media);
                                continue;
                            }
                            // Writes a quality-75 JPEG into the cache directory from
                            // FileUtils.getCacheDir.
                            File fileCompress = new Compressor(TxImagePickerActivity.this)
                                    .setQuality(75)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .setDestinationDirectoryPath(FileUtils.getCacheDir(TxImagePickerActivity.this).getAbsolutePath())
                                    .compressToFile(new File(media.getPath()));
                            // The path is swapped only when a non-empty output exists, so a failed
                            // compression keeps the original image. The media objects are edited
                            // in place.
                            if (fileCompress.exists() && fileCompress.length() > 0) {
                                media.setPath(fileCompress.getAbsolutePath());
                            }
                        } catch (IOException e) {
                            // An IOException leaves that image in the list with its original path
                            // instead of removing it.
                            e.printStackTrace();
                        }
                    }
                }
                for (BaseMedia delMedia : delMedias) {
                    baseMedias.remove(delMedia);
                }
                return baseMedias;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<BaseMedia>>() {
                       @Override
                       public void call(List<BaseMedia> medias) {
                           // An empty list means that no chosen image could be decoded.
                           if (medias == null || medias.size() == 0) {
                               ToastUtils.show("所选项目不可用");
                               return;
                           }
                           // The intent given to onBoxingFinish is passed back without changes
                           // here; the compressed paths are held in the media objects edited
                           // above.
                           setResult(Activity.RESULT_OK, intent);
                           TxImagePickerActivity.this.finish();
                       }
                   }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors are logged and reported. The picker stays open with no
                                // result set.
                                throwable.printStackTrace();
                                ToastUtils.show("所选项目不可用");
                            }
                        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boxing);
        setupToolbar();
        setupAlbumButton(getBoxingConfig());
    }

    /**
     * Inflates the Boxing fragment layout with its container's background set to white.
     */
    public static class FixViewFragment extends BoxingViewFragment {
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View mRootView = inflater.inflate(R.layout.fragmant_boxing_view, container, false);
            LinearLayout containLayout = (LinearLayout) mRootView.findViewById(R.id.container);
            containLayout.setBackgroundColor(Color.WHITE);
            return mRootView;
        }

    }
}
