package com.mivefen.socialcircle;

import static com.mivefen.Screens.app;
import static com.mivefen.Screens.hasSize;
import static com.mivefen.Screens.login;
import static com.mivefen.Screens.shownIn;
import static com.mivefen.Screens.startNext;
import static com.mivefen.Screens.waitUntil;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.mivefen.StandInServerRule;
import com.mivefen.socialcircle.helper.SocialCircleHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching talks from a circle's page: the results are the talks with the keyword; with none, the empty word alone. */
@RunWith(RobolectricTestRunner.class)
public class SocialCircleSearchResultActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void searchTalks() {
        login("alice", "alice123");
        SocialCircleHelper.openSocialCircleDetail(app(), "c1");
        SocialCircleDetailActivity circle = startNext(SocialCircleDetailActivity.class);
        tap(circle.findViewById(R.id.iv_search));
        SocialCircleSearchResultActivity search = startNext(SocialCircleSearchResultActivity.class);

        View results = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.et_keyword)).setText("bridge");
        tap(search.findViewById(R.id.tv_search));
        waitUntil("the found talk", () -> shownIn(results, "Start at the old bridge") != null);
        assertNull(shownIn(results, "Shot at f/1.8 after the rain."));

        // no match: the old rows go and the empty word shows
        ((EditText) search.findViewById(R.id.et_keyword)).setText("zebra crossing");
        tap(search.findViewById(R.id.tv_search));
        waitUntil("the empty word", () -> shownIn(results, "暂无数据") != null);
        assertTrue(hasSize(shownIn(results, "暂无数据")));
        assertNull(shownIn(results, "Start at the old bridge"));
    }

    /** A finger's tap at the view's centre, dispatched to its window (Screens.tap once it is on main). */
    private static void tap(View view) {
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue(view + " has no size or is off its window", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && x < window.getWidth() && y < window.getHeight());
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
