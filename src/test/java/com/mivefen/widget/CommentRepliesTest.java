package com.mivefen.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.StandInServerRule;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.widget.newsdetailhotcommentlayout.changsha.ChangShaNewsDetailHotCommentLayout;
import com.mivefen.widget.verticalvideoviewerlayout.comment.CommentPopup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.Supplier;

/** The comment layouts list a news item's comments, each with its replies under it. */
@RunWith(RobolectricTestRunner.class)
public class CommentRepliesTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void videoCommentPopupShowsTheRepliesUnderTheirComment() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChangShaNewsItem news = NewsApiClient.getApiService(activity).getNewsDetail("n1").blockingFirst().getData();

        CommentPopup popup = new CommentPopup(activity);
        popup.showForNews(activity.getWindow().getDecorView(), news);
        RecyclerView comments = popup.getContentView().findViewById(R.id.rv_comment);
        View comment = await(() -> laidOut(comments).getChildAt(0));
        assertEquals("Finally! The new lights look great.", text(comment, R.id.tv_content));
        assertEquals("Alice Chen", text(comment, R.id.tv_name));
        assertEquals("展开1条评论", text(comment, R.id.tv_expand));

        comment.findViewById(R.id.ll_expand).performClick();
        RecyclerView replies = comment.findViewById(R.id.rv_replies);
        View reply = await(() -> laidOut(replies).getChildAt(0));
        assertEquals(1, replies.getAdapter().getItemCount());
        assertEquals("Agreed, we went on Sunday.", text(reply, R.id.tv_content));
        assertEquals("收起", text(comment, R.id.tv_expand));
    }

    @Test
    public void newsDetailHotCommentsListTheTopLevelComments() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ChangShaNewsCommentItem> items = NewsApiClient.getApiService(activity)
                .listNewsComments("n1", 1, 20).blockingFirst().getData();

        ChangShaNewsDetailHotCommentLayout layout = new ChangShaNewsDetailHotCommentLayout(activity);
        layout.setData(items);

        // c101 is listed; its reply c102 is not a comment of its own
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(1, layout.getChildCount());
        assertEquals("Alice Chen", text(layout.getChildAt(0), R.id.nameText));
        assertEquals("Finally! The new lights look great.", text(layout.getChildAt(0), R.id.contentText));
    }

    private static ViewGroup laidOut(ViewGroup view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        T result = null;
        for (int i = 0; i < 100 && result == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            result = value.get();
        }
        assertNotNull(result);
        return result;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
