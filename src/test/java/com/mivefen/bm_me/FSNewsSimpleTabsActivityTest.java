/*
 * Drives MineActivity's entries and count views into FSNewsSimpleTabsActivity screens and checks
 * the rows each tab lists. aliceActs puts data on the server through the app's own clients before
 * the screens open, so the lists hold her collects, likes, footprints, talks and follows. expect
 * waits on the first tab, turns to the second, and closes the screen before the next entry is
 * tapped. The other two tests cancel a like with a long press in the more-likes screen and delete
 * a post from her posts, then confirm the change on the server.
 */
package com.mivefen.bm_me;

import static com.mivefen.Screens.app;
import static com.mivefen.Screens.caller;
import static com.mivefen.Screens.click;
import static com.mivefen.Screens.find;
import static com.mivefen.Screens.login;
import static com.mivefen.Screens.row;
import static com.mivefen.Screens.scrollDone;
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

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivefen.R;
import com.mivefen.StandInServerRule;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.socialcircle.network.ApiClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import router.ActivityNavigator;

/**
 * The personal-centre tabs, opened from MineActivity's entries and counts, list alice's collects, likes, comments
 * (hers on news, others' and hers on her talks, and replies quoting hers), footprints, posts, follows and fans; a
 * like is cancelled from the more likes.
 */
@RunWith(RobolectricTestRunner.class)
public class FSNewsSimpleTabsActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    /**
     * Parameters that name a news item for the favourite and like calls: site 1, table type 2, and
     * the news id as table_id.
     */
    private static Map<String, Object> news(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("site_id", "1");
        params.put("table_id", id);
        params.put("table_type", "2");
        return params;
    }

    /**
     * Wraps a JSON string as a UTF-8 JSON request body for the talk service calls.
     */
    private static RequestBody json(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /** Alice collects, likes and reads news, collects, likes and reads talks, and follows bob, through the app's clients. */
    private static void aliceActs() {
        // Each call blocks until its answer arrives, so the server holds every action before
        // MineActivity starts; news actions go through NewsApiClient, while talks and the follow
        // go through the socialcircle ApiClient.
        NewsApiClient.getApiService(app()).createUserFavorite(news("n2")).blockingFirst();
        NewsApiClient.getApiService(app()).createAgreeLog(news("n3")).blockingFirst();
        NewsApiClient.getApiService(app()).createVisitLog(2, "n4").blockingFirst();
        ApiClient.getService(app()).collectTalk(json("{\"talkId\":\"t2\"}")).blockingFirst();
        ApiClient.getService(app()).likeTalk(json("{\"talkId\":\"t3\"}")).blockingFirst();
        ApiClient.getService(app()).getTalkDetail(json("{\"talkId\":\"t2\"}")).blockingFirst();
        ApiClient.getService(app()).addAttention(json("{\"follederId\":\"u2\"}")).blockingFirst();
    }

    /** Waits until the screen's first tab shows the first text, then turns to the second tab and waits for the second. */
    private static void expect(FSNewsSimpleTabsActivity tabs, String first, String second) {
        View pager = tabs.findViewById(R.id.vp);
        waitUntil(first, () -> find(pager, first) != null);
        // With a null second text, only the first tab is checked.
        if (second != null) {
            ((ViewPager) pager).setCurrentItem(1, false);
            waitUntil(second, () -> find(pager, second) != null);
        }
        // Finishing here returns to MineActivity, which stays open for the next entry.
        tabs.finish();
    }

    /** The row's quote shows whole: its title on one line, title and words each as high as their lines. */
    private static void assertQuoteWhole(View row) {
        TextView title = row.findViewById(R.id.tv_quote_title);
        // The quote's title must fit on one line, and the title and the words must each be at
        // least as tall as their laid-out text, so no line is cut off.
        assertEquals(title.getText().toString(), 1, title.getLineCount());
        for (TextView quote : new TextView[] {title, row.findViewById(R.id.tv_quote_content)}) {
            assertTrue(quote.getText() + " in " + quote.getHeight() + " px", quote.getHeight() >= quote.getLayout().getHeight());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measures its lines as drawn
    public void listsWhatAliceHas() {
        login("alice", "alice123");
        aliceActs();
        ActivityNavigator.startActivity(caller(), "com.mivefen.bm_me.MineActivity");
        MineActivity mine = startNext(MineActivity.class);

        // Every entry is tapped on the same MineActivity, since expect finishes each tabs screen
        // it checks.
        tapRow(mine.findViewById(R.id.mcel_common), "我的收藏");
        expect(startNext(FSNewsSimpleTabsActivity.class), "Lantern festival in pictures", "Neon on Pine Street");
        tapRow(mine.findViewById(R.id.mcel_common), "我的点赞");
        expect(startNext(FSNewsSimpleTabsActivity.class), "Dragon boat teams start training", "Hill trail is muddy");
        tapRow(mine.findViewById(R.id.mcel_common), "我的评论");
        FSNewsSimpleTabsActivity comments = startNext(FSNewsSimpleTabsActivity.class);
        View pages = comments.findViewById(R.id.vp);
        waitUntil("my news comment", () -> shownIn(pages, "Finally! The new lights look great.") != null);
        // 帖子评论 lists the comments on alice's talk: bob's, and her reply
        tap(find(comments.findViewById(R.id.mi), "帖子评论"));
        // The tab tap turns the pager, and rows are looked up only once that turn is done.
        scrollDone((ViewPager) pages);
        waitUntil("bob's comment", () -> shownIn(pages, "Did this last week, lovely route.") != null);
        View comment = row(shownIn(pages, "Did this last week, lovely route."));
        assertNotNull(shownIn(comment, "Bob Li"));
        // a comment that quotes nothing shows no quote block
        assertFalse(comment.findViewById(R.id.tv_quote_title).isShown());
        assertNotNull(shownIn(pages, "Thanks! Try it at sunset."));
        // her reply quotes bob's comment, whole
        assertQuoteWhole(row(shownIn(pages, "Thanks! Try it at sunset.")));
        // 引用我的评论 lists bob's reply to her comment, quoting it, and not his comment on her talk
        tap(find(comments.findViewById(R.id.mi), "引用我的评论"));
        scrollDone((ViewPager) pages);
        waitUntil("bob's reply", () -> shownIn(pages, "Sunset it is, see you there.") != null);
        View reply = row(shownIn(pages, "Sunset it is, see you there."));
        assertNotNull(shownIn(reply, "引用Alice Chen的发言"));
        assertNotNull(shownIn(reply, "Thanks! Try it at sunset."));
        assertQuoteWhole(reply);
        assertNull(shownIn(pages, "Did this last week, lovely route."));
        // This screen did not go through expect, so it is finished here before the next entry is
        // tapped.
        comments.finish();
        tapRow(mine.findViewById(R.id.mcel_common), "我的足迹");
        expect(startNext(FSNewsSimpleTabsActivity.class), "Metro line 6 adds four stations", "Neon on Pine Street");
        tap(mine.findViewById(R.id.tv_my_talk));
        // The count views open screens whose first tab is checked on its own: her post, then Bob
        // Li under tv_like_me and again under tv_my_fans.
        expect(startNext(FSNewsSimpleTabsActivity.class), "East bank loop, 8 km", null);
        tap(mine.findViewById(R.id.tv_like_me));
        expect(startNext(FSNewsSimpleTabsActivity.class), "Bob Li", null);
        tap(mine.findViewById(R.id.tv_my_fans));
        expect(startNext(FSNewsSimpleTabsActivity.class), "Bob Li", null);
    }

    @Test
    public void cancelsALikeFromTheMoreLikes() {
        login("alice", "alice123");
        // A single like, on n3, is put on the server; it appears as the liked video in the
        // more-likes list.
        NewsApiClient.getApiService(app()).createAgreeLog(news("n3")).blockingFirst();
        ActivityNavigator.startActivity(caller(), "com.mivefen.bm_me.MineActivity");
        MineActivity mine = startNext(MineActivity.class);
        tapRow(mine.findViewById(R.id.mcel_common), "我的点赞");
        FSNewsSimpleTabsActivity likes = startNext(FSNewsSimpleTabsActivity.class);
        // tv_more opens a second tabs screen that holds the full list, where the long press is
        // made.
        tap(likes.findViewById(R.id.tv_more));
        View more = startNext(FSNewsSimpleTabsActivity.class).findViewById(R.id.vp);
        waitUntil("the liked video", () -> find(more, "Dragon boat teams start training") != null);

        // A long press on the row opens a confirmation dialog; tapping its tv_sure sends the
        // cancel, and the row then leaves the list.
        row(find(more, "Dragon boat teams start training")).performLongClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        waitUntil("the like cancelled", () -> find(more, "Dragon boat teams start training") == null);
    }

    @Test
    public void deletesAPostFromMyPosts() {
        login("alice", "alice123");
        ActivityNavigator.startActivity(caller(), "com.mivefen.bm_me.MineActivity");
        // This test adds no post itself, so the post it waits for is one the server already holds
        // for alice.
        tap(startNext(MineActivity.class).findViewById(R.id.tv_my_talk));
        View posts = startNext(FSNewsSimpleTabsActivity.class).findViewById(R.id.vp);
        waitUntil("her post", () -> find(posts, "East bank loop, 8 km") != null);

        // The row's close mark asks for confirmation, which the 确定 button gives.
        tap(row(find(posts, "East bank loop, 8 km")).findViewById(R.id.img_close));
        click("确定");
        waitUntil("the post gone from the list", () -> find(posts, "East bank loop, 8 km") == null);
        // the server no longer has it among her posts
        assertTrue(ApiClient.getService(app()).getMineSentTalks(json("{\"page\":1,\"rows\":10}")).blockingFirst().getData().getContent().isEmpty());
    }
}
