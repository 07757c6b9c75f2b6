/*
 * Takes an in-hospital number typed by the user and, when the search icon or the keyboard's search
 * action fires, checks its length before opening the next screen. The "is_share" extra is set by
 * start and read in initView, and it decides which screen receives the number. In onCreate the
 * views are bound and, after 300 ms, the keyboard is requested for the input field. The back icon
 * cancels searchRequest if one is set, hides the keyboard and closes the screen.
 */
package com.alleno.zdyy_hospital.module.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.widget.CleanableEditText;
import com.alleno.zdyy_hospital.common.base.BaseActivity;
import com.alleno.zdyy_hospital.utils.ActivityUtils;
import com.alleno.zdyy_hospital.utils.ScreenUtils;
import com.alleno.zdyy_hospital.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * activity - 病人查询
 */
public class SearchPatientAcitivity extends BaseActivity implements TextView.OnEditorActionListener {

    protected ApiCall searchRequest;

    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    private boolean isShare;

    @Bind(R.id.tv_search_in_hospital_no)
    CleanableEditText tvSearchInHospitalNo;

    /**
     * The flag is stored under "is_share", the same key initView reads back, defaulting to false.
     */
    public static void start(Context context, boolean isShare) {
        Intent starter = new Intent(context, SearchPatientAcitivity.class);
        starter.putExtra("is_share", isShare);
        context.startActivity(starter);
    }

    private void search() {
        // Exactly 10 characters are required. Input of 9 or 11 characters shows the toast and
        // opens nothing.
        if (tvSearchInHospitalNo.getText().toString().length() != 10) {
            ToastUtils.show("请输入10位住院号");
            return;
        }
        // In share mode the number goes to DeptPatientListAcitvity; otherwise
        // SearchResultAcitivity gets it under "key1", the key its load reads.
        if (isShare) {
            DeptPatientListAcitvity.start(this, true, tvSearchInHospitalNo.getText().toString());
        } else {
            startIntent(new Intent(this, SearchResultAcitivity.class).putExtra("key1", tvSearchInHospitalNo.getText().toString()));
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_search_patient;
    }

    @Override
    public void initView() {
        // Without the extra, for example when started by a plain Intent, the screen uses the
        // non-share path.
        isShare = getIntent().getBooleanExtra("is_share", false);
        tvSearchInHospitalNo.setOnEditorActionListener(this);
        ScreenUtils.fitStatusBar(this, R.id.ll_title);
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean hasRootTitle() {
        return false;
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @OnClick({R.id.iv_left, R.id.iv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                if (searchRequest != null) {
                    searchRequest.cancel();
                }
                // The keyboard is hidden before finish so it doesn't stay open over the previous
                // screen.
                ActivityUtils.hideSoftInput(this);
                finish();
                break;
            case R.id.iv_search:
                search();

                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind looks up views in the activity's content, so it runs after
        // super.onCreate.
        ButterKnife.bind(this);

        // A new Timer is made on each onCreate. run executes on the Timer's own background thread
        // 300 ms later, not on the UI thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                ActivityUtils.showKeyboard(SearchPatientAcitivity.this, tvSearchInHospitalNo);
            }
        }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This clears ivSearch, ivLeft and tvSearchInHospitalNo through the generated ViewBinder.
        ButterKnife.unbind(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action triggers search. Returning false marks the action as
        // unconsumed, so the default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
        }

        return false;
    }
}
