/*
 * Lets the user compose a post for a circle from text, at most one topic tag, pictures or one
 * video, mentioned friends, a chosen circle and a switch that turns comments off, then sends it.
 * Sending goes in a fixed order: media is uploaded first (images are first copied by a background
 * task), then buildAndSendTalk pairs each returned URL with the sizes collected in mediaSizes,
 * fills a CircleTalkDraftBean, and submitTalk posts it as JSON. talkContent mirrors the text
 * field, and topicSpan and selectedTag hold the topic; the send-button check, the topic popup and
 * the draft builder all strip the topic text from the content they read. A result of -1 keeps the
 * screen open, -3 puts back the text the server changed, and any other result finishes the screen.
 */
package com.mivefen.socialcircle;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import callback.ResultCallback;

import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.longtime.BackgroundTaskManager;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.FSNewsUploadResultBaseBean;
import com.mivefen.base.model.MediaItemInfo;
import com.mivefen.base.tool.ImageUtils;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.GsonUtils;
import com.mivefen.base.tool.KeyboardUtils;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.tool.UriUtils;
import com.mivefen.base.tool.VideoInfoUtils;
import com.mivefen.base.widget.pop.ConfirmPopup;
import com.mivefen.socialcircle.dto.CirCircle;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTag;
import com.mivefen.socialcircle.dto.CirTalkAudiovisual;
import com.mivefen.socialcircle.dto.CirTalkDetail;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.dto.CircleTalkDraftBean;
import com.mivefen.socialcircle.dto.WebUserDto;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.socialcircle.util.SaveImagesTask;
import com.mivefen.socialcircle.widget.circletalkImagechooselayout.CircleTalkImageChooseLayout;
import com.mivefen.socialcircle.widget.circletalkvideochooselayout.CircleTalkVideoChooseLayout;
import com.mivefen.socialcircle.widget.sendtalkbottomtoolbar.SendTalkBottomToolbar;
import com.mivefen.socialcircle.widget.sendtalknoticefriendlistlayout.SendTalkNoticeFriendListLayout;
import com.mivefen.socialcircle.widget.sendtalkselectcirclelayout.SendTalkSelectCircleLayout;
import com.mivefen.socialcircle.widget.topiclistlayout.TopicOnlyResultPopup;
import com.xsm.library.TEditText;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import listener.SafeClickListener;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖
 */
public class SocialSendTalkActivity extends ButterKnifeActivity implements View.OnClickListener {
    @BindView(R.id.v_padding)
    View v_padding;
    @BindView(R.id.tv_cancel)
    View tv_cancel;
    @BindView(R.id.tv_send)
    View tv_send;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.cticl)
    CircleTalkImageChooseLayout cticl;
    @BindView(R.id.ctvcl)
    CircleTalkVideoChooseLayout ctvcl;
    @BindView(R.id.stnfll)
    SendTalkNoticeFriendListLayout stnfll;
    @BindView(R.id.stscl)
    SendTalkSelectCircleLayout stscl;
    @BindView(R.id.stbt)
    SendTalkBottomToolbar stbt;
    @BindView(R.id.ll_bottom_tool_bar)
    LinearLayout ll_bottom_tool_bar;
    @BindView(R.id.ll_close_comment)
    LinearLayout ll_close_comment;
    @BindView(R.id.iv_close_comment)
    ImageView iv_close_comment;
    @BindView(R.id.et_talk_content)
    TEditText et_talk_content;

    /**
     * Created the first time the server answers -3, then reused for later answers.
     */
    private ConfirmPopup tipPopup;

    /**
     * Replaced as a whole by friendListCallback; only entries whose isSelect() is true end up in
     * the mentionUserId array.
     */
    private List<WebUserDto> mentionUsers = new ArrayList<>();

    /**
     * Built lazily on the first topic-button click and kept, so later clicks reuse the same popup.
     */
    private TopicOnlyResultPopup topicListLayout;

    private int mode;

    /**
     * Rebuilt by every buildAndSendTalk call and read by submitTalk and by its -3 handler, which
     * writes the server's text back into it.
     */
    private CircleTalkDraftBean talkDraft;

    private CirTag selectedTag; // Holds the selected CirTag

    /**
     * The 80 here is replaced in initData by 28dp in pixels. It is added to the negative keyboard
     * height, so the toolbar stops that far short of a full rise.
     */
    private int keyboardOffset = 80;

    /**
     * Stays false until the first global layout, which sets it so the cursor is moved only once.
     */
    private boolean cursorPlaced;

    /**
     * Fed to stnfll.loadFriends. On success the whole mention list is swapped for the returned
     * one; on failure the previous list is kept.
     */
    private ResultCallback<List<WebUserDto>> friendListCallback = new ResultCallback<List<WebUserDto>>() {
        @Override
        public void onSuccess(List<WebUserDto> webUserDtos) {
            mentionUsers = webUserDtos;
        }

        @Override
        public void onFailure(List<WebUserDto> webUserDtos) {

        }
    };

    /**
     * Paths of the local image copies made by SaveImagesTask. They become the multipart parts and,
     * after a successful upload, non-gif copies are deleted.
     */
    private List<String> uploadedPaths = new ArrayList<>();
    /**
     * One entry per uploaded media item, in upload order: getIndex holds the width and getStatus
     * the height. buildAndSendTalk reads entry i for returned URL i.
     */
    private List<MediaItemInfo> mediaSizes = new ArrayList<>();
    /**
     * Starts with no object text, so every strip check that needs getObjectText() non-null is
     * skipped until a topic is attached.
     */
    private com.xsm.library.TObject topicSpan = new com.xsm.library.TObject();
    /**
     * Kept equal to the field by afterTextChanged. The topic popup and buildAndSendTalk overwrite
     * it with the text minus the topic name.
     */
    private String talkContent = "";

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_social_send_talk;
    }

    @Override
    protected void initViews() {
        // 获取传递的数据
        String tagId = getIntent().getStringExtra("tagId");
        String tagName = getIntent().getStringExtra("tagName");
        // A tag from the intent is used only when both id and name are non-empty. It is attached
        // to empty content, so the field opens holding only the topic.
        if (!TextUtils.isEmpty(tagId) && !TextUtils.isEmpty(tagName)) {
            selectedTag = new CirTag();
            selectedTag.setId(tagId);
            selectedTag.setName(tagName);

            String content = "";
            attachTagToContent(content);
        }
        // 获取传递的圈子ID和名称
        String circleId = getIntent().getStringExtra("circleId");
        String circleName = getIntent().getStringExtra("circleName");
        String circleCoverImage = getIntent().getStringExtra("circleCoverImage");

        // 如果有数据，自动选择该圈子
        if (!TextUtils.isEmpty(circleId) && !TextUtils.isEmpty(circleName)) {
            CirCircle selectedCircle = new CirCircle();
            selectedCircle.setId(circleId);
            selectedCircle.setName(circleName);
            selectedCircle.setCoverImg(circleCoverImage);
            stscl.setCurrentCircle(selectedCircle); // 直接设置当前圈子
        }

        //设置发送按钮显示状态
        updateSendButtonState();

        // 注册键盘监听器
        ll_content.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        // 获取键盘控制器并显示键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_talk_content, InputMethodManager.SHOW_IMPLICIT);

        // Every change, including setText calls made by the topic code, refreshes talkContent and
        // the send-button state.
        et_talk_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                talkContent = s.toString(); // keep up-to-date
                updateSendButtonState();
            }
        });

        // Returning false lets the EditText still handle the touch for cursor and scrolling; only
        // the parent's right to intercept is switched.
        et_talk_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 判断是否为EditText自身，并且是竖向滚动
                if (v == et_talk_content && canScrollText(et_talk_content)) {
                    // 禁止父布局拦截触摸事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // 允许父布局继续拦截触摸事件
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }

    // 判断EditText是否能滚动
    private static boolean canScrollText(EditText editText) {
        // scrollRange is the text layout height minus the visible text area. For example, layout
        // 600, view 400 and paddings 20 and 20 give 600 - 360 = 240.
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        } else {
            // With range 240, scrollY 0 gives 0 < 239, so true. When the text fits, the range is 0
            // or negative and the result is false; a range of exactly 1 with scrollY 0 is also
            // false.
            return scrollY > 0 || scrollY < (scrollRange - 1);
        }
    }

    @Override
    protected void initData() {
        StatusBarUtils.setStatusBarPadding(asContext(), v_padding);
        keyboardOffset = ScreenUtils.dp2px(asContext(), 28);
        // Success and failure both just recheck the send state, so any change to the chosen
        // pictures or video updates the button and the toolbar mode.
        ResultCallback imageChangedCallback = new ResultCallback<String>() {

            @Override
            public void onSuccess(String result) {
                updateSendButtonState();
            }

            @Override
            public void onFailure(String result) {
                updateSendButtonState();
            }
        };
        cticl.setCallBack(imageChangedCallback);
        ctvcl.setCallBack(imageChangedCallback);

        stbt.setOnToolbarClickListener(new SendTalkBottomToolbar.OnToolbarClickListener() {
            @Override
            public void onFirstClick() {
                // Picking images hides the video chooser and switches the toolbar to its first
                // mode, which the send handler treats as the picture path.
                ctvcl.setVisibility(View.GONE);
                stbt.selectFirstMode();
                if (cticl != null) {
                    cticl.openPhotoPicker(0);
                }
            }

            @Override
            public void onSecondClick() {
                // Picking video hides the image chooser and selects the second mode, which makes
                // the send handler use the video URL.
                cticl.setVisibility(View.GONE);
                stbt.selectSecondMode();
                if (ctvcl != null) {
                    ctvcl.chooseVideo();
                }
            }

            /*
             * 叠加上次输入内容
             */
            @Override
            public void onThirdClick() {
                if (topicListLayout == null) {
                    topicListLayout = new TopicOnlyResultPopup(asContext());
                }
                // The keyboard is asked to hide, and the popup opens 250 ms later, anchored on the
                // send button.
                KeyboardUtils.hideSoftInput(asContext(), tv_send);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        topicListLayout.showWithCallback(tv_send, new ResultCallback<CirTag>() {
                            @Override
                            public void onFailure(CirTag result) {

                            }

                            @Override
                            public void onSuccess(CirTag result) {
                                // Retrieve current text
                                String currentContent = et_talk_content.getText().toString();

                                // Remove previous topic if present
                                if (!TextUtils.isEmpty(currentContent)) {
                                    // The old topic name is removed first together with its
                                    // trailing space, then bare. For example, object text "Food"
                                    // in "Food hi" leaves "hi".
                                    if (topicSpan != null && topicSpan.getObjectText() != null && currentContent.contains(topicSpan.getObjectText())) {
                                        currentContent = currentContent.replace(topicSpan.getObjectText() + " ", "");
                                        currentContent = currentContent.replace(topicSpan.getObjectText(), "");
                                    }

                                    // Clear current text
                                    et_talk_content.setText("");
                                }

                                // Set selected CirTag
                                selectedTag = result;
                                // A null result means no new topic, so only the stripped text is
                                // put back.
                                if (selectedTag != null) {

                                    // If new tag is selected, attach it to existing or empty content
                                    attachTagToContent(currentContent);
                                } else {
                                    // If no new tag is selected, just set existing content
                                    et_talk_content.setText(currentContent);
                                }

                                // Move cursor to end of text
                                et_talk_content.setSelection(et_talk_content.getText().toString().length());

                                // This overwrites what afterTextChanged stored during the setText
                                // calls above, leaving talkContent without the topic name.
                                talkContent = currentContent; // update `talkContent` too
                            }
                        });
                    }
                }, 250);
            }

            @Override
            public void onFourthClick() {
                showFriendList();
            }
        });

        // Hidden at start. Clicking it, like the fourth toolbar button, reloads the friend list
        // through friendListCallback.
        stnfll.setVisibility(View.GONE);

        stnfll.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showFriendList();
            }
        });

        // Unselected means comments stay open; buildAndSendTalk maps this to reviewEnable 1.
        iv_close_comment.setSelected(false);
        ll_close_comment.setOnClickListener(this);
        tv_send.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The toolbar mode, not the presence of media, picks the branch. Every mode other
                // than the second goes the picture route.
                if (stbt.getType() != SendTalkBottomToolbar.MODE_SECOND) {
                    ArrayList<String> photoData = cticl.getPhoto();
                    // With no pictures it sends text only; buildAndSendTalk rejects the post if
                    // the text is empty too.
                    if (photoData.size() != 0) {
                        uploadImagesAndSend();
                    } else {
                        buildAndSendTalk(new ArrayList<>());
                    }
                }
                //视频发送
                else {

                    // In video mode without a chosen video it also falls back to a text-only post.
                    String path = ctvcl.getVideoUrl();
                    if (!TextUtils.isEmpty(path)) {
                        uploadVideoAndSend(path);
                    } else {
                        buildAndSendTalk(new ArrayList<>());
                    }
                }
            }
        });

        tv_cancel.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Leaves without saving anything typed or picked.
                finishWithAnimation();
            }
        });
    }

    /**
     * The selected state of tv_send shows whether there is anything to post. The topic name alone
     * does not count: a field holding just "Food " with object text "Food" strips to empty, so the
     * button stays unselected unless pictures or a video are attached.
     */
    private void updateSendButtonState() {
        // Get content entered in EditText as a string
        String content = et_talk_content.getText().toString();

        // Remove previous topic if present
        if (!TextUtils.isEmpty(content)) {
            if (topicSpan != null && topicSpan.getObjectText() != null && content.contains(topicSpan.getObjectText())) {
                content = content.replace(topicSpan.getObjectText() + " ", "");
                content = content.replace(topicSpan.getObjectText(), "");
            }
        }

        // Check if content is empty and no images/videos are attached
        if (TextUtils.isEmpty(content) && cticl.getPhoto().size() <= 0 && !ctvcl.hasVideo()) {
            // Disable send button
            tv_send.setSelected(false);
        } else {
            // Enable send button
            tv_send.setSelected(true);
        }

        //如果没有图片且没有视频，恢复默认模式
        if (!ctvcl.hasVideo() && (cticl.getPhoto() == null || cticl.getPhoto().size() == 0)) {
            stbt.selectDefaultMode();
        }
    }

    /**
     * Needs selectedTag non-null. A fresh object replaces topicSpan each time, so every strip
     * check looks only for the latest tag name; the text is set before the object is added to the
     * editor.
     */
    private void attachTagToContent(String content) {
        topicSpan = new com.xsm.library.TObject();
        topicSpan.setObjectRule("#");
        topicSpan.setObjectText(selectedTag.getName()); // Use the name of the selected CirTag
        et_talk_content.setText(content); // Use existing content if any
        et_talk_content.setObject(topicSpan);
    }

    /**
     * 显示提醒好友列表或在圈子点击提醒好友事件
     */
    private void showFriendList() {
        KeyboardUtils.hideSoftInput(asContext(), tv_send);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stnfll.loadFriends(friendListCallback);
            }
        }, 250);
    }

    /**
     * 键盘显示监听器
     */
    ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            View rootView = getWindow().getDecorView();
            rootView.getWindowVisibleDisplayFrame(r);

            int screenHeight = rootView.getHeight();
            int keypadHeight = screenHeight - (r.bottom - r.top);

            boolean isKeypadOpen = (double) (r.bottom - r.top) / screenHeight < 0.7;

            if (isKeypadOpen) {
                // Keypad is open, move the tool bar up more
                ll_bottom_tool_bar.animate().translationY(-keypadHeight + keyboardOffset).setDuration(0).start();
            } else {
                // Keypad is closed, reset the tool bar position
                ll_bottom_tool_bar.animate().translationY(0).start();
            }
            // Cursor to the end once, on the first layout, after a topic set before the screen
            // showed; later layouts leave it where the user put it.
            if (!cursorPlaced) {
                cursorPlaced = true;
                et_talk_content.setSelection(et_talk_content.getText().length());
            }
            // Every layout pass also scrolls the content to the bottom.
            nsv.fullScroll(View.FOCUS_DOWN);
        }
    };

    /**
     * 上传图片并发送
     */
    private void uploadImagesAndSend() {
        showProgress();
        mediaSizes.clear();
        uploadedPaths.clear();
        showProgress();

        ArrayList<String> photoData = cticl.getPhoto();

        for (int i = 0; i < photoData.size(); i++) {
            FsLog.logLong("----------size:" + (UriUtils.getFileByPath(asContext(), photoData.get(i))).length());
            FsLog.logLong("----------path:" + (UriUtils.getFileByPath(asContext(), photoData.get(i))).getAbsolutePath());
        }
        BackgroundTaskManager backgroundTaskManager = BackgroundTaskManager.getInstance();
        backgroundTaskManager.submit(new SaveImagesTask(asContext(), photoData, new BackgroundTaskManager.BackgroundTaskCallback() {
            @Override
            public void onFailure(String error) {
                // A failed copy only hides the progress; no message is shown and the screen stays
                // as it was.
                dismissProgress();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object data) {
                // The task's result is taken as the list of copy paths, in the same order as the
                // picked pictures.
                uploadedPaths = (List<String>) data;

                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);

                for (int i = 0; i < uploadedPaths.size(); i++) {

                    // Width goes into index and height into status, matching how buildAndSendTalk
                    // reads them back.
                    Pair<Integer, Integer> pair = ImageUtils.getImageSize(uploadedPaths.get(i));
                    MediaItemInfo mediaInfo = new MediaItemInfo();
                    mediaInfo.setIndex(pair.first);
                    mediaInfo.setStatus(pair.second);
                    mediaSizes.add(mediaInfo);

                    FsLog.logLong("-------Pair---width:" + pair.first);
                    FsLog.logLong("-------Pair---height:" + pair.second);

                    File file = UriUtils.getFileByUri(asContext(), Uri.parse(uploadedPaths.get(i)));

                    RequestBody mFile = RequestBody.create(MediaType.parse(file.getAbsolutePath()), file);

                    builder.addFormDataPart("file", file.getName(), mFile);
                }
                MultipartBody requestBody = builder.build();

                ApiClient.getService(asContext())
                        .uploadImage(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<FSNewsUploadResultBaseBean<String>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(FSNewsUploadResultBaseBean<String> bean) {
                                // A non-null path list counts as success. Local copies are
                                // deleted, but any path containing ".gif" is skipped.
                                if (bean.getPaths() != null) {
                                    // Delete the local copies that were uploaded
                                    for (int i = 0; i < uploadedPaths.size(); i++) {
                                        String filePath = uploadedPaths.get(i);
                                        if (!TextUtils.isEmpty(filePath) && !filePath.contains(".gif")) {
                                            File file = new File(filePath);
                                            if (file.isFile()) {
                                                file.delete();
                                            }
                                        }
                                    }
                                    // URL i is paired with mediaSizes entry i, so the server's
                                    // list must be no longer than the number of pictures sent.
                                    buildAndSendTalk(bean.getPaths());
                                } else {
                                    dismissProgress();
                                    ToastUtils2.showShortToastText(asContext(), bean.getMessage());
                                }
                            }

                            // Network errors only hide the progress, leaving the post on screen to
                            // send again.
                            @Override
                            public void onError(Throwable e) {
                                dismissProgress();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }));

    }

    /**
     * 上传视频
     *
     * @param uri 视频的Uri字符串
     */
    private void uploadVideoAndSend(String uri) {
        mediaSizes.clear();
        showProgress();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        File videoFile = UriUtils.getFileByUri(asContext(), Uri.parse(uri));

        RequestBody mFile = RequestBody.create(MediaType.parse(videoFile.getAbsolutePath()), videoFile);

        builder.addFormDataPart("file", videoFile.getName(), mFile);

        MediaItemInfo mediaInfo = VideoInfoUtils.extractVideoInfo(videoFile.getAbsolutePath());
        mediaSizes.add(mediaInfo);

        MultipartBody requestBody = builder.build();

        ApiClient.getService(asContext())
                .uploadVideo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsUploadResultBaseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsUploadResultBaseBean<String> stringFSNewsUploadResultBaseBean) {
                        List<String> paths = stringFSNewsUploadResultBaseBean.getPaths();
                        // A null or empty list is treated as failure; the server message is shown
                        // and nothing is posted.
                        if (paths == null || paths.isEmpty()) {
                            dismissProgress();
                            ToastUtils2.showShortToastText(asContext(), stringFSNewsUploadResultBaseBean.getMessage());
                            return;
                        }

                        FsLog.logLong("=================path:" + paths.get(0));
                        // All returned paths are passed on, but mediaSizes has one entry, so a
                        // second path would have no size to read.
                        buildAndSendTalk(stringFSNewsUploadResultBaseBean.getPaths());
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Builds the draft from the current screen state and the uploaded URLs, then calls submitTalk.
     * Empty paths mean a text-only post.
     */
    private void buildAndSendTalk(List<String> paths) {
        // 组建talkDraft对象
        talkDraft = new CircleTalkDraftBean();

        // 移除#标签
        if (!TextUtils.isEmpty(talkContent) && topicSpan != null && topicSpan.getObjectText() != null && talkContent.contains(topicSpan.getObjectText())) {
            talkContent = talkContent.replace(topicSpan.getObjectText() + " ", "");
            talkContent = talkContent.replace(topicSpan.getObjectText(), "");
        }
        String content = talkContent;

        // 内容和图片不能都为空
        if (TextUtils.isEmpty(content) && paths.size() == 0) {
            ToastUtils2.showShortToastText(asContext(), "帖子内容不能为空");
            dismissProgress();
            return;
        }

        // Set TalkDetail
        CirTalkDetail talkDetail = new CirTalkDetail();
        talkDetail.setContent(content);
        talkDraft.setTalkDetail(talkDetail);

        String circleId = "";
        if (stscl.getCurrentCircle() != null) {
            circleId = stscl.getCurrentCircle().getId();
        }
        talkDraft.setCircleId(circleId);

        int type = stbt.getType();
        // A selected close-comment icon means comments are off and is sent as 0; unselected sends
        // 1.
        int reviewEnable = iv_close_comment.isSelected() ? 0 : 1;
        talkDraft.setReviewEnable(reviewEnable);
        talkDraft.setType(type);

        // Set CircleTalkAudiovisual
        List<CirTalkAudiovisual> audiovisuals = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            CirTalkAudiovisual audiovisual = new CirTalkAudiovisual();
            audiovisual.setUrl(paths.get(i));
            audiovisual.setWidth(mediaSizes.get(i).getIndex());
            audiovisual.setHeight(mediaSizes.get(i).getStatus());
            audiovisuals.add(audiovisual);
        }
        talkDraft.setTalkAudiovisual(audiovisuals);

        // Set Mentioned Users
        List<String> mentionedUserIds = new ArrayList<>();
        for (int i = 0; i < mentionUsers.size(); i++) {
            if (mentionUsers.get(i).isSelect()) {
                mentionedUserIds.add(mentionUsers.get(i).getId());
            }
        }
        talkDraft.setMentionUserId(mentionedUserIds);

        // Set CirTags
        // Check if the topic span is attached to the text
        if (selectedTag != null && topicSpan != null && !TextUtils.isEmpty(et_talk_content.getText().toString()) && et_talk_content.getText().toString().contains(topicSpan.getObjectText())) {
            List<CirTag> tags = new ArrayList<>();
            tags.add(selectedTag);
            talkDraft.setTags(tags);
        }

        submitTalk();
    }

    /**
     * Turns talkDraft into the request JSON. Arrays are written even when empty, and tags carry
     * only their id.
     */
    private void submitTalk() {
        // 根据talkDraft对象生成JSON
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("circleId", talkDraft.getCircleId());
            jsonObject.put("title", talkDraft.getTitle());
            jsonObject.put("categoryId", talkDraft.getCategoryId());
            jsonObject.put("reviewEnable", talkDraft.getReviewEnable());
            jsonObject.put("type", talkDraft.getType());

            // 生成talkDetail对象的JSON
            JSONObject talkDetailObject = new JSONObject();
            talkDetailObject.put("content", talkDraft.getTalkDetail().getContent());
            jsonObject.put("talkDetail", talkDetailObject);

            // 生成talkAudiovisual数组的JSON
            JSONArray audiovisualArray = new JSONArray();
            if (talkDraft.getTalkAudiovisual() != null) {
                for (int i = 0; i < talkDraft.getTalkAudiovisual().size(); i++) {
                    JSONObject audiovisualObject = new JSONObject();
                    audiovisualObject.put("url", talkDraft.getTalkAudiovisual().get(i).getUrl());
                    audiovisualObject.put("width", talkDraft.getTalkAudiovisual().get(i).getWidth());
                    audiovisualObject.put("height", talkDraft.getTalkAudiovisual().get(i).getHeight());
                    audiovisualArray.put(audiovisualObject);
                }
            }
            jsonObject.put("talkAudiovisual", audiovisualArray);

            // 生成mentionUserId数组的JSON
            JSONArray mentionUserIdArray = new JSONArray();
            if (talkDraft.getMentionUserId() != null) {
                for (int i = 0; i < talkDraft.getMentionUserId().size(); i++) {
                    mentionUserIdArray.put(talkDraft.getMentionUserId().get(i));
                }
            }
            jsonObject.put("mentionUserId", mentionUserIdArray);

            // 生成tags数组的JSON
            JSONArray tagsArray = new JSONArray();
            if (talkDraft.getTags() != null) {
                for (int i = 0; i < talkDraft.getTags().size(); i++) {
                    JSONObject tagObject = new JSONObject();
                    tagObject.put("id", talkDraft.getTags().get(i).getId());
                    tagsArray.put(tagObject);
                }
            }
            jsonObject.put("tags", tagsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 上传到服务器
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        ApiClient.getService(asContext())
                .addTalk(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> bean) {
                        // The server message is shown and the progress closed for every answer
                        // before the result code is checked.
                        ToastUtils2.showShortToastText(asContext(), bean.getMsg());
                        dismissProgress();
                        // -1 keeps the screen and draft as they are.
                        if (bean.getResult() == -1) {
                            return;
                        }
                        //敏感词的错误处理：会把修改过的talk附带上。找回之前的。
                        else if (bean.getResult() == -3) {
                            try {
                                // The first content item is turned back into a CirTalkDto through
                                // a Gson round trip; its replaced text goes into the draft and the
                                // field.
                                Object data = bean.getData().getContent().get(0);
                                String json = GsonUtils.getInstance().toJson(data);
                                CirTalkDto dto = GsonUtils.getInstance().fromJson(json, CirTalkDto.class);
                                talkDraft.setTitle(dto.getTitle());
                                talkDraft.getTalkDetail().setContent(dto.getTalkDetail().getContent());
                                et_talk_content.setText(dto.getTalkDetail().getContent());
                                if (tipPopup == null) {
                                    tipPopup = new ConfirmPopup(asContext());
                                }
                                tipPopup.show(tv_send, bean.getMsg(), "包含的敏感字已经被替换,可以在修改后再次进行发帖操作。", new ConfirmPopup.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        tipPopup.dismiss();
                                    }

                                    @Override
                                    public void onCancel() {
                                        tipPopup.dismiss();
                                    }
                                });
                            } catch (Exception ex) {
                                ToastUtils2.showShortToastText(asContext(), ex.toString());
                            }
                        } else {
                            // Any other result counts as posted: an empty event is posted, the
                            // send is recorded and the screen closes.
                            EventPoster.postEmpty();
                            SocialCircleHelper.recordSendTalk(asContext(), "");
                            finishWithAnimation();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network error the error text is shown and the draft stays for
                        // another try.
                        dismissProgress();
                        ToastUtils2.showShortToastText(asContext(), e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == ll_close_comment) {
            iv_close_comment.setSelected(!iv_close_comment.isSelected());
        }
    }
}
