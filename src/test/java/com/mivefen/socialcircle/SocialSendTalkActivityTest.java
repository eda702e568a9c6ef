package com.mivefen.socialcircle;

import static com.mivefen.socialcircle.CircleTests.app;
import static com.mivefen.socialcircle.CircleTests.click;
import static com.mivefen.socialcircle.CircleTests.isShown;
import static com.mivefen.socialcircle.CircleTests.startNext;
import static com.mivefen.socialcircle.CircleTests.waitUntil;

import android.widget.EditText;
import android.widget.TextView;

import com.mivefen.StandInServerRule;
import com.mivefen.socialcircle.helper.SocialCircleHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Posting from a circle's page: text and a topic; the circle's list then shows the new talk under the topic. */
@RunWith(RobolectricTestRunner.class)
public class SocialSendTalkActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void postTalkWithTopicShowsInCircle() {
        CircleTests.loginAlice();
        SocialCircleHelper.openSocialCircleDetail(app(), "c1");
        SocialCircleDetailActivity circle = startNext(app(), SocialCircleDetailActivity.class);
        TextView name = circle.findViewById(R.id.tv_circle_name);
        waitUntil("the circle", () -> "Weekend walkers".equals(name.getText().toString()));

        circle.findViewById(R.id.iv_circle_post_talk).performClick();
        SocialSendTalkActivity editor = startNext(circle, SocialSendTalkActivity.class);
        ((EditText) editor.findViewById(R.id.et_talk_content)).setText("Sunrise from the old bridge");
        editor.findViewById(R.id.third_item).performClick();
        click("Spring walks");
        EditText text = editor.findViewById(R.id.et_talk_content);
        waitUntil("the topic in the text", () -> text.getText().toString().contains("#Spring walks#"));
        editor.findViewById(R.id.tv_send).performClick();
        waitUntil("the editor to close", editor::isFinishing);

        waitUntil("the new talk in the circle", () -> isShown("#Spring walks# Sunrise from the old bridge"));
    }
}
