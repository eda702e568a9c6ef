/*
 * Opens the older family's photo set, video and topic pages the way the app does. Each one goes
 * through the navigator with a news id and type, starting from a plain caller activity. The shared
 * open helper checks which page the intent starts, builds it from that intent and waits for a
 * known text. The video tests also cover an id the server no longer has, where the page still
 * shows and its comment list still opens. The layout checks compare positions on screen, so the
 * video test fixes the screen's size.
 */
package com.mivefen.bm_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.base.tool.AppInitializer;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.bm_home.activity.HomeAtlasActivity;
import com.mivefen.bm_home.activity.SubjectHomeActivity;
import com.mivefen.bm_home.activity.VideoActivity;
import com.mivefen.bm_home.activity.changsha.ChangShaCommentHotNewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The older news family's photo set, video and topic pages, opened by news type through base NewsNavigator. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** Opens the news of that id and type as the app does; answers the page it starts, once it shows the text. */
    static <T extends Activity> T open(String newsId, int newsType, Class<T> page, String text) {
        // the image loader the app starts once its privacy terms were agreed to
        AppInitializer.initImageLoader(RuntimeEnvironment.getApplication());
        // A bare Activity is enough as the caller, since only the intent it is asked to start
        // matters.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewsNavigator.openNewsById(caller, newsId, newsType);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // The class is checked before the page is built, so a wrong news type fails here with both
        // names.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        T shown = Robolectric.buildActivity(page, intent).setup().get();
        Screens.waitUntil(text, () -> Screens.allTexts(shown.getWindow().getDecorView()).contains(text));
        return shown;
    }

    @Test
    public void photoSet() {
        // News type 2 opens the photo set.
        HomeAtlasActivity atlas = open("n2", 2, HomeAtlasActivity.class, "Lantern festival in pictures");
        ViewPager photos = atlas.findViewById(R.id.photo_vp);
        // its three photos and, after them, the page of recommendations
        assertEquals(4, photos.getAdapter().getCount());
        // The current page is the first photo, and its image view must have a size.
        assertTrue(Screens.hasSize(HomeFragmentTest.currentPage(photos).findViewById(R.id.picture_iv_item)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void videoDetail() {
        // News type 3 opens the video page.
        VideoActivity video = open("n6", 3, VideoActivity.class, "Museum opens a bronze age hall");
        assertTrue(Screens.allTexts(video.getWindow().getDecorView()).contains("视频简介：Two hundred pieces, free on Sundays."));
        assertTrue(Screens.hasSize(video.findViewById(R.id.videoView)));
        // a related video's share mark shows, wrapped to its size, and opens the share sheet
        View sheet = MediaScreensTest.tapRelatedShare(video, R.id.tv_source);
        // its tags take one line, source and date side by side: the count it never fills takes none
        View tags = ((ViewGroup) video.findViewById(R.id.rv_recommend)).getChildAt(0).findViewById(R.id.news_tags_layout);
        Rect source = Screens.onScreen(tags.findViewById(R.id.fs_news_tags_source_text));
        Rect date = Screens.onScreen(tags.findViewById(R.id.fs_news_tags_date_text));
        // The source must end left of the date and share its top line, and on failure the message
        // prints both rectangles.
        assertTrue(source + " before " + date, source.right < date.left && source.top == date.top);
        // The tags block is as tall as the date alone, so it holds a single line.
        assertEquals(date.height(), Screens.onScreen(tags).height());
        // a touch above the sheet closes it
        Screens.tap(sheet);
        assertFalse(sheet.isShown());

        // the bottom bar's comment box: one input field and its 提交
        Screens.tap(video.findViewById(R.id.btb).findViewById(R.id.iv_share));
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.assertControlsShow(box, "CommentInputDialog");
        assertTrue(Screens.hasSize(box.findViewById(R.id.et_comment)));
        // The dialog's only text is the submit label.
        assertEquals(List.of(video.getString(R.string.action_submit)), Screens.texts(box));
    }

    /** Opens the video of that id as the app does, without waiting for its detail. */
    private static VideoActivity openVideo(String newsId) {
        AppInitializer.initImageLoader(RuntimeEnvironment.getApplication());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewsNavigator.openNewsById(caller, newsId, 3);
        return Robolectric.buildActivity(VideoActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void videoTheServerNoLongerHasShowsItsPageWithTheMessage() {
        // News n10 is one the server no longer has.
        VideoActivity video = openVideo("n10");
        // Right after setup the latest dialog is the loading dialog the page put up.
        Dialog loading = ShadowDialog.getLatestDialog();
        // the server's answer takes the loading dialog away and shows the page under its message
        Screens.waitUntil("the page shown", () -> !loading.isShowing()
                && video.findViewById(R.id.cl).getVisibility() == View.VISIBLE);
        // At least one toast has shown, carrying the server's message.
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void commentsOpenFromAVideoTheServerNoLongerHas() {
        Screens.login("alice", "alice123");
        VideoActivity video = openVideo("n10");
        // The first toast is the sign that the server's answer has come.
        Screens.waitUntil("the server's answer", () -> ShadowToast.shownToastCount() > 0);
        // the video's details never came, so the comment list opens with its id alone
        Screens.tap(video.findViewById(R.id.btb).findViewById(R.id.tv_comment));
        ChangShaCommentHotNewActivity comments = Screens.startNext(ChangShaCommentHotNewActivity.class);
        assertTrue(Screens.hasSize(comments.findViewById(R.id.recyc_view)));
    }

    @Test
    public void topic() {
        // News type 4 with id s1 opens the topic page, whose first row is the river park news.
        SubjectHomeActivity topic = open("s1", 4, SubjectHomeActivity.class, "River park reopens after a year of works");
        List<String> shown = Screens.allTexts(topic.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Spring in the city", "Parks", "Markets")));
        View columns = topic.findViewById(R.id.rv_subject);
        assertTrue(Screens.hasSize(columns));
        // the column's title heads its own rows: it ends where its first row starts or above
        int[] title = new int[2], row = new int[2];
        View parks = Screens.find(columns, "Parks");
        parks.getLocationInWindow(title);
        Screens.find(columns, "River park reopens after a year of works").getLocationInWindow(row);
        int bottom = title[1] + parks.getHeight(), top = row[1];
        assertTrue("Parks ends at " + bottom + ", its first row starts at " + top, bottom <= top);
    }
}
