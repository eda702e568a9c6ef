package com.mivefen.bm_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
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
        Screens.settle(1500);
        View home = homeFragment(main).getView();

        // the news-type columns of the stand-in, Headlines first and showing its news
        List<String> titles = Screens.texts(home.findViewById(R.id.magic_indicator));
        assertTrue(titles.toString(), titles.containsAll(List.of("Headlines", "City", "Culture")));
        List<String> shown = Screens.texts(home.findViewById(R.id.viewpager_home));
        assertTrue(shown.toString(), shown.contains("River park reopens after a year of works"));
        assertTrue(shown.contains("Lantern festival in pictures"));

        // City: a page of ten, the next page brings the last two, a refresh goes back to page one
        Screens.find(home.findViewById(R.id.magic_indicator), "City").performClick();
        ViewPager channels = home.findViewById(R.id.viewpager_home);
        Screens.scrollDone(channels);
        SmartRefreshLayout refresh = currentPage(channels).findViewById(R.id.swipe_view);
        RecyclerView list = currentPage(channels).findViewById(R.id.recyc_view);
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(list).contains("Metro line 6 adds four stations"));

        refresh.autoLoadMore();
        Screens.settle(800);
        assertEquals(12, list.getAdapter().getItemCount());

        refresh.autoRefresh();
        Screens.settle(800);
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(list).contains("Metro line 6 adds four stations"));

        // saving the channel sheet makes the tab load its channels again, back on the first one
        Screens.loginAlice();
        home.findViewById(R.id.ll_more).performClick();
        Screens.settle(800);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        PagerAdapter before = channels.getAdapter();
        sheet.findViewById(R.id.tv_save).performClick();
        Screens.settle(1500);
        assertFalse(sheet.isShowing());
        assertNotSame(before, channels.getAdapter());
        assertTrue(Screens.texts(channels).contains("River park reopens after a year of works"));
    }

    static Fragment homeFragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return fragment;
            }
        }
        throw new AssertionError("no news tab");
    }

    /** The channel page the pager shows. */
    static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        throw new AssertionError("no page on screen");
    }
}
