/*
 * Shows a dialog with a text field for a group name, optionally pre-filled, and hands the entered
 * name to a registered listener when submit is pressed. The name travels through the fragment's
 * argument bundle: newInstance stores it, onCreate reads it into groupName, and onCreateView puts
 * it into the field. Cancel dismisses the dialog, while submit only calls the listener.
 */
package com.alleno.zdyy_hospital.module.contacts.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;

public class GroupCreatedFragment extends DialogFragment {

    /**
     * Set through setListener rather than the arguments, and when it is null, submit does nothing.
     */
    private OnSubmitListener listener;
    private String groupName;

    /**
     * Use this instead of the constructor so the name is kept in the arguments bundle under the
     * key "name". A null or empty name leaves the field blank.
     */
    public static GroupCreatedFragment newInstance(String groupName) {
        GroupCreatedFragment fragment = new GroupCreatedFragment();
        Bundle args = new Bundle();
        args.putString("name", groupName);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    public GroupCreatedFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the title bar and applies the Holo minimum-width dialog theme. This has to run
        // before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_MinWidth);
        if (getArguments() != null) {
            groupName = getArguments().getString("name");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_create_group, null);
        final EditText editText = (EditText) view.findViewById(R.id.et_group_name);
        // The field is pre-filled only for a non-empty name, so a new group starts with an empty
        // field.
        if (!TextUtils.isEmpty(groupName)) {
            editText.setText(groupName);
        }
        TextView submitBtn = (TextView) view.findViewById(R.id.btn_submit);
        TextView cancelBtn = (TextView) view.findViewById(R.id.btn_cancel);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input such as "  " is rejected. Accepted text is passed on
                // untrimmed, so " A " reaches the listener with its spaces.
                if (!TextUtils.isEmpty(editText.getText()) && !TextUtils.isEmpty(editText.getText().toString().trim())) {
                    if (listener != null) {
                        listener.onSubmit(editText.getText().toString());
                    }
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    public interface OnSubmitListener {
        void onSubmit(String groupName);
    }
}
