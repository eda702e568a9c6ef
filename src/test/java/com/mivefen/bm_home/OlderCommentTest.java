/*
 * Posts a comment on the older family's comment page. The test opens article n1 as a signed-in
 * user and moves to the comment page from the article's bottom bar. There it checks the list, the
 * foot bar's labels and the comment dialog. An empty submit is refused with a toast. A filled
 * submit closes the dialog, and once the list is refreshed it shows the new comment beside the
 * earlier one.
 */
package com.mivefen.bm_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.bm_home.activity.CommentHotNewActivity;
import com.mivefen.bm_home.activity.NewDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.locks.LockSupport;

/** The older family's comment page, opened from its article's bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class OlderCommentTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void listsCommentsRefusesAnEmptyOneAndShowsAPostedOne() {
        Screens.login("alice", "alice123");
        // News type 1 opens the older detail page, and open returns only once the title shows.
        NewDetailActivity detail = OlderScreensTest.open("n1", 1, NewDetailActivity.class, "River park reopens after a year of works");
        // In this family the bottom bar's iv_forward is the button that starts the comment page.
        Screens.tap(detail.findViewById(R.id.btb).findViewById(R.id.iv_forward));
        CommentHotNewActivity comments = Screens.startNext(CommentHotNewActivity.class);
        View page = comments.getWindow().getDecorView();
        Screens.waitUntil("the comments", () -> Screens.allTexts(page).contains("Finally! The new lights look great."));
        assertTrue(Screens.hasSize(comments.findViewById(R.id.recyc_view)));
        // the input at the page's foot shows its word, and so does the back button beside it
        assertTrue(Screens.texts(page).containsAll(List.of(
                comments.getString(R.string.string_please_input_your_comment), comments.getString(R.string.action_back))));

        Screens.tap(comments.findViewById(R.id.et_comment));
        // Tapping the input at the foot opens a dialog, and the latest dialog is that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.tap(dialog.findViewById(R.id.tv_comment_submit));
        // An empty submit keeps the dialog open and explains why in a toast.
        assertTrue(dialog.isShowing());
        assertEquals(comments.getString(R.string.comment_content_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_comment)).setText("Went there on Sunday, lovely.");
        LockSupport.parkNanos(600_000_000); // the typing takes longer than the send button's double-tap guard
        Screens.tap(dialog.findViewById(R.id.tv_comment_submit));
        // The dialog closes once the comment is sent, and only after that does the refresh below
        // run.
        Screens.waitUntil("the comment sent", () -> !dialog.isShowing());
        ((SmartRefreshLayout) comments.findViewById(R.id.swipe_view)).autoRefresh();
        Screens.waitUntil("the posted comment", () -> Screens.allTexts(page).contains("Went there on Sunday, lovely."));
        // The earlier comment stays after the refresh, so the reload adds the new comment rather
        // than replacing the list.
        assertTrue(Screens.allTexts(page).contains("Finally! The new lights look great."));
    }
}
