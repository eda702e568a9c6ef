/*
 * Robolectric tests of the welcome pager and of MainActivity's tabs. Preference flags are written
 * through PreferenceStore before an activity is built, so they are in place when its setup runs.
 * The tests then check the entry from the welcome pages into five tabs whose titles fit on one
 * line, the move of the selected colour between tabs, a flag that opens the circle tab and is then
 * cleared, the event page opened over https, and that the news tab's search bar leaves the
 * EventBus once the screen is destroyed.
 */
package com.mivefen.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.PageConfigCache;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The class sets no screen config of its own; only the first test sets screen qualifiers and
 * native graphics.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void welcomePagesLeadToTheFiveTabs() {
        // The flag is written before the welcome activity is built, so it is already stored when
        // setup runs.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putBoolean("agree_private", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pages = welcome.findViewById(R.id.viewpager);
        View enter = welcome.findViewById(R.id.login);
        assertEquals(3, pages.getAdapter().getCount());
        assertTrue(Screens.hasSize(pages));
        // The pager has three pages; the enter button stays invisible until the last one, index 2,
        // is shown.
        assertEquals(View.INVISIBLE, enter.getVisibility());
        pages.setCurrentItem(2, false);
        assertEquals(View.VISIBLE, enter.getVisibility());

        // the enter button shows its word and opens the main screen to a finger's tap
        Screens.click(welcome.getString(R.string.action_enter));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The welcome screen finishes itself after it starts the main screen.
        assertTrue(welcome.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_tablayout);
        // The keys follow the tab order, and PageConfigCache.getTabTitles() maps each key to the
        // title its tab must show.
        String[] keys = {"news", "lemonvideo", "lemoncircle", "live", "english"};
        assertEquals(keys.length, tabs.getTabCount());
        for (int i = 0; i < keys.length; i++) {
            assertTrue(Screens.texts(tabs.getTabAt(i).getCustomView())
                    .contains(PageConfigCache.getTabTitles().get(keys[i])));
            // each title shows whole on one line, within its tab
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.item_sliding_tab_txt);
            // A line end equal to the text length means the whole title fits on the first line,
            // and an ellipsis count of 0 means nothing is cut off.
            assertEquals(title.getText().length(), title.getLayout().getLineEnd(0));
            assertEquals(0, title.getLayout().getEllipsisCount(0));
            assertTrue(title.getText() + " of " + title.getLayout().getLineWidth(0) + " in " + title.getWidth(),
                    title.getLayout().getLineWidth(0) <= title.getWidth() && Screens.onScreen(tabs.getTabAt(i).getCustomView()).contains(Screens.onScreen(title)));
        }
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        assertTrue(Screens.hasSize(main.findViewById(R.id.main_viewpager)));
        // The inner pager vp_parent_tank opens at index 1, its second page.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_parent_tank)).getCurrentItem());
    }

    @Test
    public void theSelectedTabShowsItsTitleInTheSelectedColour() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_tablayout);
        TextView news = tabs.getTabAt(0).getCustomView().findViewById(R.id.item_sliding_tab_txt);
        TextView circle = tabs.getTabAt(2).getCustomView().findViewById(R.id.item_sliding_tab_txt);
        int selected = news.getCurrentTextColor();
        int unselected = circle.getCurrentTextColor();
        // This precondition gives meaning to the checks below that the two colours swap when the
        // selection moves.
        assertNotEquals("the selected tab's title shows as the others do", unselected, selected);

        // a tap on the circle tab moves the selected colour to its title
        Screens.tap(tabs.getTabAt(2).view);
        // The colour checks wait until the main pager has reached page 2.
        Screens.waitUntil("the circle tab", () -> ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem() == 2);
        assertEquals(selected, circle.getCurrentTextColor());
        assertEquals(unselected, news.getCurrentTextColor());
    }

    @Test
    public void openLemonOpensTheCircleTabOnce() {
        PreferenceStore prefs = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        prefs.putBoolean("is_open_lemon", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager tabs = main.findViewById(R.id.main_viewpager);
        Screens.waitUntil("the circle tab", () -> tabs.getCurrentItem() == 2);
        // getBoolean defaults to false here, so the check passes both when the flag is reset and
        // when the key is removed.
        assertFalse(prefs.getBoolean("is_open_lemon", false));
    }

    @Test
    public void theActivityEntryOpensTheEventPageOverHttps() {
        PreferenceStore prefs = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        // Both flags are stored before setup, so the screen is built with them already set.
        prefs.putBoolean("activities_flag", true);
        prefs.putBoolean("isLogin", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.tap(main.findViewById(R.id.iv_add));
        Intent event = shadowOf(main).getNextStartedActivity();
        assertEquals(SimpleH5WithBindPhoneActivity.class.getName(), event.getComponent().getClassName());
        // The URL itself is the failure message, so a failing run shows what was opened.
        assertTrue(event.getStringExtra("url"), event.getStringExtra("url").startsWith("https://"));
    }

    @Test
    public void aClosedMainScreenLeavesNoSearchBarOnTheEventBus() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View[] search = new View[1];
        // The assignment inside the lambda keeps the view once it is found, and the poll ends when
        // it is non-null.
        Screens.waitUntil("the news tab's search bar", () -> (search[0] = main.get().findViewById(R.id.epsl)) != null);
        assertTrue(EventBus.getDefault().isRegistered(search[0]));
        main.pause().stop().destroy();
        // After destroy the same view object must no longer be registered with the default
        // EventBus.
        assertFalse("the closed screen's search bar still gets avatar events", EventBus.getDefault().isRegistered(search[0]));
    }
}
