package com.mivefen.socialcircle;

import static com.mivefen.socialcircle.CircleTests.click;
import static com.mivefen.socialcircle.CircleTests.isShown;
import static com.mivefen.socialcircle.CircleTests.waitUntil;
import static org.junit.Assert.assertFalse;

import androidx.appcompat.app.AppCompatActivity;

import com.mivefen.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The circle tab as the main tabs host it: my circles on top; square, following and topic tabs. */
@RunWith(RobolectricTestRunner.class)
public class CircleMainFragmentTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void squareFollowingAndTopicTabs() {
        CircleTests.loginAlice();
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CircleMainFragment()).commitNow();

        waitUntil("my circles", () -> isShown("Weekend walkers"));
        waitUntil("the square's talks", () -> isShown("Shot at f/1.8 after the rain.")
                && isShown("Start at the old bridge") && isShown("Bring boots if you go this week."));

        click("关注");
        waitUntil("talks of my circles", () -> isShown("Bring boots if you go this week."));
        assertFalse(isShown("Shot at f/1.8 after the rain."));

        click("话题");
        waitUntil("the topics", () -> isShown("Spring walks") && isShown("Night lights"));
    }
}
