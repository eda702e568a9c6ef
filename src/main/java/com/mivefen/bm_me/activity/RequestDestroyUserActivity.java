/*
 * Loads no data; initViews only wires the back arrow to close the screen and the apply button to
 * the confirmation dialog.
 */
package com.mivefen.bm_me.activity;

import android.view.View;

import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.widget.dialog.LogoutDialog;

import listener.SafeClickListener;

/**
 * Account deletion request: explains it, and the apply button opens the confirmation dialog that
 * cancels the account.
 */
public class RequestDestroyUserActivity extends ButterKnifeActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_request_destroy_user;
    }

    /**
     * There is nothing to read before the views are wired.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_apply).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // A new LogoutDialog is built and shown on every tap; this screen does not finish.
                new LogoutDialog(asContext()).show();
            }
        });
    }
}
