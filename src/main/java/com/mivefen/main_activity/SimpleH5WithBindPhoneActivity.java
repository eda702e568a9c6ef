package com.mivefen.main_activity;

import android.os.Bundle;

import com.mivefen.widget.dialog.BindPhoneDialog;

/**
 * The web page of SimpleH5Activity for pages that need the user's bound phone: a user who is not
 * logged in gets the phone login dialog over the page.
 */
public class SimpleH5WithBindPhoneActivity extends SimpleH5Activity {

    private BindPhoneDialog bindPhoneDialog;

    @Override
    protected void onResume() {
        super.onResume();
        if (!preferences.getBoolean("isLogin", false)) {
            if (bindPhoneDialog == null) {
                bindPhoneDialog = new BindPhoneDialog(this);
            }
            if (!bindPhoneDialog.isShowing()) {
                bindPhoneDialog.show();
            }
        } else if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
            bindPhoneDialog.dismiss();
            webView.reload();
        }
    }
}
