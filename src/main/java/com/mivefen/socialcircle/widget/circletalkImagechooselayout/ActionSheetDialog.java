/*
 * Shows a bottom sheet dialog with a confirm view and a cancel view, and passes their taps to one
 * optional ActionSheetListener. The base dialog gets its layout from getLayoutId, and initView
 * finds both text views in that layout and attaches their click handlers.
 */
package com.mivefen.socialcircle.widget.circletalkImagechooselayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivefen.base.dialog.BaseDialog;
import com.mivefen.socialcircle.R;

public class ActionSheetDialog extends BaseDialog {

    private TextView confirmView;
    private TextView cancelView;

    private ActionSheetListener listener;

    /**
     * Touching outside cancels the dialog, and the window attributes ask for full width, a height
     * that fits the content, and bottom gravity.
     */
    public ActionSheetDialog(Context context) {
        super(context, R.style.dialog_video);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_dialog_share;
    }

    @Override
    protected void initView() {
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        cancelView = (TextView) findViewById(R.id.tv_cancel);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                // Confirm closes the dialog every time, whether or not a listener is set.
                dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only notifies the listener and does not dismiss here, so the sheet stays
                // open unless the listener closes it or the user touches outside.
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public  void setListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    public interface ActionSheetListener {
        void onConfirm();

        void onCancel();
    }
}
