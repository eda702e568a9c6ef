package com.mivefen.bm_me;

import static com.mivefen.bm_me.MeTests.caller;
import static com.mivefen.bm_me.MeTests.loginAlice;
import static com.mivefen.bm_me.MeTests.startNext;
import static com.mivefen.bm_me.MeTests.tapRow;
import static com.mivefen.bm_me.MeTests.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.mivefen.R;
import com.mivefen.StandInServerRule;
import com.mivefen.base.network.ApiClient;
import com.mivefen.bm_me.activity.OpinionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import router.ActivityNavigator;

/** Feedback from MineActivity's entry: an empty text is refused, a filled one is sent and the form cleared. */
@RunWith(RobolectricTestRunner.class)
public class OpinionActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void refusesAnEmptyTextAndSendsAFilledOne() {
        loginAlice();
        Activity caller = caller();
        ActivityNavigator.startActivity(caller, "com.mivefen.bm_me.MineActivity");
        MineActivity mine = startNext(caller, MineActivity.class);
        tapRow(mine.findViewById(R.id.mcel_more), "反馈与投诉");
        OpinionActivity opinion = startNext(mine, OpinionActivity.class);
        EditText title = opinion.findViewById(R.id.et_title);
        EditText content = opinion.findViewById(R.id.et_content);

        opinion.findViewById(R.id.tv_submit).performClick();
        assertEquals(opinion.getString(R.string.opinion_title_hint), ShadowToast.getTextOfLatestToast());

        title.setText("Night mode");
        content.setText("Please add a night mode to the reader, it is too bright.");
        opinion.findViewById(R.id.tv_submit).performClick();
        waitUntil("the feedback sent", () -> title.getText().length() == 0);
        assertEquals("", content.getText().toString());
        assertEquals("Night mode", ApiClient.getService(opinion).getFeedbacks(1, 10).blockingFirst()
                .getData().getFeedbackList().get(0).getTitle());
    }
}
