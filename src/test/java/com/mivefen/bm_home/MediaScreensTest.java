package com.mivefen.bm_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.base.tool.AppInitializer;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.bm_home.activity.BannerDetailActivity;
import com.mivefen.bm_home.activity.BannerForHtmlActivity;
import com.mivefen.bm_home.activity.VideoActivity;
import com.mivefen.bm_home.activity.changsha.ChangShaHomeAtlasActivity;
import com.mivefen.bm_home.activity.changsha.ChangShaSubjectHomeActivity;
import com.mivefen.bm_home.activity.changsha.ChangShaVideoActivity;
import com.mivefen.bm_me.FSNewsSimpleTabsActivity;
import com.mivefen.bm_me.MineActivity;
import com.mivefen.main_activity.MainActivity;
import com.mivefen.player.PlayerManager;
import com.mivefen.player.widget.VideoPlayerController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.util.List;

import router.ActivityNavigator;

/** The photo set, video, topic and banner pages, each opened the way the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** Taps the news at position of the named channel of the news tab; answers the page it starts, once it shows the text. */
    static <T extends Activity> T openFromChannel(String channel, int position, Class<T> page, String text) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = HomeFragmentTest.newsTab(main);
        Screens.tap(Screens.find(home.findViewById(R.id.magic_indicator), channel));
        ViewPager channels = home.findViewById(R.id.viewpager_home);
        Screens.scrollDone(channels);
        RecyclerView list = HomeFragmentTest.currentPage(channels).findViewById(R.id.recyc_view);
        Screens.waitUntil(channel + "'s news", () -> list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        Screens.waitUntil("the news at " + position, () -> list.getLayoutManager().findViewByPosition(position) != null);
        // its title: a row's pictures open their preview
        Screens.tap(Screens.find(list.getLayoutManager().findViewByPosition(position), ""));
        T shown = Screens.startNext(page);
        Screens.waitUntil(text, () -> Screens.allTexts(shown.getWindow().getDecorView()).contains(text));
        return shown;
    }

    @Test
    public void photoSet() {
        ChangShaHomeAtlasActivity atlas = openFromChannel("Headlines", 1, ChangShaHomeAtlasActivity.class, "Lantern festival in pictures");
        assertTrue(Screens.allTexts(atlas.getWindow().getDecorView()).contains("/3"));
        ViewPager photos = atlas.findViewById(R.id.photo_vp);
        assertEquals(3, photos.getAdapter().getCount());
        assertTrue(Screens.hasSize(HomeFragmentTest.currentPage(photos).findViewById(R.id.picture_iv_item)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void videoDetail() {
        // the stand-in has no frame for this video: decoding what it sends fails, as on a phone
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // the image loader the app starts once its privacy terms were agreed to
        AppInitializer.initImageLoader(RuntimeEnvironment.getApplication());
        Screens.login("alice", "alice123");
        ChangShaVideoActivity video = openFromChannel("Culture", 1, ChangShaVideoActivity.class, "Museum opens a bronze age hall");
        List<String> shown = Screens.allTexts(video.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("原创 Culture Today"));
        assertTrue(shown.contains("视频简介：Two hundred pieces, free on Sundays."));
        assertEquals(View.VISIBLE, video.findViewById(R.id.cl).getVisibility());
        assertTrue(Screens.hasSize(video.findViewById(R.id.videoView)));
        // on a phone-sized screen the bottom bar leaves the title and intro their room
        assertTrue(Screens.hasSize(video.findViewById(R.id.tv_title)));
        assertTrue(Screens.hasSize(video.findViewById(R.id.dl_desc)));
        // a tap at the centre of the video, on its cover and play mark, plays its address
        Screens.tap(video.findViewById(R.id.fl_player_parent));
        VideoPlayerController player = PlayerManager.getInstance().getPlayer(video.hashCode());
        Screens.waitUntil("the video playing", player::isPlaying);
        assertEquals(server.baseUrl() + "files/video-n6.mp4", player.getPlayUrl());
        // full screen fills the screen as it will stand: turned for a wide player, upright else; a second tap leaves it
        DisplayMetrics screen = video.getResources().getDisplayMetrics();
        String upright = screen.widthPixels + "x" + screen.heightPixels;
        String turned = screen.heightPixels + "x" + screen.widthPixels;
        Screens.tap(video.findViewById(R.id.fl_player_parent));
        Screens.tap(player.getRootView().findViewById(R.id.fullscreen));
        assertTrue(player.isPopupShowing());
        ViewGroup.LayoutParams full = player.getRootView().getLayoutParams();
        assertEquals(video.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? turned : upright,
                full.width + "x" + full.height);
        Screens.tap(player.getRootView().findViewById(R.id.fullscreen));
        assertFalse(player.isPopupShowing());

        // the star collects the video: 我的收藏 and its 更多收藏 list it (a tap there opens it), 我的点赞 not; a second tap takes it out
        View star = video.findViewById(R.id.iv_collect);
        Screens.tap(star);
        Screens.waitUntil("the star on", star::isSelected);
        ActivityNavigator.startActivity(Screens.caller(), "com.mivefen.bm_me.MineActivity");
        View entries = Screens.startNext(MineActivity.class).findViewById(R.id.mcel_common);
        Screens.tapRow(entries, "我的收藏");
        FSNewsSimpleTabsActivity collects = Screens.startNext(FSNewsSimpleTabsActivity.class);
        Screens.waitUntil("the video in 我的收藏", () -> Screens.shownIn(collects.findViewById(R.id.vp), "Museum opens a bronze age hall") != null);
        Screens.tap(collects.findViewById(R.id.tv_more));
        View more = Screens.startNext(FSNewsSimpleTabsActivity.class).findViewById(R.id.vp);
        Screens.waitUntil("the video in 更多收藏", () -> Screens.shownIn(more, "Museum opens a bronze age hall") != null);
        Screens.tapRow(more, "Museum opens a bronze age hall");
        Activity opened = Screens.startNext(VideoActivity.class);
        Screens.waitUntil("the video opened", () -> Screens.allTexts(opened.getWindow().getDecorView()).contains("Museum opens a bronze age hall"));
        opened.finish();
        Screens.tapRow(entries, "我的点赞");
        View likes = Screens.startNext(FSNewsSimpleTabsActivity.class).findViewById(R.id.vp);
        Screens.waitUntil("no likes", () -> Screens.shownIn(likes, "亲，您还没有点赞哦") != null);
        Screens.tap(star);
        Screens.waitUntil("the star off", () -> !star.isSelected());
        Screens.tapRow(entries, "我的收藏");
        View emptied = Screens.startNext(FSNewsSimpleTabsActivity.class).findViewById(R.id.vp);
        Screens.waitUntil("no collects", () -> Screens.shownIn(emptied, "亲，您还没有收藏哦") != null);

        assertNotNull(tapRelatedShare(video, R.id.tv_share));
    }

    /** Taps a related video's share mark, which shows wrapped to its size; answers the share sheet it opens. */
    static View tapRelatedShare(Activity video, int shareId) {
        RecyclerView related = video.findViewById(R.id.rv_recommend);
        Screens.waitUntil("the related video", () -> Screens.allTexts(related).contains("Folk choir sings at the old theatre"));
        Screens.assertControlsShow(related, video.getClass().getSimpleName());
        View share = related.getChildAt(0).findViewById(shareId);
        Screens.tap(share);
        assertTrue(share.getWidth() + " of " + related.getWidth(), share.getWidth() < related.getWidth() / 4);
        return Screens.shown(video.getString(R.string.share_wechat)).getRootView();
    }

    @Test
    public void topic() {
        ChangShaSubjectHomeActivity topic = openFromChannel("Culture", 2, ChangShaSubjectHomeActivity.class, "River park reopens after a year of works");
        List<String> shown = Screens.allTexts(topic.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Spring in the city", "Parks", "Markets")));
        assertTrue(Screens.hasSize(topic.findViewById(R.id.rv_subject)));
        // a column's tag, and once the header has folded away its tab in the strip, take the list to the column
        View columns = topic.findViewById(R.id.rv_subject);
        Screens.tap(Screens.find(topic.findViewById(R.id.tv), "Parks"));
        assertTitleOverFirstRow(columns, "Parks", "River park reopens after a year of works");
        Screens.tap(Screens.shownIn(topic.findViewById(R.id.magic_indicator), "Markets"));
        assertTitleOverFirstRow(columns, "Markets", "Metro line 6 adds four stations");
    }

    /** Checks the column's title shows above its first row, as the heading of its own rows. */
    private static void assertTitleOverFirstRow(View columns, String title, String firstRow) {
        Screens.waitUntil(firstRow, () -> Screens.shownIn(columns, firstRow) != null);
        int bottom = Screens.onScreen(Screens.shownIn(columns, title)).bottom;
        int top = Screens.onScreen(Screens.shownIn(columns, firstRow)).top;
        assertTrue(title + " ends at " + bottom + ", its first row starts at " + top, bottom <= top);
    }

    @Test
    public void banners() {
        Activity caller = Screens.caller();
        NewsNavigator.openNewsPage(caller, "n7", 13, 1, "", 0);
        BannerDetailActivity detail = Screens.startNext(BannerDetailActivity.class);
        Screens.waitUntil("the banner's page", () -> Screens.texts(detail.getWindow().getDecorView())
                .contains("Visitors' guide to the spring flower show"));
        WebView page = detail.findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Entry is free for children under twelve."));

        String html = server.baseUrl() + "web/n7.html";
        NewsNavigator.openNewsPage(caller, html, 13, 2, "", 0);
        BannerForHtmlActivity full = Screens.startNext(BannerForHtmlActivity.class);
        assertEquals(html, shadowOf((WebView) full.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
