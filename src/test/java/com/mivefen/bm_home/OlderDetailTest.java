package com.mivefen.bm_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The older news family's article page, opened by news type through base NewsNavigator. */
@RunWith(RobolectricTestRunner.class)
public class OlderDetailTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void readsAnArticle() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewsNavigator.openNewsById(caller, "n1", 1);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(NewDetailActivity.class.getName(), intent.getComponent().getClassName());
        NewDetailActivity detail = Robolectric.buildActivity(NewDetailActivity.class, intent).setup().get();
        Screens.settle(1000);
        // the article's text went to the web view; its engine (none here) reports the page loaded
        assertTrue(Screens.hasSize(detail.findViewById(R.id.nsv)));
        WebView page = (WebView) ((ViewGroup) detail.findViewById(R.id.news_detail_web_view)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("The river park reopened on Saturday"));
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        Screens.settle(300);
        List<String> shown = Screens.allTexts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("River park reopens after a year of works"));
        assertTrue(shown.contains("Finally! The new lights look great."));
        // like and share under the article, scrolled to; collect and share in the bottom bar
        detail.findViewById(R.id.nsv).scrollTo(0, detail.findViewById(R.id.v_rv).getTop());
        for (int button : new int[] {R.id.like_button, R.id.ll_share_weixin, R.id.iv_collect, R.id.iv_share}) {
            assertTrue(Screens.hasSize(detail.findViewById(button)));
        }
    }
}
