package com.mivefen.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.base.network.ApiClient;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLiveNoColumnList;
import com.mivefen.live.activity.LiveDetailVerticalActivity;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** A portrait live of the other live system opens its vertical room, which plays the live behind its header. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveDetailVerticalActivityTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void verticalRoomPlaysTheLive() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = openVerticalLive(list, "l4");
        assertEquals(LiveDetailVerticalActivity.class.getName(), intent.getComponent().getClassName());

        LiveDetailVerticalActivity room = Robolectric.buildActivity(LiveDetailVerticalActivity.class, intent).setup().get();
        TextView title = room.findViewById(R.id.tv_title);
        Screens.waitUntil("the live's title", () -> title.getText().length() > 0);

        assertEquals("Night run from the finish gate", title.getText().toString());
        assertEquals(server.baseUrl() + "files/live-l4.m3u8", PlayerManager.getInstance().getPlayer(room.hashCode()).getPlayUrl());
        // the title beside the back button; the player fills the room behind them
        Screens.layOut(room.getWindow().getDecorView());
        Rect back = Screens.onScreen(room.findViewById(R.id.iv_back));
        Rect shown = Screens.onScreen(title);
        assertTrue(shown.left >= back.right && shown.top < back.bottom);
        assertEquals(new Rect(0, 0, 1080, 1920), Screens.onScreen(room.findViewById(R.id.videoView)));

        // comments posted meanwhile show on screen once the comments are pulled down (page 1 again); pull-up adds the next page
        for (int i = 1; i <= 11; i++) {
            ApiClient.getService(room).postCommentResult(RequestBody.create(MediaType.parse("application/json"),
                    "{\"itemId\":\"l4\",\"type\":\"3\",\"textContent\":\"Go runners, go! (" + i + ")\"}")).blockingFirst();
        }
        SmartRefreshLayout refresh = room.findViewById(R.id.refresh_layout);
        refresh.autoRefresh();
        RecyclerView comments = room.findViewById(R.id.rv_comment);
        View screen = room.getWindow().getDecorView();
        Screens.waitUntil("the new comments", () -> {
            Screens.layOut(screen);
            return comments.getAdapter().getItemCount() == 10;
        });
        assertTrue(Screens.hasSize(comments));
        assertTrue(Screens.texts(comments).toString(), Screens.texts(comments).stream().anyMatch(text -> text.contains("Go runners, go!")));
        // a comment and the back mark show light on the dark player
        assertTrue(Color.luminance(Screens.shownIn(comments, "Go runners, go!").getCurrentTextColor()) > 0.5f);
        assertTrue(Color.luminance(((ImageView) room.findViewById(R.id.iv_back)).getImageTintList().getDefaultColor()) > 0.5f);
        String next = ApiClient.getService(room).getCommentaryList(RequestBody.create(MediaType.parse("application/json"),
                "{\"itemId\":\"l4\",\"type\":3}"), 2, 10).blockingFirst().getData().getCommentaryDTOList().get(0).getTextContent();
        refresh.autoLoadMore();
        Screens.waitUntil("the next page", () -> comments.getAdapter().getItemCount() == 11);
        comments.scrollToPosition(10);
        Screens.layOut(screen);
        assertNotNull(Screens.shownIn(comments, next));
    }

    @Test
    public void aTapOnThePlayerOfALiveThatDidNotLoadTogglesItsControls() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        LiveDetailVerticalActivity room = Robolectric.buildActivity(LiveDetailVerticalActivity.class,
                openVerticalLive(list, "gone")).setup().get();
        // a tap on the player above its play button, before the live's detail has come (it never does)
        View screen = room.getWindow().getDecorView();
        Screens.layOut(screen);
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 540, 480, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 540, 480, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_controls).getVisibility());
    }

    @Test
    public void aRoomLeftBeforeItsLiveCameTakesNoAnswer() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = openVerticalLive(list, "l4");
        // an error the app leaves uncaught on the main thread would end it
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // the reader leaves the room at once, while it still asks for its live, and opens it again
            ActivityController<LiveDetailVerticalActivity> left = Robolectric.buildActivity(LiveDetailVerticalActivity.class, intent)
                    .create().start().resume();
            left.pause().stop().destroy();
            LiveDetailVerticalActivity room = Robolectric.buildActivity(LiveDetailVerticalActivity.class, intent).setup().get();
            TextView title = room.findViewById(R.id.tv_title);
            Screens.waitUntil("the live's title", () -> title.getText().length() > 0);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        // the left room took no answer, so nothing failed on its released player and it started no polling
        assertEquals("[]", crashes.toString());
    }

    /** Opens a vertical live from the given list screen, as a tap on it does; returns the intent started. */
    private static Intent openVerticalLive(Activity list, String id) {
        ChangShaNewsLiveNoColumnList live = new ChangShaNewsLiveNoColumnList();
        live.setLiveId(id);
        live.setFSAppLiveId(id);
        live.setLiveDirection(1);
        NewsNavigator.openLive(list, live);
        return shadowOf(list).getNextStartedActivityForResult().intent;
    }
}
