/*
 * Lets the user hide or show their phone number. The switch mirrors the session user's is_hide
 * flag, and tapping the surrounding row asks the server to flip it. The switch itself is not
 * clickable, so its state changes only from the loaded user or from a successful response. A
 * successful response also replaces the session user.
 */
package com.alleno.zdyy_hospital.module.personal.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.personal.model.User;
import com.alleno.zdyy_hospital.module.personal.network.UserApi;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;

public class PrivateActivity extends BaseTitleActivity {
    @Bind(R.id.sc_phone)
    SwitchCompat scPhoneState;
    @Bind(R.id.ll_private)
    View privateView;

    @Override
    protected void onTitleViewReady(TextView tvTitle) {
        tvTitle.setText("隐私设置");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_private;
    }

    @Override
    public void initView() {
        final User user = SessionManager.loadUser(User.class);
        // is_hide equal to 1 means checked. Any other value leaves the switch unchecked.
        scPhoneState.setChecked(user.getIs_hide() == 1);
        scPhoneState.setClickable(false);
        privateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends 0 when the switch is on and 1 when it is off, asking for the opposite
                // state. The switch is not changed until the reply arrives.
                ServiceFactory.create(UserApi.class).updatePhoneState(scPhoneState.isChecked() ? 0 : 1).enqueue(new BaseCallback<HttpResultNew<User>>() {
                    @Override
                    public void onSuccess(HttpResultNew<User> hrn) {
                        // A null response, a non-zero code or missing data all count as failure
                        // and are shown as a toast through onError.
                        if (hrn == null || hrn.getCode() != 0 || hrn.getData() == null) {

                            onError(new TxException(hrn));
                            return;
                        }
                        showToast("设置成功");
                        // The switch follows the returned is_hide rather than the requested value.
                        // The returned user is saved so later session loads see the new flag.
                        scPhoneState.setChecked(hrn.getData().getIs_hide() == 1);
                        SessionManager.getInstance().setUser(hrn.getData());
                    }

                    @Override
                    public void onError(TxException e) {
                        showToast(e.getDetailMessage());
                    }
                });
            }
        });
        // The listener does nothing, because changes are driven only by the row click and the
        // server reply.
        scPhoneState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    @Override
    public void initData() {

    }
}
