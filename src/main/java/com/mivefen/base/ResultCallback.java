/*
 * Generic callback interface: the implementer receives one value of type T per call, and there is
 * no separate failure path.
 */
package com.mivefen.base;

/**
 * Single-result callback: list items, selections and finished requests hand their value to onResult.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
