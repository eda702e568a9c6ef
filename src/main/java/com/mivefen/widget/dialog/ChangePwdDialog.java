/*
 * Non-cancelable dialog whose single button closes it and opens the password-change screen by
 * route name. initView sizes the window attributes, turns off cancelling and wires the button.
 */
package com.mivefen.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivefen.base.dialog.BaseDialog;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.R;
import router.ActivityNavigator;
import listener.SafeClickListener;

public class ChangePwdDialog extends BaseDialog {

    private TextView changePwdButton;

    public ChangePwdDialog(Context context) {
        super(context, R.style.DialogStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_change_pwd;
    }

    @Override
    protected void initView() {
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        // Division runs first, so a 1080 px screen gives 1080 / 4 * 3 = 810 px, and a 1083 px
        // screen also gives 810.
        attributes.width = ScreenUtils.getScreenWidth(this.getContext()) / 4 * 3;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;

        // With cancelling off, the back key does not close the dialog, so the button is the only
        // way out.
        this.setCancelable(false);
        changePwdButton = (TextView) rootView.findViewById(R.id.tv_change_pwd);
        changePwdButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                dismiss();
                ActivityNavigator.startActivity(getContext(), "com.mivefen.main_activity.ChangePwdActivity");
            }
        });
    }
}
