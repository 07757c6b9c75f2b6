/*
 * Loads patients through getLeavePatients and converts the whole response into one expandable
 * group labelled 今天. Once the adapter is ready, every expandable row is expanded. initViews
 * computes today and tomorrow strings and overlays a tip view on flBaseRefresh, whose visibility
 * follows the pull-refresh cycle. Tapping a patient row opens its detail by in_hospital_sn.
 */
package com.alleno.zdyy_hospital.module.patient.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.common.base.BaseNewRefreshListFragment;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.patient.activity.PatientDetailActivity;
import com.alleno.zdyy_hospital.module.patient.adapter.LeavePatientAdapter;
import com.alleno.zdyy_hospital.module.patient.service.PatientService;
import com.alleno.zdyy_hospital.module.patient.model.Patient;
import com.alleno.zdyy_hospital.module.patient.model.PatientTip;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Rows are MultiItemEntity items (groups and patients), built from a loaded Patient list.
 */
public class LeavePatientFragment extends BaseNewRefreshListFragment<MultiItemEntity, Patient> {


    /**
     * Both are set in initViews as yyyy-MM-dd strings from the device clock; tomorrow is one
     * calendar day after today.
     */
    private String today;
    private String tomorrow;

    private View tipView;

    @Override
    public BaseRecyclerAdapter<MultiItemEntity> getPageSource() {
        return new LeavePatientAdapter(dataList, xrv);
    }

    @Override
    public List<MultiItemEntity> convert(List<Patient> list) {
        // Always returns exactly one element: a PatientTip holding the full patient list as
        // sub-items, even when that list is empty. Example: 5 patients give one group row with 5
        // sub-items.
        List<MultiItemEntity> result = new ArrayList<>();

        PatientTip tip = new PatientTip();
        tip.setTime("今天");
        tip.setSubItems(list);
        result.add(tip);

        return result;
    }

    /**
     * 展开所有可展开的分组
     */
    @Override
    public void onAdapterReady(BaseRecyclerAdapter<MultiItemEntity> pageAdapter) {
        // expand takes an adapter position, so the header count is added to the data index. With
        // one header, data item 0 is expanded at position 1.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof IExpandable) {
                adapter.expand(adapter.getHeaderLayoutCount() + i);
            }
        }
    }

    @Override
    public void load(BaseCallback<HttpResultNew<List<Patient>>> subscriber) {
        PatientService service = ServiceFactory.create(PatientService.class);
        // request holds the pending call, which is enqueued with the callback passed in by the
        // base list.
        request = service.getLeavePatients();
        request.enqueue(subscriber);
    }

    /**
     * @return 为null时不添加到列表
     */
    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public void initViews() {
        super.initViews();

        // Formats in the default locale, and Calendar.getInstance uses the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        today = formatter.format(calendar.getTime());
        // Calendar.add carries over, so the last day of a month rolls to the first day of the next
        // month, or of the next year.
        calendar.add(Calendar.DATE, 1);
        tomorrow = formatter.format(calendar.getTime());

        // Inflated with no parent, so layout params are supplied when it is added: full width,
        // wrapped height.
        tipView = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_leave_patient_explv0, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Because flBaseRefresh is a FrameLayout, the tip is drawn over the list instead of
        // pushing it down.
        flBaseRefresh.addView(tipView, lp);
        // Starts hidden. The pull-refresh listener hides it when a pull starts and shows it when
        // the refresh completes, only when dataList has items.
        tipView.setVisibility(View.GONE);
        xrv.setPullRefresh(new XRecyclerView.PullRefreshListener() {
            @Override
            public void onRefreshStart() {
                tipView.setVisibility(View.GONE);
            }

            @Override
            public void onRefreshComplete() {
                tipView.setVisibility(dataList.size() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {

        // Only Patient rows open the detail screen; any other row type is ignored.
        if (adapter.getItem(position) instanceof Patient) {
            Intent intent = new Intent(getActivity(), PatientDetailActivity.class);
            MultiItemEntity patient = dataList.get(position);
            if (patient instanceof Patient) {
                intent.putExtra("in_hospital_sn", ((Patient) patient).getIn_hospital_sn());
            }
            startIntent(intent);
        }


    }
}
