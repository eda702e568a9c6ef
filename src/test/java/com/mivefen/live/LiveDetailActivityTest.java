package com.mivefen.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.live.activity.LiveDetailActivity;
import com.mivefen.player.PlayerManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** A live news item (detail type 6) opens the live room, which plays the live, lists its tabs and sends a chosen gift. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailActivityTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void liveNewsOpensTheLiveRoom() throws Exception {
        Screens.loginAlice();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Map<String, Object> news = new HashMap<>();
        news.put("newsId", "l1");
        news.put("newsDetailType", 6);
        NewsNavigator.openNewsDetailByTypeWithLive(list, news, 0);
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(LiveDetailActivity.class.getName(), intent.getComponent().getClassName());

        LiveDetailActivity room = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        ViewPager tabs = room.findViewById(R.id.palm_module_live_detail_view_pager);
        LiveScreens.waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() > 0);

        assertEquals("City council budget session", ((TextView) room.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(server.baseUrl() + "files/live-l1.m3u8", PlayerManager.getInstance().getPlayer(room.hashCode()).getPlayUrl());
        assertEquals(6, tabs.getAdapter().getCount());

        // the room's gifts show the gift button; a gift chosen in its popup is sent, and the server keeps it in the chat
        View gift = room.findViewById(R.id.iv_gift);
        LiveScreens.waitFor(() -> gift.getVisibility() == View.VISIBLE);
        LiveScreens.layOut(room.getWindow().getDecorView());
        assertTrue(gift.getWidth() > 0 && gift.getHeight() > 0);
        gift.performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        LiveScreens.layOut(popup);
        assertTrue(LiveScreens.shows(popup, "Flower"));
        ((RecyclerView) popup.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        LiveScreens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        CommentaryDTOListBean sent = ApiClient.getService(room).getCommentaryList(RequestBody.create(MediaType.parse("application/json"),
                "{\"itemId\":\"l1\",\"type\":3}"), 1, 10).blockingFirst().getData().getCommentaryDTOList().get(0);
        assertEquals("1", sent.getGiftId());
        assertEquals("Alice Chen", sent.getAuthorName());
    }
}
