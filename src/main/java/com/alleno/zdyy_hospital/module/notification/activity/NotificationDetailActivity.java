/*
 * Shows the meeting information detail screen, with its title set to 会议信息 and its two views bound.
 * initView fills a bottom TabLayout with one of three button sets, chosen at random. Tapping a tab
 * shows its text as a toast, except for "拒绝", which opens a RefusePopup whose confirm action only
 * shows a toast. initData does nothing.
 */
package com.alleno.zdyy_hospital.module.notification.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.utils.PickerUtils;
import com.alleno.zdyy_hospital.utils.ToastUtils;
import com.alleno.zdyy_hospital.widget.TabLayout;
import com.alleno.zdyy_hospital.widget.dialog.RefusePopup;

/*
会议信息详情页面
 */
public class NotificationDetailActivity extends BaseTitleActivity {

    @Bind(R.id.ll_notification_detail_bottom)
    LinearLayout llNotificationDetailBottom;
    @Bind(R.id.tl_notification_detail)
    TabLayout tlNotificationDetail;

    @Override
    protected void onTitleViewReady(TextView tvTitle) {
        tvTitle.setText("会议信息");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification_detail;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView uses both bound fields, so they must be filled by this bind before initView
        // runs.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {

        // 随机选择一种底部栏样式
        int random = (int) (Math.random() * 10);
        // The random value is an int from 0 to 9, so random % 3 is always 0, 1 or 2 and one branch
        // always runs. For example, 7 % 3 = 1 gives the 批准/拒绝 pair. The values 0, 3, 6 and 9 give
        // the single authorised label, 1, 4 and 7 give two buttons, and 2, 5 and 8 give three.
        if(random % 3 == 0){
            tlNotificationDetail.addTab(Html.fromHtml("张三医生<font color='#555555'>已授权</font>"));
        }else if(random % 3 == 1){
            tlNotificationDetail.addTabsFromArray(new String[]{"批准","拒绝"});
        }else if(random % 3 == 2){
            tlNotificationDetail.addTabsFromArray(new String[]{"批准","拒绝","搁置"});
        }

        tlNotificationDetail.setItemClickListener(new TabLayout.OnItemClickListener() {
            @Override
            public void onItemClick(String data, View view, int position) {
                ToastUtils.show(data);
            }
        });

        // The switch matches the tab's text, so only "拒绝" opens the refuse dialog, and any other
        // label, such as 批准, 搁置 or the authorised label, is shown as a toast.
        tlNotificationDetail.setItemClickListener(new TabLayout.OnItemClickListener() {
            @Override
            public void onItemClick(String data, View view, int position) {
                switch (data){
                    case "拒绝":
                        showRefuseDialog();
                        break;
                    default:
                        ToastUtils.show(data);
                        break;
                }
            }
        });

        new PickerUtils().addDivider(this, llNotificationDetailBottom, 5, 16, Color.parseColor("#c6c6c6"));
    }

    /**
     * Builds a new RefusePopup on each call. The confirm callback receives the edit box and its
     * text, but only shows a 拒绝 toast.
     */
    private void showRefuseDialog(){
        RefusePopup refusePopup = new RefusePopup(this);
        refusePopup.setConfirmClick(new RefusePopup.RefuseConfirmListener() {
            @Override
            public void onClick(EditText etContent, String content) {
                ToastUtils.show("拒绝");
            }
        });
        refusePopup.show();
    }

    @Override
    public void initData() {

    }
}
