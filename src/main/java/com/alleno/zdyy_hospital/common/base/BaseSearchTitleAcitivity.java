package com.alleno.zdyy_hospital.common.base;

import android.widget.TextView;

/**
 * @title 带输入框的搜索Title
 */

public abstract class BaseSearchTitleAcitivity extends BaseActivity implements TextView.OnEditorActionListener {

}
