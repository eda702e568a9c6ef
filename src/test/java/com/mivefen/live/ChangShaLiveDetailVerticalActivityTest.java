/*
 * Covers the portrait live room. openLiveL2 opens live l2 with direction 1 through NewsNavigator
 * from a bare Activity on a chosen network type, and the intent it returns builds
 * ChangShaLiveDetailVerticalActivity in each room test. Those tests check playback, the header's
 * layout and colours, and chat paging after messages are posted through the API client. They also
 * check that a room destroyed before its data arrived raises no uncaught error, and that mobile
 * data holds playback back until a question is confirmed. The goods test instead fetches l1's
 * detail directly, keeps only its buy columns and shows ChangShaLiveGoodsListPopLayout on a bare
 * AppCompatActivity.
 */
package com.mivefen.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.base.model.databean.innerbean.LiveDetailTabs;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLive;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLiveNoColumnList;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.live.activity.changsha.ChangShaLiveDetailVerticalActivity;
import com.mivefen.live.widget.changsha.ChangShaLiveGoodsListPopLayout;
import com.mivefen.player.PlayerManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/** A portrait live opens the vertical room, which plays its video behind its header and chat, and shows its chat; its goods pop lists the live's goods. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ChangShaLiveDetailVerticalActivityTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** On the given network, a list opens the vertical live l2 as the app does; the intent it started. */
    private static Intent openLiveL2(int networkType) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each caller passes the type it needs: Wi-Fi lets the room play at once, while mobile
        // makes it ask first, as the mobile-data test shows.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED));
        ChangShaNewsLiveNoColumnList live = new ChangShaNewsLiveNoColumnList();
        live.setLiveId("l2");
        // With direction 1 the started intent names the vertical room, which the first test
        // asserts.
        live.setLiveDirection(1);
        NewsNavigator.openLive(list, live);
        return shadowOf(list).getNextStartedActivityForResult().intent;
    }

    @Test
    public void verticalRoomPlaysTheLiveAndShowsItsChat() throws Exception {
        Intent intent = openLiveL2(ConnectivityManager.TYPE_WIFI);
        assertEquals(ChangShaLiveDetailVerticalActivity.class.getName(), intent.getComponent().getClassName());

        ChangShaLiveDetailVerticalActivity room = Robolectric.buildActivity(ChangShaLiveDetailVerticalActivity.class, intent).setup().get();
        RecyclerView chat = room.findViewById(R.id.chatList);
        View screen = room.getWindow().getDecorView();
        Screens.waitUntil("the chat", () -> {
            Screens.layOut(screen);
            return Screens.shownIn(chat, "What a sprint at the end!") != null;
        });

        assertEquals("Marathon finish line", ((TextView) room.findViewById(R.id.titleText)).getText().toString());
        // The player is keyed by the room's hashCode, and its URL is l2's file under the rule's
        // address.
        assertEquals(server.baseUrl() + "files/live-l2.mp4", PlayerManager.getInstance().getPlayer(room.hashCode()).getPlayUrl());
        assertTrue(Screens.hasSize(chat));
        // the header: the title beside the back button, the watchers and likes under it, apart; the player fills the room behind them
        Rect back = Screens.onScreen(room.findViewById(R.id.backButton));
        Rect title = Screens.onScreen(room.findViewById(R.id.titleText));
        Rect watchers = Screens.onScreen(Screens.shownIn(screen, "人观看"));
        Rect likes = Screens.onScreen(Screens.shownIn(screen, "人喜欢"));
        // All rects are in screen pixels. The title starts right of the back button and overlaps
        // it in height; the watcher count sits right of the button and below the title.
        assertTrue(title.left >= back.right && title.top < back.bottom);
        assertTrue(watchers.left >= back.right && watchers.top >= title.bottom);
        // Likes lie strictly right of the watchers, on the same top edge.
        assertTrue(likes.left > watchers.right && likes.top == watchers.top);
        // At xxhdpi (3 px per dp) the 360x640dp screen is 1080x1920 px, so this rect means the
        // video fills the whole screen.
        assertEquals(new Rect(0, 0, 1080, 1920), Screens.onScreen(room.findViewById(R.id.videoView)));
        // a message and the back mark show light on the dark player
        assertTrue(Color.luminance(Screens.shownIn(chat, "What a sprint at the end!").getCurrentTextColor()) > 0.5f);
        assertTrue(Color.luminance(((ImageView) room.findViewById(R.id.backButton)).getImageTintList().getDefaultColor()) > 0.5f);

        // messages sent meanwhile show once the chat is pulled down (page 1 again); pull-up adds the next page
        for (int i = 1; i <= 10; i++) {
            // Each post blocks on blockingFirst, so all ten messages are stored before the
            // refresh; the numbers 1 to 10 let single rows be told apart.
            NewsApiClient.getApiService(room).createChatRoomMessage(new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("ChatRoomId", "2").addFormDataPart("CreatorNickname", "Bob Li")
                    .addFormDataPart("ChatContent", "Crowd is roaring here (" + i + ")").build()).blockingFirst();
        }
        SmartRefreshLayout refresh = room.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        Screens.waitUntil("the new chat messages", () -> {
            Screens.layOut(screen);
            return Screens.shownIn(chat, "Crowd is roaring here (9)") != null;
        });
        assertNotNull(Screens.shownIn(chat, "Crowd is roaring here (9)"));
        refresh.autoLoadMore();
        // Load more is complete when the adapter holds 11 rows; index 10 is then the last row, so
        // it is scrolled into view and laid out before its text is searched.
        Screens.waitUntil("the next page", () -> chat.getAdapter().getItemCount() == 11);
        chat.scrollToPosition(10);
        Screens.layOut(screen);
        assertNotNull(Screens.shownIn(chat, "Crowd is roaring here (10)"));

        Screens.tap(room.findViewById(R.id.backButton));
        // The back button ends the room rather than only hiding a view.
        assertTrue(room.isFinishing());
    }

    @Test
    public void aRoomLeftBeforeItsLiveCameTakesNoAnswer() {
        Intent intent = openLiveL2(ConnectivityManager.TYPE_WIFI);
        // an error the app leaves uncaught on the main thread would end it
        List<Throwable> crashes = new ArrayList<>();
        // The current handler is saved so the finally block can put it back for the tests that
        // follow.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // the reader leaves the room at once, while it still asks for its live, and opens it again
            ActivityController<ChangShaLiveDetailVerticalActivity> left = Robolectric.buildActivity(ChangShaLiveDetailVerticalActivity.class, intent)
                    .create().start().resume();
            left.pause().stop().destroy();
            ChangShaLiveDetailVerticalActivity room = Robolectric.buildActivity(ChangShaLiveDetailVerticalActivity.class, intent).setup().get();
            RecyclerView chat = room.findViewById(R.id.chatList);
            // Waiting for the second room's chat also lets the first room's pending answer come
            // back in the meantime.
            Screens.waitUntil("the chat", () -> {
                Screens.layOut(room.getWindow().getDecorView());
                return Screens.shownIn(chat, "What a sprint at the end!") != null;
            });
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        // the left room took no answer, so nothing failed on its released player and it started no polling
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void onMobileDataTheRoomAsksBeforePlaying() {
        Intent intent = openLiveL2(ConnectivityManager.TYPE_MOBILE);

        // on mobile data the room asks first; the live plays once the reader confirms
        ChangShaLiveDetailVerticalActivity room = Robolectric.buildActivity(ChangShaLiveDetailVerticalActivity.class, intent).setup().get();
        // The question is looked for by its text in whatever is shown, since it is not part of the
        // room's own view tree.
        Screens.waitUntil("the question before playing", () -> Screens.shown("非Wifi状态下是否播放直播？") != null);
        // No URL is set before confirming, which shows playback waits for the answer.
        assertNull(PlayerManager.getInstance().getPlayer(room.hashCode()).getPlayUrl());
        Screens.click("确定");
        // The URL appears right after the click, with no wait in between.
        assertEquals(server.baseUrl() + "files/live-l2.mp4", PlayerManager.getInstance().getPlayer(room.hashCode()).getPlayUrl());
    }

    @Test
    public void goodsPopupListsTheLivesGoods() {
        // the room's goods entry opens the bottom pop on the live's shown buy tab
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The live's detail is fetched with blockingFirst through the API client, without opening
        // any room.
        ChangShaNewsLive live = NewsApiClient.getApiService(host).getLiveDetail("l1").blockingFirst().getData();
        List<LiveDetailTabs> shown = new ArrayList<>();
        for (LiveDetailTabs tab : live.getCustomColumnList()) {
            // Only columns of type buy are kept, so the pop sees just the live's shown buy tabs.
            if (TextUtils.equals("buy", tab.getType())) {
                shown.add(tab);
            }
        }
        live.setCurrentCustomColumnList(shown);
        ChangShaLiveGoodsListPopLayout popup = new ChangShaLiveGoodsListPopLayout(host);
        popup.bindData(0, live, new NewsItemBean());
        popup.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        Screens.waitUntil("the live's goods in the pop", () -> {
            // The pop's content is a DialogFragment under the tag goods_list; the condition stays
            // false until both it and its dialog exist.
            DialogFragment pop = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("goods_list");
            if (pop == null || pop.getDialog() == null) {
                return false;
            }
            View window = pop.getDialog().getWindow().getDecorView();
            Screens.layOut(window);
            return Screens.shownIn(window, "Budget report, printed") != null;
        });
    }
}
