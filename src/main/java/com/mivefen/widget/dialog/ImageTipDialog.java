/*
 * Tip dialog with a fixed image, a title, a body text and two buttons. initView sets the content
 * box to four fifths of the screen width, loads the drawable through Glide with a corner
 * transform, and wires the buttons. Confirm runs the optional callback, shows a toast and
 * dismisses, while close only dismisses. showContent fills the texts and then shows the dialog.
 */
package com.mivefen.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.dialog.BaseDialog;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.widget.R;
import listener.SafeClickListener;

public class ImageTipDialog extends BaseDialog {

    private RelativeLayout container;
    private ImageView imageView;
    private ImageView closeButton;
    private TextView titleView;
    private TextView contentView;
    private TextView confirmButton;

    /**
     * Optional. Confirm skips it when null.
     */
    private ConfirmCallback callback;

    public ImageTipDialog(Context context) {
        super(context, R.style.DialogStyle);
    }

    public void setCallback(ImageTipDialog.ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_image_tip;
    }

    @Override
    protected void initView() {
        container = (RelativeLayout) findViewById(R.id.rl_tip_container);
        imageView = (ImageView) findViewById(R.id.iv_tip_image);
        closeButton = (ImageView) findViewById(R.id.iv_tip_close);
        titleView = (TextView) findViewById(R.id.tv_tip_title);
        confirmButton = (TextView) findViewById(R.id.tv_tip_confirm);
        contentView = (TextView) findViewById(R.id.tv_tip_content);

        // Integer division runs first, for example 1080 / 5 * 4 = 864 px.
        container.getLayoutParams().width = ScreenUtils.getScreenWidth(context) / 5 * 4;

        confirmButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The callback runs before the toast and dismiss, so it runs while the dialog is
                // still showing.
                if (callback != null) {
                    callback.onConfirm();
                }
                ToastUtils2.showShortToast(getContext(), R.string.tip_confirm_toast);
                dismiss();
            }
        });

        closeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Closing skips both the callback and the toast.
                dismiss();
            }
        });

        // Round only the bottom corners of the image
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(context, context.getResources().getDimension(R.dimen.tip_dialog_corner_radius));
        transformation.setCorners(false, false, true, true);
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.transform(transformation);
        // Loads the bundled drawable through ImageLoader2 with the corner transform applied.
        ImageLoader2.loadResource(context, R.drawable.tip_dialog_image).apply(options).into(imageView);
    }

    public void showContent(String title, String content) {
        // A null or empty argument leaves that view's current text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        show();
    }


    /**
     * Single-method hook that the host sets through setCallback to act on confirmation.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }
}
