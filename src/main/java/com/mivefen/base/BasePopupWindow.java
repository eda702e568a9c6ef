/*
 * Base popup that inflates the subclass layout and sets up a full-width, transparent, focusable
 * window. Subclass setup runs through initData at the very end of the constructor.
 * shouldDismissOnTouch controls closing on touch, both for touches outside the popup and for
 * touches on rootView of a popup as high as the screen. The popup also keeps one reusable loading
 * dialog.
 */
package com.mivefen.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mivefen.base.tool.LoadingDialog;
import com.mivefen.base.tool.ScreenUtils;

/**
 * PopupWindow built from getLayoutId(): the view is inflated into rootView, then initData() runs.
 * Full width, wrapped height; a touch outside closes it when shouldDismissOnTouch() says so, and so
 * does a touch on a popup as high as the screen that its content leaves to rootView.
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
        // getLayoutId, and later initData, run from this constructor before subclass field
        // initializers, so they must not rely on subclass fields.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        // Read once here; a later change in what shouldDismissOnTouch returns is not applied again
        // to outside touches.
        setOutsideTouchable(shouldDismissOnTouch());
        // A popup as high as the screen gets no outside touches: the area around its content is rootView.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Takes only an ACTION_DOWN, only while dismissal is allowed and only when the set
                // height equals the screen height. The default height is WRAP_CONTENT (-2), so
                // this applies only after a subclass sets the height to the screen height. Every
                // other touch returns false and keeps its normal handling.
                if (event.getAction() != MotionEvent.ACTION_DOWN || !shouldDismissOnTouch()
                        || getHeight() != ScreenUtils.getScreenHeight(context)) {
                    return false;
                }
                dismiss();
                return true;
            }
        });
        // Looks up the platform dimension by name; if the resource does not exist the id is 0 and
        // the offset stays 0.
        int navId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        deviceType = navId > 0 ? context.getResources().getDimensionPixelSize(navId) : 0;
        // Runs last, once rootView and the window settings exist.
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
