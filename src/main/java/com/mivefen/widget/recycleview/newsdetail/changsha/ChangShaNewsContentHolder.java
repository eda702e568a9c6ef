/*
 * Renders one news article's HTML body in an embedded X5 WebView inside a recycler item, and keeps
 * the item as tall as the rendered content. bind extracts image and iframe sources with Jsoup,
 * wraps the body in a styled page and loads it. When loading reaches 100%, the chrome client
 * injects an image-click script and media scaling, re-measures, and asks the page for its content
 * height; the answer comes back through the imagelistner bridge and resizes the WebView. The same
 * bridge opens a full-screen image preview built from the sources collected in bind. For
 * full-screen video, the WebView moves out of its container into a popup and back again.
 */
package com.mivefen.widget.recycleview.newsdetail.changsha;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import cc.shinichi.library.bean.ImageInfo;

import com.mivefen.base.AppConstants;
import com.mivefen.base.common.FSNewsImagePreview;
import com.mivefen.base.helper.RequestHeaders;
import com.mivefen.base.model.LocalMedia;
import com.mivefen.base.tool.HtmlPageBuilder;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.widget.pop.BlockingPopupWindow;
import com.mivefen.interfacetoolkit.NewsUrlUtils;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.BaseNewsHolder;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import router.ActivityNavigator;
import preview.ImageLongClickListener;

/**
 * 新闻内容Holder，显示新闻内容，含图片点击预览动作等
 */
public class ChangShaNewsContentHolder extends BaseNewsHolder<ChangShaNewsItem> {

    // 内部持有一个webview
    private WebView webView;

    // webview 高度布局参数
    private FrameLayout.LayoutParams fullScreenLayoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    // 图片集合
    private List<LocalMedia> imageMedias = new ArrayList<>();

    // iframe 集合
    private List<LocalMedia> iframeMedias = new ArrayList<>();

    // 上下文
    private Context context;

    // webview 容器
    private FrameLayout webContainer;

    // 自定义popupwindow 用与视频全屏
    private BlockingPopupWindow popupWindow;

    /**
     * Non-null only while a video is in full screen; onHideCustomView uses it to tell whether
     * there is anything to restore.
     */
    private View customView;

    // 回调
    private PageLoadListener pageLoadListener;

    /**
     * The item view itself is cast to the FrameLayout container, so the layout must have a
     * FrameLayout root that holds the web_view child.
     */
    public ChangShaNewsContentHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        webView = (WebView) itemView
                .findViewById(R.id.web_view);
        webContainer = (FrameLayout) itemView;

        // popup
        popupWindow = new BlockingPopupWindow(context);
        // The popup is sized to the whole screen once here, so it covers the display when a video
        // goes full screen.
        popupWindow.setHeight(ScreenUtils.getScreenHeight(context));
        popupWindow.setWidth(ScreenUtils.getScreenWidth(context));
        // Settings, the bridge and both clients are installed here, before any bind call loads
        // content.
        setupWebView();
    }

    /**
     * js 注入图片点击监听
     */
    private void injectImageClickScript() {
        // Gives every img element an onclick that passes its src to ImageJsInterface.openImage; it
        // acts only on images present when it runs, so it is called after the page has finished
        // loading.
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  " + "{"
                + "    objs[i].onclick=function()  " + "    {  "
                + "        window.imagelistner.openImage(this.src);  "
                + "    }  " + "}" + "})()", RequestHeaders.getHeaders());
    }

    /*
     * 计算content的高度
     */
    private void notifyContentHeight() {

        webView.loadUrl(
                "javascript:(function(){"
                        + "        var temp=document.getElementById('my_flag_div'); "
                        + "})()", RequestHeaders.getHeaders());

        // Sends the top offset of the element with id my_flag_div, in CSS pixels, to the bridge's
        // resize method, which turns it into the WebView height; if the page has no such element,
        // the script throws and no resize happens.
        webView.loadUrl(
                "javascript:imagelistner.resize(document.getElementById('my_flag_div').getBoundingClientRect().top)",
                RequestHeaders.getHeaders());
    }

    /**
     * 对iframe标签资源进行缩放处理
     */
    private void scaleMedia() {
        // 针对 iframe
        webView.loadUrl(
                "javascript:(function() {"
                        + "var eles = document.getElementsByTagName('iframe');"
                        + "var w=document.body.clientWidth*0.947;"
                        + "var h=w*9/16;"
                        + "\u00a0\u00a0\u00a0 for (var i = 0; i < eles.length; i++) {"
                        + "eles[i].style.width=w+'px';"
                        + "eles[i].style.height=h+'px';"
                        + "eles[i].style.margin='0 auto';"
                        + "\u00a0\u00a0\u00a0 }" + "})()", RequestHeaders.getHeaders());

        // 针对 img
        webView.loadUrl(
                "javascript:(function() {" + "var imgs = document.getElementsByTagName('img');"
                        + "\u00a0\u00a0\u00a0 for (var i = 0; i < imgs.length; i++) {" + "imgs[i].style.padding='5px 0';"
                        + "\u00a0\u00a0\u00a0 }" + "})()", RequestHeaders.getHeaders());

        // Images get the same width as iframes, 94.7% of the body width, with height left auto so
        // their aspect ratio holds. The earlier scripts gave iframes a fixed 16:9 height (a 360px
        // body gives 340.92px by 191.77px) and gave images 5px top and bottom padding.
        webView.loadUrl(
                "javascript:(function() {"
                        + "var eles = document.getElementsByTagName('img');"
                        + "var w=document.body.clientWidth*0.947;"
                        + "var h=w*9/16;"
                        + "\u00a0\u00a0\u00a0 for (var i = 0; i < eles.length; i++) {"
                        + "eles[i].style.width=w+'px';"
                        + "eles[i].style.height='auto';"
                        + "eles[i].style.margin='0 auto';"
                        + "\u00a0\u00a0\u00a0 }" + "})()", RequestHeaders.getHeaders());

    }

    /**
     * 配置WebView
     */
    private void setupWebView() {
        // Single-column layout with overview mode fits the page to the screen width; scroll bars
        // are turned off because the WebView is resized to its full content height.
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.getSettings().setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // JavaScript must be on for the injected scripts and the imagelistner bridge to work.
        webView.getSettings().setJavaScriptEnabled(true);

        // 用来兼容 文本尺寸设置
        int textSize = PreferenceStore.getInstance(context).getInt(
                "web_view_text_size", 1);
        // The stored preference is an index into TEXT_SIZE_OPTIONS, defaulting to 1 when nothing
        // has been stored.
        webSettings.setTextSize(AppConstants.TEXT_SIZE_OPTIONS.get(textSize));

        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);

        // 添加一个对象, 让JS可以访问该对象的方法,该对象中可以调用JS中的方法
        webView.addJavascriptInterface(new ImageJsInterface(), "imagelistner");

        // Full-screen video replaces the WebView with the custom view inside the popup and forces
        // landscape; hiding it reverses both steps.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // The guard makes the restore run once per full-screen session, since customView
                // is cleared at the end.
                if (customView != null) {// 不为空，说明已经处于全屏播放状态
                    ViewGroup viewParent = (ViewGroup) webView.getParent();
                    if (viewParent != null) {
                        viewParent.removeView(webView);
                    }
                    // The WebView goes back into the item container, because onShowCustomView
                    // detached it from its parent.
                    webContainer.addView(webView);
                    popupWindow.getContainer().removeAllViews();
                    popupWindow.dismiss();
                    customView = null;
                    exitFullScreen();
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only the final progress report triggers post-load work. The scripts are issued
                // in this order so images and iframes are restyled before the height request, and
                // the listener is told after that request is sent.
                if (newProgress == 100) {
                    injectImageClickScript();// 注入js获取点击图片事件的回调
                    scaleMedia();

                    measureWebView();
                    if (pageLoadListener != null) {
                        pageLoadListener.onSuccess();
                    }
                }
            }

            @Override
            public void onShowCustomView(View view,
                                         IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);

                // The WebView is removed while the custom view shows; its old parent still anchors
                // the popup, and onHideCustomView puts the WebView back into webContainer.
                ViewGroup viewParent = (ViewGroup) webView.getParent();
                viewParent.removeView(webView);
                // 将全屏视图放到弹窗容器里面
                popupWindow.getContainer().addView(view);
                popupWindow.showAtLocation(viewParent, Gravity.NO_GRAVITY, 0, 0);

                // Recording the view marks the full-screen state for onHideCustomView.
                customView = view;
                enterFullScreen();
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation the page starts, such as a tapped link, opens in a separate H5
                // activity with sharing hidden; returning true keeps this WebView on the article.
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putBoolean("isShowShare", false);
                ActivityNavigator.startActivity(context, "com.mivefen.main_activity.SimpleH5Activity", bundle);
                return true;
            }
        });
        // Lets the hosting activity supply a context menu for long presses on the WebView; this is
        // skipped when the context is not an Activity.
        if (context instanceof Activity) {
            ((Activity) context).registerForContextMenu(webView);
        }

        // 全屏控制
        if (webView.getX5WebViewExtension() != null) {
            // Video parameters are passed only when the X5 kernel extension is present; otherwise
            // this block is skipped.
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);

            data.putBoolean("supportLiteWnd", false);

            data.putInt("DefaultVideoScreen", 1);

            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * Exposed to page scripts as imagelistner. Bridge methods are called off the UI thread, so any
     * work that touches views is posted to it.
     */
    public class ImageJsInterface {

        @JavascriptInterface
        public void openImage(String url) {
            // Casts the item view's context to an Activity, so the holder must be created inside
            // one.
            Activity activity = (Activity) itemView.getContext();
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript:$(\".weixinAudio\").weixinAudio()", RequestHeaders.getHeaders());
                }
            });
            // Builds the preview list from the sources collected in bind. index is the last
            // position whose path equals the clicked src, and stays 0 when none matches; for
            // example, paths a, b, c and a click on b give index 1.
            List<String> urls = new ArrayList<>();
            int index = 0;
            for (int i = 0; i < imageMedias.size(); i++) {
                urls.add(imageMedias.get(i).getPath());
                if (url.equals(imageMedias.get(i).getPath())) {
                    index = i;
                }
            }
            // No preview opens when the article had no img elements.
            if (urls.size() > 0) {
                List<ImageInfo> infoList = new ArrayList<>();
                for (int i = 0; i < urls.size(); i++) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setOriginUrl(urls.get(i));
                    imageInfo.setThumbnailUrl(urls.get(i));
                    infoList.add(imageInfo);
                }
                // The preview hides the download button, and its long-click listener returns true,
                // which consumes long presses on large images.
                FSNewsImagePreview
                        .getInstance()
                        .setShowDownButton(false)
                        .setContext(context)
                        .setBigImageLongClickListener(new ImageLongClickListener() {
                            @Override
                            public boolean onLongClick(Activity activity, View view, int position) {
                                return true;
                            }
                        })
                        .setIndex(index)
                        .setFolderName("DemoApp")
                        .setImageInfoList(infoList)
                        .start();
            }
        }

        @JavascriptInterface
        public void resize(final float height) {
            Activity activity = (Activity) itemView.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Converts CSS pixels to device pixels: a top of 1200 at density 3 gives 3600,
                    // and the WebView height becomes 3601. The same layout params object is reused
                    // on every resize.
                    int h = (int) (height * context.getResources().getDisplayMetrics().density);
                    fullScreenLayoutParams.height = h + 1;
                    webView.setLayoutParams(fullScreenLayoutParams);
                }
            });
        }
    }

    /**
     * 退出全屏
     */
    private void exitFullScreen() {
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 进入全屏
     */
    private void enterFullScreen() {
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 主动重新测量webview（用于计算webview内容高度）
     */
    public void measureWebView() {
        // Measuring with unspecified width and height lets the WebView report its unconstrained
        // size before the page is asked for its content height.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        webView.measure(w, h);
        notifyContentHeight();
    }

    /**
     * @return WebView
     */
    public WebView getWebView() {
        return webView;
    }

    /**
     * 内容等赋予到 holder
     */
    @Override
    public void bind(ChangShaNewsItem object) {
        // Rebuilds the page for this news item. The image list is filled before the page loads
        // because openImage reads it.
        StringBuilder contentBuilder = new StringBuilder();
        String content = object.getDocumentNewsContent();
        // Image URLs are fixed before parsing, so the collected paths come from the same markup
        // that the WebView loads.
        content = NewsUrlUtils.fixUploadImageUrls(content);
        Document doc = Jsoup.parse(content);
        ArrayList<Element> mediaElements = doc.select("img");
        ArrayList<Element> videoElements = doc.select("iframe");

        // Both lists are cleared first so a rebound holder does not keep the previous article's
        // media.
        imageMedias.clear();
        for (Element imageElement : mediaElements) {
            LocalMedia image = new LocalMedia();
            image.setPath(imageElement.attr("src"));
            imageMedias.add(image);
        }

        iframeMedias.clear();
        for (Element iframeElement : videoElements) {
            LocalMedia video = new LocalMedia();
            video.setPath(iframeElement.attr("src"));
            iframeMedias.add(video);
        }

        // Wraps the body in a page with fixed 17px/28px text styling; images and videos are capped
        // at the page width, and videos also at 480px high.
        contentBuilder
                .append("<html lang=\"en\"><head><style>")
                .append("p{font-size: 17px;" + "line-height: 28px;" + "color: #3e3e3e;margin: 0;padding: 0;}")
                .append("div{font-size: 17px;" + "line-height: 28px;" + "color: #3e3e3e;margin: 0;padding: 0;}")
                .append("img{max-width:100%;width:100%;}").append("video{max-width:100%;width:100%;max-height:480px;}").
                append("</style></head><body style=\"font-size:17px; color: #3e3e3e; line-height: 28px;\">")
                .append(content).append("</body></html>");

        content = contentBuilder.toString();
        String baseUrl = "http://api.portal.example/";

        // 内容含 weixinAudio 时额外处理
        if (content.contains("class=\"weixinAudio\"")) {
            // Extra resources are injected only when the markup contains exactly
            // class="weixinAudio"; openImage later re-runs the weixinAudio initializer on that
            // class.
            content = HtmlPageBuilder.injectAllResources(content);
        }

        // The probe is injected into every article, and the page then goes through buildLocalPage
        // with empty extra arguments.
        content = HtmlPageBuilder.injectProbe(content);

        content = HtmlPageBuilder.buildLocalPage(context, content, "", "");
        // Relative URLs in the content resolve against baseUrl, and no history URL is given.
        webView.loadDataWithBaseURL(baseUrl, content,
                "text/html; charset=UTF-8", "utf-8", null);
    }

    /**
     * 设置内容加载完毕的回调
     *
     * @param pageLoadListener 回调
     */
    public void setPageLoadListener(PageLoadListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }

    /**
     * webview 内容加载完毕回调
     */
    public interface PageLoadListener {
        /**
         * 页面加载完毕监听
         */
        void onSuccess();
    }
}
