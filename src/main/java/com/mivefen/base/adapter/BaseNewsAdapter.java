package com.mivefen.base.adapter;

import android.widget.BaseAdapter;

/**
 * Common root of the news adapters of the fixed-height lists; {@code compact} marks the compact
 * (auto-play) rows.
 */
public abstract class BaseNewsAdapter extends BaseAdapter {

    protected final boolean compact;

    public BaseNewsAdapter(boolean compact) {
        this.compact = compact;
    }
}
