/*
 * A reusable title bar with a status-bar padding view, a title, and a right-hand image and button
 * whose taps go to one CommonActionBarListener. initViews finds the views, passes the padding view
 * to StatusBarUtils.adaptStatusBar and wires the two clicks. The getters expose the inner views so
 * callers can set title text or the right icon. They return null if called before initViews.
 */
package com.mivefen.widget.commonactionbarlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;

import listener.SafeClickListener;

/**
 * 通用的ActionBar布局
 *
 */
public class CommonActionBarLayout extends BaseWidgetLayout {

    private View paddingView;

    private TextView titleView;
    private LinearLayout rightLayout;
    private ImageView rightImage;
    private Button rightButton;
    private FrameLayout contentFrame;

    /**
     * Receives both right image and right button taps; with none set, taps do nothing.
     */
    private CommonActionBarListener listener;

    public CommonActionBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonActionBarLayout(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_action_bar;
    }

    public View getPadding() {
        return paddingView;
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    public LinearLayout getRightLayout() {
        return rightLayout;
    }

    public TextView getTitle() {
        return titleView;
    }

    @Override
    protected void initViews() {
        paddingView = findViewById(R.id.view_padding);
        // The padding view goes to StatusBarUtils.adaptStatusBar right after lookup, and
        // getPadding exposes this same view to callers.
        StatusBarUtils.adaptStatusBar(getContext(), paddingView);
        titleView = (TextView) findViewById(R.id.tv_title);
        rightLayout = (LinearLayout) findViewById(R.id.ll_right);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        contentFrame = (FrameLayout) findViewById(R.id.fl_content);
        rightButton = (Button) findViewById(R.id.btn_right);
        rightButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (listener != null) {
                    listener.onRightButtonClick();
                }
            }
        });
        rightImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (listener != null) {
                    listener.onRightImageClick();
                }
            }
        });
    }

    /**
     * Despite its name, this sets the listener for the right image and right button clicks; this
     * class wires no title click.
     */
    public void setOnTitleClickListener(CommonActionBarListener listener) {
        this.listener = listener;
    }

    public interface CommonActionBarListener {
        void onRightImageClick();

        void onRightButtonClick();
    }
}
