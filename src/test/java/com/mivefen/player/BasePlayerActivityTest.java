package com.mivefen.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mivefen.R;
import com.mivefen.player.widget.VideoPlayerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A player screen built on BasePlayerActivity plays the URL it is given and pauses with the screen. */
@RunWith(RobolectricTestRunner.class)
public class BasePlayerActivityTest {

    /** The shape of the app's video screens: a layout with a player container, then playUrl. */
    public static class VideoScreen extends BasePlayerActivity {
        @Override
        protected int getLayoutId2() {
            return R.layout.activity_player;
        }

        @Override
        protected ViewGroup findPlayerContainer() {
            return findViewById(R.id.playerContainer);
        }

        @Override
        protected void initViews() {
        }

        @Override
        protected void setupListeners() {
            getPlayerWidget().playUrl(getIntent().getStringExtra("url"));
        }

        VideoPlayerController player() {
            return getPlayerWidget();
        }
    }

    @Test
    public void playsTheUrlAndPausesWithTheScreen() {
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1/video/v1.mp4");
        ActivityController<VideoScreen> controller = Robolectric.buildActivity(VideoScreen.class, intent).setup();
        VideoPlayerController player = controller.get().player();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("http://127.0.0.1/video/v1.mp4", player.getPlayUrl());
        assertTrue(player.isPlaying());
        ViewGroup container = controller.get().findViewById(R.id.playerContainer);
        assertEquals(player.getRootView(), container.getChildAt(0));
        assertEquals(View.GONE, player.getRootView().findViewById(R.id.loading).getVisibility());

        controller.pause();
        assertFalse(player.isPlaying());
    }
}
