package com.mivefen.socialcircle;

import static com.mivefen.socialcircle.CircleTests.app;
import static com.mivefen.socialcircle.CircleTests.isShown;
import static com.mivefen.socialcircle.CircleTests.itemOf;
import static com.mivefen.socialcircle.CircleTests.shown;
import static com.mivefen.socialcircle.CircleTests.shownById;
import static com.mivefen.socialcircle.CircleTests.shownIn;
import static com.mivefen.socialcircle.CircleTests.startNext;
import static com.mivefen.socialcircle.CircleTests.swipeUp;
import static com.mivefen.socialcircle.CircleTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.StandInServerRule;
import com.mivefen.socialcircle.helper.SocialCircleHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Talk detail opened as the app opens it: the talk and its comments; like, comment, a comment's replies and replying. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SocialTalkDetailActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void readLikeCommentReply() {
        CircleTests.loginAlice();
        SocialCircleHelper.openTalkDetail(app(), "t1");
        SocialTalkDetailActivity detail = startNext(app(), SocialTalkDetailActivity.class);

        waitUntil("the talk", () -> isShown("Start at the old bridge, follow the river to the park"));
        RecyclerView comments = detail.findViewById(R.id.rv_comment);
        waitUntil("its comments", () -> comments.getAdapter().getItemCount() == 1);

        TextView likes = detail.findViewById(R.id.tv_like_count);
        assertEquals("1", likes.getText().toString());
        detail.findViewById(R.id.rl_like).performClick();
        waitUntil("liked", () -> "2".equals(likes.getText().toString()));

        detail.findViewById(R.id.tv_comment).performClick();
        send("Walked it today, thanks!");
        // the talk scrolls away under the finger and the comments come up, each with its reply button
        waitUntil("the comment in the list", () -> comments.getAdapter().getItemCount() == 2);
        swipeUp(detail.getWindow().getDecorView(), detail.findViewById(R.id.abl).getHeight());
        waitUntil("the comment on screen", () -> isShown("Walked it today, thanks!"));
        View posted = itemOf(shown("Walked it today, thanks!"));
        assertTrue(shownIn(posted, "回复").getWidth() > 0);

        swipeUp(detail.getWindow().getDecorView(), posted.getHeight());
        waitUntil("the first comment", () -> isShown("Did this last week, lovely route."));
        View first = itemOf(shown("Did this last week, lovely route."));
        first.findViewById(R.id.ll_expand).performClick();
        waitUntil("its reply", () -> isShown("Thanks! Try it at sunset."));
        first.findViewById(R.id.tv_reply).performClick();
        ((EditText) shownById(R.id.et_input)).setText("Glad you liked it");
        shownById(R.id.tv_send).performClick();
        waitUntil("the new reply under it", () -> isShown("Glad you liked it"));
    }

    /** Types into the comment dialog and sends. */
    private static void send(String text) {
        EditText input = shownById(R.id.et_comment);
        input.setText(text);
        shownById(R.id.tv_send).performClick();
    }
}
