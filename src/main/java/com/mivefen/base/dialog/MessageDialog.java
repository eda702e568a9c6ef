/*
 * Small centered square dialog that shows a text message; showMessage sets the text and shows it
 * in one call.
 */
package com.mivefen.base.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivefen.base.R;
import com.mivefen.base.tool.ScreenUtils;

public class MessageDialog extends BaseDialog {
    private TextView messageView;

    public MessageDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_message;
    }

    @Override
    protected void initView() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Side is a quarter of the screen width, e.g. a 1080 px wide screen gives a 270 by 270 px
        // dialog.
        lp.width = ScreenUtils.getScreenWidth(getContext()) / 4;
        lp.height = lp.width;
        lp.gravity = Gravity.CENTER;
        messageView = (TextView) findViewById(R.id.tv_content);
    }

    public void setMessage(String message) {

        // messageView is bound in initView during construction, so this works before show.
        messageView.setText(message);
    }

    public void showMessage(String message) {
        setMessage(message);
        show();
    }
}
