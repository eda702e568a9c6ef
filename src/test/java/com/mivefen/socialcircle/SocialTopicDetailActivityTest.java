/*
 * Walks alice through topics. She sees the topic square, then topic g1's page, where she follows
 * it, checks its four marks and posts a talk with no circle. Finally she opens her topics from the
 * circle tab. Activities are built with Robolectric controllers or from the next started intent,
 * and each finished one is paused, stopped and destroyed so its window no longer matches the text
 * searches. The second test follows g1 through the helper's callback, then unfollows it in my
 * topics and refreshes. The third opens the missing topic g9 and checks that following and posting
 * there do nothing.
 */
package com.mivefen.socialcircle;

import static com.mivefen.Screens.app;
import static com.mivefen.Screens.click;
import static com.mivefen.Screens.hasSize;
import static com.mivefen.Screens.login;
import static com.mivefen.Screens.row;
import static com.mivefen.Screens.shown;
import static com.mivefen.Screens.shownById;
import static com.mivefen.Screens.shownIn;
import static com.mivefen.Screens.startNext;
import static com.mivefen.Screens.tap;
import static com.mivefen.Screens.tapRow;
import static com.mivefen.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivefen.StandInServerRule;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import callback.ResultCallback;

/** Topics: the topic square lists them; a topic's page shows its talks, follows it and shows its marks, each working; my topics on the circle tab then list it, and their more link opens them all; a topic unfollowed there leaves them on refresh. */
@RunWith(RobolectricTestRunner.class)
public class SocialTopicDetailActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void topicSquareDetailFollowAndMyTopics() {
        login("alice", "alice123");
        // setup runs the square through create, start and resume, so it loads its topics at once
        // for the logged-in alice.
        ActivityController<SocialCircleTopicSquareActivity> square = Robolectric.buildActivity(SocialCircleTopicSquareActivity.class).setup();
        // The square lists both topics. My topics at the end must list only the followed one.
        waitUntil("the topic square", () -> shown("Spring walks") != null && shown("Night lights") != null);
        // Destroying the square removes its window, so later searches for Spring walks find only
        // the topic page.
        square.pause().stop().destroy();

        SocialCircleHelper.openTopicDetail(app(), "g1");
        // getNextStartedActivity consumes the intent. The page is then built from that same
        // intent, so it carries g1's extras.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(SocialTopicDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SocialTopicDetailActivity> page = Robolectric.buildActivity(SocialTopicDetailActivity.class, intent).setup();
        SocialTopicDetailActivity topic = page.get();
        TextView name = topic.findViewById(R.id.tv_circle_name);
        waitUntil("the topic", () -> "Spring walks".equals(name.getText().toString()));
        waitUntil("its talks", () -> shown("Start at the old bridge") != null);
        // The photo talk must be absent, so the page lists only the talks of g1.
        assertNull(shown("Shot at f/1.8 after the rain."));

        TextView follow = topic.findViewById(R.id.tv_join);
        tap(follow);
        waitUntil("followed", follow::isSelected);
        assertEquals("已关注", follow.getText().toString());
        // After her follow the count reads 1, shown as "1 关注".
        assertEquals("1 关注", ((TextView) topic.findViewById(R.id.tv_follow_count)).getText().toString());

        // its marks show a picture each and work: more shares the topic, search and post open their screens, back leaves
        for (int id : new int[]{R.id.iv_more, R.id.iv_search, R.id.iv_circle_post_talk, R.id.iv_back}) {
            ImageView mark = topic.findViewById(id);
            // Each mark needs both a laid-out size and a drawable, since a mark with a size and
            // nothing to draw would show blank.
            assertTrue(hasSize(mark) && mark.getDrawable() != null);
        }
        tap(topic.findViewById(R.id.iv_more));
        // iv_more opens a popup, not an activity, so it is checked by its view and not by an
        // intent.
        assertNotNull("the share popup", shownById(R.id.ll_share_content));
        tap(topic.findViewById(R.id.iv_search));
        // This takes the search screen's start, so the next startNext gets the editor and not the
        // search screen.
        startNext(SocialCircleSearchResultActivity.class);
        // post: the editor's circle picker asks for a circle, word and picture, until one is chosen; the talk then shows here
        tap(topic.findViewById(R.id.iv_circle_post_talk));
        SocialSendTalkActivity editor = startNext(SocialSendTalkActivity.class);
        TextView circle = editor.findViewById(R.id.tv_circle_name);
        ImageView cover = editor.findViewById(R.id.iv_circle_cover);
        // The editor opens with no circle chosen, shown as 请选择圈子.
        assertEquals("请选择圈子", circle.getText().toString());
        assertTrue(hasSize(circle) && hasSize(cover) && cover.getDrawable() != null);
        tap(circle);
        waitUntil("the circles to choose from", () -> shownById(R.id.rv_circles) != null);
        // the list covers the editor (an opaque background) and its close mark shows a picture
        View list = shownById(R.id.circle_list_layout);
        // An opaque background on the list's parent means the picker paints over the editor
        // completely.
        assertEquals(PixelFormat.OPAQUE, ((View) list.getParent()).getBackground().getOpacity());
        ImageView close = list.findViewById(R.id.iv_close);
        assertTrue(hasSize(close) && close.getDrawable() != null);
        // the row in the list (the topic page under it names the circle too)
        waitUntil("its rows", () -> shownIn(list, "Weekend walkers") != null);
        tap(shownIn(list, "Weekend walkers"));
        waitUntil("the circle chosen", () -> "Weekend walkers".equals(circle.getText().toString()));
        // then no circle (the picker ignores a second tap within 500 ms): the talk is posted with none and still shows on its topic
        tapRow((View) circle.getParent(), "Weekend walkers");
        click("不选择任何圈子");
        // 未选择圈子 differs from the opening 请选择圈子, which tells a deliberate "none" apart from "not
        // yet chosen".
        waitUntil("no circle chosen", () -> "未选择圈子".equals(circle.getText().toString()));
        ((EditText) editor.findViewById(R.id.et_talk_content)).append("Moss on the stones");
        tap(editor.findViewById(R.id.tv_send));
        waitUntil("the editor to close", editor::isFinishing);
        // Only the topic page's views are searched. The new talk showing there proves that a talk
        // with no circle is still filed under g1.
        waitUntil("the new talk on the topic", () -> shownIn(topic.getWindow().getDecorView(), "Moss on the stones") != null);
        tap(topic.findViewById(R.id.iv_back));
        // iv_back finishes the page at once; the destroy below only tears it down.
        assertTrue(topic.isFinishing());
        page.pause().stop().destroy();

        // the circle tab's topics: my topics with their "more" link
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CircleMainFragment()).commitNow();
        // in its own window: the finished editor's window still shows its toolbar's 话题
        View tabs = main.getWindow().getDecorView();
        // 话题 switches to the topics tab and 更多 opens my topics. Each text is waited for because
        // the tab content loads asynchronously.
        for (String text : new String[]{"话题", "更多"}) {
            waitUntil(text, () -> shownIn(tabs, text) != null);
            tap(shownIn(tabs, text));
        }
        View mine = startNext(SocialCircleMyTopicActivity.class).getWindow().getDecorView();
        waitUntil("my topics", () -> shownIn(mine, "Spring walks") != null);
        // Night lights was never followed, so it must not be listed among her topics.
        assertNull(shownIn(mine, "Night lights"));
    }

    @Test
    public void myTopicsRefreshDropsATopicUnfollowedThere() {
        login("alice", "alice123");
        // A one-element array lets the anonymous callback set a flag that the lambda can read. A
        // plain local would have to be effectively final.
        boolean[] followed = {false};
        SocialCircleHelper.followTag(app(), "g1", new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                followed[0] = true;
            }

            @Override
            public void onFailure(String result) {
            }
        });
        // My topics is built only after the follow succeeded; otherwise its first load could miss
        // g1.
        waitUntil("the topic followed", () -> followed[0]);
        SocialCircleMyTopicActivity mine = Robolectric.buildActivity(SocialCircleMyTopicActivity.class).setup().get();
        View screen = mine.getWindow().getDecorView();
        waitUntil("my topics", () -> shownIn(screen, "Spring walks") != null);

        // flag is the row's follow toggle, and it is selected while the topic is followed.
        TextView follow = row(shownIn(screen, "Spring walks")).findViewById(R.id.flag);
        tap(follow);
        waitUntil("unfollowed", () -> !follow.isSelected());
        ((SmartRefreshLayout) mine.findViewById(R.id.refreshLayout)).autoRefresh();
        waitUntil("the topic gone from my topics", () -> shownIn(screen, "Spring walks") == null);
    }

    @Test
    public void aRemovedTopic_followAndPostDoNothing() {
        login("alice", "alice123");
        SocialCircleHelper.openTopicDetail(app(), "g9"); // no such topic any more
        // startNext takes the page's own start, so the null check below sees only what follow and
        // post start.
        SocialTopicDetailActivity topic = startNext(SocialTopicDetailActivity.class);

        TextView follow = topic.findViewById(R.id.tv_join);
        tap(follow);
        // Both taps come before the checks. The follow must stay unselected and the post must
        // start no editor.
        tap(topic.findViewById(R.id.iv_circle_post_talk));
        assertFalse(follow.isSelected());
        assertNull("nothing opened", shadowOf(app()).getNextStartedActivity());
        // The page stays open and does not close on the missing topic.
        assertFalse(topic.isFinishing());
    }
}
