/*
 * A centred popup with a title, message and confirm button, built on BasePopupWindow from
 * layout_common_window. initData binds the views and sizes the content box. showWithContent fills
 * the three texts and then shows the popup at the centre of the given parent view.
 */
package com.mivefen.widget.commonwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.R;

import listener.SafeClickListener;

/**
 * APP里面的通用悬浮窗
 *
 */
public class CommonWindow extends BasePopupWindow {

    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView messageView;
    private TextView confirmView;

    public CommonWindow(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_window;
    }

    @Override
    protected void initData() {
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_window_content);
        titleView = (TextView) rootView.findViewById(R.id.tv_window_title);
        messageView = (TextView) rootView.findViewById(R.id.tv_window_content);
        confirmView = (TextView) rootView.findViewById(R.id.tv_window_confirm);

        // Width is three quarters of the screen with integer division done first: 1080 px gives
        // 1080/4*3 = 810, and 1081 px also gives 810. Height is a fixed 300 px, since layout
        // params are in pixels.
        contentLayout.getLayoutParams().width = ScreenUtils.getScreenWidth(context) / 4 * 3;
        contentLayout.getLayoutParams().height = 300;
        confirmView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        });

    }

    public void showAtCenter(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * 设置标题和内容
     *
     * @param title
     * @param content
     */
    public void showWithContent(View parent, String title, String content, String button) {
        titleView.setText(title);
        messageView.setText(content);
        confirmView.setText(button);

        showAtCenter(parent);
    }

    /**
     * Returns false to the base class hook, leaving the confirm button's dismiss() as the close
     * path set up here.
     */
    @Override
    protected boolean shouldDismissOnTouch() {
        return false;
    }
}
