/*
 * Drives the feedback screen under Robolectric and submits it twice. It logs in, opens
 * MineActivity by class name through the router, then taps the feedback row to reach
 * OpinionActivity. The first submit, with both fields empty, may only raise the title hint as a
 * toast. The second, with title and content filled, must clear both fields and leave the title at
 * the head of the server's first page of feedbacks.
 */
package com.mivefen.bm_me;

import static com.mivefen.Screens.caller;
import static com.mivefen.Screens.login;
import static com.mivefen.Screens.startNext;
import static com.mivefen.Screens.tap;
import static com.mivefen.Screens.tapRow;
import static com.mivefen.Screens.waitUntil;
import static org.junit.Assert.assertEquals;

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

    /**
     * The server rule backs the ApiClient calls in the test, so the last assertion reads back from
     * it what the screen sent.
     */
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void refusesAnEmptyTextAndSendsAFilledOne() {
        // The login runs before any screen starts, so every screen opened after it sees a
        // logged-in account.
        login("alice", "alice123");
        ActivityNavigator.startActivity(caller(), "com.mivefen.bm_me.MineActivity");
        // startNext builds the activity that the preceding call asked to start, so it must
        // directly follow the call or tap that launched it.
        MineActivity mine = startNext(MineActivity.class);
        tapRow(mine.findViewById(R.id.mcel_more), "反馈与投诉");
        OpinionActivity opinion = startNext(OpinionActivity.class);
        EditText title = opinion.findViewById(R.id.et_title);
        EditText content = opinion.findViewById(R.id.et_content);

        // Submitting with the title still empty is refused; the toast is compared to the hint
        // string resource, so the check holds in any resource language.
        tap(opinion.findViewById(R.id.tv_submit));
        assertEquals(opinion.getString(R.string.opinion_title_hint), ShadowToast.getTextOfLatestToast());

        title.setText("Night mode");
        content.setText("Please add a night mode to the reader, it is too bright.");
        tap(opinion.findViewById(R.id.tv_submit));
        // The send completes asynchronously, so the test polls until the title field is emptied
        // instead of asserting at once.
        waitUntil("the feedback sent", () -> title.getText().length() == 0);
        assertEquals("", content.getText().toString());
        // Reads page 1 with a page size of 10 and expects the title just sent at index 0.
        assertEquals("Night mode", ApiClient.getService(opinion).getFeedbacks(1, 10).blockingFirst()
                .getData().getFeedbackList().get(0).getTitle());
    }
}
