/*
 * Base activity that cancels its network calls and leaves EventBus when destroyed. Subclasses put
 * calls in request or pass them to addRequest, and onDestroy cancels each of them. EventBus
 * registration happens only when enableEventBus was called before initComponents runs.
 */
package com.alleno.zdyy_hospital.common.base;

import android.os.Bundle;

import com.alleno.txutils.network.ApiCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends BaseTxActivity {
    private boolean eventBusEnabled = false;

    protected ApiCall request;
    protected ArrayList<ApiCall> requests;

    private void afterPreCreate() {
    }

    @Override
    protected void preCreate(Bundle savedInstanceState) {
        // The list exists before super.preCreate runs, so addRequest works from then on.
        requests = new ArrayList<>();
        super.preCreate(savedInstanceState);
        afterPreCreate();
    }

    protected final void addRequest(ApiCall request) {
        // Created lazily so addRequest also works when called before preCreate.
        if (requests == null) {
            requests = new ArrayList<>();
        }
        requests.add(request);
    }

    @Override
    protected void initComponents() {
        // The flag is read only here, so enableEventBus called after initComponents never
        // registers the activity.
        if (eventBusEnabled) {
            EventBus.getDefault().register(this);
        }
        super.initComponents();
    }

    public void enableEventBus() {
        this.eventBusEnabled = true;
    }

    @Override
    public boolean hasRootTitle() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (requests != null && requests.size() > 0) {
            for (ApiCall item : requests) {
                item.cancel();
            }
            requests.clear();
        }
        if (request != null) {
            request.cancel();
        }
        // Only activities that registered are unregistered, so those that never enabled the bus
        // skip this.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
