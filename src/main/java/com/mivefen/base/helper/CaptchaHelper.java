/*
 * verify calls onSuccess synchronously on the caller's thread with a new random UUID string as the
 * ticket, so the ticket arrives before verify returns; startCaptcha makes the same call.
 */
package com.mivefen.base.helper;

import android.content.Context;

import com.mivefen.base.tool.FsLog;

import java.util.UUID;

import callback.ResultCallback;

/**
 * Stand-in for the captcha SDK check run before an SMS code is requested: the SDK is not part of
 * this build, so every check passes at once with a fresh ticket.
 */
public class CaptchaHelper {

    private CaptchaHelper() {
    }

    public static void verify(Context context, ResultCallback<String> callback) {
        String ticket = UUID.randomUUID().toString();
        FsLog.logDebug("CaptchaHelper", "captcha stand-in passed, ticket " + ticket);
        // The context is not used, no UI is shown, and onFailure is never called.
        callback.onSuccess(ticket);
    }

    public static void startCaptcha(Context context, ResultCallback<String> callback) {
        verify(context, callback);
    }
}
