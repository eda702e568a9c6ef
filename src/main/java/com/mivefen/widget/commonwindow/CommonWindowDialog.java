/*
 * A modal dialog built on BaseDialog that reuses layout_common_window, with a title, a message and
 * a confirm button that closes it. initView sizes and centres the window, makes it non-cancelable
 * and wires the confirm button. The two show methods fill in text and then call show().
 */
package com.mivefen.widget.commonwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivefen.base.dialog.BaseDialog;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.R;

import listener.SafeClickListener;

/**
 * 公用的弹出框
 *
 */
public class CommonWindowDialog extends BaseDialog {


    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView messageView;
    private TextView confirmView;

    public CommonWindowDialog(Context context) {
        super(context, R.style.common_window_dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_window;
    }

    @Override
    protected void initView() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Three quarters of the screen width with integer division first, e.g. 1080 px gives 810;
        // the height wraps the content.
        lp.width = ScreenUtils.getScreenWidth(getContext()) / 4 * 3;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        // Not cancelable, so the Back key does not close it; the confirm button is the way out set
        // up here.
        setCancelable(false);

        contentLayout = (LinearLayout) findViewById(R.id.ll_window_content);
        titleView = (TextView) findViewById(R.id.tv_window_title);
        messageView = (TextView) findViewById(R.id.tv_window_content);
        confirmView = (TextView) findViewById(R.id.tv_window_confirm);

        confirmView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置窗口的标题和内容,显示默认的确定按钮
     *
     * @param title
     * @param content
     */
    public void showTitleAndContent(String title, String content) {
        // Empty or null arguments keep the current text, either the layout default or text from an
        // earlier call on this instance. The button text is not touched, so a label set earlier by
        // showTitleContentAndButton stays.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            messageView.setText(content);
        }
        show();
    }

    /**
     * 设置标题，内容和按钮
     *
     * @param title
     * @param content
     * @param button
     */
    public void showTitleContentAndButton(String title, String content, String button) {
        // All three texts are set unconditionally, so a null or empty argument blanks that view.
        titleView.setText(title);
        messageView.setText(content);
        confirmView.setText(button);
        show();
    }
}
