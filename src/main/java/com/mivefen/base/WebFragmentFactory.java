/*
 * Shows either a remote page or a piece of HTML text in a WebView, with taps on images opening a
 * preview gallery and long-press saving an image. newInstance puts the URL and the text into the
 * arguments. onViewCreated sets up the WebView and then loads one of the two. Text content is
 * wrapped in a styled HTML page, and the src of every img and iframe is collected into imageMedias
 * and videoMedias. Without text, the URL is loaded, with signed login values sent as extra headers
 * when the user is logged in. When loading reaches 100%, media-sizing scripts run, and for
 * shareable URLs the "imagelistner" bridge is registered and the image click script injected.
 * ImageBridge.openImage uses imageMedias to build the gallery.
 */
package com.mivefen.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cc.shinichi.library.bean.ImageInfo;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.mivefen.base.common.FSNewsImagePreview;
import com.mivefen.base.helper.RequestHeaders;
import com.mivefen.base.longtime.BackgroundTaskManager;
import com.mivefen.base.longtime.runnable.SaveImageToGalleryTask;
import com.mivefen.base.model.LocalMedia;
import com.mivefen.base.tool.HtmlPageBuilder;
import com.mivefen.base.tool.Md5Utils;
import com.mivefen.base.tool.ToastUtils2;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import preview.ImageLongClickListener;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * 加载网页或富文本内容的Fragment
 */
public class WebFragmentFactory extends BaseFragment {

    /**
     * Set in onCreateView; onViewCreated finds the WebView and progress bar through it.
     */
    private View rootView;
    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Filled only from the img tags of text content, in document order. For URL loads it stays
     * empty, so openImage falls back to the single tapped image.
     */
    private List<LocalMedia> imageMedias = new ArrayList<>();
    private List<LocalMedia> videoMedias = new ArrayList<>();
    /**
     * Empty until onViewCreated reads the arguments; the progress callback checks it before
     * registering the bridge.
     */
    private String url = "";


    /**
     * 初始化图片点击事件
     */
    private void injectImageClickListener() {
        // Sets an onclick on every img that exists when the script runs, passing the image src to
        // the object registered as "imagelistner". Images added to the page later get no handler.
        String mImageJsUrl = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()";
        // A javascript: URL runs the script in the page that is already loaded and does not
        // navigate.
        this.webView.loadUrl(mImageJsUrl, RequestHeaders.getHeaders());
    }

    /**
     * 实例化Factory工厂方法
     */
    public static WebFragmentFactory newInstance(String mUrl, String textContent) {
        // Both values go into the arguments so they survive re-creation of the fragment;
        // onViewCreated uses textContent whenever it is non-empty.
        WebFragmentFactory fragment = new WebFragmentFactory();
        Bundle args = new Bundle();
        args.putString("url", mUrl);
        args.putString("textContent", textContent);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 适配视频播放大小以及图片边距
     */
    private void adjustMediaSize() {
        /*
         * 自适应视频大小
         */
        String tag_width = "document.body.clientWidth*0.947";
        String tag_margin = "eles[i].style.margin='0 auto';";
        String js = "javascript:(function() {" +
                "var eles = document.getElementsByTagName('iframe');" +
                "var w=" + tag_width + ";" +  //视频播放页面的宽
                "var h=w*9/16;" +
                "\u00a0\u00a0\u00a0 for (var i = 0; i < eles.length; i++) {" +
                "eles[i].style.width=w+'px';" +
                "eles[i].style.height=h+'px';" +
                tag_margin +
                "\u00a0\u00a0\u00a0 }" +
                "})()";
        // Adds 5px of vertical padding to every image.
        String imgIcon = "javascript:(function() {" +
                "var imgs = document.getElementsByTagName('img');" +
                "\u00a0\u00a0\u00a0 for (var i = 0; i < imgs.length; i++) {" +
                "imgs[i].style.padding='5px 0';" +
                "\u00a0\u00a0\u00a0 }" +
                "})()";
        // Called from onProgressChanged at 100%, so the sizing applies to whatever the page holds
        // at that point.
        webView.loadUrl(js, RequestHeaders.getHeaders());
        webView.loadUrl(imgIcon, RequestHeaders.getHeaders());
    }

    /**
     * 初始化WevView
     */
    private void initWebView() {
        //用于设置WebView中内容的显示方式
        //WebSettings.LayoutAlgorithm.SINGLE_COLUMN：缩放至屏幕的大小；

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // Needed for the injected scripts and the JavaScript bridge to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        //WebViewClient用于处理webView的事件，比如页面开始加载，结束加载，网络请求失败等。
        //WebChromeClient用于辅助WebView处理网页标题以及网页加载的进度等。

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling stops the load on any certificate error instead of continuing.
                sslErrorHandler.cancel();
            }
        });
        // Routes long presses on the WebView to onCreateContextMenu.
        registerForContextMenu(webView);
        webView.setWebChromeClient(new WebChromeClient() {
            //当webview加载到100%调用完成done结束加载progressbar
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100% the bar is hidden and the media scripts run. Below 100% the bar is shown
                // and follows the progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                    adjustMediaSize();

                    // Only shareable URLs get the bridge and the image click script at this point.
                    if (com.mivefen.base.tool.UrlFilter.isShareableUrl(url)) {
                        webView.addJavascriptInterface(new ImageBridge(), "imagelistner");

                        injectImageClickListener();
                    }

                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页进度条出现
                    progressBar.setProgress(newProgress);//进度条同步进度
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String newTitle) {
                super.onReceivedTitle(webView, newTitle);
                if (TextUtils.isEmpty(newTitle)) {
                    return;
                }
            }
        });

        // 请求视频的时候是否全屏
        try {
            // The video parameters are applied only when the X5 extension is present. Any
            // exception is ignored, which leaves playback with its default settings.
            if (webView.getX5WebViewExtension() != null) {
                Bundle data = new Bundle();
                //true表示标准全屏，false表示X5全屏；不设置默认false，
                data.putBoolean("standardFullScreen", false);
                //true表示可以使用X5全屏功能，false表示不可以使用；不设置默认使用；
                data.putBoolean("supportLiteWnd", false);
                // 0：代表横屏
                data.putInt("DefaultVideoScreen", 1);// 1：代表竖屏
                webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 点击图片触发
     */
    public class ImageBridge {
        @JavascriptInterface
        public void openImage(String image) {
            //用弹窗方式显示图片
            List<String> result = new ArrayList<String>();
            // Stays 0 when the tapped src matches no collected path. With duplicates the last
            // match wins: for paths [a, b, a], tapping a gives index 2.
            int index = 0;
            for (int i = 0; i < imageMedias.size(); i++) {
                result.add(imageMedias.get(i).getPath());
                if (image.equals(imageMedias.get(i).getPath())) {
                    index = i;
                }
            }
            // For URL loads, or text with no img tags, the gallery shows just the tapped image, if
            // its src is non-empty.
            if (result.isEmpty() && !TextUtils.isEmpty(image)) {
                result.add(image);
            }
            if (result.size() > 0) {
                List<ImageInfo> list = new ArrayList<>();
                for (int i = 0; i < result.size(); i++) {
                    // The same address is used as both the original and the thumbnail.
                    ImageInfo info = new ImageInfo();
                    info.setOriginUrl(result.get(i));
                    info.setThumbnailUrl(result.get(i));
                    list.add(info);
                }
                // Opens the preview at the tapped image with the download button hidden. The
                // long-click listener returns true, so a long press in the preview does nothing
                // further.
                FSNewsImagePreview.getInstance()
                        .setShowDownButton(false)
                        // 设置上下文
                        .setContext(getContext())
                        .setImageLongClickListener(new ImageLongClickListener() {
                            @Override
                            public boolean onLongClick(Activity activity, View view, int position) {
                                // 长按
                                return true;
                            }
                        }) // 设置默认显示的位置
                        .setIndex(index)
                        .setFolderName("NewsApp")
                        .setImageInfoList(list)
                        .start();
            }

        }

    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // A menu is built only when the long press hit an image or an image inside a link.
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu.setHeaderTitle(getString(R.string.imageMenuTitle));
            menu.add(0, 1, 0, getString(R.string.saveImage)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Asks for MANAGE_EXTERNAL_STORAGE and saves only when every requested
                    // permission was granted.
                    XXPermissions.with(getContext()).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                // For image hit types, getExtra holds the image address from the
                                // hit test taken when the menu was built.
                                String url = result.getExtra();
                                // A valid URL is saved on a background task, with a toast on
                                // success; otherwise a toast reports the invalid address.
                                if (URLUtil.isValidUrl(url)) {

                                    // 保存图片
                                    BackgroundTaskManager.getInstance().submit(new SaveImageToGalleryTask(getContext(), url, new BackgroundTaskManager.BackgroundTaskCallback() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            ToastUtils2.show(getContext(), getString(R.string.saveImageSuccess));
                                        }

                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onFailure(String error) {
                                        }
                                    }));

                                } else {
                                    ToastUtils2.show(getContext(), getString(R.string.invalidImageUrl));
                                }
                            }
                        }
                    });
                    // Returns false, so the click is not marked as consumed.
                    return false;
                }
            });

            menu.add(0, 2, 0, getString(R.string.imageMenuOtherAction)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    return false;
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.rootView = inflater.inflate(R.layout.fragment_web, container, false);
        return this.rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // onPause is looked up and called by reflection on the WebView's runtime class; any
            // lookup or call failure is only printed.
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
    public void onResume() {
        super.onResume();
        try {
            // Mirrors onPause to resume the WebView by reflection.
            webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = rootView.findViewById(R.id.webView);
        progressBar = rootView.findViewById(R.id.progressBar);
        initWebView();

        // Assumes the fragment was made through newInstance; without arguments getArguments
        // returns null here.
        this.url = getArguments().getString("url");
        // Stays empty unless logged in. It is sent as extra headers only on the URL branch; text
        // content loads never use it.
        Map map = new HashMap<>();
        if (preferences.getBoolean("isLogin", false)) {
            String uid = preferences.getString("id", "");
            String time = String.valueOf(System.currentTimeMillis());
            // md5(uid+时间戳+密钥)
            String sign = Md5Utils.md5(uid + time + "YOUR_SIGN_SECRET");
            map.put("uid", uid);
            map.put("time", time);
            map.put("sign", sign);
        }
        String textContent = getArguments().getString("textContent");

        if (!TextUtils.isEmpty(textContent)) {
            Document doc = Jsoup.parse(textContent);
            // 获取图片
            ArrayList<Element> imgElements = doc.select("img");
            //获取视频
            ArrayList<Element> videoElements = doc.select("iframe");

            // Cleared before refilling, so running onViewCreated again does not duplicate entries.
            imageMedias.clear();

            for (Element element : imgElements) {
                LocalMedia localMedia = new LocalMedia();
                String path = element.attr("src");
                localMedia.setPath(path);
                imageMedias.add(localMedia);
            }

            videoMedias.clear();

            for (Element element : videoElements) {
                LocalMedia localMedia = new LocalMedia();
                String path = element.attr("src");
                localMedia.setPath(path);
                videoMedias.add(localMedia);
            }

            // Wraps the fragment in a full page whose styles fix text size and color and stretch
            // images and video to the full width.
            String html = "";
            html = html + "<html lang=\"en\">" +
                    "<head>";

            html = html + "<style>p{font-size: 16px;line-height: 25px;color: #3e3e3e;margin: 0;padding: 0;}div{font-size: 16px;line-height: 25px;color: #3e3e3e;margin: 0;padding: 0;}img{max-width:100%;width:100%;}video{max-width:100%;width:100%;}</style>";

            html = html + "</head>" +
                    "<body style=\"font-size:16px; color: #3e3e3e; line-height: 25.6px;\">" +
                    textContent +
                    "</body>" +
                    "</html>";

            // Only content containing an element with class weixinAudio is passed through
            // HtmlPageBuilder.injectAllResources.
            if (html.contains("class=\"weixinAudio\"")) {
                html = HtmlPageBuilder.injectAllResources(html);
            }

            // The fixed base URL is used to resolve relative links in the content, and the page is
            // decoded as UTF-8.
            webView.loadDataWithBaseURL("http://api.newsapp.example/", html, "text/html; charset=UTF-8", "utf-8", null);
            /**
             * 设置JavaScript可用
             */
            webView.addJavascriptInterface(new ImageBridge(), "imagelistner");

            injectImageClickListener();
        } else {
            // On the URL branch the bridge is registered before loading only for shareable URLs,
            // matching the check in onProgressChanged.
            if (com.mivefen.base.tool.UrlFilter.isShareableUrl(url)) {
                webView.addJavascriptInterface(new ImageBridge(), "imagelistner");
            }
            webView.loadUrl(url, map);
        }

    }


    private void handleUrl(final String url) {

    }
}
