/*
 * Static helpers for showing toasts. The plain variants build a system Toast from text or a string
 * resource and show it only while the public toastEnabled switch is true. The center and custom
 * variants inflate an app layout into a centered, short toast and show it whatever the switch
 * says. The aliases at the end all route to the short plain variants.
 */
package com.mivefen.base.tool;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivefen.base.R;

public class ToastUtils2 {

    /**
     * Global switch read on every plain show call; setting it false silences those toasts
     * app-wide, but not showCenterToast or showCustomToast.
     */
    public static boolean toastEnabled = true;

    /**
     * Throws so that even reflective construction fails; only the static methods are usable.
     */
    private ToastUtils2() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Shows the resource text for the given duration, normally Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void showToast(Context context, int resId, int duration) {
        if (toastEnabled)
            Toast.makeText(context, resId, duration).show();
    }

    /**
     * Shorthand for a short text toast, subject to toastEnabled.
     */
    public static void showToast(Context context, CharSequence text) {
        showShortToastText(context, text);
    }

    public static void showToastText(Context context, CharSequence text, int duration) {
        if (toastEnabled)
            Toast.makeText(context, text, duration).show();

    }


    public static void showLongToast(Context context, int resId) {
        if (toastEnabled)
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showLongToastText(Context context, CharSequence text) {
        if (toastEnabled)
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, int resId) {
        if (toastEnabled)
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToastText(Context context, CharSequence text) {
        if (toastEnabled)
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }


    //自定义样式
    public static void showCenterToastRes(Context context, int resId) {
        // getString throws Resources.NotFoundException for an unknown id, before any toast is
        // built.
        String text = context.getString(resId);
        showCenterToast(context,text);
    }
    public static void showCenterToast(Context context, CharSequence text) {
        // Inflates toast_center without a parent, puts the text into its tv_toast_text view, and
        // shows it centered for the short duration; each call builds a new layout and Toast.
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.toast_center,null);
        TextView tvText = (TextView) layout.findViewById(R.id.tv_toast_text);
        tvText.setText(text);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    //自定义样式
    public static void showCustomToastRes(Context context, int resId) {
        // Resolves the string, then follows showCustomToast.
        String text = context.getString(resId);
        showCustomToast(context,text);
    }
    /**
     * Same steps as showCenterToast with the toast_custom layout. That layout must also contain a
     * TextView with id tv_toast_text; otherwise findViewById returns null and setText throws.
     */
    public static void showCustomToast(Context context, CharSequence text) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.toast_custom,null);
        TextView tvText = (TextView) layout.findViewById(R.id.tv_toast_text);
        tvText.setText(text);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    // Other names the callers use for the short toast.
    public static void show(Context context, CharSequence text) { showShortToastText(context, text); }
    /**
     * Each alias here forwards to showShortToast or showShortToastText, so all of them obey
     * toastEnabled and use the short duration.
     */
    public static void show(Context context, int resId) { showShortToast(context, resId); }
    public static void showToast(Context context, int resId) { showShortToast(context, resId); }
    public static void showMessage(Context context, CharSequence text) { showShortToastText(context, text); }
    public static void showTip(Context context, CharSequence text) { showShortToastText(context, text); }
    public static void showError(Context context, CharSequence text) { showShortToastText(context, text); }
    public static void showText(Context context, CharSequence text) { showShortToastText(context, text); }
    public static void showErrorToast(Context context, CharSequence text) { showShortToastText(context, text); }
    public static void showNotice(Context context, CharSequence text) { showShortToastText(context, text); }
    public static void showActivityToast(Context context, CharSequence text) { showShortToastText(context, text); }
    public static void showTextToast(Context context, CharSequence text) { showShortToastText(context, text); }
    public static void showHint(Context context, CharSequence text) { showShortToastText(context, text); }
    public static void showHint(Context context, int resId) { showShortToast(context, resId); }
    public static void showRes(Context context, int resId) { showShortToast(context, resId); }
    public static void showResToast(Context context, int resId) { showShortToast(context, resId); }
    public static void showMessageRes(Context context, int resId) { showShortToast(context, resId); }
    public static void showToastRes(Context context, int resId) { showShortToast(context, resId); }
    public static void showStringRes(Context context, int resId) { showShortToast(context, resId); }
    public static void showShortRes(Context context, int resId) { showShortToast(context, resId); }
    public static void showTextRes(Context context, int resId) { showShortToast(context, resId); }
}
