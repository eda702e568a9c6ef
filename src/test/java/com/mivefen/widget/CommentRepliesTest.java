/*
 * Drives the news comment widgets inside a Robolectric activity and checks what their rows show
 * once laid out. Each test loads news or comments by blocking on the NewsApiClient service, then
 * builds its own activity and widget. The tests cover the video comment popup's expand and
 * collapse of replies, and the news card popup's EventBus registration across show and dismiss.
 * They also cover that popup's list after a second show, the hot comment block's top-level rows,
 * and the accessibility events that block sends.
 */
package com.mivefen.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.interfacetoolkit.network.NewsApiService;
import com.mivefen.widget.newsdetailhotcommentlayout.NewsDetailHotCommentLayout;
import com.mivefen.widget.newsdetailhotcommentlayout.changsha.ChangShaNewsDetailHotCommentLayout;
import com.mivefen.widget.verticalvideoviewerlayout.comment.CommentPopup;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The comment layouts list a news item's comments, each with its replies under it. */
@RunWith(RobolectricTestRunner.class)
public class CommentRepliesTest {

    /**
     * JUnit applies this rule around every test method, so each NewsApiClient call inside a test
     * runs while the rule is in effect.
     */
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void videoCommentPopupShowsTheRepliesUnderTheirComment() {
        // setup() takes the activity through create, start and resume, so its window and decor
        // view exist for the popups to anchor to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // blockingFirst() waits for the Observable's first emission, so the news detail is loaded
        // before any widget is built; an error emitted by the call is thrown here and fails the
        // test.
        ChangShaNewsItem news = NewsApiClient.getApiService(activity).getNewsDetail("n1").blockingFirst().getData();

        CommentPopup popup = new CommentPopup(activity);
        popup.showForNews(activity.getWindow().getDecorView(), news);
        RecyclerView comments = popup.getContentView().findViewById(R.id.rv_comment);
        // The popup fills its list after showing, so the check lays the list out before counting
        // on each try; a RecyclerView adds child rows only during layout.
        Screens.waitUntil("the comments", () -> {
            Screens.layOut(comments);
            return comments.getChildCount() > 0;
        });
        View comment = comments.getChildAt(0);
        assertEquals("Finally! The new lights look great.", text(comment, R.id.tv_content));
        assertEquals("Alice Chen", text(comment, R.id.tv_name));
        // This is the collapsed label, which carries the number of replies (1); after the tap the
        // same view must read 收起.
        assertEquals("展开1条评论", text(comment, R.id.tv_expand));

        Screens.tap(comment.findViewById(R.id.ll_expand));
        // The replies sit in a RecyclerView nested inside the comment row, and that list is laid
        // out by its own wait below rather than through the outer list.
        RecyclerView replies = comment.findViewById(R.id.rv_replies);
        Screens.waitUntil("the replies", () -> {
            Screens.layOut(replies);
            return replies.getChildCount() > 0;
        });
        View reply = replies.getChildAt(0);
        // Exactly one reply is expected, which matches the count in the collapsed label checked
        // above.
        assertEquals(1, replies.getAdapter().getItemCount());
        assertEquals("Agreed, we went on Sunday.", text(reply, R.id.tv_content));
        assertEquals("收起", text(comment, R.id.tv_expand));
    }

    /** The news card's comment popup takes comment refreshes only while it shows: not before show, not once closed. */
    @Test
    public void newsCardCommentPopupListensOnlyWhileShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChangShaNewsItem news = NewsApiClient.getApiService(activity).getNewsDetail("n1").blockingFirst().getData();

        com.mivefen.widget.newscardreaderlayout.commentpop.changsha.CommentPopup popup =
                new com.mivefen.widget.newscardreaderlayout.commentpop.changsha.CommentPopup(activity);
        // Building the popup alone must not subscribe it to the default bus.
        assertFalse(EventBus.getDefault().isRegistered(popup));
        popup.show(activity.getWindow().getDecorView(), news);
        // Registration may complete after show() returns, so the test waits for it instead of
        // asserting at once.
        Screens.waitUntil("the shown popup on the bus", () -> EventBus.getDefault().isRegistered(popup));
        popup.dismiss();
        // Unregistering must happen within dismiss(): this check follows it directly, with no
        // wait.
        assertFalse(EventBus.getDefault().isRegistered(popup));
    }

    /** Shown again, the news card's comment popup empties its rows with its list, so a short list scrolled before the answer binds no comment that is gone. */
    @Test
    public void newsCardCommentPopupShownAgainScrollsBeforeItsAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsApiService api = NewsApiClient.getApiService(activity);
        ChangShaNewsItem news = api.getNewsDetail("n1").blockingFirst().getData();
        // Four comments are posted on n1 before any popup exists, giving the list more rows to
        // scroll through; each post is blocked on, so all four are stored before the first show.
        for (int i = 0; i < 4; i++) {
            Map<String, Object> comment = new HashMap<>();
            comment.put("table_id", "n1");
            comment.put("content", "Comment " + i);
            api.createComment(comment).blockingFirst();
        }
        com.mivefen.widget.newscardreaderlayout.commentpop.changsha.CommentPopup popup =
                new com.mivefen.widget.newscardreaderlayout.commentpop.changsha.CommentPopup(activity);
        RecyclerView comments = popup.getContentView().findViewById(R.id.rv_comments);
        // The same check serves both shows. It forces an exact 1080 x 300 px measure and layout so
        // rows get bound, then reports whether the text of the first posted comment is among them.
        BooleanSupplier rowsShown = () -> {
            comments.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            comments.layout(0, 0, 1080, 300);
            return Screens.texts(comments).contains("Comment 0");
        };
        popup.show(activity.getWindow().getDecorView(), news);
        Screens.waitUntil("the comments", rowsShown);
        popup.dismiss();

        popup.show(activity.getWindow().getDecorView(), news);
        // The scroll runs right after the second show, before the wait, so it reaches the list
        // while the new request may still be pending; the wait then requires Comment 0 to appear
        // again.
        comments.scrollBy(0, 600);
        Screens.waitUntil("the comments shown again", rowsShown);
    }

    @Test
    public void newsDetailHotCommentsListTheTopLevelComments() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ChangShaNewsCommentItem> items = NewsApiClient.getApiService(activity)
                .listNewsComments("n1", 1, 20).blockingFirst().getData();

        ChangShaNewsDetailHotCommentLayout layout = new ChangShaNewsDetailHotCommentLayout(activity);
        // The layout builds its children from the items at once, so the checks below need no
        // layout pass or wait.
        layout.setData(items);

        // c101 is listed; its reply c102 is not a comment of its own
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(1, layout.getChildCount());
        assertEquals("Alice Chen", text(layout.getChildAt(0), R.id.nameText));
        assertEquals("Finally! The new lights look great.", text(layout.getChildAt(0), R.id.contentText));
    }

    /** With a screen reader on, the hot comments showing (as their block or its page shows) report no click that nobody made. */
    @Test
    public void hotCommentsShowWithoutAClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccessibilityManager accessibility = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // With the shadow reporting accessibility as on, views send accessibility events, and the
        // shadow records them for the loop at the end.
        shadowOf(accessibility).setEnabled(true);
        List<ChangShaNewsCommentItem> items = NewsApiClient.getApiService(activity)
                .listNewsComments("n1", 1, 20).blockingFirst().getData();
        LinearLayout page = new LinearLayout(activity);
        ChangShaNewsDetailHotCommentLayout layout = new ChangShaNewsDetailHotCommentLayout(activity);
        page.addView(layout);
        // A base NewsDetailHotCommentLayout shares the page, so hiding and showing the page covers
        // it as well.
        page.addView(new NewsDetailHotCommentLayout(activity));
        activity.setContentView(page);

        // Passing null first, then the real items, exercises the change from an empty block to a
        // filled one.
        layout.setData(null);
        layout.setData(items);
        // Hiding then showing the whole page makes both blocks become visible again with nothing
        // tapped.
        page.setVisibility(View.GONE);
        page.setVisibility(View.VISIBLE);
        // Every recorded event is checked, so a TYPE_VIEW_CLICKED sent during binding or during
        // the visibility change fails the test; if no events were recorded, the test passes.
        for (AccessibilityEvent event : shadowOf(accessibility).getSentAccessibilityEvents()) {
            assertNotEquals(AccessibilityEvent.TYPE_VIEW_CLICKED, event.getEventType());
        }
    }

    /**
     * Reads the text of the TextView with this id under parent. A missing id makes findViewById
     * return null, which turns into a NullPointerException here and fails the test.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
