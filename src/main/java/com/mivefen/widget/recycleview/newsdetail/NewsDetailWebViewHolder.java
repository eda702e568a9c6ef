/*
 * Renders an article's HTML body in a list row's WebView, sizes the row to the content, and
 * handles image taps and full-screen video. bind collects image and iframe sources with Jsoup,
 * wraps the body in a styled page and loads it. At 100 percent progress the holder injects click
 * handlers and media sizing, measures, asks the page for its content height and notifies the page
 * listener. The page calls back through ImageBridge, registered as imagelistner: openImage shows a
 * gallery of the collected images, and resize sets the WebView height. Full-screen video moves
 * into a screen-sized popup in landscape.
 */
package com.mivefen.widget.recycleview.newsdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cc.shinichi.library.bean.ImageInfo;

import com.mivefen.base.common.FSNewsImagePreview;
import com.mivefen.base.helper.RequestHeaders;
import com.mivefen.base.model.LocalMedia;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.HtmlPageBuilder;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.widget.pop.BlockingPopupWindow;
import com.mivefen.base.AppConstants;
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
import org.jsoup.nodes.Element;

import preview.ImageLongClickListener;
import router.ActivityNavigator;

public class NewsDetailWebViewHolder extends BaseNewsHolder<NewsItemBean> {

    private WebView webView;
    private FrameLayout containerLayout;
    private View fullScreenView;
    /**
     * Notified whenever progress reaches 100; when it is null, no one is told.
     */
    private PageLoadListener pageListener;
    private BlockingPopupWindow popup;
    /**
     * The item view's context; setPortrait, setLandscape and the bridge methods cast it to
     * Activity.
     */
    private Context context;

    /**
     * Shared by every resize call; only its height changes, and the width stays match-parent.
     */
    private FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Image sources from the last bind, in document order; openImage builds the gallery from this
     * list and matches the tapped URL against it.
     */
    private List<LocalMedia> imageList = new ArrayList<>();
    private List<LocalMedia> videoList = new ArrayList<>();

    public NewsDetailWebViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.webView = itemView.findViewById(R.id.news_detail_web_view);
        // The item view itself must be a FrameLayout, because the WebView is added back to it
        // after full screen.
        this.containerLayout = (FrameLayout) itemView;

        //设置全屏的时候足够大
        popup = new BlockingPopupWindow(context);
        // The popup is sized to the whole screen so the full-screen video view covers it.
        popup.setHeight(ScreenUtils.getScreenHeight(context));
        popup.setWidth(ScreenUtils.getScreenWidth(context));
        // 初始化webView
        setupWebView();
    }

    /**
     * Gives every img element present at injection time an onclick that passes its src to
     * openImage.
     */
    private void injectImageClickListener() {
        this.webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    " +
                "objs[i].onclick=function()      " +
                "{          " +
                "window.imagelistner.openImage(this.src);      " +
                "}  " +
                "}" +
                "})()", RequestHeaders.getHeaders());
    }


    /**
     * Relies on an element with id my_flag_div in the loaded page. Its top offset in CSS pixels is
     * written into the div, then sent to resize, which turns it into the WebView height.
     */
    private void reportContentHeight() {
        this.webView.loadUrl("javascript:(function(){" +
                "        var temp=document.getElementById('my_flag_div');\n" +
                "        temp.innerHTML=temp.getBoundingClientRect().top; " +
                "})()", RequestHeaders.getHeaders());
        webView.loadUrl("javascript:imagelistner.resize(document.getElementById('my_flag_div').getBoundingClientRect().top)", RequestHeaders.getHeaders());
    }

    private void scaleMedia() {
        // Iframes are set to 94.7 percent of the body width with a 16:9 height and centered by the
        // auto margin, e.g. a 360 px body gives about 340.9 by 191.8 px.
        webView.loadUrl("javascript:(function() {" +
                "var eles = document.getElementsByTagName('iframe');" +
                "var w=document.body.clientWidth*0.947;" +
                "var h=w*9/16;" +
                "\u00a0\u00a0\u00a0 for (var i = 0; i < eles.length; i++) {" +
                "eles[i].style.width=w+'px';" +
                "eles[i].style.height=h+'px';" +
                "eles[i].style.margin='0 auto';" +
                "\u00a0\u00a0\u00a0 }" +
                "})()", RequestHeaders.getHeaders());

        webView.loadUrl("javascript:(function() {" +
                "var imgs = document.getElementsByTagName('img');" +
                "\u00a0\u00a0\u00a0 for (var i = 0; i < imgs.length; i++) {" +
                "imgs[i].style.padding='5px 0';" +
                "\u00a0\u00a0\u00a0 }" +
                "})()", RequestHeaders.getHeaders());

        // Images take the same width as the iframes but keep their own aspect ratio through the
        // auto height.
        webView.loadUrl("javascript:(function() {" +
                "var eles = document.getElementsByTagName('img');" +
                "var w=document.body.clientWidth*0.947;" +
                "var h=w*9/16;" +
                "\u00a0\u00a0\u00a0 for (var i = 0; i < eles.length; i++) {" +
                "eles[i].style.width=w+'px';" +
                "eles[i].style.height='auto';" +
                "eles[i].style.margin='0 auto';" +
                "\u00a0\u00a0\u00a0 }" +
                "})()", RequestHeaders.getHeaders());

    }

    @Override
    public void bind(final NewsItemBean newsItem) {
        String htmlString = newsItem.getContent();
        // Parsing only collects the sources; the page actually loaded is built from the raw
        // string, not from this tree.
        Element doc = Jsoup.parse(htmlString);
        ArrayList<Element> images = doc.select("img");
        ArrayList<Element> iframs = doc.select("iframe");

        // Both lists are cleared first so a rebound row never keeps the previous article's media.
        this.imageList.clear();
        for (Element img : images) {
            LocalMedia image = new LocalMedia();
            image.setPath(img.attr("src"));
            this.imageList.add(image);
        }

        this.videoList.clear();
        for (Element iframe : iframs) {
            LocalMedia video = new LocalMedia();
            video.setPath(iframe.attr("src"));
            this.videoList.add(video);
        }
        // The body is wrapped with fixed text and image styles; images are forced to full width
        // here, and scaleMedia resizes them again after loading.
        htmlString = "<html lang=\"en\">" +
                "<head>" +
                "<style>" +
                "p{font-size: 17px;line-height: 28px;color: #3e3e3e;margin: 0;padding: 0;}" +
                "div{font-size: 17px;line-height: 28px;color: #3e3e3e;margin: 0;padding: 0;}" +
                "img{max-width:100%;width:100%;}" +
                "</style>" +
                "</head>" +
                "<body style=\"font-size:17px; color: #3e3e3e; line-height: 28px;\">" +
                htmlString +
                "</body>" +
                "</html>";

        // Extra resources are injected only for pages containing the weixinAudio class, while the
        // probe is injected into every page.
        if (htmlString.contains("class=\"weixinAudio\"")) {
            htmlString = HtmlPageBuilder.injectAllResources(htmlString);
        }
        htmlString = HtmlPageBuilder.injectProbe(htmlString);
        // Loading with a base URL lets relative links in the content resolve against it.
        webView.loadDataWithBaseURL("http://api.portal.example/", htmlString, "text/html; charset=UTF-8", "utf-8", null);
    }

    public void setPageListener(PageLoadListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Called once from the constructor, so the settings and clients are in place before the first
     * bind loads a page.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // The text size comes from the stored web_view_text_size preference, using index 1 when
        // unset, looked up in the options list.
        webView.getSettings().setTextSize(AppConstants.TEXT_SIZE_OPTIONS.get(PreferenceStore.getInstance(this.context).getInt("web_view_text_size", 1)));
        webView.getSettings().setAllowFileAccess(true);// 允许访问文件
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // The bridge name must match the imagelistner object that the injected scripts call.
        webView.addJavascriptInterface(new ImageBridge(), "imagelistner");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // With no full-screen view there is nothing to restore, so a hide without a prior
                // show is ignored.
                if (fullScreenView == null) {
                    return;
                }
                // The WebView is removed from any current parent before being added back to the
                // row, since a view can't have two parents.
                ViewGroup viewGroup = (ViewGroup) webView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(webView);
                }
                containerLayout.addView(webView);
                popup.getContainer().removeAllViews();
                popup.dismiss();
                fullScreenView = null;
                setPortrait();
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // All post-load work waits for full progress, because the injected scripts need
                // the page's img, iframe and marker elements.
                if (newProgress == 100) {
                    injectImageClickListener();
                    scaleMedia();
                    measureWebView();
                    if (pageListener != null) {
                        // The listener is told only after the injections and the height request
                        // have been issued.
                        pageListener.onSuccess();
                    }
                }

            }


            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // The WebView is detached from the row while the video is full screen, and its
                // former parent serves as the popup's anchor.
                ViewGroup webParent = (ViewGroup) webView.getParent();
                webParent.removeView(webView);

                popup.getContainer().addView(view);
                popup.showAtLocation(webParent, Gravity.NO_GRAVITY, 0, 0);
                fullScreenView = view;
                setLandscape();
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation inside the article opens a separate H5 screen with sharing
                // hidden; returning true keeps this WebView on the article.
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putBoolean("isShowShare", false);
                ActivityNavigator.startActivity(context, "com.mivefen.main_activity.SimpleH5Activity", bundle);
                return true;
            }
        });
        if (context instanceof Activity) {
            ((Activity) context).registerForContextMenu(webView);
        }

        // Video parameters are set only when the extension object is available; otherwise this
        // step is skipped.
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);// 非标准全屏
            data.putBoolean("supportLiteWnd", false);// 关闭小窗

            data.putInt("DefaultVideoScreen", 1);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private void setPortrait() {
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setLandscape() {
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }


    /**
     * Measures with unspecified size specs so the WebView is not limited by its parent, then asks
     * the page for its height, which arrives later through resize.
     */
    public void measureWebView() {
        //测量webView
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        webView.measure(w, h);

        reportContentHeight();
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Methods here are called from page scripts. Bridge calls arrive off the UI thread, so view
     * work is posted with runOnUiThread.
     */
    public class ImageBridge {

        @android.webkit.JavascriptInterface
        public void openImage(String url) {
            ((Activity) itemView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each tap also re-runs the weixinAudio call on the page.
                    webView.loadUrl("javascript:$(\".weixinAudio\").weixinAudio()", RequestHeaders.getHeaders());
                }
            });
            List<String> imageUrls = new ArrayList<>();
            // 设置默认图片
            int position = 0;
            // If the tapped URL occurs more than once, the last match wins; e.g. sources a, b, a
            // with a tapped a give position 2. An unmatched URL opens at position 0.
            for (int i = 0; i < imageList.size(); i++) {
                imageUrls.add(imageList.get(i).getPath());
                if (url.equals(imageList.get(i).getPath())) {
                    position = i;
                }
            }
            if (imageUrls.size() > 0) {
                List<ImageInfo> imageInfos = new ArrayList<>();
                for (int i = 0; i < imageUrls.size(); i++) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setOriginUrl(imageUrls.get(i));
                    imageInfo.setThumbnailUrl(imageUrls.get(i));
                    imageInfos.add(imageInfo);
                }
                FSNewsImagePreview instance = FSNewsImagePreview.getInstance().setDragEnabled(false).setContext(context);
                instance.setLongClickListener(new ImageLongClickListener() {
                    @Override
                    public boolean onLongClick(Activity activity, View view, int position) {
                        return true;
                    }
                });
                instance.setCurrentPosition(position)
                        .setTitle("PhotoGallery")
                        .setImageInfos(imageInfos)
                        .show();
            }
        }

        @android.webkit.JavascriptInterface
        public void resize(final float height) {
            ((Activity) itemView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    float density =context.getResources().getDisplayMetrics().density;
                    // The page reports CSS pixels, so density converts them to device pixels, and
                    // one pixel is added; e.g. 500 at density 3.0 gives 1500, then 1501.
                    int webHeight = (int) (height * density);
                    layoutParams.height = webHeight + 1;
                    webView.setLayoutParams(layoutParams);
                }
            });

        }
    }

    /**
     * Implemented by the row's owner to learn that the page finished loading and the post-load
     * work has been issued.
     */
    public interface PageLoadListener {
        void onSuccess();
    }
}
