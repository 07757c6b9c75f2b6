/*
 * Lists a patient's progress records in a pull-to-refresh list and opens a chosen record as a PDF.
 * load fetches the list for the patient id passed under "key1", and the base class feeds results
 * through convert into the adapter's dataList. A tap sends the record's file name, progress id and
 * title to the PDF screen. For a record whose title contains "首次", the PDF arrives inline as
 * Base64: it is decoded into the app cache first, or an isFirstEmpty flag is set when it is
 * absent.
 */
package com.alleno.zdyy_hospital.module.case_history.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.FileUtils;
import com.alleno.zdyy_hospital.common.base.BaseNewRefreshListTitleActivity;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.case_history.adapter.PatientProgressAdapter;
import com.alleno.zdyy_hospital.module.case_history.api.CaseHistoryApi;
import com.alleno.zdyy_hospital.module.case_history.model.PatientProgressResult;
import com.alleno.zdyy_hospital.module.patient.activity.CommonPdfActivity;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.StringUtils;

import java.io.File;
import java.util.List;

public class CaseListActivity extends BaseNewRefreshListTitleActivity<PatientProgressResult, PatientProgressResult> {

    /**
     * Re-read from the intent on every load, so refreshes always query the same patient.
     */
    String patientId;

    @Override
    public BaseRecyclerAdapter<PatientProgressResult> getPageSource() {
        // The adapter shares the base class's dataList, so rows reflect whatever that list holds.
        return new PatientProgressAdapter(R.layout.item_list_case_history,dataList);
    }

    @Override
    public List<PatientProgressResult> convert(List<PatientProgressResult> results) {
        return results;
    }

    @Override
    protected void onTitleViewReady(TextView textView) {
        textView.setText(getResources().getString(R.string.case_history_title));
    }

    @Override
    public void load(BaseCallback<HttpResultNew<List<PatientProgressResult>>> callback) {
        CaseHistoryApi api = ServiceFactory.create(CaseHistoryApi.class);
        patientId = getIntent().getStringExtra("key1");
        // The call is kept in the base class's request field before it is queued.
        request = api.getProgressList(patientId);
        request.enqueue(callback);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // No item decoration; the adapter's own view_div row divider separates items.
        return null;
    }

    @Override
    public void initView() {
        // The background is set before super.initView so it is already applied when the base class
        // finishes list setup.
        xrv.setBackgroundColor(Color.parseColor("#efefef"));
        super.initView();
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        PatientProgressResult result = (PatientProgressResult) adapter.getItem(position);
        Intent intent = new Intent(this, CommonPdfActivity.class);
        String title = result.getTitle();
        intent.putExtra("key1", result.getFilename())
                .putExtra("key2", result.getProgress_id())
                .putExtra("title", title);

        // Only records titled with "首次" use this inline Base64 payload; other records rely on the
        // extras alone.
        String pdfBase64 = result.getPdf_base64();
        // the first record carries its PDF inline: cache it, or flag it as missing
        if (!TextUtils.isEmpty(title) && title.contains("首次")) {
            if(TextUtils.isEmpty(pdfBase64)) {
                // Lets the PDF screen know the first record has no PDF content.
                intent.putExtra("isFirstEmpty", true);
            } else {
                // The cache file name comes from the record's file name, so reopening the same
                // record overwrites the same file.
                File file = new File(FileUtils.getCacheDir(this, "pdf_cache"), StringUtils.getPdfFileName(result.getFilename()));
                FileUtils.writeBytes(Base64.decode(pdfBase64, Base64.DEFAULT), file);
            }
        }
        // Launched only after any decode and write, so the cached file is in place before the PDF
        // screen starts.
        startIntent(intent);
    }
}
