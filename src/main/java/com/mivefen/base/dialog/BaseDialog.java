/*
 * Base for dialogs whose content comes from a subclass layout. Either constructor inflates
 * getLayoutId() into rootView and sets it as the content. It then allows dismissal by touching
 * outside, asks for a match-parent window and calls initView(), where subclasses find their views
 * and adjust the window. A lazily created loading dialog can be layered on top through showLoading
 * and hideLoading.
 */
package com.mivefen.base.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mivefen.base.R;
import com.mivefen.base.tool.LoadingDialog;

public abstract class BaseDialog extends Dialog {
    protected View rootView;
    private LayoutInflater inflater;
    protected Context context;


    private ProgressDialog progressDialog;


    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // getLayoutId() and initView() run inside this constructor, before any subclass field
        // initializers, so subclasses must not rely on initialized fields in those methods.
        rootView = inflater.inflate(getLayoutId(), null);
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        initView();
    }


    /**
     * Does nothing when no loading dialog was ever created or it is already hidden.
     */
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(getLayoutId(), null);
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        initView();
    }

    public void setBottomStyle() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
    }

    public void showLoading() {
        // Created on the first call and reused by every later call.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getContext(), R.style.loading_dialog);
        }
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }
}
