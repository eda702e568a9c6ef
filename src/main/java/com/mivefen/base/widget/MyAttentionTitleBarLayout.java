/*
 * Builds the bar's views in code and tracks two flags, editMode and allSelected. The edit button
 * either enters edit mode, resetting the selection and showing the select-all button, or leaves it
 * through exitEditMode. The select-all button flips allSelected. Each change then calls the
 * matching TitleBarCallback method if one is set, while setData decides whether the edit button is
 * visible at all.
 */
package com.mivefen.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivefen.base.R;

import java.util.List;

/**
 * Title bar of the followed-media list: back, title, and an edit button that switches to a
 * select-all / deselect-all mode. The edit button shows only while the list has items.
 */
public class MyAttentionTitleBarLayout extends LinearLayout {

    /**
     * Each method is called after the bar has updated its own views, for one click or for the end
     * of edit mode.
     */
    public interface TitleBarCallback {
        void onBack();

        void onCancel();

        void onEdit();

        void onSelectAll();

        void onDeselectAll();
    }

    private final TextView titleView;
    private final TextView selectAllView;
    private final TextView editView;
    private TitleBarCallback callback;
    private boolean editMode;
    private boolean allSelected;

    public MyAttentionTitleBarLayout(Context context) {
        this(context, null);
    }

    public MyAttentionTitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp as pixels, truncated by the cast: density 2.75 gives 33.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        ImageView backView = new ImageView(context);
        backView.setImageResource(R.drawable.base_back);
        backView.setPadding(padding, padding, padding, padding);
        addView(backView);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        // Width 0 with weight 1 lets the title take all spare width, pushing the two buttons to
        // the right end.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        selectAllView = new TextView(context);
        selectAllView.setPadding(padding, padding, padding, padding);
        // Hidden until edit mode starts.
        selectAllView.setVisibility(GONE);
        addView(selectAllView);
        editView = new TextView(context);
        editView.setPadding(padding, padding, padding, padding);
        editView.setText(R.string.attention_edit);
        editView.setVisibility(GONE);
        addView(editView);

        backView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onBack();
            }
        });
        editView.setOnClickListener(v -> {
            if (editMode) {
                exitEditMode();
            } else {
                editMode = true;
                editView.setText(R.string.attention_done);
                // Entering edit mode always starts with nothing selected and the button offering
                // select all.
                setAllSelected(false);
                selectAllView.setVisibility(VISIBLE);
                if (callback != null) {
                    callback.onEdit();
                }
            }
        });
        selectAllView.setOnClickListener(v -> {
            // The flag flips first, so the callback is chosen by the new state: from nothing
            // selected, a tap calls onSelectAll.
            setAllSelected(!allSelected);
            if (callback != null) {
                if (allSelected) {
                    callback.onSelectAll();
                } else {
                    callback.onDeselectAll();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleButtonCallBack(TitleBarCallback callback) {
        this.callback = callback;
    }

    /**
     * Changes only the flag and the label, with no callback, so a screen can keep the button in
     * step with its own selection.
     */
    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
        selectAllView.setText(allSelected ? R.string.attention_deselect_all : R.string.attention_select_all);
    }

    /** The edit button shows while there is something to edit. */
    public void setData(List<?> items) {
        // Only visibility changes here; an empty list does not end edit mode.
        editView.setVisibility(items != null && !items.isEmpty() ? VISIBLE : View.GONE);
    }

    public void exitEditMode() {
        // onCancel fires once per edit session, and never when the bar was not in edit mode,
        // however often this is called.
        if (!editMode) {
            return;
        }
        editMode = false;
        editView.setText(R.string.attention_edit);
        selectAllView.setVisibility(GONE);
        if (callback != null) {
            callback.onCancel();
        }
    }
}
