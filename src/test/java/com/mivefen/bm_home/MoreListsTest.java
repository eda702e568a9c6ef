/*
 * Checks several list screens against the StandInServer: the English tab of MainActivity, the
 * current-affairs list and one affair's own list, the news flash, and the Culture channel's swiper
 * with its second list. A screen reached by a tap is not launched. Each test reads the recorded
 * Intent, checks its target class and builds that activity by hand. Every test waits for known
 * texts and checks that its list was laid out with a size.
 */
package com.mivefen.bm_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.bm_english.EnglishFragment;
import com.mivefen.bm_home.activity.NewsFlashActivity;
import com.mivefen.bm_home.activity.SwiperSecondListActivity;
import com.mivefen.bm_home.activity.changsha.ChangShaCurrentAffairsActivity;
import com.mivefen.bm_home.activity.changsha.ChangShaCurrentAffairsListActivity;
import com.mivefen.main_activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The English tab, the current-affairs lists, the news flash and the swiper's second list. */
@RunWith(RobolectricTestRunner.class)
public class MoreListsTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void englishTab() {
        View english = englishTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(Screens.texts(english).contains("City in English"));
        assertTrue(Screens.hasSize(english.findViewById(R.id.viewpager_home)));
    }

    /** The main screen's English tab, once it shows its news. */
    static View englishTab(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.main_tablayout);
        // Index 4 is the fifth bottom tab. The pager must land on the same index once its scroll
        // finishes, which ties the tab order to the page order.
        tabs.getTabAt(4).select();
        ViewPager pages = main.findViewById(R.id.main_viewpager);
        Screens.scrollDone(pages);
        assertEquals(4, pages.getCurrentItem());
        // A one-element array, because the waitUntil lambda can capture only effectively final
        // locals. The loop has no break, so when several EnglishFragments are attached the last
        // one wins.
        View[] english = new View[1];
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EnglishFragment) {
                english[0] = fragment.getView();
            }
        }
        Screens.waitUntil("the English news", () -> Screens.texts(english[0]).contains("Visitors' guide to the spring flower show"));
        return english[0];
    }

    @Test
    public void currentAffairsLists() {
        ChangShaCurrentAffairsActivity affairs = Robolectric.buildActivity(ChangShaCurrentAffairsActivity.class).setup().get();
        Screens.waitUntil("the affairs and their news", () -> Screens.allTexts(affairs.getWindow().getDecorView())
                .containsAll(List.of("City affairs", "Metro line 6 adds four stations")));
        assertTrue(Screens.hasSize(affairs.findViewById(R.id.rv)));

        // Goes from the affair's title up to its parent row and taps that row's rl_more, so the
        // more button belongs to this affair rather than another.
        Screens.tap(((View) Screens.find(affairs.getWindow().getDecorView(), "City affairs").getParent())
                .findViewById(R.id.rl_more));
        Intent intent = shadowOf(affairs).getNextStartedActivity();
        assertEquals(ChangShaCurrentAffairsListActivity.class.getName(), intent.getComponent().getClassName());
        ChangShaCurrentAffairsListActivity list = Robolectric.buildActivity(ChangShaCurrentAffairsListActivity.class, intent).setup().get();
        Screens.waitUntil("the affair's news", () -> Screens.allTexts(list.getWindow().getDecorView())
                .containsAll(List.of("Metro line 6 adds four stations", "Night market returns to Pine Street")));
        assertTrue(Screens.hasSize(list.findViewById(R.id.rv)));
    }
    @Test
    public void newsFlash() {
        NewsFlashActivity flash = Robolectric.buildActivity(NewsFlashActivity.class).setup().get();
        Screens.waitUntil("the news flash", () -> Screens.allTexts(flash.getWindow().getDecorView())
                .contains("River park reopens after a year of works"));
        assertTrue(Screens.hasSize(flash.findViewById(R.id.rv)));
    }
    @Test
    public void swiperSecondList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = HomeFragmentTest.newsTab(main);
        Screens.tap(Screens.find(home.findViewById(R.id.magic_indicator), "Culture"));
        ViewPager channels = home.findViewById(R.id.viewpager_home);
        Screens.scrollDone(channels);
        View swiper = HomeFragmentTest.currentPage(channels).findViewById(R.id.recyc_view);
        Screens.waitUntil("the swiper", () -> Screens.allTexts(swiper).contains("Top stories"));
        // the first card shows its title, source and date over the foot of its picture
        View card = ((RecyclerView) swiper.findViewById(R.id.rv_swiper)).getChildAt(0);
        Rect picture = new Rect();
        // getGlobalVisibleRect fills in only the part of the picture that is actually visible on
        // the window.
        card.findViewById(R.id.iv_first_image).getGlobalVisibleRect(picture);
        for (int id : new int[] {R.id.tv_title, R.id.tv_source, R.id.tv_date}) {
            TextView word = card.findViewById(id);
            Rect shown = new Rect();
            // getGlobalVisibleRect answers false when nothing of the view is visible, so together
            // the two checks require a laid-out, visible word.
            assertTrue(word.getText() + " shows", Screens.hasSize(word) && word.getGlobalVisibleRect(shown));
            // Each word must lie wholly inside the picture and end below its middle. With a
            // picture from y 300 to 900, centerY is 600: a word ending at 650 passes, and one
            // ending at 550 fails.
            assertTrue(shown + " on " + picture, picture.contains(shown) && shown.bottom > picture.centerY());
        }
        assertEquals("Lantern festival in pictures", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("原创 City Daily", ((TextView) card.findViewById(R.id.tv_source)).getText().toString());
        Screens.tap(swiper.findViewById(R.id.ll_publish_point));
        // The tap only records the start, so the Intent is read from MainActivity's shadow and its
        // class is checked before the list is built from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SwiperSecondListActivity.class.getName(), intent.getComponent().getClassName());

        SwiperSecondListActivity list = Robolectric.buildActivity(SwiperSecondListActivity.class, intent).setup().get();
        Screens.waitUntil("the swiper's list", () -> Screens.allTexts(list.getWindow().getDecorView())
                .containsAll(List.of("Top stories", "Lantern festival in pictures")));
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.base_recycler_view)).getAdapter().getItemCount());
        assertTrue(Screens.hasSize(list.findViewById(R.id.base_recycler_view)));
        // the live row lays out on a phone's screen too
        Screens.layOut(list.getWindow().getDecorView());
    }
}
