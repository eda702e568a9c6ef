/*
 * Full-screen popup with a text field and confirm and cancel buttons; it hands the trimmed text to
 * a ResultCallback and then closes.
 */
package com.mivefen.socialcircle.manage;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.socialcircle.R;

import callback.ResultCallback;

public class ReasonInputPopup extends BasePopupWindow implements View.OnClickListener {

    private EditText inputView;
    private TextView confirmView;
    private TextView cancelView;
    private ResultCallback<String> listener;
    public ReasonInputPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_reason_input;
    }

    @Override
    protected void initData() {
        inputView = rootView.findViewById(R.id.et_reason);
        confirmView = rootView.findViewById(R.id.tv_confirm);
        cancelView = rootView.findViewById(R.id.tv_cancel);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // Width and height are set to the full screen size, so the popup covers the whole window
        // when shown.
        this.setWidth(ScreenUtils.getScreenWidth(context));
        this.setHeight(ScreenUtils.getScreenHeight(context));
    }

    public void setListener(ResultCallback<String> listener) {
        this.listener = listener;
    }

    public void showAt(View parent, ReviewAction.ReviewTarget reviewTarget) {
        // Places the popup at the top of parent's window with zero offsets.
        showAtLocation(parent, Gravity.TOP, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Confirm reports the text through onSuccess and cancel through onFailure, both trimmed,
        // so blank input arrives as an empty string. With no listener set, a click only closes the
        // popup.
        if (listener != null) {
            String reason = inputView.getText().toString().trim();
            if (v == confirmView) {
                listener.onSuccess(reason);
            } else if (v == cancelView) {
                listener.onFailure(reason);
            }
        }
        dismiss();
    }
}
