package com.mivefen.interfacetoolkit.share;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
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

/** Sharing a news item to WeChat from the news share popup hands its title and link to the share SDK. */
@RunWith(RobolectricTestRunner.class)
public class NewsSharePopupTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void sharesTheNewsTitleAndLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChangShaNewsItem news = NewsApiClient.getApiService(activity)
                .getNewsDetail("n1").blockingFirst().getData();

        NewsSharePopup popup = new NewsSharePopup(activity);
        View anchor = activity.getWindow().getDecorView();
        popup.showForNews(anchor, news);
        Screens.tap(popup.getContentView().findViewById(R.id.ll_share_wechat));

        Screens.waitUntil("the share", () -> UMShareAPI.get(activity).getLastShare() != null);
        ShareAction share = UMShareAPI.get(activity).getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        UMWeb web = (UMWeb) share.getShareContent().mMedia;
        assertEquals("River park reopens after a year of works", web.getTitle());
        assertEquals(server.baseUrl() + "web/n1.html", web.toUrl());
    }
}
