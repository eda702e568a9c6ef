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
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLiveNoColumnList;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.live.activity.changsha.ChangShaLiveDetailVerticalActivity;
import com.mivefen.player.PlayerManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import okhttp3.MultipartBody;

/** A portrait live opens the vertical room, which plays its video and shows its chat. */
@RunWith(RobolectricTestRunner.class)
public class ChangShaLiveDetailVerticalActivityTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void verticalRoomPlaysTheLiveAndShowsItsChat() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ChangShaNewsLiveNoColumnList live = new ChangShaNewsLiveNoColumnList();
        live.setLiveId("l2");
        live.setLiveDirection(1);
        NewsNavigator.openLive(list, live);
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(ChangShaLiveDetailVerticalActivity.class.getName(), intent.getComponent().getClassName());

        ChangShaLiveDetailVerticalActivity room = Robolectric.buildActivity(ChangShaLiveDetailVerticalActivity.class, intent).setup().get();
        View chat = room.findViewById(R.id.chatList);
        Screens.waitUntil("the chat", () -> {
            Screens.layOut(chat);
            return Screens.find(chat, "What a sprint at the end!") != null;
        });

        assertEquals("Marathon finish line", ((TextView) room.findViewById(R.id.titleText)).getText().toString());
        assertEquals(server.baseUrl() + "files/live-l2.mp4", PlayerManager.getInstance().getPlayer(room.hashCode()).getPlayUrl());
        assertNotNull(Screens.find(chat, "What a sprint at the end!"));

        // a message sent meanwhile shows once the chat is pulled down (page 1 again)
        NewsApiClient.getApiService(room).createChatRoomMessage(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("ChatRoomId", "2").addFormDataPart("CreatorNickname", "Bob Li")
                .addFormDataPart("ChatContent", "Crowd is roaring here").build()).blockingFirst();
        ((SmartRefreshLayout) room.findViewById(R.id.refreshLayout)).autoRefresh();
        Screens.waitUntil("the new chat message", () -> {
            Screens.layOut(chat);
            return Screens.find(chat, "Crowd is roaring here") != null;
        });
        assertNotNull(Screens.find(chat, "Crowd is roaring here"));
    }
}
