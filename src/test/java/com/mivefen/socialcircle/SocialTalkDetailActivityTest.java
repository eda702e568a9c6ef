/*
 * Opens alice's own talk t1 the way the app does and checks the title bar's layout before and
 * after the talk scrolls away. It then likes the talk, comments on it, and expands and answers the
 * seeded comment. Finally it opens talk t2 to check the other user's share sheet and follow
 * button. The steps depend on their order: the like count goes from the seeded 1 to 2, and the
 * comment count from 1 to 2 only after send has posted. The qualifiers fix a 360×640 dp xxhdpi
 * screen, so the on-screen rectangles compared below have one stable geometry.
 */
package com.mivefen.socialcircle;

import static com.mivefen.Screens.app;
import static com.mivefen.Screens.click;
import static com.mivefen.Screens.login;
import static com.mivefen.Screens.onScreen;
import static com.mivefen.Screens.row;
import static com.mivefen.Screens.shown;
import static com.mivefen.Screens.shownById;
import static com.mivefen.Screens.shownIn;
import static com.mivefen.Screens.startNext;
import static com.mivefen.Screens.swipeUp;
import static com.mivefen.Screens.tap;
import static com.mivefen.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.StandInServerRule;
import com.mivefen.base.tool.AppInitializer;
import com.mivefen.socialcircle.helper.SocialCircleHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Talk detail opened as the app opens it: the talk and its comments; like, comment, a comment's replies and replying; 更多's share sheet, with 删除 on one's own talk only. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SocialTalkDetailActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void readLikeCommentReply() {
        AppInitializer.initImageLoader(app()); // as the consent does
        login("alice", "alice123");
        // The helper only starts the activity; startNext builds it from that started intent.
        SocialCircleHelper.openTalkDetail(app(), "t1");
        SocialTalkDetailActivity detail = startNext(SocialTalkDetailActivity.class);

        waitUntil("the talk", () -> shown("Start at the old bridge, follow the river to the park") != null);
        RecyclerView comments = detail.findViewById(R.id.rv_comment);
        // The comment count is read from the adapter and not from a text, because the seeded
        // comment may lie below the visible area.
        waitUntil("its comments", () -> comments.getAdapter().getItemCount() == 1);
        // the title bar is one row under the status bar's room: back at the left, 私信 and 更多 at the right
        Rect back = onScreen(detail.findViewById(R.id.back));
        Rect more = onScreen(detail.findViewById(R.id.more));
        Rect message = onScreen(detail.findViewById(R.id.message));
        // back's top sitting at or below top_view's bottom puts the bar under the status bar's
        // room. The right-edge comparisons keep back, 私信 and 更多 in that order from left to right.
        assertTrue(back.top >= onScreen(detail.findViewById(R.id.top_view)).bottom && back.right < message.left && message.right <= more.left);
        // A 1 px tolerance allows for rounding when the centres of views of different heights are
        // halved.
        assertEquals(back.centerY(), more.centerY(), 1);
        assertEquals(back.centerY(), message.centerY(), 1);
        // 更多 on her own talk: the share sheet with its 删除 row, which asks before deleting
        tap(detail.findViewById(R.id.more));
        // 微信 inside ll_share_content shows that the share sheet opened.
        assertTrue(shownIn(shownById(R.id.ll_share_content), "微信") != null);
        click("删除");
        waitUntil("the delete prompt", () -> shown("是否删除该贴") != null);
        // a centred prompt, as ConfirmPopup shows it
        assertEquals(detail.getWindow().getDecorView().getHeight() / 2, onScreen((View) shown("是否删除该贴").getParent()).centerY(), 1);
        // 取消 closes the prompt without deleting, so t1 is still there for the like and comment
        // steps below.
        click("取消");

        TextView likes = detail.findViewById(R.id.tv_like_count);
        // The talk starts with the seeded count of 1. A tap on rl_like must raise it to 2, read as
        // text.
        assertEquals("1", likes.getText().toString());
        tap(detail.findViewById(R.id.rl_like));
        waitUntil("liked", () -> "2".equals(likes.getText().toString()));

        // tv_comment opens the comment dialog that send fills in.
        tap(detail.findViewById(R.id.tv_comment));
        send("Walked it today, thanks!");
        // the talk scrolls away under the finger and the comments come up, each with its reply button
        waitUntil("the comment in the list", () -> comments.getAdapter().getItemCount() == 2);
        // Swiping by the full height of abl collapses the app bar, so the list scrolls up under
        // the title bar.
        swipeUp(detail.getWindow().getDecorView(), detail.findViewById(R.id.abl).getHeight());
        waitUntil("the comment on screen", () -> shown("Walked it today, thanks!") != null);
        // scrolled, the bar shows the author beside back in its row and hides 更多
        assertEquals(back.centerY(), onScreen(detail.findViewById(R.id.avatar)).centerY(), 1);
        assertTrue(onScreen(detail.findViewById(R.id.nickname)).left > back.right && !detail.findViewById(R.id.more).isShown());
        View posted = row(shown("Walked it today, thanks!"));
        // A width above zero shows that the reply button is laid out in the row, not merely
        // present in it.
        assertTrue(shownIn(posted, "回复").getWidth() > 0);

        // A second swipe of one row's height brings the seeded comment, which now sits below the
        // new one, into view.
        swipeUp(detail.getWindow().getDecorView(), posted.getHeight());
        waitUntil("the first comment", () -> shown("Did this last week, lovely route.") != null);
        View first = row(shown("Did this last week, lovely route."));
        // ll_expand loads the comment's replies. tv_reply then opens et_input, and tv_send posts
        // the reply under that comment.
        tap(first.findViewById(R.id.ll_expand));
        waitUntil("its reply", () -> shown("Thanks! Try it at sunset.") != null);
        tap(first.findViewById(R.id.tv_reply));
        ((EditText) shownById(R.id.et_input)).setText("Glad you liked it");
        tap(shownById(R.id.tv_send));
        waitUntil("the new reply under it", () -> shown("Glad you liked it") != null);

        // on another user's talk the sheet has no 删除
        SocialCircleHelper.openTalkDetail(app(), "t2");
        SocialTalkDetailActivity other = startNext(SocialTalkDetailActivity.class);
        waitUntil("the other talk", () -> shown("Shot at f/1.8 after the rain.") != null);
        tap(other.findViewById(R.id.more));
        View sheet = shownById(R.id.ll_share_content);
        assertTrue(shownIn(sheet, "微信") != null && shownIn(sheet, "举报") != null);
        assertNull(shownIn(sheet, "删除"));
        // 关注TA takes its room at the bar's right, before 私信
        TextView follow = other.findViewById(R.id.follow);
        assertEquals("关注TA", follow.getText().toString());
        // The follow button's right edge at or before message's left puts it before 私信 in the bar.
        assertTrue(follow.getWidth() > 0 && follow.getRight() <= other.findViewById(R.id.message).getLeft());
    }

    /** Types into the comment dialog and sends. */
    private static void send(String text) {
        // The comment dialog opened by tv_comment must be showing, because et_comment and tv_send
        // are looked up among the shown views.
        EditText input = shownById(R.id.et_comment);
        input.setText(text);
        tap(shownById(R.id.tv_send));
    }
}
