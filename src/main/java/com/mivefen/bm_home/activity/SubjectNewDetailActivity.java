/*
 * Shows one topic page: it reads a topic id from the launching intent, fetches the topic detail
 * over the network and renders the returned HTML body inside an X5 WebView wrapped in a fixed
 * style sheet. After each page reaches full progress, JavaScript is injected so that tapping an
 * image opens it in a separate screen and embedded iframes are resized. Follow, collect or
 * uncollect, comment and share actions each need a logged-in flag, post a small JSON body and
 * update the views on the main thread. All request subscriptions share one CompositeDisposable
 * that is cleared when the activity is destroyed. The loaded detail is kept in a field that later
 * handlers read, so they check it for null first.
 */
package com.mivefen.bm_home.activity;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.R;
import com.mivefen.base.ProgressActivity;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.helper.RequestHeaders;
import com.mivefen.base.model.AddChanelInfo;
import com.mivefen.base.model.CommentLinitInfo;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.OnlyInfo;
import com.mivefen.base.model.SubjectDetailInfo;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.network.ApiService;
import com.mivefen.base.tool.DialogFactory;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.SpHelper;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.bm_attention.activity.AttentionInformationActivity;
import com.mivefen.bm_home.activity.changsha.ChangShaCommentHotNewActivity;
import com.mivefen.databinding.NewDetailBinding;
import com.mivefen.main_activity.LoginActivity;
import com.mivefen.share.ShareDetailPopup;
import com.mivefen.widget.dialog.changsha.ChangShaSimpleCommentDialog;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题页
 */
public class SubjectNewDetailActivity extends ProgressActivity implements View.OnClickListener {
    private TextView titleView;
    private WebView webView;
    private LinearLayout commentLayout;
    private TextView commentText;
    private ImageView shareButton;
    private ApiService apiService;
    /**
     * Created on first use by showCommentDialog and then reused, so its text field keeps its
     * content between openings.
     */
    private Dialog commentDialog;
    /**
     * Looked up from the dialog every time it is shown; it stays null until the dialog has been
     * opened once, and onResume only reads it when the dialog is non-null.
     */
    private EditText commentInput;
    private TextView sendButton;
    /**
     * Topic id from the "id" extra; it is sent as "id" for the detail, "itemId" for comments and
     * "frequencyId" for collecting, and passed to the comment list screen.
     */
    private String newsId;
    /**
     * Read from the "isTheme" extra, false when the extra is absent.
     */
    private boolean isThemeMode;
    /**
     * Null until the first detail response arrives; every response replaces it, whatever its
     * result code.
     */
    private SubjectDetailInfo detailInfo;
    /**
     * Each request adds its Disposable here in onSubscribe; clearing it in onDestroy stops
     * callbacks from touching views after the activity is gone.
     */
    private CompositeDisposable disposables;
    /**
     * Built on the first share and reused after that.
     */
    private ShareDetailPopup shareHelper;
    /**
     * Sent as "type" with comments and collections and to the comment list screen, so these
     * requests all use the same value.
     */
    private int commentType = 2;
    private NewDetailBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
        // The views bound here and the ones found later with findViewById come from the same
        // layout, so setContentView must run before initViews.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_detail);
        apiService = ApiClient.getApiService(getApplicationContext());
        // The intent extras are read before initViews and loadDetail because the detail request
        // needs newsId.
        newsId = getIntent().getStringExtra("id");
        isThemeMode = getIntent().getBooleanExtra("isTheme", false);
        initViews();
        loadDetail(newsId);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK tied to this activity before the pending requests are dropped.
        UMShareAPI.get(this).release();
        disposables.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (webView != null) {
                // Calls the WebView's onResume by reflection, looking it up on the runtime class;
                // any lookup or call failure is only printed, so resuming the activity never fails
                // here.
                webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // If the comment dialog was still open when the activity left the foreground, focus goes
        // back to its input and the keyboard is asked for again.
        if (commentDialog != null && commentDialog.isShowing()) {
            commentInput.setFocusable(true);
            commentInput.setFocusableInTouchMode(true);
            commentInput.requestFocus();
            showSoftInput();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the share SDK so that shares which go through another app can
        // report back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {

        // The action bar gets the title text and a share icon; clicks on that icon reach onClick.
        binding.actionbarBinding.titleText.setText(getString(R.string.title_detail));
        binding.actionbarBinding.imageViewEnd.setImageResource(R.mipmap.ic_share);
        titleView = (TextView) findViewById(R.id.tv_title);
        commentText = (TextView) findViewById(R.id.et_comment);
        shareButton = (ImageView) findViewById(R.id.iv_bm_share);

        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl("", RequestHeaders.getHeaders());
        binding.actionbarBinding.imageViewEnd.setOnClickListener(this);
        binding.attentionText.setOnClickListener(this);
        commentText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        binding.collectText.setOnClickListener(this);
        binding.nameText.setOnClickListener(this);


        // JavaScript has to be enabled before any script is injected or the image interface is
        // called.
        initWebSettings();
        // The name "imagelistner" has to match window.imagelistner in the script built by
        // injectImageClickScript, or image taps do nothing.
        webView.addJavascriptInterface(new ImageJsInterface(), "imagelistner");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At full progress the image click script and the iframe/image styles are injected
                // and the progress indicator is hidden. The WebView is then measured with
                // UNSPECIFIED specs, which lets it take its content height.
                if (newProgress == 100) {
                    injectImageClickScript();
                    applyContentStyles();
                    dismissProgress();
                    int w = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    webView.measure(w, h);
                }
            }
        });
        // X5 内核的视频播放参数
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 1);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private void initWebSettings() {
        // SINGLE_COLUMN with overview mode fits the content to the screen width, and hidden scroll
        // bars leave the page to scroll with the layout.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

    }

    /**
     * 详情
     */
    private void loadDetail(final String id) {

        // The body is just {"id": id}; a JSONException is only printed, and the request is still
        // sent with whatever the object holds.
        JSONObject json = new JSONObject();

        try {
            json.put("id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());

        // The request runs on the io scheduler and its result is observed on the main thread,
        // because every callback writes to views.
        apiService.getSubjectDetail(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SubjectDetailInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(SubjectDetailInfo result) {
                        // Stored before the result code is checked. A result above zero fills the
                        // header and loads the page, a negative one shows the server message, and
                        // zero changes nothing on screen.
                        detailInfo = result;
                        if (detailInfo.getResult() > 0) {
                            titleView.setText(detailInfo.getData().getName());
                            binding.nameText.setText(detailInfo.getData().getNewUserName());
                            String date = TimeFormatter2.formatRelativeDateTimeHm(detailInfo.getData().getCreateTime());
                            binding.timeText.setText(date);
                            // The follow label and the collect button's selected state come from
                            // this response; after that only successful follow and collect
                            // responses change them.
                            if (detailInfo.getData().isFollow()) {
                                binding.attentionText.setText(getString(R.string.text_is_follow));
                            } else {
                                binding.attentionText.setText(getString(R.string.text_follow));
                            }
                            //收藏
                            if (detailInfo.getData().isCollection()) {
                                binding.collectText.setSelected(true);
                            } else {
                                binding.collectText.setSelected(false);
                            }
                            // Iframes get the full screen width and a 4:3 height with integer
                            // division; for example 1080 px wide gives 1080 * 3 / 4 = 810 px high.
                            int content_width = ScreenUtils.getScreenWidth(asContext());
                            int content_height = content_width * 3 / 4;
                            ImageLoader2.load(asContext(), detailInfo.getData().getNewUserAvatar())
                                    .apply(RequestOptions.circleCropTransform())
                                    .into(binding.headIcon);

                            // 用内联样式包裹后台返回的正文
                            String data = "<html lang=\"en\"><head><style>p{font-size: 16px;line-height: 25px;color: #3e3e3e;margin: 0;padding: 0;}div{font-size: 16px;line-height: 25px;color: #3e3e3e;margin: 0;padding: 0;}iframe{width:" + content_width + "px;height:" + content_height + "px;}img{max-width:100%;width:100%;}</style></head><body style=\"font-size:16px; color: #3e3e3e; line-height: 25.6px;\">" + detailInfo.getData().getContent() + "</body></html>";
                            // Loading the HTML string starts the progress callbacks, and the
                            // script injection at full progress depends on them.
                            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

                        } else if (detailInfo.getResult() < 0) {
                            ToastUtils2.showCenterToast(SubjectNewDetailActivity.this, detailInfo.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure hides the progress indicator and shows a
                        // generic error toast, and detailInfo stays unchanged.
                        dismissProgress();
                        ToastUtils2.showShortToastText(SubjectNewDetailActivity.this, getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Handles clicks for the views registered in initViews and for the comment dialog, whose
        // send button uses the id tv_send.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.tv_name:
                //去个人主页
                if (SpHelper.getBoolean("isLogin", false)) {
                    // The author id comes from the detail, so nothing happens until the detail has
                    // loaded.
                    if (detailInfo == null || detailInfo.getData() == null) {
                        break;
                    }
                    Intent intent = new Intent(this, AttentionInformationActivity.class);
                    intent.putExtra("newUserId",detailInfo.getData().getNewUserId());
                    startActivity(intent);
                }else {
                    ToastUtils2.showCenterToastRes(this, R.string.string_please_login);
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_attention:
                if (SpHelper.getBoolean("isLogin", false)) {
                    addAttention();
                } else {
                    ToastUtils2.showCenterToastRes(this, R.string.string_please_login);
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_bm_share:
                share();
                break;
            case R.id.right_layout:
                share();
                break;
            case R.id.et_comment:
                showCommentDialog();
                break;
            // Sends only when logged in, the dialog exists and is showing, and the input is not
            // empty; an empty input shows a prompt and the dialog stays open.
            case R.id.tv_send:
                if (SpHelper.getBoolean("isLogin", false)) {
                    if (commentDialog != null) {
                        if (commentDialog.isShowing()) {
                            if (TextUtils.isEmpty(commentInput.getText().toString())) {
                                ToastUtils2.showShortToast(SubjectNewDetailActivity.this, R.string.string_please_input_your_comment);
                            } else {
                                // The dialog closes before the request starts. The text is cleared
                                // only on success, so after a failure reopening the dialog shows
                                // the same text.
                                commentDialog.dismiss();
                                sendComment(commentInput.getText().toString());
                            }
                        }
                    }
                } else {
                    ToastUtils2.showCenterToastRes(this, R.string.string_please_login);
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_collect:
                if (SpHelper.getBoolean("isLogin", false)) {
                    // The button's selected state is used as the "already collected" flag, so a
                    // click calls collect when it is unselected and cancelCollect when it is
                    // selected.
                    if (!binding.collectText.isSelected()) {
                        collect();
                    } else {
                        cancelCollect();
                    }
                } else {
                    ToastUtils2.showCenterToastRes(this, R.string.string_please_login);
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_comment:
                // Opens the comment list even before the detail has loaded. In that case only
                // itemId and type are passed, without the share link and the comment helper
                // bundle.
                Intent intent = new Intent(this, ChangShaCommentHotNewActivity.class);
                if (detailInfo != null) {
                    intent.putExtra("newsUrl", detailInfo.getData().getShareLink());
                    // The comment helper bundle is built from the topic's id, name and url, tagged
                    // with the TOPIC content type.
                    intent.putExtras(ChangShaSimpleCommentDialog.CommentAssistBean.exchangeBundle(detailInfo.getData()
                            .getId(), detailInfo.getData().getName(), detailInfo.getData().getUrl(),
                            FSMediaStatisticHelper.CONTENT_TYPE.TOPIC.value()));
                }
                intent.putExtra("itemId", newsId);
                intent.putExtra("type", commentType);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 点击关注
     */
    private void addAttention() {
        // Follows need the author id from the loaded detail, so the call does nothing until it is
        // there.
        if (detailInfo == null || detailInfo.getData() == null) {
            return;
        }
        FsLog.logError("", "addAttention=" + detailInfo.getData().getNewUserId());
        JSONObject json = new JSONObject();
        try {
            // Sends the author's newUserId with a fixed platform value of "2".
            json.put("id", detailInfo.getData().getNewUserId());
            json.put("platform", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());

        apiService.followAttentionMore(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<AddChanelInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<AddChanelInfo> result) {
                        // A response with no data is ignored, whatever its result code.
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        if (result.getResult() > 0) {
                            // With result above zero, isStatus picks the label. True shows the
                            // followed text, toasts the server message and reports point task 6
                            // for the author. False shows the follow text and the message.
                            if (result.getData().isStatus()) {
                                binding.attentionText.setText(getString(R.string.text_is_follow));
                                ToastUtils2.showCenterToast(SubjectNewDetailActivity.this, result.getData().getMessage());
                                PointTaskManager.getInstance().doMemberPoint(asContext(),6, new TaskSubmitInfo(detailInfo.getData().getNewUserId()));
                            } else {
                                binding.attentionText.setText(getString(R.string.text_follow));
                                ToastUtils2.showCenterToast(SubjectNewDetailActivity.this, result.getData().getMessage());
                            }
                        } else if (result.getResult() < 0) {
                            ToastUtils2.showCenterToast(SubjectNewDetailActivity.this, result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        ToastUtils2.showShortToastText(SubjectNewDetailActivity.this, getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Turns the dialog's send button on (selected) while the input has text and off when it is
     * empty.
     */
    class CommentTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the input field rather than the CharSequence it is given; both hold the same
            // text at this point.
            if ((commentInput.getText().length() > 0)) {
                sendButton.setSelected(true);
            } else {
                sendButton.setSelected(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    }

    /**
     * 发送评论
     */
    private void sendComment(String at) {

        // The body holds the topic id as itemId, commentType as type and the typed text as
        // textContent.
        JSONObject json = new JSONObject();
        try {
            json.put("itemId", newsId);
            json.put("type", commentType);
            json.put("textContent", at);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());

        apiService.postComment(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommentLinitInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CommentLinitInfo result) {
                        // A response with null data is ignored, so nothing is shown even when
                        // result is above zero.
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        if (result.getResult() > 0) {
                            // Point task 1 is reported only when the detail has loaded, because it
                            // needs the topic id from that detail.
                            if (detailInfo != null) {
                                PointTaskManager.getInstance().doMemberPoint(asContext(), 1, new TaskSubmitInfo(detailInfo.getData().getId()));
                            }
                            ToastUtils2.showCenterToastRes(SubjectNewDetailActivity.this, R.string.string_comment_success);
                            // Clearing the input after a successful post means the next opening of
                            // the dialog starts empty.
                            commentInput.setText("");
                        } else if (result.getResult() < 0) {
                            ToastUtils2.showCenterToast(SubjectNewDetailActivity.this, result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        ToastUtils2.showShortToastText(SubjectNewDetailActivity.this, getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 分享
     */
    private void share() {
        // Sharing needs the loaded detail, so taps before the response arrives do nothing.
        if (detailInfo == null) {
            return;
        }
        if (shareHelper == null) {
            shareHelper = new ShareDetailPopup(asContext());
        }
        // The popup is anchored to the follow text view and is filled from the detail converted to
        // a news item.
        shareHelper.showForNews(binding.attentionText, detailInfo.exchangeNewsItemBean());
    }

    /**
     * Loads every navigated URL in the same WebView with the shared request headers. It shows
     * progress when a page starts, and when a page finishes it hides progress and injects the same
     * scripts as the full-progress callback.
     */
    private class PageWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true marks the navigation as handled, because the URL has already been
            // loaded again here with the headers.
            view.loadUrl(url, RequestHeaders.getHeaders());
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgress();
            injectImageClickScript();
            applyContentStyles();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private void showCommentDialog() {
        // The dialog is built once, with this activity as its click listener, so its send button
        // click reaches onClick.
        if (commentDialog == null) {
            commentDialog = new DialogFactory()
                    .createEditDialog(this, "", this);
        }
        commentInput = commentDialog.findViewById(R.id.et_content);
        sendButton = commentDialog.findViewById(R.id.tv_send);
        // The input is made focusable and focused before the dialog is shown, so the delayed
        // keyboard request has a focused field.
        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
        commentInput.requestFocus();
        commentDialog.show();
        showSoftInput();
        // A new watcher is added on every call, and each one sets the send button state from the
        // current input length.
        addCommentTextWatcher();
    }

    private void injectImageClickScript() {
        // Sets an onclick on every img element present at that moment, passing the image's src to
        // the Java interface. Images added to the page later get no handler.
        String javascript = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()";
        // Loading a javascript: URL runs the script in the page that is already shown and does not
        // navigate away.
        webView.loadUrl(javascript, RequestHeaders.getHeaders());
    }

    public class ImageJsInterface {
        @JavascriptInterface
        public void openImage(String image) {
            Intent intent = new Intent();
            // The tapped image's src is passed as the "image" extra to WebImageActivity.
            intent.putExtra("image", image);
            intent.setClass(SubjectNewDetailActivity.this, WebImageActivity.class);
            startActivity(intent);
        }
    }

    private void applyContentStyles() {
        //调整视频的比例为16:9
        String js = "javascript:(function() {" +
                "var eles = document.getElementsByTagName('iframe');" +
                "var w=document.body.clientWidth*0.947;" +
                "var h=w*9/16;" +
                "\u00a0\u00a0\u00a0 for (var i = 0; i < eles.length; i++) {" +
                "eles[i].style.width=w+'px';" +
                "eles[i].style.height=h+'px';" +
                "eles[i].style.margin='0 auto';" +
                "\u00a0\u00a0\u00a0 }" +
                "})()";
        // The iframe script and the image padding script run as two separate javascript: loads,
        // one after the other.
        webView.loadUrl(js, RequestHeaders.getHeaders());
        // Adds 5 px of top and bottom padding to each image present in the page.
        js = "javascript:(function() {" +
                "var imgs = document.getElementsByTagName('img');" +
                "\u00a0\u00a0\u00a0 for (var i = 0; i < imgs.length; i++) {" +
                "imgs[i].style.padding='5px 0';" +
                "\u00a0\u00a0\u00a0 }" +
                "})()";
        webView.loadUrl(js, RequestHeaders.getHeaders());
    }

    /**
     * 控制软键盘显示
     */
    private void showSoftInput() {
        // A new Timer runs the request 200 ms later, which gives the dialog time to appear first.
        // The task runs on the timer's own thread, not the main thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                // toggleSoftInput switches the keyboard state rather than forcing it open, so the
                // result depends on whether the keyboard is already showing.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    private void addCommentTextWatcher() {
        CommentTextWatcher commentTextWatcher = new CommentTextWatcher();
        commentInput.addTextChangedListener(commentTextWatcher);
    }

    /**
     * 收藏
     */
    private void collect() {

        // The collect body holds the topic id as frequencyId, commentType as type and a fixed
        // platform value of "2".
        JSONObject json = new JSONObject();
        try {
            json.put("frequencyId", newsId);
            json.put("type", commentType);
            json.put("platform", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        apiService.createCollection(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OnlyInfo>() {
                    @Override
                    public void onNext(OnlyInfo bean) {
                        // A null response is ignored. With result above zero the message comes
                        // from getData(), then the button is selected and point task 3 is reported
                        // for this topic.
                        if (bean == null) return;
                        if (bean.getResult() > 0) {
                            ToastUtils2.showCenterToast(SubjectNewDetailActivity.this, bean.getData().getMessage());//收藏
                            binding.collectText.setSelected(true);
                            PointTaskManager.getInstance().doMemberPoint(asContext(), 3, new TaskSubmitInfo(newsId));
                        } else if (bean.getResult() < 0) {
                            ToastUtils2.showCenterToast(SubjectNewDetailActivity.this, bean.getMsg());//收藏
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        ToastUtils2.showShortToastText(SubjectNewDetailActivity.this, getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }


    /**
     * 取消收藏
     */
    private void cancelCollect() {

        // The uncollect body has the same frequencyId and platform as collect but no type field.
        JSONObject json = new JSONObject();
        try {
            json.put("frequencyId", newsId);
            json.put("platform", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        apiService.removeCollection(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OnlyInfo>() {
                    @Override
                    public void onNext(OnlyInfo bean) {
                        if (bean == null) return;
                        // Only a successful response unselects the button, so a failed uncollect
                        // leaves it showing as collected.
                        if (bean.getResult() > 0) {
                            ToastUtils2.showCenterToast(SubjectNewDetailActivity.this, bean.getData().getMessage());
                            binding.collectText.setSelected(false);
                        } else if (bean.getResult() < 0) {
                            ToastUtils2.showCenterToast(SubjectNewDetailActivity.this, bean.getMsg());
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        ToastUtils2.showShortToastText(SubjectNewDetailActivity.this, getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }


}
