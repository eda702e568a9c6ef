/*
 * Shared helpers for Robolectric UI tests. They log in through the app's API client and store the
 * preferences a login stores, run the main looper until answers from background threads arrive,
 * start the activity the app last asked for, and inspect, tap and swipe views as a user would.
 * Most checks walk the view tree recursively from a root and fail with a message naming the screen
 * and the view. Window roots come from WindowManagerGlobal by reflection, so dialogs and popups
 * are searched too, newest first. waitUntil and waitUntilPasses share comesTrue, which advances
 * the looper's clock while other threads run.
 */
package com.mivefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivefen.base.model.UserInfo;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.PreferenceStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * What the tests share: logging in as the app does, waiting for the stand-in's answers, starting the
 * screen the app asked for, and reading what a screen shows.
 */
public final class Screens {

    private Screens() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A plain activity to start screens from, as the app's callers do. */
    public static Activity caller() {
        // setup drives the activity through create, start and resume, so it is shown and can start
        // other activities.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Logs in through the app's client (which keeps the session cookie) and stores what LoginActivity stores. */
    public static void login(String userName, String password) {
        // blockingFirst waits on this thread for the login response, and the user data it returns
        // fills the preferences below.
        UserInfo user = ApiClient.getService(app()).login(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                "{\"userName\":\"" + userName + "\",\"password\":\"" + password + "\"}")).blockingFirst().getData();
        PreferenceStore preferences = PreferenceStore.getInstance(app());
        preferences.putBoolean("isLogin", true);
        preferences.putBoolean("isOtherLogin", false);
        preferences.putString("id", user.getUserId());
        preferences.putString("nickname", user.getNickname());
    }

    /**
     * Runs the main looper, its clock moving on (posted delays and layout passes come round), until the
     * condition holds: the stand-in answers on background threads. Fails after a minute (a busy machine
     * is slow), naming what it waited for.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The latest toast text is added to the failure message to show what the app reported, if
        // anything.
        if (!comesTrue(condition)) {
            fail("timed out waiting for " + what + "; toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Runs the main looper as waitUntil does until the check passes; fails as the check does if it never passes. */
    public static void waitUntilPasses(Runnable check) {
        // An AssertionError from the check counts as "not yet"; any other exception ends the wait
        // at once.
        if (!comesTrue(() -> {
            try {
                check.run();
                return true;
            } catch (AssertionError e) {
                return false;
            }
        })) {
            // Runs the check once more after the timeout, so the failure carries the check's own
            // assertion message.
            check.run();
        }
    }

    /** Whether the condition holds within a minute, the main looper running meanwhile. */
    private static boolean comesTrue(BooleanSupplier condition) {
        // The deadline is wall-clock time, while the looper's clock moves 30 ms per round on its
        // own.
        long end = System.currentTimeMillis() + 60000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            if (condition.getAsBoolean()) {
                return true;
            }
            // Parks for 20 ms of real time so background threads can deliver results before the
            // next round. Each round takes at least 20 ms, so at most about 3000 rounds fit in the
            // minute.
            LockSupport.parkNanos(20_000_000);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /**
     * Starts the activity the app asked for last, from the intent it started, and checks its controls once
     * they show: a screen's first answers from the stand-in (words, pictures) arrive on background threads.
     */
    public static <T extends Activity> T startNext(Class<T> type) {
        // Takes the next recorded activity start and removes it from the recorded starts, so a
        // second call sees a different one.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // Compares full class names, so the test fails if the app started a different screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the captured intent so that the activity sees the extras the app passed.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        waitUntilPasses(() -> assertControlsShow(activity.getWindow().getDecorView(), type.getSimpleName()));
        return activity;
    }

    /** Measures and lays out a view as a phone's screen (1080 x 1920 px) would: lists bind their rows. */
    public static void layOut(View view) {
        // EXACTLY specs force the root to 1080 x 1920 px whatever its layout params say, so nested
        // lists get a real height and create rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        assertControlsShow(view, view.getContext().getClass().getSimpleName());
    }

    /** Controls that show nothing, or take their size later, as meant: by id name, or parent/class where they have no id. */
    private static final List<String> SHOW_NOTHING = Arrays.asList(
            // the search bar's see-through layer over its read-only input: a tap there opens what the bar opens
            "view_back",
            // the gallery's single picture takes its size when the picture arrives
            "ChangShaNormalGalleryComponent/ImageView");

    /**
     * Checks what a user can see and tap under root: every shown view with a click listener has a size
     * and shows something (a word, a picture or a background that is not transparent, or a shown child),
     * and every shown list with items has a height and lays out its first row. Fails naming the view.
     */
    public static void assertControlsShow(View root, String screen) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        // ids set in code have no resource name
        String id = root.getId() == View.NO_ID || root.getId() >>> 24 == 0
                ? (root.getParent() instanceof View ? root.getParent().getClass().getSimpleName() : "window") + "/" + root.getClass().getSimpleName()
                : root.getResources().getResourceEntryName(root.getId());
        // id is either the resource entry name or the Parent/Class form, which is the form
        // SHOW_NOTHING lists for views without a resource id.
        String name = screen + " " + id;
        // Only views with click listeners are checked for size and content, and SHOW_NOTHING
        // exempts a view from both checks.
        if (root.hasOnClickListeners() && !SHOW_NOTHING.contains(id)) {
            assertTrue(name + " has no size", root.getWidth() > 0 && root.getHeight() > 0);
            assertTrue(name + " shows nothing", showsSomething(root));
        }
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null
                && ((RecyclerView) root).getAdapter().getItemCount() > 0) {
            RecyclerView list = (RecyclerView) root;
            // An adapter that reports items while the list has 0 height means no row can be laid
            // out.
            assertTrue(name + " has items but no height", root.getHeight() > 0);
            // a row whose views its code has all hidden (a section with nothing to show) is passed over
            int first = 0;
            // Stops at the last child, so that child is always tested even if every row is hidden.
            // For example, three all-gone rows leave first at 2.
            while (first < list.getChildCount() - 1 && allGone(list.getChildAt(first))) {
                first++;
            }
            // getChildCount counts only attached rows, so 0 here means nothing was bound.
            assertTrue(name + " lays out no row", list.getChildCount() > 0 && list.getChildAt(first).getHeight() > 0);
        }
        // Recurses into every child, including list rows, and checks each under the same screen
        // name.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            assertControlsShow(((ViewGroup) root).getChildAt(i), screen);
        }
    }

    /**
     * True only for a ViewGroup that has at least one child and whose children are all GONE; a
     * leaf or an empty group returns false.
     */
    private static boolean allGone(View row) {
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
            if (((ViewGroup) row).getChildAt(i).getVisibility() != View.GONE) {
                return false;
            }
        }
        return row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 0;
    }

    /**
     * Tries in order: a background that paints, then text or compound drawables for a TextView, a
     * drawable for an ImageView, or any visible child with a size.
     */
    private static boolean showsSomething(View view) {
        if (shows(view.getBackground())) {
            return true;
        }
        if (view instanceof TextView) {
            // Whitespace-only text counts as empty.
            boolean drawn = ((TextView) view).getText().toString().trim().length() > 0;
            for (Drawable drawable : ((TextView) view).getCompoundDrawables()) {
                drawn |= shows(drawable);
            }
            return drawn;
        }
        if (view instanceof ImageView) {
            // Any non-null drawable counts, even a transparent one.
            return ((ImageView) view).getDrawable() != null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            // A child counts only when it is visible and measured to a nonzero size.
            if (child.getVisibility() == View.VISIBLE && child.getWidth() > 0 && child.getHeight() > 0) {
                return true;
            }
        }
        // a view of its own kind draws itself; a plain View or ViewGroup only shows its background
        return view.getClass() != View.class && !(view instanceof ViewGroup);
    }

    /** Whether the drawable paints anything: not transparent, and a ripple or layer list with a layer that paints. */
    private static boolean shows(Drawable drawable) {
        // getCurrent picks the drawable for the current state, such as the pressed or normal item
        // of a state list.
        if (drawable == null || drawable.getCurrent().getOpacity() == PixelFormat.TRANSPARENT) {
            return false;
        }
        // RippleDrawable extends LayerDrawable, so a ripple is checked layer by layer instead of
        // being counted as painted.
        if (!(drawable.getCurrent() instanceof LayerDrawable)) {
            return true;
        }
        LayerDrawable layers = (LayerDrawable) drawable.getCurrent();
        for (int i = 0; i < layers.getNumberOfLayers(); i++) {
            // The mask layer only bounds the ripple and is never drawn, so it is skipped; other
            // layers are checked recursively.
            if (layers.getId(i) != android.R.id.mask && shows(layers.getDrawable(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Taps the view as a finger does: a down and an up at the centre of what shows of it, dispatched to its
     * window, so the touch goes to whatever shows on top there, once the window is laid out and the view
     * scrolled into sight. Fails if nothing of it shows.
     */
    public static void tap(View view) {
        // Idles first so that pending layout settles before the view is scrolled into sight.
        shadowOf(Looper.getMainLooper()).idle();
        // Passing true for immediate asks the parents to jump to the view's bounds, not animate
        // there.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        // Events go to the root so that the window's own hit testing decides which view receives
        // them, as with a real finger.
        View window = view.getRootView();
        Rect shown = new Rect();
        assertTrue(view + " is off its window of " + window.getWidth() + "x" + window.getHeight(),
                view.isShown() && view.getGlobalVisibleRect(shown));
        float x = shown.exactCenterX();
        float y = shown.exactCenterY();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        // Events from obtain are pooled, so they are handed back after dispatch.
        down.recycle();
        up.recycle();
        // Idles again so the click callbacks posted by the up event run before tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Plays a pager's page change to its end: the scroll steps run when the pager is drawn, which
     * nothing does here.
     */
    public static void scrollDone(ViewPager pager) {
        // The target scroll is currentItem times width, so page 2 at 1080 px gives 2160; at most
        // 100 steps of 16 ms looper time are run.
        for (int i = 0; i < 100 && pager.getScrollX() != pager.getCurrentItem() * pager.getWidth(); i++) {
            // computeScroll advances the pager's scroller as a draw pass would.
            pager.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Drags a finger up the screen (a window's root view) by the given distance, from three quarters down. */
    public static void swipeUp(View screen, int distance) {
        long time = SystemClock.uptimeMillis();
        float x = screen.getWidth() / 2f;
        // Starts three quarters down, for example at 1440 px on a 1920 px screen.
        int from = screen.getHeight() * 3 / 4;
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
        // Moves in 10 px steps, 1 ms apart on the event clock. For example, a distance of 95 moves
        // the finger to 90 and the up lands at 95.
        for (int moved = 10; moved <= distance; moved += 10) {
            screen.dispatchTouchEvent(MotionEvent.obtain(time, time + moved, MotionEvent.ACTION_MOVE, x, from - moved, 0));
        }
        // the finger rests before it lifts, so the list does not fling on
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time + distance + 200, MotionEvent.ACTION_UP, x, from - distance, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks every control a user can tap in the window (pass its decor view): each has a size, lies whole
     * on the screen (one in a list, pager or scroller may be scrolled out of sight, or partly), and a touch at
     * the centre of what shows of it reaches it, not a view on top. Fails naming the control.
     */
    public static void assertReachable(String screen, View view) {
        assertReachable(screen, view, false);
    }

    /**
     * scrolled is true once any ancestor scrolls, which relaxes the on-screen checks for
     * everything below it.
     */
    private static void assertReachable(String screen, View view, boolean scrolled) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect shown = new Rect();
        // The rect is in window coordinates, and the call returns false when no part of the view
        // is visible.
        boolean inSight = view.getGlobalVisibleRect(shown);
        if (view.hasOnClickListeners()) {
            String name = screen + " " + name(view);
            assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            // A control inside a scrolling container that is wholly out of sight is accepted after
            // the size check.
            if (!inSight && scrolled) {
                return;
            }
            // Outside scrolling containers the visible rect must match the full width and height;
            // inside them, any visible part is enough.
            assertTrue(name + " is off the screen", inSight && (scrolled || shown.width() == view.getWidth() && shown.height() == view.getHeight()));
            View touched = touched(view.getRootView(), shown.exactCenterX(), shown.exactCenterY());
            View reached = touched;
            // Climbs from the touched view toward the root. The touch reaches the control only
            // when the control is the touched view or one of its ancestors.
            while (reached != null && reached != view) {
                reached = reached.getParent() instanceof View ? (View) reached.getParent() : null;
            }
            assertTrue(name + " is under " + (touched == null ? "nothing that takes a touch" : name(touched)), reached == view);
        }
        // Groups with a 0 px side are still searched even though they report no visible rect;
        // other groups are searched only while in sight.
        if (view instanceof ViewGroup && (inSight || view.getWidth() == 0 || view.getHeight() == 0)) {
            boolean scrolls = scrolled || view instanceof RecyclerView || view instanceof ViewPager || view.canScrollVertically(1)
                    || view.canScrollVertically(-1) || view.canScrollHorizontally(1) || view.canScrollHorizontally(-1);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertReachable(screen, ((ViewGroup) view).getChildAt(i), scrolls);
            }
        }
    }

    /** The view a touch at the window's point goes to: the topmost child that takes touches, as a ViewGroup hands it on. */
    private static View touched(View view, float x, float y) {
        Rect bounds = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(bounds) || !bounds.contains((int) x, (int) y)) {
            return null;
        }
        // Visits the last child first, since by default the last child is drawn on top and gets
        // the touch first.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View child = touched(((ViewGroup) view).getChildAt(i), x, y);
            if (child != null) {
                return child;
            }
        }
        // Returns the deepest clickable or long-clickable view under the point, falls back to this
        // view, and returns null when none qualifies.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /**
     * Resource ids have a nonzero top byte (0x7f0a0012 >>> 24 is 0x7f), while ids set in code
     * without a resource fall back to the class's simple name.
     */
    private static String name(View view) {
        return view.getId() == View.NO_ID || view.getId() >>> 24 == 0 ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
    }

    /** Whether the view is shown with a size on screen: more than 0 px each way, partly in sight. */
    public static boolean hasSize(View view) {
        // isShown also requires every ancestor to be visible and attached to a window.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    /** What shows of the view on screen, in the window's coordinates; fails if nothing of it shows. */
    public static Rect onScreen(View view) {
        Rect shown = new Rect();
        assertTrue(view + " is off the screen", view.isShown() && view.getGlobalVisibleRect(shown));
        return shown;
    }

    /**
     * Lays the screen out as a phone does and checks its tab strip: a tab strip's height (44dp), a
     * title that fits in it, and pages below with room of their own.
     */
    public static void assertStripOverPages(View screen, View strip, View pages) {
        layOut(screen);
        // 44 dp in pixels for the display's density, for example 132 px at density 3.
        assertEquals(Math.round(44 * screen.getResources().getDisplayMetrics().density), strip.getHeight());
        // An empty search text matches the first non-blank text view under the strip, whether on
        // screen or not.
        TextView title = find(strip, "");
        assertTrue(title.getText() + " in a strip of " + strip.getHeight(), title.getLineHeight() < strip.getHeight());
        assertTrue("pages of " + pages.getHeight(), pages.getHeight() > strip.getHeight());
    }

    /** The texts on screen under root (paged or scrolled out of sight left out). */
    public static List<String> texts(View root) {
        return texts(textViews(root, true, new ArrayList<>()));
    }

    /** The texts shown under root, on screen or scrolled out of it. */
    public static List<String> allTexts(View root) {
        return texts(textViews(root, false, new ArrayList<>()));
    }

    /** The text view shown under root (on screen or scrolled out of it) whose text contains the text, or null. */
    public static TextView find(View root, String text) {
        return first(textViews(root, false, new ArrayList<>()), shown -> shown.contains(text));
    }

    /** The text view on screen under root whose text contains the text, or null. */
    public static TextView shownIn(View root, String text) {
        return first(textViews(root, true, new ArrayList<>()), shown -> shown.contains(text));
    }

    /** The text view on screen whose text contains the text, searching the newest window (activity, dialog, popup) first. */
    public static TextView shown(String text) {
        return shown(shown -> shown.contains(text));
    }

    /** The shown view with the id, searching the newest window first. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V shownById(int id) {
        // Searched from the end of the list, where the newest window is.
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = roots.get(i).findViewById(id);
            // A match in a newer window that is not shown is passed over in favour of older
            // windows.
            if (found != null && found.isShown()) {
                return (V) found;
            }
        }
        return null;
    }

    /** Taps the view on screen that shows exactly the text, once it shows. */
    public static void click(String text) {
        // The lookup runs again after the wait, against the views as they are then.
        waitUntil(text, () -> shown(text::equals) != null);
        tap(shown(text::equals));
    }

    /** The list row (child of a RecyclerView) that holds the view. */
    public static View row(View view) {
        // The view must sit inside a RecyclerView; the loop climbs parents until it reaches one.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the row of a list that shows the text (the row's own click listener). */
    public static void tapRow(View list, String text) {
        // find also sees rows scrolled out of sight, and tap scrolls the label into view before
        // touching it.
        TextView label = find(list, text);
        assertNotNull("nothing shows " + text, label);
        // the rows' SafeClickListener ignores a second tap within 500 ms of the last one
        LockSupport.parkNanos(600_000_000);
        tap(label);
    }

    private static TextView shown(Predicate<String> matches) {
        // Each window is searched for on-screen text views only, newest window first.
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = first(textViews(roots.get(i), true, new ArrayList<>()), matches);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The views of every window shown (activities, dialogs, popups), newest last. */
    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            // mViews holds the root view of every window added, in order; it is copied so later
            // window changes do not alter the returned list.
            return new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, so callers need no handling.
            throw new IllegalStateException(e);
        }
    }

    private static TextView first(List<TextView> views, Predicate<String> matches) {
        // Returns the first match in tree order, where parents come before their children.
        return views.stream().filter(view -> matches.test(view.getText().toString())).findFirst().orElse(null);
    }

    private static List<String> texts(List<TextView> views) {
        List<String> texts = new ArrayList<>();
        views.forEach(view -> texts.add(view.getText().toString().trim()));
        return texts;
    }

    /** The shown text views with a text under view, in order; those on screen only, if asked. */
    private static List<TextView> textViews(View view, boolean onScreen, List<TextView> found) {
        // A hidden view hides its whole subtree, so the recursion stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        // Blank text views are never collected, and with onScreen set, only views with a visible
        // part are.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0
                && (!onScreen || view.getGlobalVisibleRect(new Rect()))) {
            found.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            textViews(((ViewGroup) view).getChildAt(i), onScreen, found);
        }
        return found;
    }
}
