/*
 * A confirm dialog anchored to the bottom of the screen, built on BasePopupWindow. initData binds
 * the message view and the two buttons from rootView. show fills in the message, stores an index
 * and a listener, and displays the popup at the bottom of the parent's window. Each button hands
 * the stored index back to the listener and then dismisses the popup.
 */
package com.mivefen.widget.pushandlikeconfirmpop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mivefen.base.BasePopupWindow;
import com.mivefen.widget.R;

import callback.ValueSelectListener;
import listener.SafeClickListener;

/**
 * Describe:底部确认弹窗
 */
public class ConfirmPopup extends BasePopupWindow {

    private TextView messageText;
    private TextView confirmButton;
    private TextView cancelButton;
    private ValueSelectListener<Integer> callback;
    /**
     * An opaque value that is echoed back to the callback. It holds the value from the most recent
     * show call.
     */
    private int index = 0;


    public ConfirmPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_confirm_popup;
    }

    @Override
    protected void initData() {
        messageText = this.rootView.findViewById(R.id.message_text);
        confirmButton = this.rootView.findViewById(R.id.confirm_button);
        cancelButton = this.rootView.findViewById(R.id.cancel_button);


        confirmButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                //响应点确定的事件，回调
                if(null != callback){
                    // The callback runs before dismiss, so it sees the popup still showing. With a
                    // null callback the button only dismisses.
                    callback.onConfirm(index);
                }

               ConfirmPopup.this.dismiss();
            }
        });


        cancelButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if(null != callback){
                    callback.onCancel(index);
                }
               ConfirmPopup.this.dismiss();
            }
        });
    }

    /**
     * Uses the views bound in initData, so those must exist first. Each call overwrites the
     * previous index and callback.
     */
    public void show(View parent,int index,String messageText, ValueSelectListener<Integer> callback){
        this.messageText.setText(messageText);
        this.index = index;
        this.callback = callback;
        this.showAtLocation(parent, Gravity.BOTTOM,0,0);
    }
}
