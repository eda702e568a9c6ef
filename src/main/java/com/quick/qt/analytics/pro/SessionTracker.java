/*
 * Declares session operations: setting a user id and reading the channel per Context, the current
 * session id, and interval checks and settings.
 */
package com.quick.qt.analytics.pro;

import android.content.Context;

interface SessionTracker {
    public abstract void setUserId(Context context, String userId);

    public abstract String getChannel(Context context);

    public abstract long getSessionId();

    public abstract boolean isWithin(long start, long end);

    public abstract void setInterval(long interval);
}
