/*
 * Lets the user replace the initial password with a new one. onViewClicked reads both fields and
 * checks them in order: not empty, accepted by StringUtils.isValidPassword, equal to each other,
 * and not the initial password. Only when all four pass does it call
 * AccountManager.changePassword, sending "123456" as the old password. On result code 0 it posts a
 * LoginOptions carrying the new password with remember set, shows a toast and closes; any other
 * outcome ends in a toast.
 */
package com.alleno.zdyy_hospital.module.login;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.ResetPwdResult;
import com.alleno.zdyy_hospital.api.AccountManager;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.login.model.LoginOptions;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.StringUtils;
import com.alleno.zdyy_hospital.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class ResetNewPwdActivity extends BaseTitleActivity {
    @Bind(R.id.edit_pwd)
    EditText editPwd;
    @Bind(R.id.edit_pwdconfirm)
    EditText editPwdconfirm;
    @Bind(R.id.tv_activity_done)
    TextView tvActivityDone;

    @Override
    protected void onTitleViewReady(TextView titleView) {
        titleView.setText("设置密码");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_new_pwd;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * Each failing check shows one toast and stops, so no request is sent until every check has
     * passed.
     */
    @OnClick({R.id.tv_activity_done})
    public void onViewClicked() {

        String newpwd, newpwdconfirm;
        newpwd = editPwd.getText().toString();
        newpwdconfirm = editPwdconfirm.getText().toString();
        if (TextUtils.isEmpty(newpwd) || TextUtils.isEmpty(newpwdconfirm))
            ToastUtils.show("输入不能为空");
        else if (!StringUtils.isValidPassword(newpwd))
            com.alleno.txutils.util.ToastUtils.show(getString(R.string.find_pwd_error_pwd));
        else {
            if (newpwd.equals(newpwdconfirm)) {
                // The literal checked here is also the old password sent below, so choosing it as
                // the new one is refused. For example, "123456" typed twice lands in this branch
                // if isValidPassword accepts it.
                if (!newpwd.equals("123456")) {
                    AccountManager.changePassword("123456", newpwd, new BaseCallback<HttpResultNew<ResetPwdResult>>(this) {
                        @Override
                        public void onSuccess(HttpResultNew<ResetPwdResult> hrn) {
                            // A reply with a non-zero code is wrapped in a TxException and passed
                            // to onError, so both kinds of failure end in the same detail toast.
                            if (hrn.getCode() == 0) {
                                // Subscribers to LoginOptions receive the new password with
                                // remember enabled before this screen finishes.
                                EventBus.getDefault().post(new LoginOptions(newpwd).setRemember(true));
                                ToastUtils.show("密码修改成功");
                                finish();
                            } else
                                onError(new TxException(hrn));
                        }

                        @Override
                        public void onError(TxException exception) {
                            ToastUtils.show(exception.getDetailMessage());
                        }
                    });
                } else {
                    ToastUtils.show("不能设置初始密码");
                }
            } else {
                ToastUtils.show("两次密码不一致");
            }
        }
    }
}
