/*
 * Hosts VideoMixFragment in a bare AppCompatActivity and checks the video tab. Every test goes
 * through showVideoTab, which commits the fragment and waits for the column pager to fill. A test
 * must tap the help overlay (vmcl) before reaching the controls beneath it. The tests cover the
 * column titles and first playing video, a like and collect made in the detail activity reflected
 * on the tab, replay after switching tabs, and the header layout and search intent. Each test
 * destroys its controller at the end.
 */
package com.mivefen.bm_video_mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.base.tool.AppInitializer;
import com.mivefen.bm_home.activity.changsha.ChangShaVideoActivity;
import com.mivefen.widget.animationcomponent.AnimationComponent;
import com.mivefen.widget.verticalvideoviewerlayout.VerticalVideoViewerLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The video tab shows the video columns as tabs, plays the first column's videos and opens the video search. */
@RunWith(RobolectricTestRunner.class)
public class VideoMixFragmentTest {
    /**
     * Columns, videos and file URLs all come from this rule's server; expected URLs are built from
     * its baseUrl.
     */
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void videoTabListsColumnsAndVideos() throws Exception {
        Screens.login("alice", "alice123");
        // The image loader is initialised before the fragment is shown; the tests that show images
        // use it.
        AppInitializer.initImageLoader(RuntimeEnvironment.getApplication());
        ActivityController<AppCompatActivity> screen = showVideoTab();
        AppCompatActivity activity = screen.get();
        ViewPager pager = activity.findViewById(R.id.vp_video_mix);
        // The server has two video columns, and their titles become the pager's page titles in
        // order.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Sport", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Culture", pager.getAdapter().getPageTitle(1).toString());

        VerticalVideoViewerLayout videos = activity.findViewById(R.id.vvvl);
        // Playback starts asynchronously once the videos load; a non-null playing URL marks that
        // it began.
        Screens.waitUntil("the first video playing", () -> videos.getPlayingUrl() != null);
        assertEquals("Dragon boat teams start training", videos.getItems().get(0).getDocumentNewsTitle());
        // The first video's file URL is its server path under baseUrl.
        assertEquals(server.baseUrl() + "files/video-n3.mp4", videos.getPlayingUrl());

        // past the first visit's help, the video's description opens its detail; a like and a collect there show on the tab's video
        Screens.tap(activity.findViewById(R.id.vmcl));
        // Tapping the description area of the playing video opens the detail activity.
        Screens.tap(videos.findViewById(R.id.video_desc_layout));
        ChangShaVideoActivity detail = Screens.startNext(ChangShaVideoActivity.class);
        Screens.waitUntil("the video's detail", () -> Screens.allTexts(detail.getWindow().getDecorView())
                .contains("Dragon boat teams start training"));
        for (int button : new int[] {R.id.iv_like, R.id.iv_collect, R.id.iv_share}) {
            // hasSize requires each action button to have a laid-out size, not only to exist.
            assertTrue(Screens.hasSize(detail.findViewById(button)));
        }
        Screens.tap(detail.findViewById(R.id.iv_like));
        Screens.tap(detail.findViewById(R.id.iv_collect));
        AnimationComponent agree = videos.findViewById(R.id.agree_component);
        AnimationComponent favorite = videos.findViewById(R.id.favorite_component);
        // The like and collect are made in the detail activity, yet the tab's components must
        // update; the test polls until both icons are selected.
        Screens.waitUntil("the like and collect on the tab's video", () -> agree.isIconSelected() && favorite.isIconSelected());
        // The counts are compared as the exact text each component shows after the like and
        // collect.
        assertEquals("45", ((TextView) agree.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("10", ((TextView) favorite.findViewById(R.id.tv_count)).getText().toString());
        // Destroying the controller ends the host activity, along with the fragment and its
        // player.
        screen.destroy();
    }

    @Test
    public void firstColumnPlaysAgainWhenItsTabIsChosenAgain() {
        AppInitializer.initImageLoader(RuntimeEnvironment.getApplication());
        ActivityController<AppCompatActivity> screen = showVideoTab();
        AppCompatActivity activity = screen.get();
        ViewPager pager = activity.findViewById(R.id.vp_video_mix);
        VerticalVideoViewerLayout videos = activity.findViewById(R.id.vvvl);
        Screens.waitUntil("the first video playing", () -> videos.getPlayingUrl() != null);
        // The help overlay is dismissed first, because it covers the tabs.
        Screens.tap(activity.findViewById(R.id.vmcl));

        // the second column's tab, then the first's again: the first column's video plays on
        View tabs = activity.findViewById(R.id.mi);
        Screens.tap(Screens.shownIn(tabs, "Culture"));
        // Tapping the view that shows Culture must move the pager to item 1.
        assertEquals(1, pager.getCurrentItem());
        Screens.tap(Screens.shownIn(tabs, "Sport"));
        assertEquals(0, pager.getCurrentItem());
        // After returning to item 0, the first column's first video must be the one playing again.
        assertEquals(server.baseUrl() + "files/video-n3.mp4", videos.getPlayingUrl());
        screen.destroy();
    }

    @Test
    public void searchButtonOpensTheVideoSearch() {
        ActivityController<AppCompatActivity> screen = showVideoTab();
        AppCompatActivity activity = screen.get();
        // a first visit's help covers the tab until tapped once the columns are there
        Screens.tap(activity.findViewById(R.id.vmcl));
        // One tap must hide the overlay entirely (GONE), not just make it transparent.
        assertEquals(View.GONE, activity.findViewById(R.id.vmcl).getVisibility());
        // the header is a 44dp row below the status bar; its icons show a picture in that row (the window laid out at its size)
        shadowOf(Looper.getMainLooper()).idle();
        Screens.assertControlsShow(activity.getWindow().getDecorView(), "VideoMixFragment");
        View header = activity.findViewById(R.id.rl);
        // The header's height is its top padding plus 44dp: at density 3.0 and padding 72 px, that
        // is 72 + 132 = 204 px.
        assertEquals(header.getPaddingTop() + Math.round(44 * activity.getResources().getDisplayMetrics().density), header.getHeight());
        for (int id : new int[] {R.id.iv_list_mode, R.id.iv_search, R.id.iv_right_button}) {
            ImageView icon = activity.findViewById(id);
            assertNotNull(icon.getDrawable());
            // Each icon must have a size and lie between the padding and the header's bottom,
            // which keeps it out of the status-bar area.
            assertTrue(Screens.hasSize(icon) && icon.getTop() >= header.getPaddingTop() && icon.getBottom() <= header.getHeight());
        }
        Screens.tap(activity.findViewById(R.id.iv_search));

        // The search is started for a result, so it is read from the started-for-result queue.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.mivefen.bm_home.activity.changsha.ChangShaNewsTypeSearchActivity", search.getComponent().getClassName());
        // The extra only_video set to 1 limits the search to videos; a missing extra reads as 0
        // and fails.
        assertEquals(1, search.getIntExtra("only_video", 0));
        screen.destroy();
    }

    /** Shows the video tab in a plain host activity and waits for its columns. */
    private static ActivityController<AppCompatActivity> showVideoTab() {
        // setup runs the host through create, start and resume, so the fragment can be committed
        // to a live activity.
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VideoMixFragment.newInstance()).commitNow();
        ViewPager pager = screen.get().findViewById(R.id.vp_video_mix);
        // The pager's adapter is set only once the columns load, so both a null adapter and an
        // empty one count as not ready.
        Screens.waitUntil("the video columns", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return screen;
    }
}
