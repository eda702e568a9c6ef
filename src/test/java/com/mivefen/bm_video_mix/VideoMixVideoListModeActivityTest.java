package com.mivefen.bm_video_mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.mivefen.R;
import com.mivefen.StandInServerRule;
import com.mivefen.live.LiveScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The video tab's list-mode button opens the list of each video column's videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoMixVideoListModeActivityTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void listModeListsTheColumnsVideos() throws Exception {
        ActivityController<AppCompatActivity> videoTab = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity tab = videoTab.get();
        tab.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VideoMixFragment.newInstance()).commitNow();
        tab.findViewById(R.id.iv_list_mode).performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(VideoMixVideoListModeActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<VideoMixVideoListModeActivity> screen = Robolectric.buildActivity(VideoMixVideoListModeActivity.class, intent).setup();
        ViewPager pager = screen.get().findViewById(R.id.view_page);
        LiveScreens.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        View list = screen.get().findViewById(R.id.rv);
        LiveScreens.waitFor(() -> {
            LiveScreens.layOut(list);
            return LiveScreens.shows(list, "Dragon boat teams start training");
        });
        assertTrue(LiveScreens.shows(list, "Dragon boat teams start training"));
        screen.destroy();
        videoTab.destroy();
    }
}
