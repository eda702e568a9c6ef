/*
 * Hosts an smtt SDK WebView that loads the URL passed in the arguments under id, with JavaScript
 * and DOM storage on, zoom off and a progress bar. Any SSL error cancels the load. For URLs that
 * UrlFilter.isShareableUrl accepts, it registers ImageJsBridge as imageListener and, when each
 * page finishes, injects a script that makes every image open a native preview gallery. The back
 * button steps back through page history or, with none, reloads. The lazy-loading hooks do
 * nothing, so the page starts loading as soon as the view is created.
 */
package com.mivefen.bm_home.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cc.shinichi.library.bean.ImageInfo;

import com.mivefen.R;
import com.mivefen.base.LazyFragment;
import com.mivefen.base.common.FSNewsImagePreview;
import com.mivefen.base.helper.RequestHeaders;
import com.mivefen.base.tool.UrlFilter;
import com.mivefen.base.widget.ChannelCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import preview.ImageLongClickListener;
import channel.ChannelConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 *      描述：加载网页的fragment，中间返回的fragment
 * </p>
 */
public class WebFragment extends LazyFragment implements View.OnClickListener {

    private RelativeLayout webContainer;
    private WebView webView;//网页视图
    private ProgressBar progressBar;//加载网页的时候的进度条
    private ImageView backButton;
    private TextView titleText;
    private View contentView;
    /**
     * Set by newInstance through setLoadingView and setCallback.
     */
    private ChannelCallback host ;
    private ChannelConfig callback;


    public class ImageJsBridge
    {
        @JavascriptInterface
        public void openImage(String imgSrcs,String imgIndex){
            // imgSrcs is the comma-joined src list built by the injected script, with a trailing
            // comma; split drops trailing empty entries, so "a,b," gives [a, b].
            String[] imgArray = imgSrcs.split(",");
            List<String> images = new ArrayList();
            for(int i=0;i<imgArray.length;i++){
                images.add(imgArray[i]);
            }
            // The check skips the preview when splitting left no entries; each image then uses the
            // same URL as original and thumbnail.
            if(images.size()>0){
                List<ImageInfo> newImages = new ArrayList<>();
                for(int i=0;i<images.size();i++){
                    ImageInfo current = new ImageInfo();
                    current.setOriginUrl(images.get(i));
                    current.setThumbnailUrl(images.get(i));
                    newImages.add(current);
                }
                // The start index is the clicked src's position in the list, and an src not found
                // gives -1, clamped to 0; clicking b in [a, b], for example, opens at 1.
                // Downloading is turned off.
                FSNewsImagePreview.getInstance()
                        .setShowDownButton(false)
                        .setContext(getContext())
                        .setLongClickListener(new ImageLongClickListener() {
                            @Override
                            public boolean onLongClick(Activity activity, View view, int position) {
                                // Returning true marks each long press as handled by this
                                // listener.
                                return true;
                            }
                        })
                        .setIndex(Math.max(0, images.indexOf(imgIndex)))
                        .setFolderName("FSNews")
                        .setImageInfoList(newImages)
                        .start();
            }

        }
    }

    /**
     * 注入js函数监听
     */
    private void injectImageScript(){
        // Runs a javascript: URL that waits 1000 ms, collects every img src into one comma-joined
        // string and sets each image's onclick to call imageListener.openImage with that string
        // and its own src; images added after the delay get no handler.
        webView.loadUrl("javascript:(function(){setTimeout(function () {\n" +
                "            var objs = document.getElementsByTagName(\"img\");\n" +
                "            var imgUrl = \"\";\n" +
                "            for(var i=0;i<objs.length;i++){\n" +
                "                imgUrl += objs[i].src+\",\";\n" +
                "                objs[i].onclick=function(){\n" +
                "                    window.imageListener.openImage(imgUrl,this.src);\n" +
                "                }\n" +
                "            }\n" +
                "        }, 1000);})()",RequestHeaders.getHeaders());
    }

    /**
     * 创建指定实例
     * @param id 网页地址
     * @param host 加载视图
     * @param callback 频道配置
     * @return WebFragment 对象
     */
    public static WebFragment newInstance(String id, ChannelCallback host, ChannelConfig callback){
        // The URL travels in the arguments under id, where initViews reads it.
        WebFragment fragment = new WebFragment();
        fragment.setCallback(callback);
        fragment.setLoadingView(host);
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化视图
     * @param view 加载视图
     */
    private void initViews(View view) {
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.progressBar);
        //回退按钮
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        // The back button starts hidden and routes its clicks to onClick.
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        // Settings and clients are in place before the first load, so the progress bar and
        // page-finished hook see it.
        configureWebView();
        // getArguments() must be set, as newInstance does.
        String url = getArguments().getString("id");
        Map<String, String> headerMap = new HashMap();
        // The page loads with an empty header map, unlike the injected script which sends the
        // request headers. The image bridge is added before the load, as a page only sees the
        // interfaces that were added before it started loading.
        if(UrlFilter.isShareableUrl(url)){
            webView.addJavascriptInterface(new ImageJsBridge(), "imageListener");
        }
        webView.loadUrl(url,headerMap);
    }
    private void configureWebView() {
        // Single-column layout, a wide viewport and overview mode fit pages to the screen width;
        // scroll bars are off.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setUseWideViewPort(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON); //支持插件
        webView.setWebViewClient(new WebViewClient(){

            /***
             * 页面加载完毕，初始化图片预览
             * @param webView
             * @param url
             */
            @Override
            public void onPageFinished(WebView webView, String url) {
                // On each finished page with an accepted URL, the bridge is registered again and
                // the image script injected, so pages reached by navigating inside the WebView
                // also get image previews.
                if(UrlFilter.isShareableUrl(url)){
                    // 名称需与注入脚本中的 window.imageListener 一致
                    WebFragment.this.webView.addJavascriptInterface(new ImageJsBridge(), "imageListener");
                    injectImageScript();
                }
                super.onPageFinished(webView, url);
            }

            /**
             * 页面加载开始
             * @param webView 页面视图
             * @param url 地址
             * @param bitmap 图案
             */
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            /**
             * 页面加载错误监听
             * @param webView
             * @param errorCode
             * @param description
             * @param failingUrl
             */
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            /**
             * 页面加载SSL错误监听（https）
             * @param webView
             * @param sslErrorHandler
             * @param sslError
             */
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error cancels the request instead of proceeding, so such a page does not
                // load.
                sslErrorHandler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar hides; any lower value shows it with that progress.
                if(progress == 100){
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }

            /**
             * 接收网页标题
             * @param view 页面视图
             * @param title 页面标题
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if(!TextUtils.isEmpty(title)){
                }
            }
        });
        //全屏播放配置
        try {
            // Video parameters are set only when the extension is available; any exception from
            // the call is caught and ignored, leaving default playback.
            if (webView.getX5WebViewExtension() != null) {
                Bundle data = new Bundle();
                data.putBoolean("standardFullScreen", false);
                data.putBoolean("supportLiteWnd", false);
                data.putInt("DefaultVideoScreen", 1);
                webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
            }
        } catch (Exception e ){

        }
    }

    /**
     * 设置加载视图
     * @param host 主页面
     */
    @Override
    public void setLoadingView(ChannelCallback host){
        // Stores the host, overriding the inherited setter.
        this.host = host;
    }

    public ChannelConfig getCallback() {
        return callback;
    }

    public void setCallback(ChannelConfig callback) {
        this.callback = callback;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void loadLazyData() {

    }

    @Override
    public void onInvisible() {

    }

    /**
     * 点击
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Goes back one page when history allows; otherwise reloads the current page.
        if(webView!=null&&webView.canGoBack()){
            webView.goBack();
        } else {
            webView.reload();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; initViews then starts the page load right away.
        View view = inflater.inflate(R.layout.fragment_tab_h5, null);
        initViews(view);
        return view;
    }

}
