/*
 * Reads an article on the older detail page, reached by calling the navigator with news type 1.
 * The test waits for the article body to reach the web view and checks it. It reports the page
 * loaded, then waits for the title and the hot comments and checks that the like, share and
 * collect buttons have a size once scrolled into view.
 */
package com.mivefen.bm_home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.bm_home.activity.NewDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The older news family's article page, opened by news type through base NewsNavigator. */
@RunWith(RobolectricTestRunner.class)
public class OlderDetailTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void readsAnArticle() {
        // News type 1 makes the navigator start NewDetailActivity, which the next line picks up.
        NewsNavigator.openNewsById(Screens.caller(), "n1", 1);
        NewDetailActivity detail = Screens.startNext(NewDetailActivity.class);
        WebView page = (WebView) ((ViewGroup) detail.findViewById(R.id.news_detail_web_view)).getChildAt(0);
        // the article's text went to the web view; its engine (none here) reports the page loaded
        Screens.waitUntil("the article's text", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(Screens.hasSize(detail.findViewById(R.id.nsv)));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("The river park reopened on Saturday"));
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        Screens.waitUntil("the article with its comments", () -> Screens.allTexts(detail.getWindow().getDecorView())
                .containsAll(List.of("River park reopens after a year of works", "Finally! The new lights look great.")));
        // like and share under the article, scrolled to; collect and share in the bottom bar
        detail.findViewById(R.id.nsv).scrollTo(0, detail.findViewById(R.id.v_rv).getTop());
        // The like button here is like_button, unlike the ll_agree of the newer page, so the ids
        // are checked one by one.
        for (int button : new int[] {R.id.like_button, R.id.ll_share_weixin, R.id.iv_collect, R.id.iv_share}) {
            assertTrue(Screens.hasSize(detail.findViewById(button)));
        }
    }
}
