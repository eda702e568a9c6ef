/*
 * Shows one web page in the X5 WebView, inside the search bar layout of its base class, taking the
 * address, title and news id from intent extras. The web view client keeps every followed link
 * inside the same view and drives the loading indicator. When no title was passed, it takes the
 * page's own title once loading ends. The action icon opens a share popup built from the same
 * extras, and the back key walks the page history before leaving. The web view is paused, resumed
 * and destroyed along with the activity.
 */
package com.mivefen.main_activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.mivefen.R;
import com.mivefen.base.SearchBarActivity;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.share.NewsSharePopup;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A web page in the X5 web view. Extras: {@code url} (the page), {@code name} (the title),
 * {@code newsId} (the news the page belongs to) and {@code isShowShare} (share action, on unless
 * false).
 */
public class SimpleH5Activity extends SearchBarActivity {

    /**
     * These are protected so subclasses can reload the page or read its extras after onCreate has
     * filled them.
     */
    protected WebView webView;
    protected String url;
    protected String name;
    protected String newsId;
    private NewsSharePopup sharePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_simple_h5);
        url = getIntent().getStringExtra("url");
        name = getIntent().getStringExtra("name");
        newsId = getIntent().getStringExtra("newsId");
        boolean showShare = getIntent().getBooleanExtra("isShowShare", true);

        // A missing name leaves the title blank until onPageFinished can fill it from the page.
        titleText.setText(name == null ? "" : name);
        actionIcon.setVisibility(showShare ? View.VISIBLE : View.GONE);
        actionIcon.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.h5_web_view);
        setupWebView();
        // Without a url nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Loading the link here and returning true keeps navigation in this view instead
                // of handing the link to another app.
                view.loadUrl(link);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String link, Bitmap favicon) {
                super.onPageStarted(view, link, favicon);
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                super.onPageFinished(view, link);
                dismissLoading();
                // The page title only replaces the bar title when no name extra was given, so a
                // passed name always wins.
                if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(view.getTitle())) {
                    titleText.setText(view.getTitle());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == actionIcon) {
            share();
        } else {
            super.onClick(v);
        }
    }

    private void share() {
        ChangShaNewsItem news = new ChangShaNewsItem();
        // With no newsId the url stands in as the shared item's id. A missing name falls back to
        // whatever the title bar shows at that moment, which may be the page title.
        news.setDocumentNewsId(TextUtils.isEmpty(newsId) ? url : newsId);
        news.setDocumentNewsTitle(TextUtils.isEmpty(name) ? titleText.getText().toString() : name);
        news.setDocumentNewsUrl(url);
        news.setClientDetailShowType(3);
        // The popup is built on the first share and reused for later taps.
        if (sharePopup == null) {
            sharePopup = new NewsSharePopup(this);
        }
        sharePopup.showForNews(webView, news);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web history; only when there is nothing to go back to does
        // the activity handle the key and close.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
