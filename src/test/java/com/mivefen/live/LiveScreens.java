package com.mivefen.live;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until the stand-in's answers have been shown. */
final class LiveScreens {
    private LiveScreens() {
    }

    static void waitFor(Callable<Boolean> shown) throws Exception {
        for (int i = 0; i < 300 && !shown.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
