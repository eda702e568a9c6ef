/*
 * A two-button confirm popup: initData binds the title, message and button views, show fills or
 * hides the texts and centres the popup on the anchor, and a click on either button reports to the
 * stored ConfirmListener and then dismisses. showWithButtons only relabels the buttons before
 * delegating to show, and show never resets them, so custom labels stay for later show calls. The
 * views must have been bound by initData before show is called.
 */
package com.mivefen.base.widget.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mivefen.base.R;
import com.mivefen.base.BasePopupWindow;

public class ConfirmPopup extends BasePopupWindow implements View.OnClickListener {
    public static final String CANCEL_LABEL = "取消";
    public static final String CONFIRM_LABEL = "确定";
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView messageView;
    private TextView titleView;
    private ConfirmListener listener;

    public interface ConfirmListener {
        void onCancel();
        void onConfirm();
    }

    public ConfirmPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.j4;
    }

    @Override
    protected void initData() {
        titleView = rootView.findViewById(R.id.Rh);
        messageView = rootView.findViewById(R.id.Bg);
        confirmButton = rootView.findViewById(R.id.eh);
        cancelButton = rootView.findViewById(R.id.tg);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setAnimationStyle(R.style.Wj);
    }

    /**
     * An empty or null title or message hides its view instead of leaving a blank line, and the
     * given listener replaces any earlier one.
     */
    public void show(View anchor, String title, String message, ConfirmListener listener) {
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        this.listener = listener;
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void showWithButtons(View anchor, String title, String message, String confirmLabel, String cancelLabel, ConfirmListener listener) {
        confirmButton.setText(confirmLabel);
        cancelButton.setText(cancelLabel);
        show(anchor, title, message, listener);
    }

    /**
     * Any view other than the confirm button counts as cancel. A null listener is skipped, and the
     * popup is dismissed in every case.
     */
    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            if (this.listener != null) {
                this.listener.onConfirm();
            }
        } else if (this.listener != null) {
            this.listener.onCancel();
        }
        dismiss();
    }
}
