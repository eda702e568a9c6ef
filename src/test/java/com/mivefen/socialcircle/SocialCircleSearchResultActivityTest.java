/*
 * Opens circle c1's page as alice, taps its search icon and builds the started search screen. It
 * then runs two searches in that same screen: one keyword that matches a single talk and one that
 * matches none. The second search checks that the earlier results are cleared and that the empty
 * text shows with a real size.
 */
package com.mivefen.socialcircle;

import static com.mivefen.Screens.app;
import static com.mivefen.Screens.hasSize;
import static com.mivefen.Screens.login;
import static com.mivefen.Screens.shownIn;
import static com.mivefen.Screens.startNext;
import static com.mivefen.Screens.tap;
import static com.mivefen.Screens.waitUntil;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

        // The decor view is taken once and searched after each query, since one screen serves both
        // searches.
        View results = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.et_keyword)).setText("bridge");
        tap(search.findViewById(R.id.tv_search));
        // Results arrive asynchronously, and only the talk containing the keyword may show, not
        // the rain talk.
        waitUntil("the found talk", () -> shownIn(results, "Start at the old bridge") != null);
        assertNull(shownIn(results, "Shot at f/1.8 after the rain."));

        // no match: the old rows go and the empty word shows
        ((EditText) search.findViewById(R.id.et_keyword)).setText("zebra crossing");
        tap(search.findViewById(R.id.tv_search));
        waitUntil("the empty word", () -> shownIn(results, "暂无数据") != null);
        // The empty text must also take up space, not just exist in the view tree.
        assertTrue(hasSize(shownIn(results, "暂无数据")));
        assertNull(shownIn(results, "Start at the old bridge"));
    }
}
