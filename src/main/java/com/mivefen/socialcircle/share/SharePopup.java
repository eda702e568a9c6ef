/*
 * Builds a full-screen share panel for a circle, a topic tag or a talk, and shares a web link with
 * a thumbnail through the Umeng social SDK. Each public showFor method first copies the item's
 * fields into the one reused FSNewsShareParams, then shows the popup with a slide-in animation. A
 * click on a platform row stores the platform, records a click statistic and calls share. share
 * loads the thumbnail as a Bitmap and only then starts the ShareAction. shareListener closes the
 * loading dialog and popup, and awards member points on success.
 */
package com.mivefen.socialcircle.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.FSNewsShareParams;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.IndexedValueCallback;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.tool.NewsStatistics;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.LoadingDialog;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirCircle;
import com.mivefen.socialcircle.dto.CirTag;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

import callback.ResultCallback;

import java.io.UnsupportedEncodingException;

/**
 * The setters and show methods use the row views looked up in initData, so initData must have run
 * before any of them is called.
 */
public class SharePopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * Thumbnail used whenever neither a video URL nor a share image is available.
     */
    private static final String DEFAULT_SHARE_IMAGE_URL = "http://api.newsapp.example/resources/images/share_default.jpg";

    /**
     * Shown as soon as share starts. It is closed in onStart, onError, onCancel or when the
     * thumbnail fails to load.
     */
    private ProgressDialog loadingDialog;
    /**
     * Filled by the fill methods and read by every click, statistic and share step. It is kept
     * between shows, so any field a fill method does not set keeps its value from the previous
     * show.
     */
    private FSNewsShareParams shareParams;
    private UMWeb webMedia;
    /**
     * Platform chosen by the last share-row click. shareListener and share read it later.
     */
    private SHARE_MEDIA platform;
    // 动画
    private Animation inAnimation;

    private LinearLayout contentLayout;
    private LinearLayout reportLayout;
    private LinearLayout wechatCircleLayout;
    private LinearLayout wechatLayout;
    private LinearLayout weiboLayout;
    private LinearLayout qqLayout;
    private LinearLayout callbackLayout;

    /**
     * Receives the callback row click as onValueChanged(0, 0, null).
     */
    private IndexedValueCallback<CirTalkDto> resultListener;

    public SharePopup(Context context) {
        super(context);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_circle_share;
    }

    @Override
    protected void initData() {
        // Played on contentLayout each time showPopup runs.
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.share_panel_in);
        shareParams = new FSNewsShareParams();
        loadingDialog = new LoadingDialog(context, R.style.loading_dialog);
        contentLayout = rootView.findViewById(R.id.ll_share_content);
        reportLayout = rootView.findViewById(R.id.ll_report);
        wechatCircleLayout = rootView.findViewById(R.id.ll_wechat_circle);
        wechatLayout = rootView.findViewById(R.id.ll_wechat);
        weiboLayout = rootView.findViewById(R.id.ll_weibo);
        qqLayout = rootView.findViewById(R.id.ll_qq);
        callbackLayout = rootView.findViewById(R.id.ll_callback);

        // Hidden by default; only setResultListener(true, ...) makes the callback row visible.
        callbackLayout.setVisibility(View.GONE);

        reportLayout.setOnClickListener(this);
        wechatCircleLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        callbackLayout.setOnClickListener(this);

        setAnimationStyle(R.style.popup_animation);
        // The window covers the whole screen, and showPopup places it at the top with no offset.
        setWidth(ScreenUtils.getScreenWidth(context));
        setHeight(ScreenUtils.getScreenHeight(context));
    }

    @Override
    protected boolean shouldDismissOnTouch() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // shareParams is created in initData and the fill methods, so this guard only skips clicks
        // that arrive before any of them has run.
        if (shareParams == null) {
            return;
        }
        int id = view.getId();
        // Report and callback clicks return early and never reach share.
        if (id == R.id.ll_report) {
            // The report uses the same reportType and newsId as the share. The popup is dismissed
            // on both failure and success, each time with the server's message as a toast.
            SocialCircleHelper.reportTalk(context, shareParams.getReportType(), shareParams.getNewsId(), "", new ResultCallback<String>() {
                @Override
                public void onFailure(String errorMessage) {
                    dismiss();
                    ToastUtils2.showShortToastText(context, errorMessage);
                }

                @Override
                public void onSuccess(String successMessage) {
                    ToastUtils2.showShortToastText(context, successMessage);
                    dismiss();
                }
            });
            return;
        } else if (id == R.id.ll_callback) {
            // With no listener set, the click is consumed but the popup stays open.
            if (resultListener != null) {
                resultListener.onValueChanged(0, 0, null);
                dismiss();
            }
            return;
        } else if (id == R.id.ll_wechat_circle) {
            // Each share row stores its own platform code on the params and picks the matching
            // SHARE_MEDIA. The click statistic is logged before the share starts.
            shareParams.setPlatform("1");
            platform = SHARE_MEDIA.WEIXIN_CIRCLE;

            FSMediaStatisticHelper.trackShareClick(context,
                    shareParams.getNewsId(),
                    getShareTitle(),
                    getContentType(),
                    FSMediaStatisticHelper.SHARE_LOGIN_TYPE.WEIXIN_PYQ.value());

        } else if (id == R.id.ll_wechat) {
            shareParams.setPlatform("2");
            platform = SHARE_MEDIA.WEIXIN;

            FSMediaStatisticHelper.trackShareClick(context,
                    shareParams.getNewsId(),
                    getShareTitle(),
                    getContentType(),
                    FSMediaStatisticHelper.SHARE_LOGIN_TYPE.WEIXIN.value());

        } else if (id == R.id.ll_qq) {
            shareParams.setPlatform("3");
            platform = SHARE_MEDIA.QQ;

            FSMediaStatisticHelper.trackShareClick(context,
                    shareParams.getNewsId(),
                    getShareTitle(),
                    getContentType(),
                    FSMediaStatisticHelper.SHARE_LOGIN_TYPE.QQ.value());

        } else if (id == R.id.ll_weibo) {
            shareParams.setPlatform("5");
            platform = SHARE_MEDIA.SINA;

            FSMediaStatisticHelper.trackShareClick(context,
                    shareParams.getNewsId(),
                    getShareTitle(),
                    getContentType(),
                    FSMediaStatisticHelper.SHARE_LOGIN_TYPE.WEIBO.value());

        }
        share();
    }

    /**
     * The share runs in two stages: the web link, title and description are set up here, but the
     * ShareAction only starts once the thumbnail Bitmap has loaded.
     */
    private void share() {
        String name = shareParams.getName();
        String shareLink = shareParams.getShareLink();
        String text = shareParams.getShareDescription();
        String shareIcon = shareParams.getShareImg();//图片
        // The dialog stays up until the SDK calls onStart, or until the thumbnail load fails.
        SocializeUtils.safeShowDialog(loadingDialog);
        webMedia = new UMWeb(shareLink);
        if (name == null || name.equals("")) {
            webMedia.setTitle("");// 标题
        } else {
            webMedia.setTitle(name);// 标题
        }

        // SINA gets the title as its description, and every other platform gets the share
        // description. For a circle named X, SINA shows the join-circle title twice, while the
        // other platforms show the circle's description. If the chosen text is null or empty, the
        // default description string is used.
        String finallyText = platform == SHARE_MEDIA.SINA ? name : text;
        if (finallyText == null || finallyText.equals("")) {
            webMedia.setDescription(context.getString(R.string.share_default_description));// 描述
        } else {
            webMedia.setDescription(finallyText);// 描述
        }

        // A non-empty video URL overrides the share image. fillTalkParams only sets it for video
        // talks with no text.
        if (!TextUtils.isEmpty(shareParams.getVideoUrl())) {
            // 视频的话使用视频作为分享
            shareIcon = shareParams.getVideoUrl();
        }

        if (TextUtils.isEmpty(shareIcon)) {
            shareIcon = DEFAULT_SHARE_IMAGE_URL;
        }

        ImageLoader2.loadBitmap(context, shareIcon)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // reportShare runs whenever a Bitmap arrives, whether or not the share
                        // action itself starts.
                        if (resource != null) {
                            UMImage thumb;
                            thumb = new UMImage(context, resource);
                            webMedia.setThumb(thumb);
                            // The cast requires the popup to be built with an Activity context;
                            // any other Context throws ClassCastException here.
                            new ShareAction((Activity) context).withMedia(webMedia)//UMWeb
                                    .setPlatform(platform)
                                    .setCallback(shareListener)//回调监听器
                                    .share();
                        }
                        reportShare();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // When the load fails, the dialog is closed and a failure toast shown, but
                        // the popup stays open and nothing is reported.
                        SocializeUtils.safeCloseDialog(loadingDialog);
                        ToastUtils2.showShortToast(context, R.string.share_failed);
                    }
                });
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {//分享开始的回调
            // Both the loading dialog and the popup close as soon as the SDK hands off to the
            // target app.
            loadingDialog.dismiss();
            dismiss();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (shareParams == null) {
                return;
            }
            // Only circles use reportType 0, so a shared circle earns "sharecircle", while talks
            // (1) and tags (3) both earn "sharetalk".
            String type = shareParams.getReportType() == 0 ? "sharecircle" : "sharetalk";
            TaskSubmitInfo taskSubmitInfo = new TaskSubmitInfo();
            taskSubmitInfo.setId(shareParams.getNewsId());
            PointTaskManager.getInstance().doCircleMemberPoint(context, type, taskSubmitInfo);

            dismiss();
            ToastUtils2.showShortToast(context, R.string.share_succeeded);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The error is only logged and shown as a toast. The popup stays dismissed if onStart
            // already ran.
            FsLog.logLong("" + t.toString());
            SocializeUtils.safeCloseDialog(loadingDialog);
            ToastUtils2.showShortToast(context, R.string.share_failed);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(loadingDialog);
            ToastUtils2.showShortToast(context, R.string.share_cancelled);
        }
    };

    /**
     * 获取统计的参数
     */
    private String getContentType() {
        // The initial value is always overwritten by one of the three branches.
        String circleType = FSMediaStatisticHelper.CONTENT_TYPE.TALK.value();
        // newsType "1" (talk) maps to TALK and "2" (tag) to CIRCLE_TOPIC. Any other value maps to
        // CIRCLE, including the "0" that fillCircleParams sets.
        if (TextUtils.equals("1", shareParams.getNewsType())) {
            circleType = FSMediaStatisticHelper.CONTENT_TYPE.TALK.value();
        } else if (TextUtils.equals("2", shareParams.getNewsType())) {
            circleType = FSMediaStatisticHelper.CONTENT_TYPE.CIRCLE_TOPIC.value();
        } else {
            circleType = FSMediaStatisticHelper.CONTENT_TYPE.CIRCLE.value();
        }
        return circleType;
    }

    /**
     * 获取分享统计需要的标题
     */
    private String getShareTitle() {
        // Only talks ("1") use the description, which is the talk's introduction. Tags and circles
        // use the name, which has a prefix added by the fill methods.
        String target = shareParams.getName();
        if (TextUtils.equals("1", shareParams.getNewsType())) {
            // 帖子采用内容
            target = shareParams.getShareDescription();
        } else if (TextUtils.equals("2", shareParams.getNewsType())) {
            // 话题采用话题标题
            target = shareParams.getName();
        } else {
            // 圈子
            target = shareParams.getName();
        }
        return target;
    }

    /**
     * With a null circle the method returns after making sure shareParams exists, so the values
     * from the previous show stay in place. If decodeText throws, the fields set before it stay
     * set and the rest keep their old values.
     */
    private void fillCircleParams(CirCircle cirCircle) {
        try {
            if (shareParams == null) {
                shareParams = new FSNewsShareParams();
            }
            if (cirCircle == null) {
                return;
            }
            // reportType 0 marks a circle. onResult and reportTalk both read this value.
            shareParams.setReportType(0);
            shareParams.setNewsId(cirCircle.getId());
            shareParams.setName("一起加入圈子：" + StringUtils2.decodeText(cirCircle.getName()));
            shareParams.setShareDescription(StringUtils2.decodeText(cirCircle.getDescription()));
            shareParams.setShareLink(cirCircle.getShareUrl());
            shareParams.setNewsType("0");

            cirCircle.getCoverImg();
            String shareIcon = cirCircle.getCoverImg();
            shareParams.setShareImg(shareIcon);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other fill methods, this one sets no share link and hides all four share rows, so
     * a tag popup can only offer report and callback. The other show methods turn the rows back
     * on.
     */
    private void fillTagParams(CirTag cirTag) {
        try {
            if (shareParams == null) {
                shareParams = new FSNewsShareParams();
            }
            if (cirTag == null) {
                return;
            }
            // reportType 3 marks a tag. onResult treats it like a talk and awards "sharetalk"
            // points.
            shareParams.setReportType(3);
            shareParams.setNewsId(cirTag.getId());
            shareParams.setName("一起讨论话题# " + cirTag.getName());
            shareParams.setShareDescription(StringUtils2.decodeText(""));
            shareParams.setNewsType("2");

            String shareIcon = cirTag.getCoverImage();
            shareParams.setShareImg(shareIcon);

            wechatLayout.setVisibility(View.GONE);
            wechatCircleLayout.setVisibility(View.GONE);
            weiboLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The title and description are first set from the nickname and introduction, and the switch
     * below only replaces them when the talk has no text.
     */
    private void fillTalkParams(CirTalkDto talkDto) {
        try {
            if (shareParams == null) {
                shareParams = new FSNewsShareParams();
            }
            if (talkDto == null) {
                return;
            }
            shareParams.setReportType(1);
            shareParams.setNewsId(talkDto.getId());
            shareParams.setShareDescription(StringUtils2.decodeText(talkDto.getIntroduction()));
            shareParams.setShareLink(talkDto.getShareUrl());
            shareParams.setNewsType("1");
            shareParams.setName("分享一个「" + StringUtils2.decodeText(talkDto.getNickname()) + "」的帖子");

            // The thumbnail defaults to DEFAULT_SHARE_IMAGE_URL and is only
            // replaced for picture talks.
            String shareIcon = DEFAULT_SHARE_IMAGE_URL;
            // The detail content, when a detail object exists, takes priority over the
            // introduction, even if it is empty. A null or empty result becomes "", so the empty
            // checks below see only a blank string.
            String text = talkDto.getIntroduction();

            if (talkDto.getTalkDetail() != null) {
                text = talkDto.getTalkDetail().getContent();
            }

            if (TextUtils.isEmpty(text)) {
                text = "";
            }

            // Type 1 is a picture talk and type 2 a video talk; any other type keeps the default
            // title and thumbnail.
            switch (talkDto.getType()) {
                case 1:
                    if (TextUtils.isEmpty(text)) {
                        shareParams.setName("一起看看「" + StringUtils2.decodeText(talkDto.getNickname()) + "」分享的图片");
                        shareParams.setShareDescription("柠檬圈，遇见有趣的灵魂。");
                    }

                    // The first audiovisual item's URL becomes the thumbnail, whether or not the
                    // talk has text.
                    if (talkDto.getTalkAudiovisual() != null && talkDto.getTalkAudiovisual().size() > 0) {
                        shareIcon = talkDto.getTalkAudiovisual().get(0).getUrl();
                    }
                    break;
                case 2:
                    if (TextUtils.isEmpty(text)) {
                        shareParams.setName("一起看看「" + StringUtils2.decodeText(talkDto.getNickname()) + "」分享的视频");
                        shareParams.setShareDescription("柠檬圈，遇见有趣的灵魂。");
                        // The video URL is only set when the talk has no text. share then loads
                        // that URL as the thumbnail in place of the share image.
                        if (talkDto.getTalkAudiovisual() != null && talkDto.getTalkAudiovisual().size() > 0) {
                            shareParams.setVideoUrl(talkDto.getTalkAudiovisual().get(0).getUrl());
                        }
                    }
                    break;
                default:
                    shareParams.setName("分享一个「" + StringUtils2.decodeText(talkDto.getNickname()) + "」的帖子");
                    break;
            }

            shareParams.setShareImg(shareIcon);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void showPopup(View anchor) {
        // The window is full-screen, so the anchor only supplies the window token, and the
        // animation slides in just the content panel.
        showAtLocation(anchor, Gravity.TOP, 0, 0);
        contentLayout.startAnimation(inAnimation);
    }

    /**
     * Called after the thumbnail loads, before the platform confirms the share, so cancelled or
     * failed shares are still recorded here.
     */
    private void reportShare() {
        NewsStatistics.recordShare(context, shareParams);
        SocialCircleHelper.shareNews(context, shareParams);
    }

    /**
     * The report row's visibility is never reset by the show methods, so a setting made here
     * carries over to later shows.
     */
    public void setReportVisible(boolean isShow) {
        if (isShow) {
            reportLayout.setVisibility(View.VISIBLE);
        } else {
            reportLayout.setVisibility(View.GONE);
        }
    }

    /**
     * @param showCallback true表示显示,false表示不显示
     * @param resultListener 监听器
     */
    public void setResultListener(boolean showCallback, IndexedValueCallback<CirTalkDto> resultListener) {
        // This sets only the row's visibility. The listener is stored even when the row is hidden.
        if (showCallback) {
            callbackLayout.setVisibility(View.VISIBLE);
        } else {
            callbackLayout.setVisibility(View.GONE);
        }
        this.resultListener = resultListener;
    }

    public void showForCircle(View anchor, CirCircle circle) {
        // Shows the share rows again in case an earlier showForTag hid them.
        setShareRowsVisibility(View.VISIBLE);
        fillCircleParams(circle);
        showPopup(anchor);
    }

    public void showForTag(View anchor, CirTag tag) {
        // fillTagParams hides the share rows itself, so no visibility reset happens here.
        fillTagParams(tag);
        showPopup(anchor);
    }

    public void showForTalk(View anchor, CirTalkDto talkDto) {
        setShareRowsVisibility(View.VISIBLE);
        fillTalkParams(talkDto);
        showPopup(anchor);
    }

    /**
     * Changes only the four share-platform rows; the report and callback rows are left as they
     * are.
     */
    private void setShareRowsVisibility(int visibility) {
        wechatLayout.setVisibility(visibility);
        wechatCircleLayout.setVisibility(visibility);
        weiboLayout.setVisibility(visibility);
        qqLayout.setVisibility(visibility);
    }

}
