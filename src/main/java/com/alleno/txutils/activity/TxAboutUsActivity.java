/*
 * Shows an about screen whose logo, app name and optional version text come from intent extras;
 * parseIntent reads the extras and initViews applies them to the views.
 */
package com.alleno.txutils.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleno.txutils.R;
import com.alleno.txutils.activity.base.BaseTxTitleActivity;

public class TxAboutUsActivity extends BaseTxTitleActivity {

    private int logoResId;
    private int appNameResId;

    private String versionName;


    private ImageView logoView;
    private TextView appNameView;
    private TextView versionNameView;


    @Override
    public void parseIntent(Intent intent) {
        logoResId = intent.getIntExtra("extra_logo", 0);
        appNameResId = intent.getIntExtra("extra_app_name", 0);
        versionName = intent.getStringExtra("extra_version_name");

        // 0 is the default that getIntExtra returns when the extra is absent. A missing app name
        // therefore fails here with NullPointerException rather than as an invalid resource id in
        // setText.
        if (appNameResId == 0) {
            throw new NullPointerException("appName cannot be null, Did you forget set appName using 'putExtra TxConstants.EXTRA_APP_NAME'?");
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.tx_about_us);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tx_about_us;
    }

    @Override
    public void initViews() {
        logoView = (ImageView) findViewById(R.id.iv_logo);
        appNameView = (TextView) findViewById(R.id.tv_app_name);
        versionNameView = (TextView) findViewById(R.id.tv_version_name);
        // A logo id of 0 (extra absent) clears the background instead of failing.
        logoView.setBackgroundResource(logoResId);
        appNameView.setText(appNameResId);
        // Without a version extra, the view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(versionName)) {
            versionNameView.setText(versionName);
        }
    }

    @Override
    public void initData() {

    }
}
