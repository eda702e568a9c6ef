package com.mivefen.socialcircle;

import static com.mivefen.socialcircle.CircleTests.isShown;
import static com.mivefen.socialcircle.CircleTests.waitUntil;
import static org.junit.Assert.assertFalse;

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
        CircleTests.loginAlice();
        Robolectric.buildActivity(SocialCircleMyTalkListActivity.class).setup();
        waitUntil("my talk", () -> isShown("Start at the old bridge"));
        assertFalse(isShown("Shot at f/1.8 after the rain."));
    }

    @Test
    public void myComments() {
        CircleTests.loginAlice();
        Robolectric.buildActivity(SocialCircleMyCommentListActivity.class).setup();
        waitUntil("my comment", () -> isShown("Thanks! Try it at sunset."));
    }

    @Test
    public void myCircles() {
        CircleTests.loginAlice();
        Robolectric.buildActivity(MyAttentionCircleListActivity.class).setup();
        waitUntil("my circle", () -> isShown("Weekend walkers"));
        assertFalse(isShown("Street photography"));
    }
}
