package com.mivefen.socialcircle;

import static com.mivefen.Screens.login;
import static com.mivefen.Screens.shown;
import static com.mivefen.Screens.waitUntil;
import static org.junit.Assert.assertNull;

import com.mivefen.StandInServerRule;
import com.mivefen.socialcircle.mine.cirlce.MyAttentionCircleListActivity;
import com.mivefen.socialcircle.mine.comment.SocialCircleMyCommentListActivity;
import com.mivefen.socialcircle.mine.talk.SocialCircleMyTalkListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "mine" lists of the circle part: my talks, my comments, my circles. */
@RunWith(RobolectricTestRunner.class)
public class MineCircleListsTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void myTalks() {
        login("alice", "alice123");
        Robolectric.buildActivity(SocialCircleMyTalkListActivity.class).setup();
        waitUntil("my talk", () -> shown("Start at the old bridge") != null);
        assertNull(shown("Shot at f/1.8 after the rain."));
    }

    @Test
    public void myComments() {
        login("alice", "alice123");
        Robolectric.buildActivity(SocialCircleMyCommentListActivity.class).setup();
        waitUntil("my comment", () -> shown("Thanks! Try it at sunset.") != null);
    }

    @Test
    public void myCircles() {
        login("alice", "alice123");
        Robolectric.buildActivity(MyAttentionCircleListActivity.class).setup();
        waitUntil("my circle", () -> shown("Weekend walkers") != null);
        assertNull(shown("Street photography"));
    }
}
