/*
 * Shows a full-width dialog at the bottom of the screen with three actions and forwards taps to a
 * PickerListener. initView sets the window's placement and wires the three text views from
 * rootView to this onClick.
 */
package com.mivefen.base.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.mivefen.base.R;
import com.mivefen.base.dialog.BaseDialog;

/**
 * Bottom dialog offering the camera or the album as the source of a photo.
 */
public class PhotoPickerDialog extends BaseDialog implements View.OnClickListener {
    private PickerListener pickerListener;

    public PhotoPickerDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_photo_picker;
    }

    @Override
    protected void initView() {
        // Gravity BOTTOM with MATCH_PARENT width makes the dialog span the bottom edge of the
        // screen, and its height wraps the layout.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        rootView.findViewById(R.id.tv_take_photo).setOnClickListener(this);
        rootView.findViewById(R.id.tv_choose_album).setOnClickListener(this);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setPickerListener(PickerListener pickerListener) {
        this.pickerListener = pickerListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel dismisses even with no listener set; a set listener then still hears onCancel
        // through the final else.
        if (id == R.id.tv_cancel) {
            dismiss();
        }
        // Without a listener, the photo and album taps do nothing and the dialog stays open.
        if (pickerListener == null) {
            return;
        }
        // These branches do not dismiss, so closing the dialog after a choice is up to the
        // listener.
        if (id == R.id.tv_take_photo) {
            pickerListener.onTakePhoto();
        } else if (id == R.id.tv_choose_album) {
            pickerListener.onChooseAlbum();
        } else {
            pickerListener.onCancel();
        }
    }

    public interface PickerListener {
        void onTakePhoto();

        void onChooseAlbum();

        void onCancel();
    }
}
