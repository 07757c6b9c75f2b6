/*
 * A search bar that inflates its own layout and switches between a resting hint and an editing
 * state on focus. Text changes reach the listener through an RxBinding stream debounced by 300 ms
 * and observed on the main thread. The same stream shows the clear button whenever text is
 * present. The subscription lives from init until detach. On attach after a disposal, the children
 * are removed and init runs again to rebuild views, bindings and the stream.
 */
package com.alleno.zdyy_hospital.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.utils.ActivityUtils;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Description:空白头部用于搜索
 */

public class SimpleSearchView extends RelativeLayout {
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.ll_search_tip)
    View vSearchTip;
    @Bind(R.id.iv_search_header)
    View ivSearchHeader;
    @Bind(R.id.iv_clear_text)
    View ivClear;
    /**
     * onAttachedToWindow checks its disposed state to decide whether to rebuild.
     */
    private Disposable searchDisposable;
    private OnTextChangeListener textChangeListener;

    public SimpleSearchView(Context context) {
        this(context, null);
    }

    public SimpleSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_search, this);
        ButterKnife.bind(this);
        // Losing focus empties the text, which after the debounce also reports an empty string to
        // the listener.
        etSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    vSearchTip.setVisibility(GONE);
                    ivSearchHeader.setVisibility(VISIBLE);
                } else {
                    etSearch.setText("");
                    ivClear.setVisibility(GONE);
                    vSearchTip.setVisibility(VISIBLE);
                    ivSearchHeader.setVisibility(GONE);
                }
            }
        });
        // Returning true consumes every editor action; only the search action hides the keyboard.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ActivityUtils.hideSoftInput(getContext(), etSearch);
                }
                return true;
            }
        });
        //使用rxbinding监听输入变化
        searchDisposable = RxTextView.textChangeEvents(etSearch).debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        TextViewTextChangeEvent charSequenceTextViewTextChangeEvent = (TextViewTextChangeEvent) o;
                        CharSequence text = charSequenceTextViewTextChangeEvent.text();
                        if (!TextUtils.isEmpty(text)) {
                            ivClear.setVisibility(VISIBLE);
                        } else {
                            ivClear.setVisibility(GONE);
                        }
                        if (textChangeListener != null) {
                            // The text is passed on as a String, though the interface declares
                            // CharSequence.
                            textChangeListener.onTextChanged(text.toString());
                        }
                    }
                });
        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also produces a debounced empty event for the listener.
                etSearch.setText("");
                ivClear.setVisibility(GONE);
            }
        });
    }

    /**
     * A view attached again after a detach builds its content anew, so its views are bound and
     * text changes are reported again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (searchDisposable != null && searchDisposable.isDisposed()) {
            // The old children are removed first so that inflate in init does not add a second
            // copy of the layout.
            removeAllViews();
            init();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unbinds the views and disposes the subscription so no text events reach this view while
        // it is detached.
        ButterKnife.unbind(this);
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Can be set at any time; each later debounced change reads the current field.
     */
    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.textChangeListener = onTextChangeListener;
    }

    public interface OnTextChangeListener {
        void onTextChanged(CharSequence text);
    }
}
