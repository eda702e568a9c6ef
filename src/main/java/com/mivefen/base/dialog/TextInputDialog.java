/*
 * Bottom-anchored text entry dialog that opens with the keyboard up and focus in the field. Typing
 * toggles the confirm button, and confirm passes the trimmed text to an InputListener and
 * dismisses. showWithHint sets the hint before showing.
 */
package com.mivefen.base.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivefen.base.R;
import com.mivefen.base.tool.KeyboardUtils;
import com.mivefen.base.tool.ToastUtils2;

public class TextInputDialog extends BaseDialog implements View.OnClickListener {

    private EditText inputEdit;
    private TextView confirmView;
    private InputListener listener;

    /**
     * Clickability and selected state change together, and a non-clickable confirm button receives
     * no taps.
     */
    private void setConfirmEnabled(boolean enabled) {
        confirmView.setClickable(enabled);
        confirmView.setSelected(enabled);
    }

    private void disableConfirmIfEmpty() {
        if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
            setConfirmEnabled(false);
        }
    }

    public TextInputDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_text_input;
    }

    @Override
    protected void initView() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        confirmView = (TextView) findViewById(R.id.tv_send);
        inputEdit = (EditText) findViewById(R.id.et_input);
        confirmView.setOnClickListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the untrimmed length, so spaces alone enable confirm; onClick then trims
                // and shows the empty-input toast instead.
                if (s.toString().length() <= 0) {
                    setConfirmEnabled(false);
                } else {
                    setConfirmEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing these flags lets the dialog window take focus and lets the input method attach,
        // which the always-visible soft input mode below depends on.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // 必须要设置可获得焦点
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();

    }

    /**
     * Clears the entry and disables confirm before reuse; the hint is left as is.
     */
    public void reset() {
        inputEdit.setText("");
        setConfirmEnabled(false);
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    public void showWithHint(String hint) {
        inputEdit.setHint(hint);
        show();
    }

    @Override
    public void onClick(View view) {
        // Before the first text change, confirm is still clickable from setOnClickListener, so an
        // empty tap reaches here and gets the toast. With no listener set, taps do nothing.
        if (view == confirmView && listener != null) {
            String content = inputEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils2.showShortToast(getContext(), R.string.input_empty);
            } else {
                listener.onInput(content);
                // Not reset after input, so the text remains on the next show unless reset() is
                // called.
                dismiss();
            }
        }
    }

    @Override
    public void show() {
        // Asks for the keyboard after super.show(), so the window is on screen when the request is
        // made.
        super.show();
        KeyboardUtils.showSoftInput(getContext(), confirmView);
    }


    public interface InputListener {
        void onInput(String content);
    }
}
