/*
 * Adapter for a wheel picker over a list of items of any type.
 */
package com.mivefen.base.adapter;

import com.contrarywind.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter over a plain list of items.
 */
public class StringListAdapter<T> implements WheelAdapter<T> {
    private List<T> items = new ArrayList<>();

    public void setItems(List<T> items) {
        // Keeps the caller's list itself rather than a copy; null becomes an empty list, so the
        // count and lookups never see null.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        // An out-of-range index yields null instead of throwing.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public int indexOf(T o) {
        return items.indexOf(o);
    }
}
