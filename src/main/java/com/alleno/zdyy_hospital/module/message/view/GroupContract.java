/*
 * Callbacks a group screen provides so GroupPresenter can hand it members, rename and delete
 * results, error text, and itself.
 */
package com.alleno.zdyy_hospital.module.message.view;

import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;

import java.util.List;

public interface GroupContract {
    public interface GroupView<T> {
        void onRenamed();

        void onDeleteResult(int code);

        void setPresenter(T presenter);

        void onMembersLoaded(List<ContactDoctor> members);

        /**
         * 提示错误
         */
        void showError(String message);
    }
}
