/*
 * Callback that reports a changed item together with its position in the list.
 */
package com.mivefen.base;

/**
 * Item callback that also carries the item's position in its list.
 */
public interface IndexedItemCallback<T> {
    void onItemChanged(int position, T item);
}
