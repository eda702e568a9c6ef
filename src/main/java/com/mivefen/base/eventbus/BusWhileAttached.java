/*
 * Attach-state listener to register on a View with addOnAttachStateChangeListener; it ties the
 * given subscriber's registration on the default EventBus to that view.
 */
package com.mivefen.base.eventbus;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps a subscriber on the event bus while its view is attached to a window: it is unregistered
 * when the view is detached and registered again when the view is attached.
 */
public class BusWhileAttached implements View.OnAttachStateChangeListener {

    private final Object subscriber;

    public BusWhileAttached(Object subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // The check avoids the exception EventBus throws when the same subscriber is registered
        // twice, for example when it was already registered before the view was attached.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        EventBus.getDefault().unregister(subscriber);
    }
}
