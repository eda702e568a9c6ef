/*
 * Logs alice in, opens the first news article and drives its comment dialog: sending with an empty
 * field is refused with a toast while the dialog stays open, and a typed comment closes the dialog
 * and appears in the article's inline comment list. The test then follows the view-all link into
 * the full comment list, which shows the new comment beside an existing one, and closes that list
 * with the top bar's back arrow.
 */
package com.mivefen.bm_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.bm_home.activity.changsha.ChangShaCommentHotNewActivity;
import com.mivefen.bm_home.activity.changsha.ChangShaNewDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsCommentTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void refusesAnEmptyCommentAndListsAPostedOne() {
        Screens.login("alice", "alice123");
        ChangShaNewDetailActivity detail = NewsDetailTest.openFirstNews();
        WebView page = (WebView) ((ViewGroup) detail.findViewById(R.id.web_view)).getChildAt(0);
        // The page's WebView is the first child of the web_view container; reporting progress 100
        // through its chrome client acts as a finished page load before the comment bar is used.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);

        Screens.tap(detail.findViewById(R.id.tv_comment));
        // The comment box is the most recently shown dialog once the comment bar has been tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.tap(dialog.findViewById(R.id.tv_send));
        assertTrue(dialog.isShowing());
        assertEquals(detail.getString(R.string.string_please_input_your_comment), ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_content)).setText("Lovely evening walk there.");
        Screens.tap(dialog.findViewById(R.id.tv_send));
        Screens.waitUntil("the comment sent", () -> !dialog.isShowing());
        // the open article's own comment list takes it in, without reopening the article
        Screens.waitUntil("the comment in the article's list", () -> Screens.allTexts(detail.findViewById(R.id.v_hcl))
                .contains("Lovely evening walk there."));

        Screens.tap(detail.findViewById(R.id.ll_view_all_comments));
        // Robolectric does not run a started activity on its own, so the intent is taken from the
        // shadow and the activity is built by hand from it, keeping the extras the detail page put
        // in.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChangShaCommentHotNewActivity.class.getName(), intent.getComponent().getClassName());
        ChangShaCommentHotNewActivity comments = Robolectric.buildActivity(ChangShaCommentHotNewActivity.class, intent).setup().get();
        Screens.waitUntil("the comments", () -> Screens.allTexts(comments.getWindow().getDecorView())
                .containsAll(List.of("Lovely evening walk there.", "Finally! The new lights look great.")));
        assertTrue(Screens.hasSize(comments.findViewById(R.id.recyc_view)));
        // the top bar's back arrow closes the list
        Screens.tap(comments.findViewById(R.id.image_start));
        assertTrue(comments.isFinishing());
    }
}
