package com.alleno.zdyy_hospital.module.antibacterial_manage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.utils.PickerUtils;
import com.alleno.zdyy_hospital.utils.ToastUtils;
import com.alleno.zdyy_hospital.widget.TabLayout;
import com.alleno.zdyy_hospital.widget.dialog.RefusePopup;

@Route(path = "/fun/antibacterial_manage")
public class AntibacterialDetailActivity extends BaseTitleActivity {
    @Bind(R.id.tl_antibiotic_detail)
    TabLayout tlAntibioticDetail;
    @Bind(R.id.ll_antibiotic_detail_bottom)
    LinearLayout llAntibioticDetailBottom;

    @Override
    protected void onTitleViewReady(TextView view) {
        view.setText("授权审批");
        rightText.setText("历史");
        rightText.setVisibility(View.VISIBLE);
        // The "历史" (history) text on the right of the title opens the history list.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startIntent(new Intent(AntibacterialDetailActivity.this, AntibacterialHistoryActivity.class));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_antibacterial_detail;
    }

    @Override
    public void initView() {
        // Picks one of three sample tab states at random
        int i = (int) (Math.random() * 10d);
        // Math.random() lies in [0,1), so i runs from 0 to 9 and all three remainders can occur.
        // For example, 7 % 3 = 1 gives the two-tab state.
        if (i % 3 == 0) {
            tlAntibioticDetail.addTab(Html.fromHtml("张明远医生<font color='#555555'>已授权</font>"));
        } else if (i % 3 == 1) {
            String[] data = new String[]{"批准", "拒绝"};
            tlAntibioticDetail.addTabsFromArray(data);
        } else if (i % 3 == 2) {
            String[] data = new String[]{"批准", "拒绝", "搁置"};
            tlAntibioticDetail.addTabsFromArray(data);
        }

        // The switch matches on the tab's label text, so renaming "拒绝" in the arrays above would
        // stop the refuse dialog from opening.
        tlAntibioticDetail.setItemClickListener(new TabLayout.OnItemClickListener() {
            @Override
            public void onItemClick(String text, View subView, int index) {
                switch (text) {
                    case "拒绝":
                        showRefuseDialog();
                        break;
                    default:
                        ToastUtils.show(text);
                        break;
                }
            }
        });
        // llAntibioticDetailBottom must already be bound here. It is bound in onCreate by
        // ButterKnife.bind.
        new PickerUtils().addDivider(this, llAntibioticDetailBottom, 5, 16, Color.parseColor("#c6c6c6"));
    }

    private void showRefuseDialog() {
        RefusePopup dialog = new RefusePopup(this);
        dialog.setConfirmClick(new RefusePopup.RefuseConfirmListener() {
            @Override
            public void onClick(EditText etRefuseReason, String reason) {
                // The reason the user entered is not used here. Only a toast is shown.
                ToastUtils.show("拒绝");
            }
        });

        dialog.show();
    }

    @Override
    public void initData() {

    }
}
