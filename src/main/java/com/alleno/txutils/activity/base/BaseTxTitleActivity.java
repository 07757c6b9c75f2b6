package com.alleno.txutils.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.alleno.txutils.util.ActivityStack;

/**
 * Base of the library's screens: the action bar shows getTitleText() with a back arrow, and
 * onCreate runs parseIntent, sets the getLayoutId() content, then initViews and initData.
 */
public abstract class BaseTxTitleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().add(this);
        parseIntent(getIntent());
        setContentView(getLayoutId());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getTitleText());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        initViews();
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    /**
     * Reads the extras; runs before the content view is set.
     */
    public void parseIntent(Intent intent) {
    }

    protected abstract String getTitleText();

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();
}
