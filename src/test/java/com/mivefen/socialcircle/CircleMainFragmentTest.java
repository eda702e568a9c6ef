/*
 * Hosts the circle tab fragment in a bare AppCompatActivity, logged in as one of three users, and
 * drives it by the texts it shows. The first test walks the square, following and topic tabs, then
 * follows a topic's links into the topic page, the talk and the topic square; startNext builds
 * each started activity in the order tapped. The second test quits and rejoins a circle from its
 * detail page and watches the my-circles strip follow. The third checks the all-circles popup on
 * carol's first visit and what joining from it adds.
 */
package com.mivefen.socialcircle;

import static com.mivefen.Screens.app;
import static com.mivefen.Screens.click;
import static com.mivefen.Screens.hasSize;
import static com.mivefen.Screens.layOut;
import static com.mivefen.Screens.login;
import static com.mivefen.Screens.row;
import static com.mivefen.Screens.shown;
import static com.mivefen.Screens.shownById;
import static com.mivefen.Screens.shownIn;
import static com.mivefen.Screens.startNext;
import static com.mivefen.Screens.tap;
import static com.mivefen.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivefen.StandInServerRule;
import com.mivefen.base.tool.AppInitializer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The circle tab as the main tabs host it: my circles on top; square, following and topic tabs; the topic tab's topics open their page, talk and the topic square. */
@RunWith(RobolectricTestRunner.class)
public class CircleMainFragmentTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    @Config(qualifiers = "+xxhdpi")
    public void squareFollowingAndTopicTabs() {
        login("alice", "alice123");
        AppCompatActivity main = openTab();

        waitUntil("my circles", () -> shown("Weekend walkers") != null);
        waitUntil("the square's talks", () -> shown("Shot at f/1.8 after the rain.") != null
                && shown("Start at the old bridge") != null);
        // A talk waiting for review must not show on the square.
        assertNull("a talk waiting for review", shown("Bring boots if you go this week."));
        // the tab titles are drawn at their 14 to 17 sp on a dense screen too
        for (String title : new String[]{"广场", "关注", "话题"}) {
            // Converts the drawn pixel size back to sp: for example, 45 px divided by a
            // scaledDensity of 3 gives 15 sp, inside the allowed 14 to 17.
            float sp = shown(title).getTextSize() / app().getResources().getDisplayMetrics().scaledDensity;
            assertTrue(title + " drawn at " + sp + " sp", sp >= 14 && sp <= 17);
        }

        click("关注");
        waitUntil("talks of my circles", () -> shown("Start at the old bridge") != null);
        // Switching to following replaces the square's list, so the rain talk must no longer show.
        assertNull(shown("Shot at f/1.8 after the rain."));

        click("话题");
        waitUntil("the topics", () -> shown("Spring walks") != null && shown("Night lights") != null);
        // each recommended topic shows its first talk and its action; the tab's lists lay out their rows
        layOut(main.getWindow().getDecorView());
        View spring = row(shown("#Spring walks#"));
        assertEquals("去看看", ((TextView) spring.findViewById(R.id.tv_action)).getText().toString());
        assertTrue(hasSize(spring.findViewById(R.id.tv_action)) && hasSize(spring.findViewById(R.id.ll_talk)));
        assertNotNull(shownIn(row(shown("#Night lights#")), "Shot at f/1.8 after the rain."));
        // the talk opens its topic, the action the talk, 话题广场 the topic square
        tap(shownIn(spring, "Start at the old bridge"));
        // Each tap is followed by its own startNext before the next tap, keeping started intents
        // and built screens paired in order.
        View topic = startNext(SocialTopicDetailActivity.class).getWindow().getDecorView();
        waitUntil("the topic's page", () -> shownIn(topic, "Where to walk this spring") != null);
        tap(spring.findViewById(R.id.tv_action));
        View talk = startNext(SocialTalkDetailActivity.class).getWindow().getDecorView();
        waitUntil("the talk", () -> shownIn(talk, "Start at the old bridge") != null);
        click("话题广场");
        View square = startNext(SocialCircleTopicSquareActivity.class).getWindow().getDecorView();
        waitUntil("the topic square", () -> shownIn(square, "Night lights") != null);
    }

    @Test
    public void quitAndJoinFromTheStrip_tabsRebuildQuietly() {
        login("bob", "bob456");
        AppCompatActivity main = openTab();
        // The strip is taken from the tab's activity so it can be checked while the detail page
        // changes membership.
        View strip = main.findViewById(R.id.circle_rect_layout);
        click("Street photography");
        SocialCircleDetailActivity detail = startNext(SocialCircleDetailActivity.class);
        TextView join = detail.findViewById(R.id.tv_join);
        // bob starts as a member of this circle, shown by the selected join button; quitting
        // before this is seen would test nothing.
        waitUntil("bob is a member", join::isSelected);

        tap(join);
        // Quitting asks for confirmation, and the strip loses the circle only after 确定.
        click("确定");
        waitUntil("the circle left my circles", () -> shownIn(strip, "Street photography") == null);
        // Rejoining takes no confirmation, and the circle must return to the strip without the tab
        // being opened again.
        tap(join);
        waitUntil("the circle back in my circles", () -> shownIn(strip, "Street photography") != null);
    }

    @Test
    public void firstVisitShowsAllCircles_joinFromThePopup() {
        login("carol", "carol789");
        View strip = openTab().findViewById(R.id.circle_rect_layout);
        // The popup's confirm button appearing marks the all-circles popup that carol's first
        // visit shows.
        waitUntil("the all-circles popup", () -> shownById(R.id.tv_confirm) != null);
        assertTrue(shown("Weekend walkers") != null && shown("Street photography") != null);

        click("确定"); // both come ticked
        waitUntil("the open circle in my circles", () -> shownIn(strip, "Street photography") != null);
        // Both circles were ticked, but Weekend walkers waits for its host's approval, so only the
        // open circle joins the strip.
        assertNull("the review circle waits for its host", shownIn(strip, "Weekend walkers"));
    }

    private static AppCompatActivity openTab() {
        AppInitializer.initImageLoader(app()); // as the consent does
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when the activity is
        // returned.
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CircleMainFragment()).commitNow();
        return main;
    }
}
