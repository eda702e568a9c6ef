/*
 * Opens an H5 news item through NewsNavigator from a plain Activity and builds SimpleH5Activity
 * from the intent that call started. It checks that the WebView got the item's direct address and
 * that the title bar shows the item's title. It also checks that the share and back controls sit
 * at the bar's ends, and that back closes the page.
 */
package com.mivefen.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An H5 news item opened through NewsNavigator shows its page in SimpleH5Activity. */
@RunWith(RobolectricTestRunner.class)
public class SimpleH5ActivityTest {

    @Test
    public void h5NewsOpensItsPage() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ChangShaNewsItem news = new ChangShaNewsItem();
        news.setDocumentNewsId("h5-1");
        news.setDocumentNewsTitle("City marathon sign-up");
        // Show type 3 with a direct address is the case openNewsItem routes to SimpleH5Activity,
        // as asserted below.
        news.setClientDetailShowType(3);
        news.setDirectUrl("http://127.0.0.1/marathon.html");

        NewsNavigator.openNewsItem(list, news);
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(SimpleH5Activity.class.getName(), intent.getComponent().getClassName());

        SimpleH5Activity page = Robolectric.buildActivity(SimpleH5Activity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.h5_web_view);
        // The WebView reports the item's direct address unchanged, so the page was loaded from it
        // as given.
        assertEquals("http://127.0.0.1/marathon.html", webView.getUrl());
        assertTrue(Screens.hasSize(webView));
        assertEquals("City marathon sign-up", ((TextView) page.findViewById(R.id.base_title_text)).getText().toString());
        // the share mark at the bar's right end; the back arrow, at its left, closes the page
        Screens.assertControlsShow(page.getWindow().getDecorView(), "SimpleH5Activity");
        View share = page.findViewById(R.id.base_action_icon);
        assertTrue(Screens.hasSize(share));
        // getRight is measured in the parent's coordinates, so a share icon whose right edge
        // equals the title bar's width sits flush with the bar's right end.
        assertEquals(page.findViewById(R.id.base_title_bar).getWidth(), share.getRight());
        Screens.tap(page.findViewById(R.id.base_back_icon));
        // Tapping the back icon on its own finishes the page.
        assertTrue(page.isFinishing());
    }
}
