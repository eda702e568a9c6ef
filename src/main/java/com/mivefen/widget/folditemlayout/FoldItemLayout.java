/*
 * Inflates a layout holding an expand/collapse toggle and keeps a three-state fold state. setData
 * sets the initial state from the list size. Tapping the toggle switches between collapsed and
 * expanded, updates the label and notifies the FoldListener. collapse and expand set the same
 * state and label without notifying the listener. The toggle view is created in every constructor,
 * so all public methods can use it after construction.
 */
package com.mivefen.widget.folditemlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivefen.base.tool.AppConfig;
import com.mivefen.widget.R;

import java.util.ArrayList;
import java.util.List;

import listener.SafeClickListener;

/**
 * 折叠的item布局
 */
public class FoldItemLayout extends FrameLayout {

    private View contentView;
    private TextView toggleView;

    /**
     * Starts as an empty list so setData can compare sizes on its first call. It is replaced only
     * when the size changes.
     */
    private List data = new ArrayList();

    private static final String EXPAND_LABEL = "展开";
    private static final String COLLAPSE_LABEL = "收起";

    /**
     * These are the values of state. Only collapsed and expanded react to a tap.
     */
    private static final int STATE_HIDDEN = 0;
    private static final int STATE_COLLAPSED = 1;
    private static final int STATE_EXPANDED = 2;

    /**
     * 当前状态
     * 0:数据源太小，控件无效
     * 1:折叠状态
     * 2:展开状态
     */
    private int state = 0;

    private Context context;

    public FoldItemLayout(@NonNull Context context) {
        super(context);
        initView(context,null);
    }

    public FoldItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public FoldItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }


    /**
     * The layout is inflated with no root and added as the only child. Its own layout parameters
     * are not applied.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.widget_folditemlayout,null);
        addView(contentView);

        toggleView = (TextView) contentView.findViewById(R.id.toggle_tv);

        // For theme types above 1 the toggle text turns red. Otherwise it keeps the layout's
        // color.
        if(AppConfig.themeType >1){
            toggleView.setTextColor(this.context.getResources().getColor(R.color.theme_red2));
        }

        // 展开收起
        toggleView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                switch (state){
                    // With too little data the toggle is gone, and a tap here changes nothing.
                    case STATE_HIDDEN:
                        break;
                    case STATE_COLLAPSED:
                        // 展开到全部
                        state = STATE_EXPANDED;
                        toggleView.setText(COLLAPSE_LABEL);

                        if(foldCallback != null){
                            foldCallback.onExpand();
                        }

                        break;
                    // From the expanded state a tap returns to collapsed and shows the expand
                    // label.
                    case STATE_EXPANDED:
                        state = STATE_COLLAPSED;
                        toggleView.setText(EXPAND_LABEL);

                        if(foldCallback != null){
                            foldCallback.onCollapse();
                        }
                        break;
                }
            }
        });

    }

    /**
     * 设置折叠
     */
    public void collapse() {
        // Unlike a tap, this does not call foldCallback. The caller must update the content
        // itself.
        this.state = STATE_COLLAPSED;
        toggleView.setVisibility(View.VISIBLE);
        toggleView.setText(EXPAND_LABEL);
    }

    /**
     * 设置展开
     */
    public void expand() {
        // Also skips foldCallback. It only syncs the state and the label.
        this.state = STATE_EXPANDED;
        toggleView.setVisibility(View.VISIBLE);
        toggleView.setText(COLLAPSE_LABEL);
    }


    /**
     * 设置数据源
     */
    public void setData(List data) {
        // A null list is ignored, and the current state and list stay as they are.
        if(data == null || data == null){
            return;
        }
        // A list of the same size as the stored one is ignored, even if its contents differ. For
        // example, swapping one 6-item list for another keeps the current expanded or collapsed
        // state.
        if (data.size() != this.data.size()) {
            this.data = data;

            // Fewer than 5 items hides the toggle. With 4 items the state is hidden, and with 5 it
            // is collapsed showing the expand label.
            if (data.size() < 5) {
                state = STATE_HIDDEN;
                toggleView.setVisibility(View.GONE);
            } else {
                state = STATE_COLLAPSED;
                toggleView.setVisibility(View.VISIBLE);
                toggleView.setText(EXPAND_LABEL);
            }
        }
    }

    /**
     * Optional. Only taps on the toggle call it, and null skips the notification.
     */
    private FoldListener foldCallback;

    /**
     * 回调
     */
    public static interface FoldListener {

        public void onCollapse();

        public void onExpand();
    }


    public void setFoldCallback(FoldListener foldCallback) {
        this.foldCallback = foldCallback;
    }
}
