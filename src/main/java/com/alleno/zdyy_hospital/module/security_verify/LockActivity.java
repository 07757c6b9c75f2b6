/*
 * Draws and checks a gesture lock, storing its SHA-1 string under the "lock" preference. With
 * is_setting false, a drawing that matches the stored pattern, or any drawing when none is stored,
 * opens the optional target_url route and closes the screen. With is_setting true and a pattern
 * stored, a correct drawing clears it. With nothing stored, the user draws a new pattern, confirms
 * it by drawing it again, and saves it with the commit button. The "forgot" action logs the user
 * out and clears the stored lock.
 */
package com.alleno.zdyy_hospital.module.security_verify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.router.RouteHelper;
import com.alleno.txutils.util.SharedPrefsUtils;
import com.alleno.zdyy_hospital.api.AccountManager;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.utils.ScreenUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/setting/pattern_lock")
public class LockActivity extends BaseTitleActivity {

    @Bind(R.id.pattern_lock_view)
    PatternLockView mPatternLockView;
    @Bind(R.id.tv_tips)
    TextView tvTips;
    @Bind(R.id.tv_pain_again)
    TextView tvPain;
    @Bind(R.id.ll_show)
    View viewShow;
    @Bind(R.id.tv_commit)
    TextView tvCommit;
    private String tipMinDots = "至少连接4个点";
    private String tipReleaseHint = "完成后松手";
    private String tipMinDotsRetry = "至少连接4个点，请重试";
    private String tipMismatchRetry = "与上次绘制不一致，请重试";
    private String tipNewPatternPrefix = "您的新手势密码：";
    private String tipWrongPattern = "手势密码错误，请重试";
    private String tipConfirmPattern = "再次绘制图案进行确认";
    private String tipDrawPattern = "绘制手势密码";
    private String tipDrawYourPattern = "绘制您的图案";

    /**
     * Holds the hash of the first drawing while a new pattern is being set. An empty value means
     * the screen is waiting for that first drawing, and only the redraw button resets it.
     */
    private String firstPattern = "";
    /**
     * This is read once in initData and never reloaded, so saving or clearing the preference does
     * not change how the screen behaves until it is reopened.
     */
    private String savedPattern = "";
    private boolean isSetting;
    /**
     * getStringExtra returns null when the extra is absent, and TextUtils.isEmpty accepts null, so
     * the unlock branch simply finishes without navigating.
     */
    private String targetUrl = "";

    /**
     * Only is_setting is supplied here, so screens opened this way have no target route.
     */
    public static void start(Context context, boolean isSetting) {
        Intent starter = new Intent(context, LockActivity.class);
        starter.putExtra("is_setting", isSetting);
        context.startActivity(starter);
    }

    @Override
    protected void onTitleViewReady(TextView title) {
        isSetting = getIntent().getBooleanExtra("is_setting", false);
        title.setText(tipDrawPattern);
        targetUrl = getIntent().getStringExtra("target_url");
    }

    @Override
    public int getLayoutId() {
        return R.layout.security_verification_code;
    }

    @Override
    public void initView() {

        ScreenUtils.setStatusBar(this, 0);
        rightText.setText("忘记手势");
        // Forgetting the pattern sends the user to login, ends the local session, posts a "logout"
        // event and wipes the stored pattern, so the next lock screen starts with nothing saved.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteHelper.navigate("/login/activity");
                AccountManager.logoutLocally(LockActivity.this);
                EventBus.getDefault().post("logout");
                SharedPrefsUtils.put(LockActivity.this, "lock", "");
            }
        });
    }

    @Override
    public void initData() {

        // "lock" holds the string made by PatternLockUtils.patternToSha1 from a drawn pattern. Comparisons
        // below use the same conversion.
        savedPattern = (String) SharedPrefsUtils.get(this, "lock", "");
        // With no stored pattern the tip keeps the layout's own text.
        if (!TextUtils.isEmpty(savedPattern)) {
            tvTips.setText(tipDrawYourPattern);
        }
        mPatternLockView.addPatternLockListener(patternListener);
        tvPain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing firstPattern sends the next completed drawing back through the
                // first-drawing branch.
                mPatternLockView.clearPattern();
                tvTips.setText(tipMinDots);
                viewShow.setVisibility(View.GONE);
                firstPattern = "";
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button becomes enabled only after the confirming drawing matches, so the
                // value written here is always a pattern that was drawn twice.
                SharedPrefsUtils.put(LockActivity.this, "lock", firstPattern);
                finish();
            }
        });
        // The "forgot" link appears only when there is a stored pattern to forget.
        rightText.setVisibility(TextUtils.isEmpty(savedPattern) ? View.GONE : View.VISIBLE);
    }


    private PatternLockViewListener patternListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {
            Log.d(getClass().getName(), "Pattern drawing started");
            tvTips.setText(tipReleaseHint);
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> pattern) {
            Log.d(getClass().getName(), "Pattern progress");
        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            Log.d(getClass().getName(), "Pattern complete");
            //设置解锁密码状态；
            if (isSetting) {
                // In setting mode a stored pattern must be drawn correctly before it can be
                // removed. A wrong drawing only shows the error state, and the user can try again.
                if (!TextUtils.isEmpty(savedPattern)) {
                    //输入解锁密码；
                    if (savedPattern.equals(PatternLockUtils.patternToSha1(mPatternLockView, pattern))) {

                        //清除本地的解锁密码；
                        SharedPrefsUtils.put(LockActivity.this, "lock", "");
                        finish();
                    } else {
                        showWrongPattern();
                        tvTips.setText(tipWrongPattern);
                    }
                } else {
                    //进入设置解锁密码页面；
                    if (TextUtils.isEmpty(firstPattern)) {
                        // The four-dot minimum is checked only on the first drawing. The
                        // confirming drawing is compared by hash, so any shorter or different
                        // pattern fails there anyway. The 1000 ms delay leaves the error state
                        // visible before the grid is cleared.
                        if (pattern.size() < 4) {
                            //少于4个点，重试；
                            tvTips.setText(tipMinDotsRetry);
                            showWrongPattern();
                            tvTips.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPatternLockView.clearPattern();
                                }
                            }, 1000);
                        } else {
                            // Only the hash is kept. The grid is then cleared so the confirming
                            // drawing starts blank, and the commit button stays disabled until
                            // that drawing matches.
                            firstPattern = PatternLockUtils.patternToSha1(mPatternLockView, pattern);
                            viewShow.setVisibility(View.VISIBLE);
                            tvCommit.setEnabled(false);
                            tvCommit.setTextColor(getResources().getColor(R.color.group_list_gray));
                            tvTips.setText(tipConfirmPattern);
                            mPatternLockView.clearPattern();
                        }
                    } else {
                        // On a mismatch firstPattern is kept, so the user can retry the
                        // confirmation without drawing the first pattern again.
                        if (!firstPattern.equals(PatternLockUtils.patternToSha1(mPatternLockView, pattern))) {
                            showWrongPattern();
                            tvTips.setText(tipMismatchRetry);
                        } else {
                            //两次图案相同，确认按钮可以使用；
                            tvTips.setText(tipNewPatternPrefix);
                            tvCommit.setEnabled(true);
                            tvCommit.setTextColor(getResources().getColor(R.color.colorPrimary));
                        }
                    }
                }
            } else {
                //普通解锁页面；
                if (!TextUtils.isEmpty(savedPattern)
                        && !savedPattern.equals(PatternLockUtils.patternToSha1(mPatternLockView, pattern))) {
                    // This point is reached only when a pattern is stored and the drawing's hash
                    // differs. With nothing stored, every drawing takes the success branch.
                    tvTips.setText(tipWrongPattern);
                    showWrongPattern();
                } else {
                    //解锁成功；
                    mPatternLockView.setViewMode(0);
                    if (!TextUtils.isEmpty(targetUrl)) {
                        // All extras received by this screen, including is_setting and target_url,
                        // are passed on to the target route.
                        RouteHelper.navigateWithBundle(targetUrl, getIntent().getExtras());
                    }
                    finish();
                }

            }
        }

        @Override
        public void onCleared() {
            Log.d(getClass().getName(), "Pattern has been cleared");
        }
    };

    public void showWrongPattern() {
        if (mPatternLockView != null) {
            // 2：错误图案的显示模式
            mPatternLockView.setViewMode(2);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the views are unbound, so no callback runs against fields
        // that have already been released.
        mPatternLockView.removePatternLockListener(patternListener);
        ButterKnife.unbind(this);
        super.onDestroy();

    }

}
