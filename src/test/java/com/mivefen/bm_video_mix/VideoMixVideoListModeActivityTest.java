/*
 * Checks the list-mode screen reached from the video tab. tapListMode shows the tab, dismisses its
 * help and taps the list-mode button, then returns the intent; each test builds
 * VideoMixVideoListModeActivity from that intent. The first test checks the page layout and that a
 * tapped row plays and goes idle once scrolled out. The others check that a pull-to-refresh does
 * not duplicate rows, and that destroyed rows are unregistered from EventBus. The fixed screen
 * qualifiers give every run the same pixel sizes.
 */
package com.mivefen.bm_video_mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.base.adapter.ChannelPagerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import xyz.doikki.videoplayer.player.VideoView;

/** The video tab's list-mode button opens the list of each video column's videos, under a search entry and the column tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VideoMixVideoListModeActivityTest {
    /**
     * Columns and videos come from this rule's server, as on the video tab.
     */
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void listModeListsTheColumnsVideos() throws Exception {
        // The intent comes from the real tab, so the test covers the button's wiring as well as
        // the target screen.
        Intent intent = tapListMode();
        assertEquals(VideoMixVideoListModeActivity.class.getName(), intent.getComponent().getClassName());

        // Building from the tab's intent passes on whatever extras the button set.
        VideoMixVideoListModeActivity screen = Robolectric.buildActivity(VideoMixVideoListModeActivity.class, intent).setup().get();
        View decor = screen.getWindow().getDecorView();
        ViewPager pager = screen.findViewById(R.id.view_page);
        Screens.waitUntil("the video columns", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView list = screen.findViewById(R.id.rv);
        Screens.waitUntil("the first column's videos", () -> {
            // Rows are created only after a layout pass, so each poll lays out the window before
            // searching the list.
            Screens.layOut(decor);
            return Screens.find(list, "Dragon boat teams start training") != null;
        });
        // The column tab strip must sit over the pager holding the lists.
        Screens.assertStripOverPages(decor, screen.findViewById(R.id.magic_indicator), pager);
        TextView title = list.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("Dragon boat teams start training", title.getText().toString());
        // A positive height shows the title row was laid out, not just bound.
        assertTrue(title.getHeight() > 0);
        // the search entry shows its hint, the logo and the account button a picture
        TextView search = screen.findViewById(R.id.tv_key);
        assertTrue(search.getHint().length() > 0 && search.getWidth() > 0);
        for (int id : new int[]{R.id.iv_app_icon, R.id.iv_right_button}) {
            ImageView icon = screen.findViewById(id);
            assertNotNull(icon.getDrawable());
            assertTrue(icon.getWidth() > 0 && icon.getHeight() > 0);
        }

        // the second column's first row plays when its video is tapped, and stops once it scrolls out of a short list
        pager.setCurrentItem(1, false);
        // The second column's list is reached through its pager fragment's view, since the
        // activity's own rv lookup returns the first column's list.
        RecyclerView culture = ((ChannelPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.rv);
        Screens.waitUntil("the second column's videos", () -> {
            Screens.layOut(decor);
            return Screens.find(culture, "Museum opens a bronze age hall") != null;
        });
        View first = culture.getChildAt(0);
        Screens.tap(first.findViewById(R.id.video_container));
        // The player is the first child added to the row's video container once it is tapped.
        VideoView player = (VideoView) ((ViewGroup) first.findViewById(R.id.video_container)).getChildAt(0);
        // Any state other than idle means the tap started the player.
        assertTrue(player.getCurrentPlayState() != VideoView.STATE_IDLE);
        int rowHeight = first.getHeight();
        // Resizes the list to half a row's height at the 1080 px width of the configured screen,
        // so one scroll can push the first row out.
        culture.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rowHeight / 2, View.MeasureSpec.EXACTLY));
        culture.layout(0, 0, 1080, rowHeight / 2);
        // Scrolls a row and a quarter: with a 400 px row, the list is 200 px tall and moves 500
        // px, leaving the first row entirely above the top.
        culture.scrollBy(0, rowHeight + rowHeight / 4);
        // A row scrolled out is detached from the list, so it is no longer a child.
        assertTrue(culture.indexOfChild(first) < 0);
        // The player must return to idle once its row leaves the list.
        assertEquals(VideoView.STATE_IDLE, player.getCurrentPlayState());
    }

    @Test
    public void pullToRefreshShowsEachVideoOnce() throws Exception {
        Intent intent = tapListMode();
        VideoMixVideoListModeActivity screen = Robolectric.buildActivity(VideoMixVideoListModeActivity.class, intent).setup().get();
        ViewPager pager = screen.findViewById(R.id.view_page);
        Screens.waitUntil("the video columns", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        View page = ((ChannelPagerAdapter) pager.getAdapter()).getItem(0).getView();
        RecyclerView list = page.findViewById(R.id.rv);
        Screens.waitUntil("the first column's videos", () -> list.getAdapter().getItemCount() > 0);
        // Records the first load's count to compare after the refresh.
        int videos = list.getAdapter().getItemCount();

        // pulled down, the column shows its videos again, each once
        SmartRefreshLayout refresh = page.findViewById(R.id.srl);
        // autoRefresh starts the refresh as a user's pull would.
        refresh.autoRefresh();
        // Waits until refreshing ends and rows are back, so an empty list in between does not
        // count as done.
        Screens.waitUntil("the refreshed videos", () -> !refresh.isRefreshing() && list.getAdapter().getItemCount() > 0);
        // The same count as before means the refreshed videos replaced the old ones rather than
        // being appended.
        assertEquals(videos, list.getAdapter().getItemCount());
    }

    @Test
    public void closedListLeavesNoVideoRowListeningForEvents() throws Exception {
        Intent intent = tapListMode();
        // The controller is kept so the activity can be driven through pause, stop and destroy.
        ActivityController<VideoMixVideoListModeActivity> controller = Robolectric.buildActivity(VideoMixVideoListModeActivity.class, intent).setup();
        View decor = controller.get().getWindow().getDecorView();
        ViewPager pager = controller.get().findViewById(R.id.view_page);
        Screens.waitUntil("the video columns", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        RecyclerView list = ((ChannelPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.rv);
        Screens.waitUntil("the first column's videos", () -> {
            Screens.layOut(decor);
            return list.getChildCount() > 0;
        });
        // The row's view holder is what is checked for an EventBus registration.
        RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(0));

        // once the screen is closed, its rows no longer take the app's events
        controller.pause().stop().destroy();
        // After destroy, the row must no longer be registered with the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(row));
    }

    /** Shows the video tab, taps its column bar's list-mode button and returns the intent it starts. */
    private static Intent tapListMode() {
        // A bare host activity, built fresh on each call, holds the video tab.
        AppCompatActivity tab = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        tab.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VideoMixFragment.newInstance()).commitNow();
        ViewPager columns = tab.findViewById(R.id.vp_video_mix);
        Screens.waitUntil("the tab's columns", () -> columns.getAdapter() != null && columns.getAdapter().getCount() > 0);
        // Lays out the tab so the list-mode button has a size and takes the tap.
        Screens.layOut(tab.getWindow().getDecorView());
        // The help overlay is tapped away first, as it covers the header's buttons.
        Screens.tap(tab.findViewById(R.id.vmcl));
        Screens.tap(tab.findViewById(R.id.iv_list_mode));
        // Takes the intent the button started; null if the tap started nothing.
        return shadowOf(tab).getNextStartedActivity();
    }
}
