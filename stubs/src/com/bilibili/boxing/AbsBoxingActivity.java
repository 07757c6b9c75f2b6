// Stand-in for boxing (com.bilibili.boxing), which no registry serves: base of the picker activity.
// It reads the BoxingConfig from the launching intent, asks the subclass for the picker fragment, and
// is told by that fragment when the user has picked (onBoxingFinish, with the result intent).
package com.bilibili.boxing;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBoxingActivity extends AppCompatActivity {

    private BoxingConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (BoxingConfig) getIntent().getSerializableExtra(Boxing.EXTRA_CONFIG);
        if (config == null) {
            config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
        }
        onCreateBoxingView(new ArrayList<BaseMedia>());
    }

    public BoxingConfig getBoxingConfig() {
        return config;
    }

    @NonNull
    public abstract AbsBoxingViewFragment onCreateBoxingView(ArrayList<BaseMedia> medias);

    /** intent already holds medias for Boxing.getResult; changes made to medias show there too. */
    public abstract void onBoxingFinish(Intent intent, @Nullable List<BaseMedia> medias);
}
