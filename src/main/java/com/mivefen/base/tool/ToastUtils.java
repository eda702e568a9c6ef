/*
 * Lazily created singleton that shows short toasts, cancelling the previous one first so only the
 * latest stays on screen.
 */
package com.mivefen.base.tool;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

    private static ToastUtils instance;
    private Toast toast;
    private TextView textView;

    private ToastUtils() {
    }

    public static ToastUtils getInstance() {
        if (instance == null) {
            synchronized (ToastUtils.class) {
                instance = new ToastUtils();
            }
        }
        return instance;
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
            // Clearing the fields lets the next show call start without an old toast to cancel.
            toast = null;
            textView = null;
        }
    }

    public void showToast(Context context, int resId) {
        String text = context.getString(resId);
        showToastText(context, text);
    }

    public void showToastText(Context context, String text) {
        // Cancels the earlier toast before making a new one, so rapid calls replace each other
        // rather than queue.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
