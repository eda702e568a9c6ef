package com.mivefen.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivefen.R;
import com.mivefen.StandInServerRule;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.live.activity.LiveDetailActivity;
import com.mivefen.player.PlayerManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.Map;

/** A live news item (detail type 6) opens the live room, which plays the live and lists its tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveDetailActivityTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void liveNewsOpensTheLiveRoom() throws Exception {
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
        LiveScreens.assertStripOverPages(room.getWindow().getDecorView(), room.findViewById(R.id.platform_module_live_detail_tab_indicator), tabs);
    }
}
