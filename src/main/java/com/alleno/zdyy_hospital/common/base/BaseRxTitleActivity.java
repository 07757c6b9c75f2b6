package com.alleno.zdyy_hospital.common.base;

import rx.j;

public abstract class BaseRxTitleActivity extends BaseTitleActivity {
    protected rx.h.b_2 subscriptions = new rx.h.b_2();

    /**
     * Collects subscriptions in one holder, which onDestroy acts on after super.onDestroy.
     */
    protected void addSubscription(j subscription){
        subscriptions.a(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.a();
    }
}
