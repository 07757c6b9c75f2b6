/*
 * Binds department rows for a list that can show a select toggle on each row and an alphabetical
 * index header. convert sets the name, the select view and the index letter. The letter shows only
 * on the row whose position equals getPositionForSection for that letter, so the SectionIndexer
 * methods also do the grouping. Check state lives on each ContactDept: a tap flips it, reports it
 * to the OnItemCheckListener and then redraws the row.
 */
package com.alleno.zdyy_hospital.module.contacts.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDept;

import java.util.List;

public class ContactDeptAdapter extends BaseRecyclerAdapter<ContactDept> implements SectionIndexer {

    /**
     * Optional; when it is null a tap still flips the item's check state and only the callback is
     * skipped.
     */
    private OnItemCheckListener checkListener;

    /**
     * Fixed at construction; when false the select view is GONE and its selected state is never
     * updated.
     */
    private boolean selectable;

    public ContactDeptAdapter(List<ContactDept> datas, boolean selectable) {
        super(R.layout.item_contact_dept, datas);
        this.selectable = selectable;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final ContactDept item) {
        holder.setText(R.id.tv_contact_dept, item.getDept_name());

        // Registers the member icon as a child click, so taps on it reach the base adapter's
        // child-click callback instead of the row click.
        holder.addOnClickListener(R.id.iv_contact_dept_member);

        ImageView selectView = (ImageView) holder.getView(R.id.rbt_select);
        selectView.setVisibility(selectable ? View.VISIBLE : View.GONE);
        if (selectable) {
            selectView.setSelected(item.isChecked());
        }
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read from the model, not the view, so the toggle stays correct
                // after recycling; the listener receives the new value.
                boolean checked = item.isChecked();
                item.setChecked(!checked);
                if (checkListener != null) {
                    checkListener.onItemChecked(item, !checked);
                }
                // The holder's layout position is read at tap time, because the row may have moved
                // since convert ran.
                refreshItem(holder.getLayoutPosition());
            }
        });

        // Show the index letter only on the first item of each section
        if (TextUtils.isEmpty(item.getLetter())) {
            // With BaseViewHolder.setGone, false hides the view and true shows it.
            holder.setGone(R.id.tv_index, false);
        } else {
            // Example: with letters A, A, B, the rows at index 0 and 2 show A and B, and the row
            // at index 1 hides its header.
            int position = getPositionForSection(item.getLetter().charAt(0));
            if (mData.indexOf(item) == position) {
                holder.setGone(R.id.tv_index, true);
                holder.setText(R.id.tv_index, String.valueOf(item.getLetter().charAt(0)));
            } else {
                holder.setGone(R.id.tv_index, false);
            }
        }
    }

    public void setCheckListener(OnItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public static interface OnItemCheckListener {
        public void onItemChecked(ContactDept dept, boolean checked);
    }

    /**
     * Scans from the start and returns the first index whose upper-cased first letter equals the
     * given character code, or -1 if none matches; for A, A, B and 'B' it returns 2.
     */
    @Override
    public int getPositionForSection(int i) {
        for (int index = 0; index < getItemCount(); index++) {
            if (getItem(index).getLetter().toUpperCase().charAt(0) == i) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        // The section id is the raw character code of the first letter, with no upper-casing, e.g.
        // 66 for B.
        return (int) getItem(i).getLetter().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // Returns an empty array, so sections are identified only by character codes.
        return new Object[0];
    }
}
