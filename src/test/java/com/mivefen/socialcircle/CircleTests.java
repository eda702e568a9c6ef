package com.mivefen.socialcircle;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.PreferenceStore;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the circle tests share: logging in as the app does, waiting for answers, finding shown text. */
final class CircleTests {

    private CircleTests() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in through the app's client (which keeps the session cookie) and stores what LoginActivity stores. */
    static void login(String userName, String password, String userId) {
        String json = "{\"userName\":\"" + userName + "\",\"password\":\"" + password + "\"}";
        ApiClient.getService(app()).login(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .blockingFirst();
        PreferenceStore preferences = PreferenceStore.getInstance(app());
        preferences.putBoolean("isLogin", true);
        preferences.putBoolean("isOtherLogin", false);
        preferences.putString("id", userId);
    }

    static void loginAlice() {
        login("alice", "alice123", "u1");
    }

    /** Runs the main looper until the condition holds (answers arrive on background threads). */
    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            // runs what is due and moves the clock on, so posted delays come round too
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(30));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Starts the activity the app asked for last (from the given context) and returns it. */
    static <T extends Activity> T startNext(Context from, Class<T> type) {
        return startNextController(from, type).get();
    }

    /** Like startNext, with the controller that can close the activity again. */
    static <T extends Activity> ActivityController<T> startNextController(Context from, Class<T> type) {
        Intent intent = from instanceof Activity ? shadowOf((Activity) from).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The views of every window shown (activities, dialogs, popups), newest last. */
    static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The TextView on screen whose text contains the given text, searching the newest window first. */
    static TextView shown(String text) {
        return shown(text, false);
    }

    private static TextView shown(String text, boolean exact) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = find(roots.get(i), text, exact);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view with the given id, searching the newest window first. */
    @SuppressWarnings("unchecked")
    static <V extends View> V shownById(int id) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = roots.get(i).findViewById(id);
            if (found != null && found.isShown()) {
                return (V) found;
            }
        }
        return null;
    }

    /** The list item (child of a RecyclerView) that holds the given view. */
    static View itemOf(View view) {
        View item = view;
        while (!(item.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            item = (View) item.getParent();
        }
        return item;
    }

    /** The TextView shown inside the given view whose text contains the given text. */
    static TextView shownIn(View root, String text) {
        return find(root, text, false);
    }

    static boolean isShown(String text) {
        return shown(text) != null;
    }

    /** Clicks the view on screen that shows exactly the given text (or the clickable view holding it). */
    static void click(String text) {
        waitUntil(text, () -> shown(text, true) != null);
        View view = shown(text, true);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger up the screen (a window's root view) by the given distance, from three quarters down. */
    static void swipeUp(View screen, int distance) {
        long time = android.os.SystemClock.uptimeMillis();
        float x = screen.getWidth() / 2f;
        int from = screen.getHeight() * 3 / 4;
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int moved = 10; moved <= distance; moved += 10) {
            screen.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + moved, android.view.MotionEvent.ACTION_MOVE, x, from - moved, 0));
        }
        // the finger rests before it lifts, so the list does not fling on
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + distance + 200, android.view.MotionEvent.ACTION_UP, x, from - distance, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the shown views (for reading a failing test). */
    static void dump() {
        for (View root : windows()) {
            dump(root, "");
        }
    }

    private static void dump(View view, String indent) {
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + " " + view.getVisibility() + " "
                + view.getWidth() + "x" + view.getHeight() + (view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static TextView find(View view, String text, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        String shownText = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (shownText != null && (exact ? shownText.equals(text) : shownText.contains(text))
                && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
