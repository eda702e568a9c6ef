package com.mivefen.bm_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.bm_english.EnglishFragment;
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
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(1000);
        TabLayout tabs = main.findViewById(R.id.main_tablayout);
        tabs.getTabAt(4).select();
        ViewPager pages = main.findViewById(R.id.main_viewpager);
        Screens.scrollDone(pages);
        Screens.settle(1000);
        assertEquals(4, pages.getCurrentItem());
        View english = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EnglishFragment) {
                english = fragment.getView();
            }
        }
        List<String> shown = Screens.texts(english);
        assertTrue(shown.toString(), shown.contains("City in English"));
        assertTrue(shown.contains("Visitors' guide to the spring flower show"));
    }
}
