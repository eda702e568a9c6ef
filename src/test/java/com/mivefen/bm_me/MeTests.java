package com.mivefen.bm_me;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.PreferenceStore;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What the me tests share: logging in as the app does, waiting for answers, finding shown text. */
final class MeTests {

    private MeTests() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in alice through the app's client (which keeps the session cookie) and stores what LoginActivity stores. */
    static void loginAlice() {
        String json = "{\"userName\":\"alice\",\"password\":\"alice123\"}";
        ApiClient.getService(app()).login(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .blockingFirst();
        PreferenceStore preferences = PreferenceStore.getInstance(app());
        preferences.putBoolean("isLogin", true);
        preferences.putBoolean("isOtherLogin", false);
        preferences.putString("id", "u1");
        preferences.putString("nickname", "Alice Chen");
    }

    /** Runs the main looper until the condition holds (answers arrive on background threads). */
    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what + "; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A plain activity to start screens from, as the app's callers do. */
    static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the activity the app asked for last (from the given activity) and returns it. */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        layOut(activity.getWindow().getDecorView());
        return activity;
    }

    /** Measures and lays out a view as a phone screen would (lists bind their rows). */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Waits until a text view under root shows the text; fails naming what it shows instead. */
    static void waitForText(View root, String text) {
        try {
            waitUntil(text, () -> shows(root, text));
        } catch (AssertionError e) {
            throw new AssertionError("timed out waiting for " + text + "; shown: " + texts(root, new StringBuilder())
                    + "; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }

    private static StringBuilder texts(View root, StringBuilder out) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView) {
            out.append('[').append(((TextView) root).getText()).append(']');
        }
        if (root.getVisibility() == View.VISIBLE && root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts(((ViewGroup) root).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Whether a text view under root shows a text containing the given text (lays the views out first). */
    static boolean shows(View root, String text) {
        layOut(root.getRootView());
        return find(root, text) != null;
    }

    /** The visible text view under root whose text contains the given text. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list that shows the given text. */
    static View row(View root, String text) {
        TextView label = find(root, text);
        assertNotNull("nothing shows " + text, label);
        View row = label;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the row of a list that shows the given text (the row's own click listener). */
    static void tapRow(View root, String text) {
        View row = row(root, text);
        // the rows' SafeClickListener ignores a second tap within 500 ms of the last one
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        row.performClick();
    }
}
