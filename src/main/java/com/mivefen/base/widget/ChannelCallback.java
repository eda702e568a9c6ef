package com.mivefen.base.widget;

/**
 * Lets a channel page report its loading state to the screen that hosts it.
 */
public class ChannelCallback {
    private final ActionListener listener;

    public ChannelCallback(ActionListener listener) {
        this.listener = listener;
    }

    /** The page starts loading again. */
    public void refresh() {
        listener.onLoadStart();
    }

    public void onPageRefresh() {
        refresh();
    }

    /** The page has its data. */
    public void onPageLoaded() {
        listener.onLoadEnd();
    }

    /** Loading is over, whatever its outcome. */
    public void reset() {
        listener.onLoadEnd();
    }
}
