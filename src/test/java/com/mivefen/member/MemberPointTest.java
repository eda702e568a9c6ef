/*
 * Logs alice in, opens the member points screen and waits for its task list and point total to
 * load, then checks the first task's title. It then taps the rule link and opens the started
 * intent as the rules screen to check its second rule.
 */
package com.mivefen.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Member points of the signed-in user: points and tasks, the rules (the invite poster: MineActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class MemberPointTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void showsPointsTasksAndRules() {
        Screens.login("alice", "alice123");
        MemberPointActivity points = Robolectric.buildActivity(MemberPointActivity.class).setup().get();
        RecyclerView tasks = points.findViewById(R.id.taskList);
        // The data arrives asynchronously, so waitUntil polls until the adapter holds all four
        // tasks before anything is read.
        Screens.waitUntil("the tasks", () -> tasks.getAdapter().getItemCount() == 4);
        Screens.waitUntil("the points", () -> "120".contentEquals(((TextView) points.findViewById(R.id.integralText)).getText()));
        assertTrue(((TextView) points.findViewById(R.id.pointsText)).getText().toString().contains("0"));
        // A RecyclerView creates row views only during layout; without this, getChildAt(0) would
        // find no row.
        Screens.layOut(tasks);
        assertEquals("Daily sign-in", ((TextView) tasks.getChildAt(0).findViewById(R.id.title)).getText().toString());

        Screens.tap(points.findViewById(R.id.ruleLink));
        // Robolectric records the started intent instead of launching it, so the rules screen is
        // built from that same intent on the next line.
        Intent rulesIntent = shadowOf(points).getNextStartedActivity();
        PointIllustrateActivity rules = Robolectric.buildActivity(PointIllustrateActivity.class, rulesIntent).setup().get();
        RecyclerView ruleList = rules.findViewById(R.id.ruleList);
        Screens.waitUntil("the rules", () -> ruleList.getAdapter().getItemCount() == 4);
        Screens.layOut(ruleList);
        // The list is not scrolled, so child 1 is the second rule row.
        assertEquals("Read news", ((TextView) ruleList.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }
}
