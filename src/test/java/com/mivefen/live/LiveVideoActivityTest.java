/*
 * Opens a live room straight from an intent carrying pullID and waits for its message fragment's
 * list to hold two messages. It then finds and taps the video message's image block, which starts
 * LiveVideoActivity. That activity is built from the captured intent. Its player is looked up in
 * PlayerManager by the activity's hash code and checked for its address, playback, view size and
 * pausing along with the activity.
 */
package com.mivefen.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.live.activity.LiveVideoActivity;
import com.mivefen.live.activity.changsha.ChangShaLiveDetailActivity;
import com.mivefen.live.fragment.changsha.LiveMessageFragment;
import com.mivefen.player.PlayerManager;
import com.mivefen.player.widget.VideoPlayerController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A video in the live room's message list opens the video screen, which plays its address and pauses with the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveVideoActivityTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void liveMessageVideoPlays() throws Exception {
        Intent open = new Intent().putExtra("pullID", "l1");
        ChangShaLiveDetailActivity room = Robolectric.buildActivity(ChangShaLiveDetailActivity.class, open).setup().get();
        // One-element arrays let the lambdas below store what they find, since captured locals
        // must be effectively final.
        ListView[] messages = new ListView[1];
        Screens.waitUntil("the live's messages", () -> {
            // The message fragment's view may not exist yet on the first checks, so the fragments
            // are scanned again on every check.
            for (Fragment tab : room.getSupportFragmentManager().getFragments()) {
                if (tab instanceof LiveMessageFragment && tab.getView() != null) {
                    messages[0] = tab.getView().findViewById(R.id.list_view);
                }
            }
            // The live with pullID l1 holds two messages in the server's data; a null list keeps
            // the wait going.
            return messages[0] != null && messages[0].getCount() == 2;
        });
        // the touch goes to the video message's block, found again each time: the rows' pictures take their heights
        // as they load and move it; the list is scrolled up a little at a time until the block shows
        View decor = room.getWindow().getDecorView();
        Intent[] intent = new Intent[1];
        Screens.waitUntilPasses(() -> {
            Screens.layOut(decor);
            View video = null;
            // Keeps the last visible image container among the rows laid out now; rows whose
            // container is not VISIBLE are skipped.
            for (int i = 0; i < messages[0].getChildCount(); i++) {
                View row = messages[0].getChildAt(i).findViewById(R.id.fl_image_container);
                if (row.getVisibility() == View.VISIBLE) {
                    video = row;
                }
            }
            // If no block is visible yet, or the block has no size, the list is swiped up by 100
            // and fail ends this attempt, so the block runs again after a fresh layout.
            if (video == null || !Screens.hasSize(video)) {
                Screens.swipeUp(decor, 100);
                fail("the video message's block off screen");
            }
            Screens.tap(video);
            intent[0] = shadowOf(room).getNextStartedActivity();
            // A tap that started nothing fails too, so both the search and the tap are retried.
            assertNotNull("the video opened", intent[0]);
        });
        assertEquals(LiveVideoActivity.class.getName(), intent[0].getComponent().getClassName());
        ActivityController<LiveVideoActivity> screen = Robolectric.buildActivity(LiveVideoActivity.class, intent[0]).setup();
        VideoPlayerController player = PlayerManager.getInstance().getPlayer(screen.get().hashCode());
        assertEquals(server.baseUrl() + "files/lt2.mp4", player.getPlayUrl());
        // it plays in its frame on screen, the loading sign gone, and pauses with the screen
        Screens.waitUntil("the video playing", player::isPlaying);
        assertTrue(Screens.hasSize(player.getVideoView()));
        assertEquals(View.GONE, player.getRootView().findViewById(R.id.loading).getVisibility());
        // Pausing through the controller runs the activity's onPause, and the player must have
        // stopped by then.
        screen.pause();
        assertFalse(player.isPlaying());
    }
}
