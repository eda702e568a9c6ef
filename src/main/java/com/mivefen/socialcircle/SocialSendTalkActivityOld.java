/*
 * Lets a user compose and publish a social-circle post: a title, body text, either images or one
 * video, a circle, a category, mentioned friends, topic tags and a comment switch. Circle and
 * category choices come from server requests and are shown in wheel pickers; picking a circle also
 * preselects the category whose label matches the circle's type name. Pressing send first uploads
 * any chosen media (images pass through a background save task). The upload callback then calls
 * publishTalk, which validates the form and fills a draft bean, and submitTalk serializes that
 * draft to JSON and posts it. The mediaInfos list, filled during upload, carries each media item's
 * width and height in index order and must line up with the returned URLs. A server result of -3
 * writes the returned text back into the fields and keeps the page open, -1 also keeps it open,
 * and any other result closes it.
 */
package com.mivefen.socialcircle;

import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import callback.ResultCallback;
import callback.ValueSelectListener;

import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.longtime.BackgroundTaskManager;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.FSNewsUploadResultBaseBean;
import com.mivefen.base.model.MediaItemInfo;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.GsonUtils;
import com.mivefen.base.tool.ImageUtils;
import com.mivefen.base.tool.KeyboardUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.tool.UriUtils;
import com.mivefen.base.tool.VideoInfoUtils;
import com.mivefen.base.widget.pop.ConfirmPopup;
import com.mivefen.base.widget.pop.WheelPickerPopup;
import com.mivefen.socialcircle.dto.CirCircle;
import com.mivefen.socialcircle.dto.CirDictData;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirDictResultWrap;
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
import com.mivefen.socialcircle.widget.friendlistlayout.FriendListPopupWindow;
import com.mivefen.socialcircle.widget.talkmentionedittext.TalkMentionEditText;
import com.mivefen.socialcircle.widget.topiclistlayout.TopicListPopup;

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
 * Activity built on ButterKnifeActivity; it implements OnClickListener only for the comment toggle
 * row, while every other row gets an anonymous listener in initData.
 */
public class SocialSendTalkActivityOld extends ButterKnifeActivity implements View.OnClickListener {

    /**
     * Bound views from the layout returned by getContentLayoutId; tv_circle_name and tv_category
     * show the current circle and category choices, and tv_send also serves as the anchor view for
     * the friend and topic popups.
     */
    @BindView(R2.id.tv_page_title)
    TextView tv_page_title;
    @BindView(R2.id.tv_cancel)
    View tv_cancel;
    @BindView(R2.id.tv_send)
    View tv_send;
    @BindView(R2.id.rl_circle_name)
    RelativeLayout rl_circle_name;
    @BindView(R2.id.rl_category)
    RelativeLayout rl_category;
    @BindView(R2.id.tv_circle_name)
    TextView tv_circle_name;
    @BindView(R2.id.tv_category)
    TextView tv_category;
    @BindView(R2.id.et_title)
    TalkMentionEditText et_title;
    @BindView(R2.id.et_talk_content)
    EditText et_talk_content;
    @BindView(R2.id.cticl)
    CircleTalkImageChooseLayout cticl;
    @BindView(R2.id.ctvcl)
    CircleTalkVideoChooseLayout ctvcl;
    @BindView(R2.id.v_padding)
    View v_padding;
    @BindView(R2.id.rl_notice_friend)
    RelativeLayout rl_notice_friend;
    //好友列表PopupWindow
    private FriendListPopupWindow friendListPopup;
    @BindView(R2.id.tv_notice_friend)
    TextView tv_notice_friend;
    @BindView(R2.id.tv_notice_friend_desc)
    TextView tv_notice_friend_desc;
    @BindView(R2.id.rl_topic)
    RelativeLayout rl_topic;
    @BindView(R2.id.tv_topic)
    TextView tv_topic;
    @BindView(R2.id.tv_topic_desc)
    TextView tv_topic_desc;
    //话题列表
    private TopicListPopup topicListPopup;
    /**
     * Rebuilt from scratch on every publishTalk call and read by submitTalk; the -3 response path
     * also writes the returned title and content back into it.
     */
    private CircleTalkDraftBean draftBean;
    @BindView(R2.id.ll_can_comment)
    LinearLayout ll_can_comment;
    @BindView(R2.id.iv_can_comment)
    ImageView iv_can_comment;
    /**
     * Local file paths produced by SaveImagesTask; reset at the start of each image upload and
     * used afterwards to delete those files once the server accepts them.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Labels of the category dictionary entries, index-aligned with dictDatas, so one wheel index
     * selects both a label and the value that is sent.
     */
    private List<String> categoryNames;
    private List<CirDictData> dictDatas;
    /**
     * Circles returned by getCircles, index-aligned with circleNames; selectedCircleIndex points
     * into both lists.
     */
    private List<CirCircle> circles;
    private List<String> circleNames;
    /**
     * Wheel pickers are created lazily; categoryPopup can also be created by the circle listener
     * so that a matching index can be preset on it.
     */
    private WheelPickerPopup circlePopup;
    private WheelPickerPopup categoryPopup;
    /**
     * Width and height of each uploaded media item, kept in the index and status fields of
     * MediaItemInfo; cleared before each upload.
     */
    private List<MediaItemInfo> mediaInfos = new ArrayList<>();
    /**
     * Post type from the intent extra "type", defaulting to 1; the value 2 switches the page to
     * video mode and anything else to image mode. It is also sent as the post's type.
     */
    private int talkType;
    private ConfirmPopup confirmPopup;
    /**
     * Replaced entirely each time the friend popup returns a list; publishTalk sends only their
     * ids.
     */
    private List<WebUserDto> mentionUsers = new ArrayList<>();//需要@某些人
    /**
     * Topic tags chosen in the topic popup, replaced on each selection; publishTalk copies only
     * their ids into fresh CirTag objects.
     */
    private List<CirTag> tags = new ArrayList<>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_social_send_talk;
    }

    /**
     * -1 means no circle has been picked from the wheel; publishTalk then falls back to the
     * circleId passed in the intent.
     */
    private int selectedCircleIndex = -1;
    private String circleName = "";
    /**
     * Circle preset by the caller through intent extras; publishTalk overwrites it with the picked
     * circle's id whenever a wheel choice exists.
     */
    private String circleId = "";

    @Override
    protected void initViews() {
        // Reads the preset circle. When no name is passed, the label shows a prompt instead, and
        // circleId may still be null or empty, which publishTalk treats as no circle unless one is
        // picked.
        circleName = getIntent().getStringExtra("circleName");
        circleId = getIntent().getStringExtra("circleId");
        if (TextUtils.isEmpty(circleName)) {
            circleName = "选择圈子";
        }
        tv_circle_name.setText(circleName);
        // The mode has to be read here, because it decides which of the two media layouts is
        // visible.
        initTalkType();
        //初始化一个空的photos适配
        cticl.setPhotos(new ArrayList<>());
    }

    @Override
    protected void initData() {
        //设置padding
        StatusBarUtils.setStatusBarPadding(asContext(), v_padding);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnimation();
            }
        });
        // 点击选择圈子
        rl_circle_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built once and reused. With no loaded circles, a tap triggers
                // loadCircles, which opens the popup itself when the data arrives rather than
                // showing an empty wheel.
                if (circlePopup == null) {
                    circlePopup = new WheelPickerPopup(asContext());
                }
                //如果没有列表就加载列表
                if (circleNames == null || circleNames.size() == 0) {
                    loadCircles();
                } else {
                    //刷新数据
                    circlePopup.showWithItems(tv_circle_name, circleNames, circleSelectListener);
                }
            }
        });
        //选择帖子分类
        rl_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lazy pattern for categories: loadCategories fetches and then shows the
                // wheel, and later taps reuse categoryNames, which loadCircles may already have
                // filled.
                if (categoryPopup == null) {
                    categoryPopup = new WheelPickerPopup(asContext());
                }
                //如果没有列表就加载列表
                if (categoryNames == null || categoryNames.size() == 0) {
                    loadCategories();
                } else {
                    //刷新数据
                    categoryPopup.showWithItems(tv_category, categoryNames, categorySelectListener);
                }
            }
        });

        // 点击发送圈聊
        tv_send.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Send path: in image mode with photos chosen, the images are uploaded first; in
                // video mode with a video chosen, the video is uploaded first; otherwise the post
                // is published with an empty path list. The upload callbacks call publishTalk with
                // the server's paths, so form validation happens only after uploading.
                if (talkType != 2) {//发帖子或者帖子上传图片
                    if (cticl.getPhoto().size() != 0) {
                        uploadImages();
                    } else {
                        publishTalk(new ArrayList<String>());
                    }
                } else {
                    String filePath = ctvcl.getVideoUrl();
                    if (!TextUtils.isEmpty(filePath)) {
                        uploadVideo(filePath);
                    } else {
                        publishTalk(new ArrayList<String>());
                    }
                }
            }
        });
        //默认可以进行评论
        iv_can_comment.setSelected(true);
        // The selected state of iv_can_comment is the comment switch and starts as enabled;
        // onClick flips it, and publishTalk sends it as reviewEnable 1 or 0.
        ll_can_comment.setOnClickListener(this);//是否可以评论
        rl_notice_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (friendListPopup == null) {
                    //初始化
                    friendListPopup = new FriendListPopupWindow(asContext());
                }
                //展示好友列表
                KeyboardUtils.hideKeyboard(asContext(), tv_send);
                // The keyboard is hidden first, and the popup opens 250 ms later through handler,
                // which gives the keyboard time to close.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The popup opens with an empty preselection list, so earlier mentions are
                        // not passed back in; a successful result replaces mentionUsers entirely.
                        friendListPopup.showWithUsers(tv_send, new ArrayList<>(), new ResultCallback<List<WebUserDto>>() {
                            @Override
                            public void onSuccess(List<WebUserDto> lists) {
                                if (lists != null) {
                                    mentionUsers.clear();
                                    mentionUsers.addAll(lists);
                                    // The summary text shows at most the first three nicknames;
                                    // for example, four friends A, B, C and D give "A,B,C,  等4
                                    // 名好友".
                                    if (lists.size() > 0) {
                                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                                        int count = lists.size();
                                        if (lists.size() > 3) {
                                            count = 3;
                                        }
                                        for (int i = 0; i < count; i++) {
                                            if (!TextUtils.isEmpty(lists.get(i).getNickname())) {
                                                ssb.append(new SpannableString(lists.get(i).getNickname()));
                                                // A coloured comma follows every name except the one
                                                // at the last list index: two friends A and B give
                                                // "A,B", and one friend gives just the name. An
                                                // empty nickname is skipped together with its comma.
                                                if (i != 0 && lists.size() == 1 || i != (lists.size() - 1)) {
                                                    SpannableString sp = new SpannableString(",");
                                                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#0099EE")), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                                    ssb.append(sp);
                                                }
                                            }
                                        }
                                        if (lists.size() > 3) {
                                            ssb.append("  " + "等");
                                            ssb.append(lists.size() + " ");
                                            ssb.append("名好友");
                                        }
                                        tv_notice_friend_desc.setText(ssb);
                                    } else {
                                        // An empty selection clears the summary; mentionUsers has
                                        // already been emptied above.
                                        tv_notice_friend_desc.setText("");
                                    }
                                }
                            }

                            // On failure the previous mentions and summary text stay untouched.
                            @Override
                            public void onFailure(List<WebUserDto> obj) {

                            }
                        });

                    }
                }, 250);
            }
        });
        // The topic row mirrors the friend row: hidden keyboard, a 250 ms delay, an empty
        // preselection, and a summary of up to three names with the same comma rule, ending in a
        // topic count when more than three are chosen.
        rl_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicListPopup == null) {
                    topicListPopup = new TopicListPopup(asContext());
                }
                //显示话题列表
                KeyboardUtils.hideKeyboard(asContext(), tv_send);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        topicListPopup.showTopicList(tv_send, new ArrayList<>(), new ResultCallback<List<CirTag>>() {
                            @Override
                            public void onSuccess(List<CirTag> lists) {
                                if (lists != null) {
                                    tags.clear();
                                    tags.addAll(lists);
                                    if (lists.size() > 0) {
                                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                                        int count = lists.size();
                                        if (lists.size() > 3) {
                                            count = 3;
                                        }
                                        for (int i = 0; i < count; i++) {
                                            if (!TextUtils.isEmpty(lists.get(i).getName())) {
                                                ssb.append(new SpannableString(lists.get(i).getName()));
                                                if (i != 0 && lists.size() == 1 || i != (lists.size() - 1)) {
                                                    SpannableString sp = new SpannableString(",");
                                                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#0099EE")), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                                    ssb.append(sp);
                                                }
                                            }
                                        }
                                        if (lists.size() > 3) {
                                            ssb.append("  " + "等");
                                            ssb.append(lists.size() + " ");
                                            ssb.append("个话题");
                                        }
                                        tv_topic_desc.setText(ssb);
                                    } else {
                                        tv_topic_desc.setText("");
                                    }
                                }
                            }

                            // On failure the earlier tags and summary are kept.
                            @Override
                            public void onFailure(List<CirTag> obj) {

                            }
                        });
                    }
                }, 250);

            }
        });
    }

    /**
     * Fetches the dictionary whose code is sys_talk_category_id, takes the first wrapper in the
     * response content, and rebuilds dictDatas and categoryNames in matching order before opening
     * the category wheel. The progress indicator is dismissed on both success and error.
     */
    private void loadCategories() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", "sys_talk_category_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        ApiClient.getService(asContext()).getDictData(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirDictResultWrap<CirDictData>>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirDictResultWrap<CirDictData>>> resultBaseBean) {
                        dismissProgress();
                        // Only the first content entry is read; its dictDatas list defines both
                        // the labels shown and the values later sent as categoryId.
                        CirDictResultWrap<CirDictData> dictData = resultBaseBean.getData().getContent().get(0);
                        dictDatas = dictData.getDictDatas();
                        categoryNames = new ArrayList<>();
                        for (int i = 0; i < dictDatas.size(); i++) {
                            categoryNames.add(dictDatas.get(i).getLabel());
                        }
                        //更新选择列表
                        categoryPopup.showWithItems(tv_category, categoryNames, categorySelectListener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the lists stay as they were, so the next tap loads again if
                        // they are still empty.
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Chains two requests: getCircles, then the same category dictionary request as
     * loadCategories. The circles are stored only when the second reply arrives, and both lists
     * are filled together so that circleSelectListener can match a circle's type name against
     * categoryNames. The getCircles body carries the same dictionary code as the category request.
     */
    private void loadCircles() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", "sys_talk_category_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        ApiClient.getService(asContext()).getCircles(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirCircle>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirCircle>> circlesResult) {
                        // The nested request runs inside the first onNext; if it fails, the circle
                        // list from the first reply is dropped and circleNames stays unset.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("code", "sys_talk_category_id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                        ApiClient.getService(asContext()).getDictData(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirDictResultWrap<CirDictData>>>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirDictResultWrap<CirDictData>>> resultBaseBean) {
                                        dismissProgress();
                                        circles = circlesResult.getData().getContent();
                                        // With no circles joined, a toast asks the user to join
                                        // one; returning here also leaves the category lists
                                        // unfilled.
                                        if (circles == null || circles.size() == 0) {
                                            ToastUtils2.showShortToastText(asContext(), "请先加入圈子，再进行发帖操作");
                                            return;
                                        }
                                        //获取成功后进行刷新列表
                                        circleNames = new ArrayList<>();
                                        for (int i = 0; i < circles.size(); i++) {
                                            circleNames.add(circles.get(i).getName());
                                        }
                                        //并且显示列表
                                        circlePopup.showWithItems(tv_circle_name, circleNames, circleSelectListener);
                                        CirDictResultWrap<CirDictData> dictData = resultBaseBean.getData().getContent().get(0);
                                        dictDatas = dictData.getDictDatas();
                                        categoryNames = new ArrayList<>();
                                        for (int i = 0; i < dictDatas.size(); i++) {
                                            categoryNames.add(dictDatas.get(i).getLabel());
                                        }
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

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        // A failure of the circle request is shown to the user as the exception
                        // text.
                        ToastUtils2.showShortToastText(asContext(), e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Handles a circle pick: it records the index, shows the circle's name, and searches for the
     * first category label equal to the circle's type name. On a match it preselects that wheel
     * row and sets selectedCategoryIndex; otherwise the previous category choice stays.
     */
    private ValueSelectListener<Integer> circleSelectListener = new ValueSelectListener<Integer>() {
        @Override
        public void onValueSelected(Integer integer) {
            // Ignores a selection that arrives before loadCircles has stored both lists.
            if (circles == null || circleNames == null) {
                return;
            }
            selectedCircleIndex = integer.intValue();
            tv_circle_name.setText(circleNames.get(integer));
            //根据圈子类型自动选择帖子分类
            if (categoryPopup == null) {
                categoryPopup = new WheelPickerPopup(asContext());
            }
            String selectedCategoryName = circles.get(integer).getTypeName();
            for (int i = 0; i < categoryNames.size(); i++) {
                if (TextUtils.equals(categoryNames.get(i), selectedCategoryName)) {
                    categoryPopup.setSelectedIndex(i);
                    tv_category.setText(categoryNames.get(i));
                    selectedCategoryIndex = i;
                    break;
                }
            }
        }

        @Override
        public void onCancel(Integer result) {

        }
    };
    /**
     * -1 means no category is chosen; publishTalk refuses to post until this index points into
     * dictDatas.
     */
    private int selectedCategoryIndex = -1;
    /**
     * Records the picked category index, which indexes both categoryNames and dictDatas.
     */
    private ValueSelectListener<Integer> categorySelectListener = new ValueSelectListener<Integer>() {
        @Override
        public void onValueSelected(Integer integer) {
            if (categoryNames == null) {
                return;
            }
            selectedCategoryIndex = integer.intValue();
            tv_category.setText(categoryNames.get(integer));
        }

        @Override
        public void onCancel(Integer result) {

        }
    };

    /**
     * Reads the post type and shows the image chooser for any type except 2, which shows the video
     * chooser instead; the page title is cleared.
     */
    private void initTalkType() {
        talkType = getIntent().getIntExtra("type", 1);
        tv_page_title.setText("");
        if (talkType != 2) {
            //发帖子或者帖子上传图片
            cticl.setVisibility(View.VISIBLE);
            ctvcl.setVisibility(View.GONE);
        } else {
            cticl.setVisibility(View.GONE);
            ctvcl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发表圈聊
     */
    private void publishTalk(List<String> paths) {
        // Validates the form in the order title, content, circle, category, and stops at the first
        // failure with a toast. dismissProgress runs on each early return because the upload paths
        // show the spinner before calling here. The paths are the server URLs from an upload, or
        // an empty list when no media was chosen.
        draftBean = new CircleTalkDraftBean();
        String title = et_title.getText().toString();
        String content = et_talk_content.getText().toString();
        draftBean.setTitle(title);
        if (TextUtils.isEmpty(title)) {
            ToastUtils2.showShortToastText(asContext(), "帖子标题不能为空");
            dismissProgress();
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils2.showShortToastText(asContext(), "帖子内容不能为空");
            dismissProgress();
            return;
        }
        // A circle is accepted either from the intent's circleId or from a wheel pick; with
        // neither, posting stops.
        if (TextUtils.isEmpty(circleId) && selectedCircleIndex == -1) {
            ToastUtils2.showShortToastText(asContext(), "请选择在哪个圈子进行发帖");
            dismissProgress();
            return;
        }
        // A category must be picked and dictDatas loaded, since categoryId is read from dictDatas
        // at selectedCategoryIndex.
        if (selectedCategoryIndex == -1 || dictDatas == null || dictDatas.size() < 1) {
            ToastUtils2.showShortToastText(asContext(), "请选择帖子分类");
            dismissProgress();
            return;
        }
        if (TextUtils.isEmpty(content) && paths.size() == 0) {
            ToastUtils2.showShortToastText(asContext(), "帖子内容不能为空");
            dismissProgress();
            return;
        }
        CirTalkDetail talkDetail = new CirTalkDetail();
        talkDetail.setContent(content);
        draftBean.setTalkDetail(talkDetail);
        // The value of the chosen dictionary entry becomes categoryId as a string; for example, a
        // picked row whose value is 3 sends "3".
        String categoryId = String.valueOf(dictDatas.get(selectedCategoryIndex).getValue());
        draftBean.setCategoryId(categoryId);
        //圈子ID
        if (circles != null && selectedCircleIndex != -1) {
            circleId = circles.get(selectedCircleIndex).getId();
        }
        draftBean.setCircleId(circleId);
        //是否可以评论
        boolean isReview = iv_can_comment.isSelected();
        int reviewEnable = isReview ? 1 : 0;
        draftBean.setReviewEnable(reviewEnable);
        draftBean.setType(talkType);
        List<CirTalkAudiovisual> talkAudiovisualList = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            CirTalkAudiovisual cirTalkAudiovisual = new CirTalkAudiovisual();
            cirTalkAudiovisual.setUrl(paths.get(i));
            // Paths and mediaInfos are paired by index, so mediaInfos must hold at least as many
            // entries as paths, in the same order; the upload methods fill it in that order before
            // calling here, with the width in index and the height in status.
            cirTalkAudiovisual.setWidth(mediaInfos.get(i).getIndex());
            cirTalkAudiovisual.setHeight(mediaInfos.get(i).getStatus());
            talkAudiovisualList.add(cirTalkAudiovisual);
        }
        draftBean.setTalkAudiovisual(talkAudiovisualList);
        //需要@的用户
        List<String> mentionUserId = new ArrayList<>();
        for (int i = 0; i < mentionUsers.size(); i++) {
            mentionUserId.add(mentionUsers.get(i).getId());
        }
        draftBean.setMentionUserId(mentionUserId);
        //话题标签
        List<CirTag> tagList = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            CirTag c = new CirTag();
            c.setId(tags.get(i).getId());
            tagList.add(c);
        }
        draftBean.setTags(tagList);
        // Submission happens only after every check has passed and the draft is complete.
        submitTalk();
    }

    /**
     * 提交圈聊
     */
    private void submitTalk() {
        // Serializes draftBean to JSON with circleId, title, categoryId, reviewEnable, type, and a
        // nested talkDetail holding the content. It adds the arrays talkAudiovisual (url, width,
        // height), mentionUserId and tags (id only), then posts the result with sendTalk. A
        // JSONException is only printed, so the request is still sent with whatever fields were
        // added before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("circleId", draftBean.getCircleId());
            jsonObject.put("title", draftBean.getTitle());
            jsonObject.put("categoryId", draftBean.getCategoryId());
            jsonObject.put("reviewEnable", draftBean.getReviewEnable());
            jsonObject.put("type", draftBean.getType());
            JSONObject talkDetailJsonObject = new JSONObject();
            talkDetailJsonObject.put("content", draftBean.getTalkDetail().getContent());
            jsonObject.put("talkDetail", talkDetailJsonObject);
            JSONArray talkAudiovisualArray = new JSONArray();
            // Empty lists still produce empty arrays, so the request carries all three array keys
            // even when nothing was chosen.
            if (draftBean.getTalkAudiovisual() != null) {
                for (int i = 0; i < draftBean.getTalkAudiovisual().size(); i++) {
                    JSONObject talkAudiovisual = new JSONObject();
                    talkAudiovisual.put("url", draftBean.getTalkAudiovisual().get(i).getUrl());
                    talkAudiovisual.put("width", draftBean.getTalkAudiovisual().get(i).getWidth());
                    talkAudiovisual.put("height", draftBean.getTalkAudiovisual().get(i).getHeight());
                    talkAudiovisualArray.put(talkAudiovisual);
                }
            }
            jsonObject.put("talkAudiovisual", talkAudiovisualArray);
            JSONArray mentionUserIdArray = new JSONArray();
            if (draftBean.getMentionUserId() != null) {
                for (int i = 0; i < draftBean.getMentionUserId().size(); i++) {
                    mentionUserIdArray.put(draftBean.getMentionUserId().get(i));
                }
            }
            jsonObject.put("mentionUserId", mentionUserIdArray);
            JSONArray tagArray = new JSONArray();
            if (draftBean.getTags() != null) {
                for (int i = 0; i < draftBean.getTags().size(); i++) {
                    JSONObject tag = new JSONObject();
                    tag.put("id", draftBean.getTags().get(i).getId());
                    tagArray.put(tag);
                }
            }
            jsonObject.put("tags", tagArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        ApiClient.getService(asContext()).sendTalk(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> resultBaseBean) {
                // The server message is shown for every reply before the result code is checked,
                // and the spinner is dismissed.
                ToastUtils2.showShortToastText(asContext(), resultBaseBean.getMsg());
                dismissProgress();
                // Result -1 ends here and leaves the form as it is for another try.
                if (resultBaseBean.getResult()==-1){
                    return;
                }
                // Result -3: the first content item is turned into a string and parsed as a
                // CirTalkDto. Its title and content replace both the draft and the input fields,
                // so the user can edit and send again. The confirm popup only explains this, and
                // both of its buttons just dismiss it.
                if (resultBaseBean.getResult() == -3) {
                    //对部分敏感词进行屏蔽,进行修改后再去发帖
                    try {
                        CirTalkDto cirTalkDto = GsonUtils.getInstance().fromJson(resultBaseBean.getData().getContent().get(0).toString(), CirTalkDto.class);
                        draftBean.setTitle(cirTalkDto.getTitle());
                        draftBean.getTalkDetail().setContent(cirTalkDto.getTalkDetail().getContent());
                        et_title.setText(cirTalkDto.getTitle());
                        et_talk_content.setText(cirTalkDto.getTalkDetail().getContent());
                        if (confirmPopup == null) {
                            confirmPopup = new ConfirmPopup(asContext());
                        }
                        confirmPopup.show(tv_circle_name, resultBaseBean.getMsg(), "包含的敏感字已经被替换,可以在修改后再次进行发帖操作。", new ConfirmPopup.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                //去修改
                                confirmPopup.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                confirmPopup.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        // Any failure while parsing or applying the replacement text shows the
                        // exception text instead.
                        ToastUtils2.showShortToastText(asContext(), e.toString());
                    }
                } else {
                    //发表成功
                    EventPoster.postEmpty();
                    // Together with the event posted just above, the send is recorded and the page
                    // closes for any result other than -1 and -3.
                    SocialCircleHelper.recordSendTalk(asContext(), "");
                    finishWithAnimation();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or parsing errors show the exception text and keep the form.
                dismissProgress();
                ToastUtils2.showShortToastText(asContext(), e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadImages() {
        // Clears the previous media info and paths, then lets SaveImagesTask write the chosen
        // photos to local files in the background. Those files are uploaded in one multipart form
        // request, each as a part named file. On success the local copies are deleted and the
        // returned URLs go to publishTalk.
        showProgress();
        mediaInfos.clear();
        imagePaths.clear();
        showProgress();
        ArrayList<String> photos = cticl.getPhoto();
        // Logs each photo's byte size and absolute path; UriUtils.toFile runs twice per photo.
        for (int i = 0; i < photos.size(); i++) {
            FsLog.logLong("----------size:" + UriUtils.toFile(asContext(), photos.get(i)).length());
            FsLog.logLong("----------path:" + UriUtils.toFile(asContext(), photos.get(i)).getAbsolutePath());
        }
        BackgroundTaskManager.getInstance().submit(new SaveImagesTask(asContext(), photos, new BackgroundTaskManager.BackgroundTaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object result) {
                // The result is cast to a list of local path strings; each path is measured and
                // then turned into a file part.
                imagePaths = (List<String>) result;
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                for (int i = 0; i < imagePaths.size(); i++) {
                    // Width goes into index and height into status, one MediaItemInfo per image in
                    // the same order as the parts, which is the order publishTalk relies on when
                    // pairing them with the returned URLs.
                    Pair<Integer, Integer> imageSizePair = ImageUtils.getImageSize(imagePaths.get(i));
                    MediaItemInfo mediaItemInfo = new MediaItemInfo();
                    mediaItemInfo.setIndex(imageSizePair.first);
                    mediaItemInfo.setStatus(imageSizePair.second);
                    mediaInfos.add(mediaItemInfo);
                    FsLog.logLong("-------Pair---width:" + imageSizePair.first);
                    FsLog.logLong("-------Pair---height:" + imageSizePair.second);
                    File file = UriUtils.uriToFile(asContext(), Uri.parse(imagePaths.get(i)));
                    RequestBody requestBody = RequestBody.create(MediaType.parse(file.getAbsolutePath()), file);
                    builder.addFormDataPart("file", file.getName(), requestBody);
                }
                MultipartBody requestBody = builder.build();
                ApiClient.getService(asContext()).uploadImages(requestBody).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsUploadResultBaseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsUploadResultBaseBean<String> resultBaseBean) {
                        // Local copies are removed only after a successful upload, and only
                        // entries that are regular files are deleted; on an error they are left in
                        // place.
                        for (int i = 0; i < imagePaths.size(); i++) {
                            File file = new File(imagePaths.get(i));
                            if (file.isFile()){
                                file.delete();
                            }
                        }
                        publishTalk(resultBaseBean.getPaths());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An upload error only dismisses the spinner; no toast is shown and
                        // nothing is posted.
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

            @Override
            public void onFailure(String errorMessage) {
                // A failure of the save task ends the attempt without a message.
                dismissProgress();
            }
        }));
    }

    /**
     * Uploads the single chosen video as one multipart file part. Before sending, VideoInfoUtils
     * reads its details into the one MediaItemInfo that publishTalk pairs with the first returned
     * URL. Unlike the image path, this one does not delete the source file afterwards.
     */
    private void uploadVideo(String filePath) {
        mediaInfos.clear();
        showProgress();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        File file = UriUtils.uriToFile(asContext(), Uri.parse(filePath));
        RequestBody requestBody = RequestBody.create(MediaType.parse(file.getAbsolutePath()), file);
        builder.addFormDataPart("file", file.getName(), requestBody);
        //parse file media
        MediaItemInfo mediaItemInfo = VideoInfoUtils.extractVideoInfo(file.getAbsolutePath());
        mediaInfos.add(mediaItemInfo);
        MultipartBody body = builder.build();
        ApiClient.getService(asContext()).uploadVideo(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsUploadResultBaseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsUploadResultBaseBean<String> resultBaseBean) {
                        // Logging reads the first returned path before the whole list is handed to
                        // publishTalk.
                        FsLog.logLong("=================path:" + resultBaseBean.getPaths().get(0));
                        publishTalk(resultBaseBean.getPaths());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only dismiss the spinner, and the form stays as it was.
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the comment row is routed here; tapping it flips the selected state that
        // publishTalk reads as reviewEnable.
        if (v == ll_can_comment) {
            iv_can_comment.setSelected(!iv_can_comment.isSelected());
        }
    }
}
