/*
 * Base activity with a custom title bar. setupRootTitle inflates the subclass layout from
 * getLayoutId into ll_root, looks up the title widgets, and hands titleText to onTitleViewReady.
 * The left icon then finishes the activity.
 */
package com.alleno.zdyy_hospital.common.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.utils.ActivityUtils;

/**
 * @title 带自定义title的activity基类
 */
public abstract class BaseTitleActivity extends BaseActivity {
    protected TextView titleText;
    protected ImageView leftIcon;
    protected TextView leftText;
    protected ImageView rightIcon;
    protected ImageView rightIcon2;
    protected TextView rightText;
    protected LinearLayout titleLayout;

    @Override
    public boolean hasRootTitle() {
        return true;
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    protected void setupRootTitle() {
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        View titleView = View.inflate(this, getLayoutId(), null);
        // The content is sized with ll_root's own layout width and height.
        rootLayout.addView(titleView, new LinearLayout.LayoutParams(rootLayout.getLayoutParams().width, rootLayout
                .getLayoutParams().height));

        // initialize view
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        // The title id comes from the io.rong.imkit R class, not the app's R class.
        titleText = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
        titleLayout = (LinearLayout) findViewById(R.id.rl_title);
        rightIcon2 = (ImageView) findViewById(R.id.iv_right2);
        onTitleViewReady(titleText);

        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the inherited pending request, if any, and runs
                // ActivityUtils.beforeFinish before closing the activity.
                if (request != null) {
                    request.cancel();
                }

                ActivityUtils.beforeFinish(BaseTitleActivity.this);
                finish();
            }
        });
    }


    protected abstract void onTitleViewReady(TextView titleText);

}
