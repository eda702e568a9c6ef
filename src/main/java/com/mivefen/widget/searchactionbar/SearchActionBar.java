/*
 * Implements a top bar with a keyword input, clear icon, cancel button, search text and back view,
 * and routes taps on them to an OnSearchActionListener. initViews finds the child views, sends all
 * their clicks to this class, sets the default hint and starts in normal mode. setActionBarType
 * switches between normal mode, where the whole bar is a tap target reported as back, and search
 * mode, where the input is editable and the search text is active. No click does anything until a
 * listener is set.
 */
package com.mivefen.widget.searchactionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;

/**
 * 顶部导航栏
 */
public class SearchActionBar extends BaseWidgetLayout implements View.OnClickListener {

    public final static int MODE_NORMAL = 0;
    /**
     * setActionBarType compares only against MODE_SEARCH, so any other value acts like
     * MODE_NORMAL.
     */
    public final static int MODE_SEARCH = 1;

    private EditText keywordInput;
    private ImageView clearIcon;
    private Button cancelButton;
    private TextView searchTextView;
    private View backView;


    private OnSearchActionListener listener;
    private int actionBarType = MODE_NORMAL;

    public SearchActionBar(Context context) {
        super(context);
    }

    public SearchActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取输入框关键字
     */
    public String getKeyword() {
        // Trims surrounding whitespace, so an input of "  news " returns "news". It needs
        // initViews to have run first.
        return keywordInput.getText().toString().trim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_action_bar;
    }

    @Override
    public void onClick(View v) {

        // With no listener every click is dropped, including the clear icon, so the input cannot
        // be cleared before a listener is set.
        if (this.listener != null) {
            if (v == this.cancelButton) {
                this.listener.onCancel();
            } else if (v == this.searchTextView) {
                String keyword = keywordInput.getText().toString().trim();
                this.listener.onSearch(keyword);
            } else if (v == rootView) {
                this.listener.onBack();
            } else if (v == clearIcon) {
                // Clearing the text stays local and is not reported to the listener.
                this.keywordInput.setText("");
            } else if (v == backView) {
                this.listener.onBack();
            }
        }

    }

    @Override
    protected void initViews() {

        cancelButton = findViewById(R.id.btn_cancel);
        searchTextView = findViewById(R.id.tv_search);
        keywordInput = findViewById(R.id.et_keyword);
        backView = findViewById(R.id.view_back);
        clearIcon = findViewById(R.id.iv_clear);

        cancelButton = findViewById(R.id.btn_cancel);

        searchTextView.setOnClickListener(this);
        rootView.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backView.setOnClickListener(this);

        keywordInput.setHint(getContext().getString(R.string.search_hint));

        // The bar starts in normal mode until a caller passes MODE_SEARCH.
        this.setActionBarType(MODE_NORMAL);

    }

    /**
     * 设置搜索类型
     */
    public void setActionBarType(int type) {

        // Search mode turns off the root click so taps reach the input, search text and clear icon
        // instead of triggering back.
        if (type == MODE_SEARCH) {
            rootView.setClickable(false);
            searchTextView.setClickable(true);
            clearIcon.setVisibility(VISIBLE);
            keywordInput.setFocusable(true);
            keywordInput.setFocusableInTouchMode(true);
            backView.setVisibility(GONE);

        } else {
            rootView.setClickable(true);
            searchTextView.setClickable(false);
            clearIcon.setVisibility(GONE);
            keywordInput.setFocusable(false);
            backView.setVisibility(VISIBLE);
        }


    }

    /**
     * 设置搜索框hint
     */
    public void setHint(String hint) {
        this.keywordInput.setHint(hint);
    }

    /**
     * 设置搜索事件监听
     */
    public void setSearchActionClickListener(OnSearchActionListener listener) {
        this.listener = listener;
    }


    static public interface OnSearchActionListener {

        void onSearch(String keyword);

        void onCancel();

        void onBack();
    }
}
