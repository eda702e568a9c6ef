/*
 * Robolectric tests that walk a reader from a live news item into the live room and check what the
 * room shows and does. open() serves as the common entry: it starts the news navigator from a bare
 * Activity, takes the intent it started, builds LiveDetailActivity from that intent and waits for
 * the pager to get pages. Each test then reads views and fragments of that room through the
 * Screens helpers and the tab() lookup. Expected media URLs are built from the server rule's
 * baseUrl. The third test saves the room's state and builds a new room from it to check that the
 * related news tab comes back.
 */
package com.mivefen.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.live.activity.LiveDetailActivity;
import com.mivefen.live.activity.LiveVideoActivity;
import com.mivefen.live.fragment.LiveAboutFragment;
import com.mivefen.live.fragment.LiveCommentFragment;
import com.mivefen.live.fragment.LiveImportantFragment;
import com.mivefen.live.fragment.LiveNewsFragment;
import com.mivefen.player.PlayerManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** A live news item (detail type 6) opens the live room, which plays the live, lists its tabs (the live and the key points among them, whose videos open from their covers) and sends a chosen gift. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveDetailActivityTest {
    /**
     * JUnit applies this rule around each test, and its baseUrl() is the prefix of every play and
     * video URL asserted below.
     */
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** Opens the live news of that id as the app does; answers the room once its tabs are there. */
    private static LiveDetailActivity open(String liveId) throws Exception {
        // A bare Activity is the screen the navigator starts from, so that shadowOf(list) can
        // capture the intent it starts.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadowed connectivity service reports a connected Wi-Fi network before either the
        // navigator or the room runs.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Map<String, Object> news = new HashMap<>();
        news.put("newsId", liveId);
        news.put("newsDetailType", 6);
        NewsNavigator.openNewsDetailByTypeWithLive(list, news, 0);
        // Reads, from the shadow's queue of activities started for a result, the intent the
        // navigator started; the assertion that follows checks it targets the room.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(LiveDetailActivity.class.getName(), intent.getComponent().getClassName());

        // The room is built from that same intent, so it gets whatever extras the navigator put
        // in; setup() runs create, start and resume and makes it visible.
        LiveDetailActivity room = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        ViewPager tabs = room.findViewById(R.id.palm_module_live_detail_view_pager);
        // Right after setup the pager may have no adapter or no pages yet, so this polls until at
        // least one page exists; later asserts on getCount() and getPageTitle() rely on that.
        Screens.waitUntil("the room's tabs", () -> tabs.getAdapter() != null && tabs.getAdapter().getCount() > 0);
        return room;
    }

    @Test
    public void liveNewsOpensTheLiveRoom() throws Exception {
        // The login comes before the room opens; the gift sent later is checked to carry the
        // author name "Alice Chen".
        Screens.login("alice", "alice123");
        LiveDetailActivity room = open("l1");
        ViewPager tabs = room.findViewById(R.id.palm_module_live_detail_view_pager);

        assertNotNull(Screens.find(room.getWindow().getDecorView(), "City council budget session"));
        // The player is looked up in the PlayerManager singleton under the room's hashCode, so
        // this checks that the room registered its player under that key with the live's m3u8 URL.
        assertEquals(server.baseUrl() + "files/live-l1.m3u8", PlayerManager.getInstance().getPlayer(room.hashCode()).getPlayUrl());
        assertEquals(6, tabs.getAdapter().getCount());
        Screens.assertStripOverPages(room.getWindow().getDecorView(), room.findViewById(R.id.platform_module_live_detail_tab_indicator), tabs);
        // the first tab lists the live's messages, newest first
        Screens.waitUntil("the live's messages", () -> {
            // Layout runs again on each poll, so rows the adapter has added are measured before
            // their texts are read.
            Screens.layOut(room.getWindow().getDecorView());
            return Screens.texts(tabs).contains("Transport gets the largest share this year.");
        });
        View live = tab(room, LiveNewsFragment.class).getView();
        // its video message shows the host's avatar 40dp square, and the video's cover in its block, the play icon over it;
        // a touch there opens the video. The list is scrolled up a little at a time until the block shows whole, and the
        // row found again each time: the row's gallery picture takes its height as it loads and moves the block down
        int side = Math.round(40 * room.getResources().getDisplayMetrics().density);
        View decor = room.getWindow().getDecorView();
        // A one-element array lets the retried lambda pass the started intent out, because locals
        // a lambda captures must be effectively final.
        Intent[] video = new Intent[1];
        // Each pass that fails, such as the fail() after a 100 px swipe up, makes the block run
        // again, so the row and its views are looked up afresh every time.
        Screens.waitUntilPasses(() -> {
            Screens.layOut(decor);
            View row = Screens.find(live, "Transport gets the largest share this year.");
            // Climbs from the matched TextView until its parent is the list view, which leaves row
            // as the list's direct child; row ends as null if the text was not found.
            while (row != null && row.getParent() != live.findViewById(R.id.listview)) {
                row = (View) row.getParent();
            }
            assertNotNull("the video message's row", row);
            View block = row.findViewById(R.id.fl_video);
            ImageView cover = row.findViewById(R.id.iv_video_cover);
            Rect seen = new Rect();
            // A visible rect as tall as the view means nothing is clipped; for example, a 300 px
            // block with only 180 px on screen fails the check and causes a swipe.
            if (!(block.isShown() && block.getGlobalVisibleRect(seen) && seen.height() == block.getHeight())) {
                Screens.swipeUp(decor, 100);
                fail("the video's block shows " + seen + " of its " + block.getHeight() + " px");
            }
            ImageView avatar = row.findViewById(R.id.iv_avatar);
            assertNotNull("the host's avatar", avatar.getDrawable());
            assertEquals(side + "x" + side, avatar.getWidth() + "x" + avatar.getHeight());
            assertNotNull("the video's cover", cover.getDrawable());
            // The cover must fill exactly the block's visible rect, and the play icon must lie
            // within it.
            assertEquals(seen, Screens.onScreen(cover));
            assertTrue(seen.contains(Screens.onScreen(row.findViewById(R.id.iv_play))));
            Screens.tap(block);
            // getNextStartedActivity consumes the queued intent; if the tap started nothing it is
            // null, the assertion fails and the pass runs again.
            video[0] = shadowOf(room).getNextStartedActivity();
            assertNotNull("the video opened", video[0]);
        });
        assertEquals(LiveVideoActivity.class.getName(), video[0].getComponent().getClassName());
        assertEquals(server.baseUrl() + "files/lt2.mp4", video[0].getStringExtra("videoUrl"));
        // its order button offers 正序 (oldest first), then 倒序 again
        TextView order = live.findViewById(R.id.order_by_date_button);
        assertEquals("正序", order.getText().toString());
        Screens.tap(order);
        Screens.waitUntil("the oldest first", () -> {
            Screens.layOut(live);
            List<String> shown = Screens.allTexts(live);
            // indexOf gives -1 for an absent text: the first check rules out the older message
            // being absent, and if the newer one is absent the comparison against -1 is false.
            return shown.indexOf("The session has started.") >= 0
                    && shown.indexOf("The session has started.") < shown.indexOf("Transport gets the largest share this year.");
        });
        assertEquals("倒序", order.getText().toString());

        // the room's gifts show the gift button; a gift chosen in its popup is sent, and the server keeps it in the chat
        View gift = room.findViewById(R.id.iv_gift);
        Screens.waitUntil("the gift button", () -> gift.getVisibility() == View.VISIBLE);
        Screens.layOut(room.getWindow().getDecorView());
        // A nonzero size shows that the button has been laid out, not only marked visible.
        assertTrue(gift.getWidth() > 0 && gift.getHeight() > 0);
        Screens.tap(gift);
        // The popup is read from the application shadow's latest popup window, which is the one
        // the gift tap just opened.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.layOut(popup);
        assertNotNull(Screens.find(popup, "Flower"));
        Screens.tap(((RecyclerView) popup.findViewById(R.id.recycler_view)).getChildAt(0));
        // The toast only marks that the send has finished; its text is not checked.
        Screens.waitUntil("the gift sent", () -> ShadowToast.getTextOfLatestToast() != null);
        // Reads page 1, size 10, of the server's type 3 commentary for l1; blockingFirst waits on
        // the test thread, and the sent gift is expected to be the first entry.
        CommentaryDTOListBean sent = ApiClient.getService(room).getCommentaryList(RequestBody.create(MediaType.parse("application/json"),
                "{\"itemId\":\"l1\",\"type\":3}"), 1, 10).blockingFirst().getData().getCommentaryDTOList().get(0);
        assertEquals("1", sent.getGiftId());
        assertEquals("Alice Chen", sent.getAuthorName());

        // the pages take most of the room below the player
        Screens.layOut(decor);
        View player = room.findViewById(R.id.activity_live_detail_player_container);
        int[] at = new int[2];
        player.getLocationInWindow(at);
        // below is the window height minus the player's top and height, that is, the space under
        // the player; for example, a 1920 px window with a 600 px player at 0 gives 1320, so the
        // pages need more than 660 px.
        int below = decor.getHeight() - at[1] - player.getHeight();
        assertTrue("pages of " + tabs.getHeight() + " in " + below, tabs.getHeight() > below / 2);

        // the chat tab shows several messages at once once pulled down
        for (String text : new String[] {"Will buses get more?", "Watching from the hall."}) {
            // These comments are posted straight through the API, so the chat can only show them
            // after the refresh below.
            ApiClient.getService(room).postCommentResult(RequestBody.create(MediaType.parse("application/json"),
                    "{\"itemId\":\"l1\",\"type\":\"3\",\"textContent\":\"" + text + "\"}")).blockingFirst();
        }
        Screens.click("Chat");
        View chat = tab(room, LiveCommentFragment.class).getView();
        ((SmartRefreshLayout) chat.findViewById(R.id.refresh_layout)).autoRefresh();
        Screens.waitUntil("the chat's messages", () -> {
            Screens.layOut(decor);
            return Screens.shownIn(chat, "Will buses get more?") != null && Screens.shownIn(chat, "Watching from the hall.") != null;
        });
        // a quick phrase sent from the comment entry shows in the chat at once
        Screens.tap(room.findViewById(R.id.live_detail_bottom_tool_bar).findViewById(R.id.tv_comment));
        Screens.click("Good question!");
        Screens.waitUntil("the phrase sent in the chat", () -> {
            Screens.layOut(decor);
            return Screens.shownIn(chat, "Good question!") != null;
        });
    }

    @Test
    public void keyPointsTabListsTheImportantMessages() throws Exception {
        LiveDetailActivity room = open("l2");
        ViewPager tabs = room.findViewById(R.id.palm_module_live_detail_view_pager);
        // Checking the title of page 2 ties the index used next to the Key points tab.
        assertEquals("Key points", tabs.getAdapter().getPageTitle(2).toString());
        // Passing false switches the page at once, without a smooth scroll that would need
        // animation frames.
        tabs.setCurrentItem(2, false);
        View[] page = new View[1];
        Screens.waitUntil("the key points", () -> {
            // The fragment list is searched again on each poll, because the key points fragment
            // may not exist yet; if several match, the last one wins.
            for (Fragment tab : room.getSupportFragmentManager().getFragments()) {
                if (tab instanceof LiveImportantFragment) {
                    page[0] = tab.getView();
                }
            }
            Screens.layOut(room.getWindow().getDecorView());
            return page[0] != null && Screens.find(page[0], "The winner crosses the line in 2:09:41.") != null;
        });

        assertNotNull(Screens.find(page[0], "The winner crosses the line in 2:09:41."));
        // A nonzero list height shows that the page's recycler view has been laid out.
        assertTrue(page[0].findViewById(R.id.recyclerview).getHeight() > 0);
        // its video shows its cover in its block, the play icon over it; a touch there opens the video
        ImageView cover = page[0].findViewById(R.id.iv_cover_image);
        Screens.waitUntil("the video's cover", () -> cover.getDrawable() != null);
        Screens.layOut(room.getWindow().getDecorView());
        Rect block = Screens.onScreen(page[0].findViewById(R.id.fl_cover));
        Rect picture = Screens.onScreen(cover);
        assertTrue(picture + " in " + block, block.contains(picture) && picture.width() > 0 && picture.height() > 0);
        assertTrue(picture.contains(Screens.onScreen(page[0].findViewById(R.id.iv_play_icon))));
        Screens.tap(page[0].findViewById(R.id.fl_cover));
        // Here the tap is expected to start the video at once, with no retry.
        Intent video = shadowOf(room).getNextStartedActivity();
        assertEquals(LiveVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(server.baseUrl() + "files/lt3.mp4", video.getStringExtra("videoUrl"));
    }

    @Test
    public void aRecreatedRoomListsItsRelatedNewsAgain() throws Exception {
        LiveDetailActivity first = open("l1");
        // The wait for the related news tab comes before the save, so the saved state is taken
        // while that fragment is in place.
        Screens.waitUntil("the related news tab", () -> tab(first, LiveAboutFragment.class) != null);
        // the system saves the room and rebuilds it from that state; the news tab comes back with the live's related news
        Bundle state = new Bundle();
        // callActivityOnSaveInstanceState fills the bundle through the same path the system uses
        // before it rebuilds an activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(first, state);
        // A new controller gets the first room's intent, and setup(state) hands the bundle to its
        // create and restore steps, so the fragment manager rebuilds its fragments from it.
        LiveDetailActivity room = Robolectric.buildActivity(LiveDetailActivity.class, first.getIntent()).setup(state).get();
        Screens.waitUntil("the related news again", () -> {
            Fragment about = tab(room, LiveAboutFragment.class);
            // A restored fragment can exist before its view has been created, so both must be
            // present before the text is searched.
            if (about == null || about.getView() == null) {
                return false;
            }
            Screens.layOut(about.getView());
            return Screens.find(about.getView(), "Metro line 6 adds four stations") != null;
        });
    }

    /**
     * Returns the first fragment in the room's support fragment manager that is an instance of
     * type, or null if there is none; only fragments of that manager are searched, not child
     * fragments.
     */
    private static Fragment tab(LiveDetailActivity room, Class<?> type) {
        for (Fragment tab : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(tab)) {
                return tab;
            }
        }
        return null;
    }
}
