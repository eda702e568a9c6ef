/*
 * Searches news on the news-type search pages that are reached from the nearby list and from the
 * English tab. The search helper types a keyword and taps the search button found by its label. It
 * checks that the bar sits above the results, waits for any result text and returns what the list
 * shows, which each test then checks for a match and for news that must stay out. The English page
 * also checks that a search with no match puts the empty notice directly under the bar.
 */
package com.mivefen.bm_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.bm_home.activity.NewsTypeSearchActivity;
import com.mivefen.bm_home.activity.changsha.ChangShaNewsTypeSearchActivity;
import com.mivefen.bm_nearby.NearbyFragment;
import com.mivefen.main_activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The news-type search pages, opened from their search entries: results of a keyword. */
@RunWith(RobolectricTestRunner.class)
public class OlderSearchTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** Types the keyword into the page's search bar (above the results) and taps its search; answers what the results list shows. */
    static List<String> search(Activity page, String keyword) {
        ((EditText) page.findViewById(R.id.et_keyword)).setText(keyword);
        // The search button is found and tapped by its label.
        Screens.click("搜索");
        View results = page.findViewById(R.id.rv);
        int[] bar = new int[2];
        int[] list = new int[2];
        page.findViewById(R.id.search_actionbar).getLocationInWindow(bar);
        results.getLocationInWindow(list);
        // Only the top coordinate, index 1, is compared, and the bar must start above the results.
        assertTrue("the bar at " + bar[1] + ", the results at " + list[1], bar[1] < list[1]);
        // The helper waits for any text in the list, so a keyword with no results would keep this
        // wait from ever ending.
        Screens.waitUntil("the found news", () -> !Screens.texts(results).isEmpty());
        assertTrue(Screens.hasSize(results));
        return Screens.texts(results);
    }

    @Test
    public void nearbySearchFindsNews() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views can be searched right away. The
        // fragment is given "102".
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, NearbyFragment.newInstance("102")).commitNow();
        Screens.waitUntil("the nearby news", () -> Screens.hasSize(host.findViewById(R.id.recyc_view)));
        // The search icon of the nearby page's nstw bar starts the search page.
        Screens.tap(host.findViewById(R.id.nstw).findViewById(R.id.searchIcon));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsTypeSearchActivity.class.getName(), intent.getComponent().getClassName());
        NewsTypeSearchActivity page = Robolectric.buildActivity(NewsTypeSearchActivity.class, intent).setup().get();
        List<String> results = search(page, "park");
        assertTrue(results.toString(), results.contains("River park reopens after a year of works"));
        assertFalse(results.contains("Lantern festival in pictures"));
    }

    @Test
    public void englishSearchFindsNews() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On the English tab the search entry's tv_title is what opens the newer search page.
        Screens.tap(MoreListsTest.englishTab(main).findViewById(R.id.epsl).findViewById(R.id.tv_title));
        ChangShaNewsTypeSearchActivity page = Screens.startNext(ChangShaNewsTypeSearchActivity.class);
        // a keyword that finds nothing says so right under the bar
        ((EditText) page.findViewById(R.id.et_keyword)).setText("volcano");
        Screens.click("搜索");
        // Screens.shown is null until a view shows that text.
        Screens.waitUntil("the word for no news", () -> Screens.shown("暂无数据") != null);
        View bar = page.findViewById(R.id.search_actionbar);
        int[] under = new int[2];
        int[] word = new int[2];
        bar.getLocationInWindow(under);
        Screens.shown("暂无数据").getLocationInWindow(word);
        // The notice's top equals the bar's bottom. For example, a bar at 0 that is 144 high puts
        // the notice at 144.
        assertEquals(under[1] + bar.getHeight(), word[1]);
        List<String> results = search(page, "park");
        assertTrue(results.toString(), results.contains("River park reopens after a year of works"));
        assertFalse(results.contains("Lantern festival in pictures"));
    }
}
