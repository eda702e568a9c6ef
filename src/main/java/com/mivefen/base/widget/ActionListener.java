package com.mivefen.base.widget;

/**
 * Told when a page starts and ends loading, and optionally when it shows or hides.
 */
public interface ActionListener {

    void onLoadStart();

    void onLoadEnd();

    default void onShow() {
    }

    default void onHide() {
    }
}
