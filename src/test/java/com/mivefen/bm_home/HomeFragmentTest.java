/*
 * Drives the home news tab of MainActivity against the StandInServer's data. The first test reads
 * the channel titles from the magic indicator, switches to City and pages its list with load-more
 * and refresh. The second test logs in, edits the subscribed channels in the channel sheet dialog
 * and saves, then checks that the same tab rebuilds its titles and pages in the new order. newsTab
 * and currentPage are shared with the other home tests. newsTab finds the HomeFragment and waits
 * for its first channel's news. currentPage picks the pager child lying at the current scroll
 * offset.
 */
package com.mivefen.bm_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.main_activity.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void channelsAndTheirNewsWithRefreshAndNextPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = newsTab(main);

        // the news-type columns the user subscribed to, Headlines first and showing its news
        assertEquals(List.of(main.getString(R.string.title_card_reader), "Headlines", "City", "Culture"),
                Screens.texts(home.findViewById(R.id.magic_indicator)));
        // The first channel's page must already have a laid-out list before its second news is
        // awaited.
        assertTrue(Screens.hasSize(currentPage(home.findViewById(R.id.viewpager_home)).findViewById(R.id.recyc_view)));
        Screens.waitUntil("the second news", () -> Screens.allTexts(home.findViewById(R.id.viewpager_home))
                .contains("Lantern festival in pictures"));

        // City: a page of ten, the next page brings the last two, a refresh goes back to page one
        Screens.tap(Screens.find(home.findViewById(R.id.magic_indicator), "City"));
        ViewPager channels = home.findViewById(R.id.viewpager_home);
        // The tap starts a page change. Waiting for the scroll to finish lets currentPage, which
        // compares child left edges with scrollX, find City's page instead of Headlines'.
        Screens.scrollDone(channels);
        SmartRefreshLayout refresh = currentPage(channels).findViewById(R.id.swipe_view);
        RecyclerView list = currentPage(channels).findViewById(R.id.recyc_view);
        Screens.waitUntil("City's news", () -> Screens.texts(list).contains("Metro line 6 adds four stations"));
        // Ten is the size of City's first page. The load-more below appends the last two to make
        // twelve, and the refresh replaces the list, bringing the count back to ten.
        assertEquals(10, list.getAdapter().getItemCount());

        refresh.autoLoadMore();
        Screens.waitUntil("City's next page", () -> list.getAdapter().getItemCount() == 12);

        refresh.autoRefresh();
        Screens.waitUntil("City's first page again", () -> list.getAdapter().getItemCount() == 10);
        assertTrue(Screens.texts(list).contains("Metro line 6 adds four stations"));
    }

    @Test
    public void channelSheetSavesTheSubscribedChannelsInItsOrder() {
        Screens.login("alice", "alice123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = newsTab(main);
        assertNotNull("the channel sheet's button shows no picture", ((ImageView) home.findViewById(R.id.iv_more)).getDrawable());
        Screens.tap(home.findViewById(R.id.ll_more));
        Screens.waitUntil("the channels to add", () -> Screens.shownById(R.id.rv_unsubscribe) != null
                && Screens.texts(Screens.shownById(R.id.rv_unsubscribe)).contains("Sport"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(Screens.hasSize(sheet.findViewById(R.id.iv_close)));
        assertTrue(Screens.hasSize(sheet.findViewById(R.id.tv_add_all)));

        // City and Culture out, Sport in, then Culture back: it follows Sport
        for (String channel : List.of("City", "Culture", "Sport", "Culture")) {
            // tapRow answers false when the name is absent, so each channel is looked for first
            // among the subscribed rows and then among the others. A name in neither list fails,
            // with the channel as the message.
            if (!tapRow(sheet.findViewById(R.id.rv_subscribe), channel)) {
                assertTrue(channel, tapRow(sheet.findViewById(R.id.rv_unsubscribe), channel));
            }
        }
        Screens.tap(sheet.findViewById(R.id.tv_save));
        Screens.waitUntil("the sheet closed", () -> !sheet.isShowing());

        // the open tab loads them again, in that order
        List<String> saved = List.of(main.getString(R.string.title_card_reader), "Headlines", "Sport", "Culture");
        Screens.waitUntil("the saved channels", () -> Screens.texts(home.findViewById(R.id.magic_indicator)).equals(saved));
        // Getting the same View back means the save reloaded the tab in place rather than
        // replacing the fragment.
        assertEquals(home, newsTab(main));

        // each title shows its own channel's news at once: Sport's, where City's page stood
        Screens.click("Sport");
        ViewPager channels = home.findViewById(R.id.viewpager_home);
        Screens.scrollDone(channels);
        Screens.waitUntil("Sport's news", () -> Screens.texts(currentPage(channels)).contains("Dragon boat teams start training"));
    }

    /** Taps the row of the list showing the channel; answers whether there was one. */
    private static boolean tapRow(RecyclerView list, String channel) {
        TextView name = Screens.find(list, channel);
        if (name != null) {
            Screens.tap(name);
            // Waiting for the name to leave its list makes sure the move has finished before the
            // next lookup. Without it, Culture's second tap could hit its old row.
            Screens.waitUntil(channel + " to leave the list", () -> Screens.find(list, channel) == null);
        }
        return name != null;
    }

    /** The main screen's news tab, once its first channel shows its news. */
    static View newsTab(MainActivity main) {
        // Returns the view of the first HomeFragment attached, after its first channel's news has
        // loaded. It throws when no HomeFragment is attached.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                View home = fragment.getView();
                Screens.waitUntil("the news tab's news", () -> Screens.texts(home.findViewById(R.id.viewpager_home))
                        .contains("River park reopens after a year of works"));
                return home;
            }
        }
        throw new AssertionError("no news tab");
    }

    /** The channel page the pager shows. */
    static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // ViewPager lays its pages side by side and scrolls itself, so the page on screen is
            // the child whose left edge equals scrollX. For example, on a 1080-pixel pager showing
            // its third page, both that child's left and scrollX are 2160. Mid-scroll no child
            // matches, and the method throws.
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        throw new AssertionError("no page on screen");
    }
}
