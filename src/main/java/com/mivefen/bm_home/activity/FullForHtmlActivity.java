/*
 * Displays one web page full screen. onCreate inflates the layout, pads the status-bar view, reads
 * the URL from the "fullHtmlPath" intent extra, looks up the WebView and back button, and then
 * calls initWebView. initWebView configures the WebView, installs a client and loads the URL. The
 * client shows the loading indicator when a page starts, dismisses it when the page finishes, and
 * cancels loads that hit an SSL error. Pause and resume are passed on to the WebView, and the back
 * button closes the activity with an animation.
 */
package com.mivefen.bm_home.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivefen.R;
import com.mivefen.base.SearchBarActivity;
import com.mivefen.base.tool.StatusBarUtils;

import java.lang.reflect.InvocationTargetException;

/**
 * html全屏显示页
 */
public class FullForHtmlActivity extends SearchBarActivity {

    private WebView webView;
    /**
     * URL to load, set once from the intent in onCreate; it is null when the extra is missing.
     */
    private String fullHtmlPath;
    private ImageView pageBackButton;
    private RelativeLayout titleLayout;
    private View paddingView;

    /**
     * Needs webView and fullHtmlPath already set by onCreate. The client is installed before
     * loadUrl so that the first page's start and finish callbacks reach it.
     */
    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // A wide viewport combined with overview mode opens pages zoomed out to fit the screen
        // width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Ends the loading indicator opened by onPageStarted.
                dismissLoading();
                Log.e("dev", "22");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("dev", "11");
                showLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
                Log.e("dev", "44");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                Log.e("dev", "33");
                return false;
            }

        });
        Log.e("dev", "fullHtmlPath=" + fullHtmlPath);
        webView.loadUrl(fullHtmlPath);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Matched by id because the back button registers this activity as its listener in
        // onCreate; super.onClick runs first so the base class can do its own handling.
        if (v.getId() == R.id.back_btn) {
            finishWithAnimation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_full_html);
        // 设置padding
        this.paddingView = findViewById(R.id.v_padding);
        StatusBarUtils.setStatusBarPadding(asContext(),this.paddingView);
        fullHtmlPath = getIntent().getStringExtra("fullHtmlPath");
        webView = (WebView) findViewById(R.id.webview_full);
        pageBackButton = (ImageView) findViewById(R.id.back_btn);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        pageBackButton.setOnClickListener(this);
        initWebView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //把WebView暂停哟
        try {
            // Looks up the public no-argument onPause on the WebView's runtime class and calls it;
            // reflection failures are printed and swallowed, so the activity's own pause, already
            // done by super, is unaffected.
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
        //把WebView恢复
        try {
            // The same reflective call for onResume, made after the activity itself has resumed.
            webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
}
