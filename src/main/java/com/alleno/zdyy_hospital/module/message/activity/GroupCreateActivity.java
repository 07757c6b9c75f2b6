/*
 * Screen where the user names a new group whose member ids come from the caller. Tapping submit
 * with a non-empty name sends a JSON create request. A reply with code 0 is stored in the local
 * group table, opens the group conversation, and closes this screen and the department contact
 * list. Any other code, like a failed call, ends in a toast with the error detail.
 */
package com.alleno.zdyy_hospital.module.message.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.ActivityStack;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.contacts.activity.ContactDeptListActivity;
import com.alleno.zdyy_hospital.module.message.GroupService;
import com.alleno.zdyy_hospital.module.message.model.Group;
import com.alleno.zdyy_hospital.module.message.model.GroupCreateRequest;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.AvatarUtils;
import com.alleno.zdyy_hospital.utils.ContactManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

public class GroupCreateActivity extends BaseTitleActivity {
    private static final String TAG = GroupCreateActivity.class.getSimpleName();

    @Bind(R.id.et_group_name)
    EditText etGroupName;
    @Bind(R.id.btn_submit)
    Button btnSubmit;

    private Activity hostActivity = this;
    private ArrayList<String> memberIds;

    @Override
    protected void onTitleViewReady(TextView titleView) {
        titleView.setText("创建群组");
        // Read once here, not at click time. It is null if the launching intent had no ids extra,
        // and that null goes into the request as is.
        memberIds = getIntent().getStringArrayListExtra("ids");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_create;
    }

    @Override
    public void initView() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name does nothing: no request is sent and no message is shown.
                if (!TextUtils.isEmpty(etGroupName.getText())) {
                    createGroup(etGroupName.getText().toString());
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    private void createGroup(String name) {
        GroupService service = ServiceFactory.create(GroupService.class);
        // The body is the GroupCreateRequest serialized to JSON and sent with an application/json
        // content type.
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), JsonUtils.toJson(new GroupCreateRequest(name, memberIds)));
        request = service.createGroup(body);
        request.enqueue(new BaseCallback<HttpResultNew<Group>>(this) {
            @Override
            public void onSuccess(HttpResultNew<Group> hrn) {
                // A delivered response can still be a failure. Only code 0 counts, and any other
                // code is wrapped in a TxException and routed to onError below.
                if (hrn.getCode() == 0) {
                    Group group = hrn.getData();
                    Log.e("DeptList", "create group success");
                    // Fills in the default avatar before saving, so a group stored on this path
                    // never has an empty avatar.
                    if (TextUtils.isEmpty(group.getAvatar())){
                        group.setAvatar(AvatarUtils.getDefaultAvatar());
                    }
                    // A failure to save is only printed, so the conversation still opens even when
                    // the local table was not updated.
                    try {
                        ContactManager.getInstance().getDaoSession().getGroupDao().insertOrReplaceInTx(group);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    RongIM.getInstance().startConversation(hostActivity, Conversation.ConversationType.GROUP, group.getId(), group.getName());
                    ActivityStack.getInstance().finishActivity(GroupCreateActivity.this);
                    ActivityStack.getInstance().finishActivity(ContactDeptListActivity.class);
                } else {
                    onError(new TxException(hrn));
                }
            }

            @Override
            public void onError(TxException e) {
                // Shows the exception's detail message, both for failed calls and for non-zero
                // codes passed on from onSuccess.
                showToast(e.getDetailMessage());
            }
        });
    }
}
