/*
 * Wraps a search text field with clear and back buttons and reports search, focus, back and clear
 * events to one SearchActionListener. Pressing the keyboard's search action hides the keyboard,
 * then passes on the typed text and a lost-focus signal. Touching the field signals focus. Callers
 * can also set the field's text and hint.
 */
package com.mivefen.widget.searchwithhistorylayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivefen.base.tool.KeyboardUtils;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;

public class SearchWithKeyBoardLayout extends BaseWidgetLayout implements View.OnClickListener {

    private EditText searchEdit;

    private ImageView clearButton;

    private ImageView backButton;

    private SearchActionListener listener;

    public interface SearchActionListener {

        void onSearch(String keyword);

        void onFocusChanged(boolean focus);

        void onBackClick();

        void onClearClick();
    }

    public SearchWithKeyBoardLayout(Context context) {
        super(context);
    }

    public SearchWithKeyBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_search_with_keyboard;
    }

    @Override
    public void onClick(View v) {
        // This class is the click listener for both buttons, so it tells them apart by identity.
        if (v == backButton) {
            if (listener != null) {
                listener.onBackClick();
            }
        } else if (v == clearButton) {
            // The field is emptied before the listener is told, so the callback sees an empty
            // field.
            searchEdit.setText("");
            if (listener != null) {
                listener.onClearClick();
            }
        }
    }

    @Override
    protected void initViews() {
        searchEdit = (EditText) findViewById(R.id.et_search);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        backButton = (ImageView) findViewById(R.id.iv_back);
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consume = false;
                // Only the search action is consumed. Other actions return false and get the
                // field's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    consume = true;
                    // hide keyboard and trigger search
                    KeyboardUtils.hideKeyboard(getContext(), searchEdit);
                    if (listener != null) {
                        listener.onSearch(searchEdit.getText().toString());
                        // onFocusChanged(false) always follows onSearch, and both come after the
                        // keyboard is hidden.
                        listener.onFocusChanged(false);
                    }
                }
                return consume;
            }
        });
        searchEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This fires for every touch event of a gesture, such as down and up, so the
                // listener may get focus true several times for one tap.
                if (listener != null) {
                    listener.onFocusChanged(true);
                }
                // Returning false lets the field handle the touch itself, so it still takes focus
                // and places the cursor.
                return false;
            }
        });
    }

    public void setOnSearchWithHistoryLayoutClickListener(SearchActionListener listener) {
        this.listener = listener;
    }

    public void setSearchHint(String hint) {
        searchEdit.setHint(hint);
    }

    public void setSearchKey(String key) {
        searchEdit.setText(key);
        // Puts the cursor after the last character. key must not be null, because its length is
        // read.
        searchEdit.setSelection(key.length());
    }
}
