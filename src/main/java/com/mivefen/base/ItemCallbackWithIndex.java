/*
 * A click carries only the item; selection and deselection also carry the item's index.
 */
package com.mivefen.base;

/**
 * Item callbacks of a selectable list: a click, and an item selected or deselected at an index.
 */
public interface ItemCallbackWithIndex<T> {

    void onItemClick(T item);

    void onItemSelected(int index, T item);

    void onItemDeselected(int index, T item);
}
