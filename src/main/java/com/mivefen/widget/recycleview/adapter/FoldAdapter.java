package com.mivefen.widget.recycleview.adapter;

/**
 * Fold action of the attention feed: the fold row tells its owner through FoldCallback.
 */
public class FoldAdapter {

    public interface FoldCallback {
        void onAction();
    }
}
