/*
 * Puts plain text on the primary clip, with an optional toast afterwards.
 */
package com.mivefen.base.tool;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Copies text to the system clipboard.
 */
public class ClipboardUtils {

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // When the clipboard service is unavailable nothing is copied and no error is raised.
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void copyToClipboardAndToast(Context context, String text, String toast) {
        // The toast is shown even when copyToClipboard copied nothing.
        copyToClipboard(context, text);
        ToastUtils2.showShortToastText(context, toast);
    }
}
