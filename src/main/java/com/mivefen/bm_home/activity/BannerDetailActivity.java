/*
 * Shows one banner's detail: it fetches the banner by the id passed in the launching intent, then
 * renders the returned HTML in a WebView. The request runs on an IO thread and its result is
 * handled on the main thread. That callback records a read statistic, sets the title, collects the
 * image sources into mediaList and loads the HTML with a small CSS prefix. When each page finishes
 * loading, the web client injects a script that routes image clicks to the JsImageBridge
 * registered under the name "imagelistner". The loading indicator is shown before the request and
 * when a page starts, and hidden on response, page finish or error.
 */
package com.mivefen.bm_home.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mivefen.R;
import com.mivefen.base.SearchBarActivity;
import com.mivefen.base.model.BannerDetailInfo;
import com.mivefen.base.model.FSNewsReadNewsParams;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.LocalMedia;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.NewsStatistics;
import com.mivefen.base.tool.ToastUtils2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public class BannerDetailActivity extends SearchBarActivity {

    /**
     * Read once from the "id" intent extra and sent as the only field of the request body; it can
     * be null if the extra is absent.
     */
    private String bannerId;
    private WebView webView;
    private TextView titleView;
    /**
     * Assigned only when the response has non-null data and a positive result code, so it stays
     * null after a failed or empty response.
     */
    private BannerDetailInfo bannerDetail;
    /**
     * One LocalMedia per <img> in the banner content, in document order, holding only the image's
     * src path.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("testLog", "onCreate:进入 banner 详情？");
        addContentView(R.layout.activity_banner_detail);
        titleText.setText("详情");
        bannerId = getIntent().getStringExtra("id");
        // Views must be bound before loadBannerDetail runs, because its callback writes into
        // titleView and webView.
        initViews();
        loadBannerDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.webview);
        setupWebView();
    }

    // 调用接口获取数据
    private void loadBannerDetail() {
        showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            // put only throws for a null key or non-finite number, so this catch is not reached
            // with a string key.
            jsonObject.put("id", bannerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // Network work runs on the IO scheduler and the observer runs on the main thread, which is
        // required because onNext touches views.
        ApiClient.getService(asContext()).getBannerDetail(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<BannerDetailInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<BannerDetailInfo> bannerFSNewsResultBaseBean) {
                        dismissLoading();
                        // A null response or null data ends the callback silently: the loader is
                        // hidden but no toast is shown.
                        if (bannerFSNewsResultBaseBean != null && bannerFSNewsResultBaseBean.getData() != null) {
                            // A result code above zero means success; zero or below shows the
                            // server's message in a centered toast instead.
                            if (bannerFSNewsResultBaseBean.getResult() > 0) {
                                bannerDetail = bannerFSNewsResultBaseBean.getData();

                                FSNewsReadNewsParams readParams = new FSNewsReadNewsParams();
                                readParams.setNewsId(bannerDetail.getBanner().getId());
                                readParams.setNewsType(String.valueOf(bannerDetail.getBanner().getType()));
                                readParams.setName(bannerDetail.getBanner().getName());
                                readParams.setNewsUserId(bannerDetail.getBanner().getNewUserId().toString());
                                // The read is recorded from the parameters built by bannerDetail
                                // itself.
                                NewsStatistics.recordReadWithTask(asContext(),bannerDetail.exchangeNewsReadNewsParams());

                                titleView.setText(bannerDetail.getBanner().getName());
                                String content = bannerDetail.getBanner().getContent();
                                // Jsoup parses the HTML only to read image sources; the WebView
                                // still receives the unmodified content string.
                                ArrayList<Element> eles = Jsoup.parse(content).select("img");
                                // Cleared first so that a repeated response does not append a
                                // second copy of the same images.
                                mediaList.clear();
                                for (Node e : eles) {
                                    LocalMedia localMedia = new LocalMedia();
                                    localMedia.setPath(e.attr("src"));
                                    mediaList.add(localMedia);
                                }
                                // The CSS prefix sets 28px paragraph line height and caps iframes
                                // and images at the view width; a null base URL means relative
                                // links in the content have no base to resolve against.
                                webView.loadDataWithBaseURL(null, "<style>p{line-height:28px;}</style><style>iframe{max-width:100%;}</style><style>img{max-width:100%;width:100%;}</style>" + content, "text/html", "utf-8", null);
                            } else {
                                ToastUtils2.showCenterToast(BannerDetailActivity.this, bannerFSNewsResultBaseBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        FsLog.logLong(e.toString());
                        dismissLoading();
                        ToastUtils2.showShortToastText(asContext(), asContext().getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // The name "imagelistner" must match window.imagelistner in the script injected by
        // injectImageClickListener, or image clicks find no object.
        webView.addJavascriptInterface(new JsImageBridge(), "imagelistner");
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        webView.setWebViewClient(new BannerWebViewClient());
    }

    private class BannerWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL into the same view and returning true keeps every link click inside
            // this WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            dismissLoading();
            // The script is injected after each finished page, because only then do the <img>
            // elements exist to receive click handlers.
            injectImageClickListener();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            dismissLoading();
        }
    }

    // 注入 js
    private void injectImageClickListener() {
        // Attaches an onclick to every <img> that passes the image's src to openImage on the
        // bridge; images added to the page later get no handler.
        webView.loadUrl(
                "javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{    objs[i].onclick=function()      " +
                        "{          window.imagelistner.openImage(this.src);      " +
                        "}  }" +
                        "})()");
    }

    public class JsImageBridge {
        @JavascriptInterface
        public void openImage(String s) {
            Log.i("testLog", "openImage: 进入观看所有图片22222");
        }
    }
}
