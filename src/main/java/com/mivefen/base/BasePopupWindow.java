package com.mivefen.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mivefen.base.tool.LoadingDialog;

/**
 * PopupWindow built from getLayoutId(): the view is inflated into rootView, then initData() runs.
 * Full width, wrapped height; a touch outside closes it when shouldDismissOnTouch() says so.
 */
public abstract class BasePopupWindow extends PopupWindow {
    protected Context context;
    protected View rootView;
    private LoadingDialog progressDialog;
    /** Height of the navigation bar: the y offset of popups shown at the bottom. */
    protected int deviceType;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(shouldDismissOnTouch());
        int navId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        deviceType = navId > 0 ? context.getResources().getDimensionPixelSize(navId) : 0;
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context, R.style.loading_dialog);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected boolean shouldDismissOnTouch() {
        return true;
    }
}
