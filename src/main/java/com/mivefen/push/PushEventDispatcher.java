/*
 * Keeps one process-wide list of listeners and fans each JPush result out to all of them, tagged
 * with a string event name; each dispatch method uses one name. Adding a listener is synchronized.
 * Each dispatch copies the list under the same lock, then calls the listeners outside it, on the
 * caller's thread, in the order they were added.
 */
package com.mivefen.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushMessage;

/**
 * Hands the JPush operation results that FSNewsPushCustomReceiver gets to the registered listeners.
 */
public class PushEventDispatcher {

    public interface Listener {
        void onPushEvent(Context context, String event, JPushMessage message);
    }

    public static final String EVENT_MESSAGE = "message";
    public static final String EVENT_NOTIFICATION = "notification";
    public static final String EVENT_ALIAS = "alias";
    public static final String EVENT_TAG = "tag";

    private static final PushEventDispatcher INSTANCE = new PushEventDispatcher();

    private final List<Listener> listeners = new ArrayList<>();

    public static PushEventDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing checks for duplicates: a listener added twice is called twice per event.
     */
    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void dispatchMessage(Context context, JPushMessage message) {
        dispatch(context, EVENT_MESSAGE, message);
    }

    public void dispatchNotification(Context context, JPushMessage message) {
        dispatch(context, EVENT_NOTIFICATION, message);
    }

    public void dispatchAlias(Context context, JPushMessage message) {
        dispatch(context, EVENT_ALIAS, message);
    }

    public void dispatchTag(Context context, JPushMessage message) {
        dispatch(context, EVENT_TAG, message);
    }

    private void dispatch(Context context, String event, JPushMessage message) {
        List<Listener> copy;
        synchronized (this) {
            // The copy lets a listener add listeners during a dispatch without a
            // ConcurrentModificationException; listeners added that way first hear the next event.
            copy = new ArrayList<>(listeners);
        }
        for (Listener listener : copy) {
            listener.onPushEvent(context, event, message);
        }
    }
}
