package com.mivefen.base.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of a channel list: hides the hosting screen's header when the list scrolls down,
 * shows it again when it scrolls up or the list starts over.
 */
public class ChannelCallback extends RecyclerView.OnScrollListener {
    private static final int SLOP = 20;
    private final ActionListener listener;
    private boolean headerHidden;
    private int scrolled;

    public ChannelCallback(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        scrolled = (dy > 0) == (scrolled > 0) ? scrolled + dy : dy;
        if (scrolled > SLOP && !headerHidden) {
            headerHidden = true;
            scrolled = 0;
            listener.hideHeader();
        } else if (scrolled < -SLOP && headerHidden) {
            headerHidden = false;
            scrolled = 0;
            listener.showHeader();
        }
    }

    /** The list starts over: the header comes back. */
    public void reset() {
        scrolled = 0;
        if (headerHidden) {
            headerHidden = false;
            listener.showHeader();
        }
    }
}
