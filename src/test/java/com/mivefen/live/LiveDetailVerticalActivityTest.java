package com.mivefen.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowNetworkInfo;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** A portrait live of the other live system opens its vertical room, which plays the live. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailVerticalActivityTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void verticalRoomPlaysTheLive() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ChangShaNewsLiveNoColumnList live = new ChangShaNewsLiveNoColumnList();
        live.setLiveId("l4");
        live.setFSAppLiveId("l4");
        live.setLiveDirection(1);
        NewsNavigator.openLive(list, live);
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(LiveDetailVerticalActivity.class.getName(), intent.getComponent().getClassName());

        LiveDetailVerticalActivity room = Robolectric.buildActivity(LiveDetailVerticalActivity.class, intent).setup().get();
        TextView title = room.findViewById(R.id.tv_title);
        Screens.waitUntil("the live's title", () -> title.getText().length() > 0);

        assertEquals("Night run from the finish gate", title.getText().toString());
        assertEquals(server.baseUrl() + "files/live-l4.m3u8", PlayerManager.getInstance().getPlayer(room.hashCode()).getPlayUrl());

        // a comment posted meanwhile shows once the comments are pulled down (page 1 again)
        ApiClient.getService(room).postCommentResult(RequestBody.create(MediaType.parse("application/json"),
                "{\"itemId\":\"l4\",\"type\":\"3\",\"textContent\":\"Go runners, go!\"}")).blockingFirst();
        ((SmartRefreshLayout) room.findViewById(R.id.refresh_layout)).autoRefresh();
        View comments = room.findViewById(R.id.rv_comment);
        Screens.waitUntil("the new comment", () -> {
            Screens.layOut(comments);
            return Screens.find(comments, "Go runners, go!") != null;
        });
        assertNotNull(Screens.find(comments, "Go runners, go!"));
    }
}
