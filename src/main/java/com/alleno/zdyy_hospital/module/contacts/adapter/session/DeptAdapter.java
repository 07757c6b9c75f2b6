/*
 * Binds departments into the department row layout for a multitype list with an alphabetical
 * index. The department list given at construction backs the SectionIndexer methods. A row shows
 * its letter tag only when it is the first department with that letter. Tapping a department first
 * fills its doctor list from the local ContactDoctorDao if that list is empty, then opens the
 * doctor list screen.
 */
package com.alleno.zdyy_hospital.module.contacts.adapter.session;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.greendao.ContactDoctorDao;
import com.alleno.zdyy_hospital.module.contacts.activity.ContactDoctorListActivity;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDept;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.utils.ContactManager;
import com.alleno.zdyy_hospital.utils.ImageView.ImageLoader;

import java.util.List;

public class DeptAdapter extends me.drakeet.multitype.ItemViewBinder implements SectionIndexer {

    /**
     * Null when the adapter is built with the no-argument constructor; in that case the indexer
     * methods return -1 and 0.
     */
    private List<ContactDept> depts;

    private ContactDoctorDao doctorDao;

    public DeptAdapter() {
        // The DAO comes from the ContactManager singleton's session, so that session must be
        // available before this adapter is built.
        this.doctorDao = ContactManager.getInstance().getDaoSession().getContactDoctorDao();
    }

    public DeptAdapter(final List<ContactDept> depts) {
        // Chains to the no-argument constructor, so the DAO is set on both construction paths.
        this();
        this.depts = depts;

    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View holder = inflater.inflate(R.layout.item_contact_dept, null);
        return new ViewHolder(holder);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindDept((ViewHolder) holder, (ContactDept)item);
    }

    protected void bindDept(@NonNull final ViewHolder holder, @NonNull final ContactDept dept){
        holder.nameView.setText(dept.getDept_name());
        ImageLoader.init();
        // Every department row uses the same drawable rather than a per-department image.
        ImageLoader.load(holder.itemView.getContext(), holder.avatarView, R.drawable.ic_contact_dept);

        // Example: with letters A, B, B, the second B row gets position 1, which differs from its
        // own index 2, so its tag is hidden.
        int position = getPositionForSection(dept.getLetter().charAt(0));
        if (depts.indexOf(dept) == position) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText(String.valueOf(dept.getLetter().charAt(0)));
        } else {
            holder.tagView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 获取此科室下的医生
                List<ContactDoctor> users = dept.getUsers();
                // A null or empty user list triggers a query by dept_code. The result is stored on
                // the department, so later taps reuse it; an empty result is queried again on each
                // tap.
                if (users == null || users.size() == 0) {
                    // 查询医生列表
                    List<ContactDoctor> doctors = doctorDao.queryBuilder().where(ContactDoctorDao.Properties.Dept_code.eq(dept.getDept_code())).list();
                    dept.setUsers(doctors);
                }

                // Starts the doctor list with the department, which now carries its users, using
                // the tapped row's context.
                ContactDoctorListActivity.startShareTo(holder.itemView.getContext(), dept, true);
            }
        });
    }

    /**
     * A linear scan that returns the first index whose upper-cased first letter equals the
     * character code, or -1 when nothing matches or there is no list.
     */
    @Override
    public int getPositionForSection(int i) {
        if (depts != null) {
            for (int index = 0; index < depts.size(); index++) {
                if (depts.get(index).getLetter().toUpperCase().charAt(0) == i) {
                    return index;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        if (depts == null) {
            return 0;
        } else {
            // Returns the raw character code of the first letter without upper-casing, e.g. 65 for
            // A.
            return (int) depts.get(i).getLetter().charAt(0);
        }
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView avatarView;
        TextView tagView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_contact_dept);
            tagView = (TextView) itemView.findViewById(R.id.tv_index);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_header);
        }
    }
}
