/*
 * Hosts the conversation list: initData puts a new ZdConversationListFragment into R.id.container
 * of the shared fragment-host layout, and the ARouter path on the class makes the screen routable.
 */
package com.alleno.zdyy_hospital.module.function.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.common.base.BaseActivity;
import com.alleno.zdyy_hospital.module.message.fragment.ZdConversationListFragment;

@Route(path = "/fun/function_conversation")
public class ConversationFragmentActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        ZdConversationListFragment fragment = new ZdConversationListFragment();
        // The fragment lives only in this local variable; once committed, the fragment manager
        // holds the reference.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }
}
