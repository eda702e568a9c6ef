/*
 * Single callback that passes two caller-defined ints and a value.
 */
package com.mivefen.base;

/**
 * Reports a value with two ints that the caller defines (an index and a type or offset).
 */
public interface IndexedValueCallback<T> {
    void onValueChanged(int first, int second, T value);
}
