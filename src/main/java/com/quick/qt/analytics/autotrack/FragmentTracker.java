/*
 * Relays fragment lifecycle events from static dispatch calls to every registered listener. Each
 * dispatch method first asks FragmentChecker whether the object is a supported fragment and
 * returns silently if it is not. Otherwise it calls the matching listener method on each listener
 * in turn, printing and swallowing any Exception so that one failing listener does not stop the
 * rest. The listener set is static and shared by all callers, so a registration lasts until
 * unregister is called.
 */
package com.quick.qt.analytics.autotrack;

import android.os.Bundle;
import android.view.View;

import com.quick.qt.commonsdk.debug.Logger;

import java.util.HashSet;
import java.util.Set;

public class FragmentTracker {
    private static final String TAG = "QT.FragmentTracker";
    /**
     * A HashSet, so registering the same listener twice keeps only one entry, and listeners are
     * called in no fixed order.
     */
    private static final Set<FragmentLifecycleListener> listeners = new HashSet<>();

    public static void register(FragmentLifecycleListener listener) {
        listeners.add(listener);
    }

    public static void unregister(FragmentLifecycleListener listener) {
        listeners.remove(listener);
    }

    /**
     * The fragment is typed as Object so any fragment class can be passed in; FragmentChecker
     * decides at runtime whether it is handled.
     */
    public static void dispatchViewCreated(Object fragment, View view, Bundle bundle) {
        // This is logged before the support check, so unsupported fragments are logged too.
        Logger.debug(TAG, "onFragmentViewCreated");
        if (!FragmentChecker.isSupportedFragment(fragment))
            return;
        for (FragmentLifecycleListener listener : listeners) {
            try {
                listener.onViewCreated(fragment, view, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void dispatchResumed(Object fragment) {
        if (!FragmentChecker.isSupportedFragment(fragment))
            return;
        for (FragmentLifecycleListener listener : listeners) {
            try {
                listener.onResumed(fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void dispatchPaused(Object fragment) {
        if (!FragmentChecker.isSupportedFragment(fragment))
            return;
        for (FragmentLifecycleListener listener : listeners) {
            try {
                listener.onPaused(fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void dispatchHiddenChanged(Object fragment, boolean hidden) {
        if (!FragmentChecker.isSupportedFragment(fragment))
            return;
        for (FragmentLifecycleListener listener : listeners) {
            try {
                listener.onHiddenChanged(fragment, hidden);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void dispatchVisibilityChanged(Object fragment, boolean visible) {
        if (!FragmentChecker.isSupportedFragment(fragment)) {
            return;
        }
        for (FragmentLifecycleListener listener : listeners) {
            try {
                listener.onVisibilityChanged(fragment, visible);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
