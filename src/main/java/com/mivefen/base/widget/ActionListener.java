package com.mivefen.base.widget;

/**
 * A screen whose header slides away while its channel list scrolls down and back when it scrolls up.
 */
public interface ActionListener {

    void hideHeader();

    void showHeader();
}
