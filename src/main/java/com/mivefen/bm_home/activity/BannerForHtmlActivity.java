/*
 * Displays a full web page whose URL arrives in the "fullHtmlPath" intent extra, inside a WebView
 * with JavaScript, zoom, wide viewport, DOM storage and app cache turned on. onPause and onResume
 * forward the activity lifecycle to the WebView by reflection, so page activity such as media
 * follows the screen. The web client shows the shared loading indicator while a page loads and
 * hides it when loading finishes. On an SSL error it cancels the load and hides the indicator.
 */
package com.mivefen.bm_home.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivefen.R;
import com.mivefen.base.SearchBarActivity;

import java.lang.reflect.InvocationTargetException;

public class BannerForHtmlActivity extends SearchBarActivity {

    private String htmlPath;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_banner_html_detail);
        // Passed unchanged to loadUrl at the end of setupWebView.
        htmlPath = getIntent().getStringExtra("fullHtmlPath");
        webView = (WebView) findViewById(R.id.webview);
        titleText.setText("详情");
        setupWebView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Calls WebView.onPause through reflection; any reflection failure is only printed, so
            // the activity still pauses normally.
            webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Mirror of onPause: resumes the WebView after the activity resumes, again ignoring
            // reflection failures apart from a stack trace.
            webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setSupportZoom(true); // 支持缩放
        webView.getSettings().setBuiltInZoomControls(true); // 设置内置缩放控件
        // Together with setLoadWithOverviewMode below, pages are laid out at their own wide width
        // and then zoomed out to fit the screen.
        webView.getSettings().setUseWideViewPort(true); // 自适应屏幕
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
            }

            // Cancelling the handler aborts loading of the page with the certificate problem; the
            // loader is hidden here because no finished callback is guaranteed afterwards.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
                dismissLoading();
            }
        });
        // Loading starts only after the client is installed, so the first page's start and finish
        // callbacks drive the loading indicator.
        webView.loadUrl(htmlPath);
    }
}
