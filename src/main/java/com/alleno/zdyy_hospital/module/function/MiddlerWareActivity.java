/*
 * Launches other screens from three handlers: a hybrid web view on a bundled asset page, a web
 * view on whatever URL is typed into the text field, or the lock screen. Each handler takes a
 * View, the signature a layout onClick attribute needs.
 */
package com.alleno.zdyy_hospital.module.function;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.mdt.MDTWebActivity;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.zdyy_hospital.module.security_verify.LockActivity;

public class MiddlerWareActivity extends Activity {

    private static final String TAG = MiddlerWareActivity.class.getSimpleName();

    EditText urlInput;

    public void demo(View view) {
        MDTWebActivity.start(this, new HybridActivityParams().setUrl("file:///android_asset/jsbridge.html"));
    }

    public void go(View view) {
        // Empty input is ignored; urlInput is only set in onCreate, so this must run after it.
        if (!TextUtils.isEmpty(urlInput.getText())) {
            MDTWebActivity.start(this, new HybridActivityParams().setUrl(urlInput.getText().toString()));
        }
    }

    public void go_lock_view(View view) {
        startActivity(new Intent(this, LockActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_middler_ware);
        urlInput = (EditText) findViewById(R.id.et_url);
    }


}
