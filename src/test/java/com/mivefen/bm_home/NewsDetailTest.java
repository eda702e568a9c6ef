/*
 * Reads an article on the newer detail page as a signed-in user. The page is reached the way a
 * user gets there: main screen, news tab, current channel page, first row. The test checks the
 * article body handed to the web view, the hot comments that appear once the page reports it has
 * loaded, and the follow button. It then likes and collects the article, reads the stored news
 * back through the API client to confirm the server kept each change, and closes the page.
 * openFirstNews is shared with NewsCommentTest.
 */
package com.mivefen.bm_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.bm_home.activity.changsha.ChangShaNewDetailActivity;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.main_activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** Opens the first news of the news tab the way a tap does; answers its page once it shows the news. */
    static ChangShaNewDetailActivity openFirstNews() {
        // A fresh main screen is built on each call, so every caller starts from the app's first
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager channels = HomeFragmentTest.newsTab(main).findViewById(R.id.viewpager_home);
        RecyclerView list = HomeFragmentTest.currentPage(channels).findViewById(R.id.recyc_view);
        // The first row of the channel's list is the first news, and tapping it starts the detail
        // page.
        Screens.tap(list.getChildAt(0));
        ChangShaNewDetailActivity detail = Screens.startNext(ChangShaNewDetailActivity.class);
        // The wait ends only once the title of news n1 shows, so callers get a page that has
        // already loaded.
        Screens.waitUntil("the news", () -> Screens.texts(detail.getWindow().getDecorView()).contains("River park reopens after a year of works"));
        return detail;
    }

    @Test
    public void readsAnArticleWithItsHotCommentsThenLikesAndCollectsIt() {
        Screens.login("alice", "alice123");
        ChangShaNewDetailActivity detail = openFirstNews();

        // The list goes into the failure message, so a failing run prints everything the page did
        // show.
        List<String> shown = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("原创 City Daily"));
        // the article's text went to the web view; its engine (none here) reports the page loaded
        assertTrue(Screens.hasSize(detail.findViewById(R.id.nsv)));
        WebView page = (WebView) ((ViewGroup) detail.findViewById(R.id.web_view)).getChildAt(0);
        // The article body is handed over through loadDataWithBaseURL, so the shadow's last load
        // holds the article text.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("The river park reopened on Saturday"));
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        Screens.waitUntil("the hot comments", () -> Screens.allTexts(detail.findViewById(R.id.v_hcl))
                .contains("Finally! The new lights look great."));

        // the source's follow button shows that alice follows it (已关注); a tap unfollows it (关注)
        TextView follow = detail.findViewById(R.id.tv_attention);
        // The button starts with the text_is_follow label because alice follows the source, and
        // clicking that text taps it.
        Screens.click(detail.getString(R.string.text_is_follow));
        Screens.waitUntil("the source unfollowed", () -> follow.getText().toString().equals(detail.getString(R.string.text_follow)));

        View like = detail.findViewById(R.id.ll_agree);
        View collect = detail.findViewById(R.id.iv_collect);
        // like and share under the article, scrolled to; collect and share in the bottom bar
        detail.findViewById(R.id.nsv).scrollTo(0, detail.findViewById(R.id.v_rv).getTop());
        for (View button : new View[] {like, detail.findViewById(R.id.ll_share_weixin), collect, detail.findViewById(R.id.iv_share)}) {
            assertTrue(Screens.hasSize(button));
        }
        Screens.tap(like);
        Screens.tap(collect);
        // Both selected states change only after the server answers, hence the wait.
        Screens.waitUntil("the news liked and collected", () -> like.findViewById(R.id.iv_agree).isSelected() && collect.isSelected());
        // blockingFirst waits for the first detail the client emits, which is the server's stored
        // state after the taps. So 1, 1 and 0 match the like, the collect and the earlier
        // unfollow.
        ChangShaNewsItem stored = NewsApiClient.getApiService(detail).getNewsDetail("n1").blockingFirst().getData();
        assertEquals(1, stored.getHasAgree());
        assertEquals(1, stored.getHasFavorite());
        assertEquals(0, stored.getHasSubscribedSourceHost());

        // the back button closes the article
        Screens.tap(detail.findViewById(R.id.btn_return));
        // The return button finishes the activity, which isFinishing reports.
        assertTrue(detail.isFinishing());
    }
}
