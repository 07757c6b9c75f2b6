/*
 * Shows the PatientMsgItem list passed in the "patient" extra, one row per patient with name,
 * in-hospital number and a default avatar built from name and gender. onTitleViewReady sets the
 * title and also reads that list. initView relies on that having run first: if patients is still
 * null, no layout manager or adapter is set and the list stays empty. Tapping a row opens
 * MDTWebActivity on the patient's link, or on a built URL when the link is empty.
 */
package com.alleno.zdyy_hospital.module.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.rongcloud.contactcard.patient.PatientMsgItem;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.layout.DebouncedItemClickListener;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.mdt.MDTWebActivity;
import com.alleno.zdyy_hospital.module.mdt.MdtUrlBuilder;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.zdyy_hospital.utils.AvatarUtils;
import com.alleno.zdyy_hospital.utils.ImageView.ImageLoader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

/**
 * MDT 患者列表<br/>
 */
public class SimplePatientListActivity extends BaseTitleActivity {
    /**
     * This is filled from the intent in onTitleViewReady. The adapter and the click listener both
     * index into this same list.
     */
    ArrayList<PatientMsgItem> patients;

    @Bind(R.id.xrv)
    XRecyclerView xrv;
    BaseRecyclerAdapter<PatientMsgItem> adapter;

    /**
     * The list travels as a parcelable array list under "patient", the key onTitleViewReady reads.
     */
    public static void start(Context context, ArrayList<PatientMsgItem> patients) {
        Intent intent = new Intent(context, SimplePatientListActivity.class);
        intent.putParcelableArrayListExtra("patient", patients);
        context.startActivity(intent);
    }

    @Override
    protected void onTitleViewReady(TextView titleView) {
        titleView.setText("患者分享列表");
        patients = getIntent().getParcelableArrayListExtra("patient");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple_patient;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        if (patients != null) {
            xrv.setLayoutManager(new LinearLayoutManager(this));
            xrv.setAdapter(adapter = new BaseRecyclerAdapter<PatientMsgItem>(R.layout.item_simple_patient, patients) {
                @Override
                protected void convert(BaseViewHolder helper, final PatientMsgItem item) {
                    // tv_title is looked up through io.rong.imkit's R class, not the app's, so
                    // item_simple_patient must contain that id.
                    helper.setText(io.rong.imkit.R.id.tv_title, item.getName())
                            .setText(R.id.tv_in_hos_no, "住院号: " + item.getPatientNo());
                    // The avatar is always the default one chosen from the patient's name and
                    // gender.
                    ImageLoader.getInstance().load(SimplePatientListActivity.this, helper.getView(R.id.iv_avatar), AvatarUtils.getDefaultAvatar(item.getName(), item.getGender()));
                }
            });
            // A null item animator turns off the list's add, remove and change animations.
            xrv.setItemAnimator(null);
            adapter.setAdapterListener(new DebouncedItemClickListener() {
                @Override
                public void onNoDoubleClick(BaseRecyclerAdapter baseAdapter, View view, int position) {
                    // position maps straight to patients because the adapter was built on that
                    // same list.
                    PatientMsgItem item = patients.get(position);
                    String link = item.getPatientLink();
                    String url;
                    // A null or empty link falls back to a URL that MdtUrlBuilder builds from
                    // item.getPatientNo().
                    if (TextUtils.isEmpty(link)) {
                        url = MdtUrlBuilder.buildPatientUrl(item.getPatientNo());
                    } else {
                        url = link;
                    }

                    // The chosen URL is passed to the web screen wrapped in HybridActivityParams.
                    MDTWebActivity.start(SimplePatientListActivity.this, new HybridActivityParams().setUrl(url));
                }
            });
        }
    }
}
