/*
 * Listener with separate update and selection events, each carrying the index and the item.
 */
package com.mivefen.base;

/**
 * List item events: an item changed (e.g. tapped) or was picked, with its position.
 */
public interface IndexedItemListener<T> {
    void onItemUpdated(int index, T item);

    void onItemSelected(int index, T item);
}
