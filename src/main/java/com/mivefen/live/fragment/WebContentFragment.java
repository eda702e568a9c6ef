/*
 * Hosts a web view that shows either an HTML fragment passed as textContent, wrapped in a styled
 * page, or, when no fragment is given, a URL loaded with login signing headers. onCreateView
 * inflates rootView; onViewCreated then finds the web view and progress bar, configures them in
 * setupWebView, and starts the load. After each page finishes, a script hooks every image tap to
 * the ImageJsInterface bridge, which opens a swipeable preview gallery positioned at the tapped
 * image. Long-pressing an image opens a context menu that saves it to the gallery after a
 * permission request. onPause and onResume forward the fragment lifecycle to the web view by
 * reflection.
 */
package com.mivefen.live.fragment;

import android.app.Activity;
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
import com.mivefen.live.R;
import com.mivefen.base.BaseFragment;
import com.mivefen.base.common.FSNewsImagePreview;
import com.mivefen.base.helper.RequestHeaders;
import com.mivefen.base.longtime.BackgroundTaskManager;
import com.mivefen.base.longtime.BackgroundTaskManager.BackgroundTaskCallback;
import com.mivefen.base.longtime.runnable.SaveImageToGalleryTask;
import com.mivefen.base.model.LocalMedia;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.HtmlPageBuilder;
import com.mivefen.base.tool.Md5Utils;
import com.mivefen.base.tool.ToastUtils2;
import preview.ImageLongClickListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提供web内容加载视图
 */
public class WebContentFragment extends BaseFragment {

    private View rootView;
    private WebView webView;

    private ProgressBar progressBar;

    /**
     * Holds the src of each img tag in textContent; it is cleared before each fill, so recreating
     * the view does not duplicate entries.
     */
    private List<LocalMedia> imageList = new ArrayList<>();

    /**
     * Holds the src of each iframe in textContent, gathered the same way as imageList.
     */
    private List<LocalMedia> videoList = new ArrayList<>();

    /**
     * Both keys are read in onViewCreated; a non-empty textContent takes priority and the url is
     * then not loaded.
     */
    public static WebContentFragment newInstance(String url, String textContent) {
        WebContentFragment fragment = new WebContentFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("textContent", textContent);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before any load, because the bridge, the clients and the context menu registration
     * only take effect for loads started afterwards.
     */
    private void setupWebView() {
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // JavaScript is needed both for the injected image script and for calling the bridge
        // registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // The name "imageListener" must match window.imageListener in injectImageClickScript, or
        // image taps reach nothing.
        webView.addJavascriptInterface(new WebContentFragment.ImageJsInterface(), "imageListener");


        //长按菜单
        registerForContextMenu(webView);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                // Runs on every finished page, so navigating inside the web view re-hooks the
                // images of the new page.
                injectImageClickScript();
                super.onPageFinished(webView, s);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // At 100 the bar is hidden; any other value shows it at that progress, so for
                // example 40 shows a bar filled to 40.
                if (i == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(i);
                }
                super.onProgressChanged(webView, i);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                if (TextUtils.isEmpty(s)) {

                } else {

                }
            }
        });


        // The video settings apply only when the extension object is present, and any exception is
        // swallowed so the rest of the setup is not affected.
        try {
            if (webView.getX5WebViewExtension() != null) {
                Bundle data = new Bundle();
                data.putBoolean("standardFullScreen", false);
                data.putBoolean("supportLiteWnd", false);
                data.putInt("DefaultVideoScreen", 1);
                webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The hit test reflects the element under the last touch; only plain images and images
        // inside links get a menu, while other long presses fall through to the default behaviour.
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu.setHeaderTitle(getString(R.string.image_menu_title));

            //添加长按图片菜单项
            menu.add(0, 1, 0, getString(R.string.save_image)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    // The permission request is asynchronous, so this handler returns before the
                    // user answers and the save happens later inside the callback.
                    XXPermissions.with(getContext())
                            .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // The save starts only when every requested permission was
                                    // granted; a partial grant does nothing.
                                    if (all) {
                                        // For image hits the extra holds the image address, which
                                        // is checked with URLUtil before being handed to the save
                                        // task.
                                        String picUrl = hitTestResult.getExtra();
                                        if (URLUtil.isValidUrl(picUrl)) {
                                            BackgroundTaskManager.getInstance().submit(
                                                    new SaveImageToGalleryTask(
                                                            getContext(),
                                                            picUrl,
                                                            new BackgroundTaskCallback() {
                                                                @Override
                                                                public void onStart() {

                                                                }

                                                                @Override
                                                                public void onSuccess(Object result) {
                                                                    ToastUtils2.showShortToastText(getContext(), getString(R.string.save_success));
                                                                }

                                                                @Override
                                                                public void onFailure(String errorMsg) {

                                                                }
                                                            }
                                                    )
                                            );
                                        } else {
                                            ToastUtils2.showShortToastText(getContext(), getString(R.string.invalid_image_url));
                                        }
                                    }
                                }
                            });
                    // Returning false leaves the menu item unconsumed, so normal menu handling
                    // continues after the permission request is launched.
                    return false;
                }
            });


            //添加长按图片菜单项
            menu.add(0, 2, 0, getString(R.string.cancel))
                    .setOnMenuItemClickListener(
                            new MenuItem.OnMenuItemClickListener() {
                                // Choosing cancel only closes the menu.
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    return false;
                                }
                            }
                    );
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_web_content, container, false);
        return rootView;
    }

    /**
     * Calls the web view's public no-argument onPause through reflection; any lookup or invocation
     * failure is printed rather than thrown, so the fragment still pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            Method onPause = webView.getClass().getMethod("onPause");
            onPause.invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors onPause, invoking the web view's onResume by reflection and printing failures
     * instead of throwing them.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            Method onResume = webView.getClass().getMethod("onResume");
            onResume.invoke(webView, (Object[]) null);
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
        // Views are looked up on rootView, so this depends on onCreateView having stored it.
        webView = rootView.findViewById(R.id.web_view);
        progressBar = rootView.findViewById(R.id.progress_bar);
        setupWebView();
        String url = getArguments().getString("url");
        Map<String, String> headers = new HashMap<String, String>();
        // The signing headers are added only for a logged-in user and are sent only on the url
        // path below, never with inline content.
        if (preferences.getBoolean("isLogin", false)) {
            String uid = preferences.getString("id", "");
            String timestamp = String.valueOf(System.currentTimeMillis());
            headers.put("uid", uid);
            headers.put("time", timestamp);
            // The sign is the MD5 of uid, then timestamp, then a fixed suffix, so uid "42" at time
            // "1000" hashes "421000" followed by that suffix; the server can check it against the
            // uid and time headers.
            headers.put("sign", Md5Utils.md5(uid + timestamp + "YOUR_SIGN_SALT"));
        }
        String textContent = getArguments().getString("textContent");
        if (!TextUtils.isEmpty(textContent)) {

            //如果内容中存在图片，则构建图片列表对象
            org.jsoup.nodes.Element textContentDoc = org.jsoup.Jsoup.parse(textContent);
            ArrayList<org.jsoup.nodes.Element> imgArray = textContentDoc.select("img");//图片数据列表
            ArrayList<org.jsoup.nodes.Element> videoArray = textContentDoc.select("iframe");//视频数据列表
            //拼接图片列表
            imageList.clear();
            for (org.jsoup.nodes.Element element : imgArray) {
                LocalMedia media = new LocalMedia();
                media.setPath(element.attr("src"));
                imageList.add(media);
            }
            videoList.clear();
            for (org.jsoup.nodes.Element element : videoArray) {
                LocalMedia media = new LocalMedia();
                media.setPath(element.attr("src"));
                videoList.add(media);
            }


            // The wrapper fixes text size, colour and line height, and forces images to the full
            // column width so wide pictures do not overflow the screen.
            String htmlTxt = "<html lang=\"en\"><head>" +
                    "<style>" +
                    "p{font-size: 16px;line-height: 25px;color: #3e3e3e;margin: 0;padding: 0;}" +
                    "div{font-size: 16px;line-height: 25px;color: #3e3e3e;margin: 0;padding: 0;}" +
                    "img{max-width:100%;width:100%;}" +
                    "</style>" +
                    "</head><body style=\"font-size:16px; color: #3e3e3e; line-height: 25.6px;\">"
                    + textContent
                    + "</body></html>";

            String outHtmlTxt = htmlTxt;

            //如果网页代码中存在语音播放框，则注入资源
            if (htmlTxt.contains("class=\"weixinAudio\"")) {
                outHtmlTxt = HtmlPageBuilder.injectAllResources(htmlTxt);
            }

            // 使用数据加载
            webView.loadDataWithBaseURL(null, outHtmlTxt, "text/html", "utf-8", null);
        } else {
            // 使用url加载
            webView.loadUrl(url, headers);
        }
    }


    private void resetContent(String content) {
    }

    /**
     * 向图片标签注入点击事件脚本，用于图片的预览
     */
    private void injectImageClickScript() {
        // The one-second timeout gives the images time to appear in the DOM. The script joins
        // every image src into one comma-terminated string and gives each image an onclick that
        // passes the full list and its own src to the bridge; images added after the timer fires
        // are not hooked.
        webView.loadUrl("javascript:(function(){" +
                        "setTimeout(function () {\n" +
                        "            var objs = document.getElementsByTagName(\"img\");\n" +
                        "            var imgUrl = \"\";\n" +
                        "            for(var i=0;i<objs.length;i++){\n" +
                        "                imgUrl += objs[i].src+\",\";\n" +
                        "                objs[i].onclick=function(){\n" +
                        "                    window.imageListener.openImage(imgUrl,this.src);\n" +
                        "                }\n" +
                        "            }\n" +
                        "        }, 1000);" +
                        "})()",
                RequestHeaders.getHeaders()
        );
    }


    // 注入js函数监听
    public class ImageJsInterface {
        /**
         * Logs whatever the page passes in; nothing in the injected script calls it.
         */
        @JavascriptInterface
        public void addImageUrl(String data) {
            FsLog.logLong("-===================img:" + data);
        }

        @JavascriptInterface
        public void openImage(String imageUrls, String clickedUrl) {
            // String.split drops trailing empty strings, so the trailing comma from the script is
            // harmless; for example, "a,b," yields ["a","b"].
            String[] imgs = imageUrls.split(",");
            ArrayList<String> list = new ArrayList<>();
            for (String s : imgs) {
                list.add(s);
            }

            int currentIndex = 0;
            // The index of the clicked image in the list, defaulting to 0 when its src is not
            // found; if the same src appears more than once, the last match wins.
            for (int i = 0; i < list.size(); i++) {
                if (clickedUrl.equals(list.get(i))) {
                    currentIndex = i;
                }
            }


            // No separate thumbnail is known, so each entry uses the same address for its original
            // and its thumbnail.
            List<ImageInfo> imageInfoList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setOriginUrl(list.get(i));//原图Url
                imageInfo.setThumbnailUrl(list.get(i));//缩略图Url（默认取原图Url）
                imageInfoList.add(imageInfo);
            }

            FSNewsImagePreview.getInstance()
                    .setShowTitleBar(false)
                    .setContext(getContext())
                    .setLongClickListener(new ImageLongClickListener() {
                        @Override
                        public boolean onLongClick(Activity activity, View view, int position) {
                            // Returning true consumes the long press in the preview, so the
                            // gallery's own long-press action does not run.
                            return true;
                        }
                    })
                    .setIndex(currentIndex) //设置初始显示图片的索引
                    .setFolderName("FSNews")
                    .setImageInfoList(imageInfoList) //设置要加载的数据源
                    .start(); //执行
        }
    }

}
