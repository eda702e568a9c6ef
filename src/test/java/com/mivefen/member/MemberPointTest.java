package com.mivefen.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.StandInServerRule;
import com.mivefen.base.network.ApiClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Member points of the signed-in user: points and tasks, the rules (the invite poster: MineActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class MemberPointTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void logIn() {
        Context app = RuntimeEnvironment.getApplication();
        ApiClient.getService(app).login(RequestBody.create(MediaType.parse("application/json"),
                "{\"userName\":\"alice\",\"password\":\"alice123\"}")).blockingFirst();
    }

    @Test
    public void showsPointsTasksAndRules() throws InterruptedException {
        MemberPointActivity points = Robolectric.buildActivity(MemberPointActivity.class).setup().get();
        RecyclerView tasks = points.findViewById(R.id.taskList);
        await(() -> tasks.getAdapter().getItemCount() == 4);
        await(() -> "120".contentEquals(((TextView) points.findViewById(R.id.integralText)).getText()));
        assertTrue(((TextView) points.findViewById(R.id.pointsText)).getText().toString().contains("0"));
        tasks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tasks.layout(0, 0, 1080, 1920);
        assertEquals("Daily sign-in", ((TextView) tasks.getChildAt(0).findViewById(R.id.title)).getText().toString());

        points.findViewById(R.id.ruleLink).performClick();
        Intent rulesIntent = shadowOf(points).getNextStartedActivity();
        PointIllustrateActivity rules = Robolectric.buildActivity(PointIllustrateActivity.class, rulesIntent).setup().get();
        RecyclerView ruleList = rules.findViewById(R.id.ruleList);
        await(() -> ruleList.getAdapter().getItemCount() == 4);
        ruleList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        ruleList.layout(0, 0, 1080, 1920);
        assertEquals("Read news", ((TextView) ruleList.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(condition.getAsBoolean());
    }
}
