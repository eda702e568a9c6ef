/*
 * Shows three text buttons in a full-width dialog anchored to the bottom of the screen, which
 * closes when the user touches outside it. Each button calls its own ChooseListener method, if a
 * listener is set, and then dismisses the dialog. showWithTexts and showWithTextsAndListener set
 * the three button texts and show the dialog. The listener is given either separately through
 * setListener or together with the texts.
 */
package com.mivefen.widget.simpechoosedialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivefen.base.dialog.BaseDialog;
import com.mivefen.widget.R;

/**
 * 选择对话框
 */
public class ChooseDialog extends BaseDialog {

    private TextView firstButton;
    private TextView secondButton;
    private TextView thirdButton;
    private ChooseListener listener;


    public ChooseDialog(Context context) {
        // Opens with the bottom_dialog style from the widget resources.
        super(context, R.style.bottom_dialog);
        setCanceledOnTouchOutside(true);
        // Changes the window's layout attributes in place: full width, height wrapping the
        // content, gravity at the bottom.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;// 设置宽度
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_simple_choose;
    }

    @Override
    protected void initView() {
        // The first button is the view with id tv_title.
        firstButton = findViewById(R.id.tv_title);
        secondButton = findViewById(R.id.tv_second);
        thirdButton = findViewById(R.id.tv_third);
        // Each handler dismisses the dialog even when no listener is set, so every button click
        // closes it.
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFirstButtonClick();
                }
                dismiss();
            }
        });
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecondButtonClick();
                }
                dismiss();
            }
        });
        thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onThirdButtonClick();
                }
                dismiss();
            }
        });
    }

    /**
     * 设置监听事件
     * @param listener
     */
    public void setListener(ChooseListener listener) {
        this.listener = listener;
    }

    /**
     * 设置按钮文字并显示对话框
     * @param firstText
     * @param secondText
     */
    public void showWithTexts(String firstText, String secondText,String thirdText) {
        // The listener stays whatever was set before; this call changes only the texts.
        firstButton.setText(firstText);
        secondButton.setText(secondText);
        this.thirdButton.setText(thirdText);
        this.show();
    }

    /**
     * 设置按钮点击事件
     * @param firstText
     * @param secondText
     * @param listener
     */
    public void showWithTextsAndListener(String firstText, String secondText,String thirdText, ChooseListener listener) {
        // Replaces any listener given earlier through setListener.
        this.listener = listener;
        firstButton.setText(firstText);
        secondButton.setText(secondText);
        this.thirdButton.setText(thirdText);
        this.show();
    }

    /**
     * The methods are called by button position. Their order in the interface differs from the
     * button order, but each button calls only its own method.
     */
    public interface ChooseListener {
        void onFirstButtonClick();

        void onThirdButtonClick();

        void onSecondButtonClick();
    }
}
