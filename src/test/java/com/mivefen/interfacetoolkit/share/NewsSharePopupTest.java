/*
 * Opens NewsSharePopup for a news item fetched from the server, taps the WeChat entry and reads
 * the share SDK's last share action to check its platform, title and link. The popup is then shown
 * again to check its layout, with the sheet resting directly on the 取消分享 row at the foot. Both
 * 取消分享 and a touch on the popup's root must dismiss it. The same popup is reused across all three
 * showings.
 */
package com.mivefen.interfacetoolkit.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sharing a news item to WeChat from the news share popup hands its title and link to the share SDK;
 * the sheet sits at the screen's foot, and 取消分享 or a touch above it closes the popup.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsSharePopupTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void sharesTheNewsTitleAndLink() {
        // A plain activity is enough to host the popup; its decor view serves as the anchor.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChangShaNewsItem news = NewsApiClient.getApiService(activity)
                .getNewsDetail("n1").blockingFirst().getData();

        NewsSharePopup popup = new NewsSharePopup(activity);
        View anchor = activity.getWindow().getDecorView();
        // showForNews binds the given item to the popup before showing it.
        popup.showForNews(anchor, news);
        ShareAction before = UMShareAPI.get(activity).getLastShare(); // the stand-in keeps an earlier test's share
        Screens.tap(popup.getContentView().findViewById(R.id.ll_share_wechat));

        // Compares references, so any new share action counts, even one equal to the earlier one.
        Screens.waitUntil("the share", () -> UMShareAPI.get(activity).getLastShare() != before);
        ShareAction share = UMShareAPI.get(activity).getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        // The shared media is read as a UMWeb, whose title and URL carry the news title and page
        // link.
        UMWeb web = (UMWeb) share.getShareContent().mMedia;
        assertEquals("River park reopens after a year of works", web.getTitle());
        assertEquals(server.baseUrl() + "web/n1.html", web.toUrl());

        popup.showForNews(anchor, news);
        View root = popup.getContentView();
        // Draining the main looper completes the popup's layout before positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.assertControlsShow(root, "NewsSharePopup");
        View sheet = root.findViewById(R.id.ll_share_content);
        View cancel = Screens.find(root, "取消分享");
        // The cancel row's bottom equals the root's height, so it sits at the very foot.
        assertEquals(root.getHeight(), cancel.getBottom());
        // The sheet ends exactly where the cancel row begins, with no gap.
        assertEquals(cancel.getTop(), sheet.getBottom());
        Screens.click("取消分享");
        assertFalse(popup.isShowing());
        popup.showForNews(anchor, news);
        // the popup's centre lies above the sheet
        assertTrue(sheet.getTop() > root.getHeight() / 2);
        // A tap on the root, whose centre lies above the sheet, must dismiss the popup.
        Screens.tap(root);
        assertFalse(popup.isShowing());
    }
}
