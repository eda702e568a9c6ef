package com.mivefen.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

/** Runs the main looper until the stand-in's answers have been shown. */
public final class LiveScreens {
    private LiveScreens() {
    }

    /** Whether a text view under root shows the text (within its own). */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Measures and lays out a view as a phone screen would. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Lays the screen out as a phone does and checks its tab strip: a tab strip's height (44dp), a
     * title that fits in it, and pages below with room of their own.
     */
    public static void assertStripOverPages(View screen, View strip, View pages) {
        layOut(screen);
        assertEquals(Math.round(44 * screen.getResources().getDisplayMetrics().density), strip.getHeight());
        TextView title = firstText(strip);
        assertTrue(title.getText() + " in a strip of " + strip.getHeight(), title.getLineHeight() < strip.getHeight());
        assertTrue("pages of " + pages.getHeight(), pages.getHeight() > strip.getHeight());
    }

    private static TextView firstText(View root) {
        if (root instanceof TextView) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = firstText(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void waitFor(Callable<Boolean> shown) throws Exception {
        for (int i = 0; i < 300 && !shown.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
