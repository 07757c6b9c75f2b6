/*
 * Collects RxJava subscriptions added by subclasses and unsubscribes all of them when the activity
 * is destroyed.
 */
package com.alleno.zdyy_hospital.common.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseRxTitleActivity extends BaseTitleActivity {
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    protected void addSubscription(Subscription subscription){
        subscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once unsubscribed, the composite unsubscribes any subscription added later.
        subscriptions.unsubscribe();
    }
}
