/*
 * Shows a full-screen bottom popup for sharing an article or a media account. A showFor method
 * first copies fields from the news item or media detail into one reused FSNewsShareParams, then
 * showAtBottom displays and animates the panel. Tapping a social button records the platform and a
 * statistics event. shareWeb then loads a thumbnail, launches the share SDK, and records share
 * statistics and points once the image is ready, while shareListener reports the outcome. The
 * poster, more, copy-link and favorite buttons instead open other popups, copy the link, or call
 * back to the caller set through configureActions.
 */
package com.mivefen.interfacetoolkit.share;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.FSNewsShareParams;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.tool.ClipboardUtils;
import com.mivefen.base.tool.DeviceUtils;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.LoadingDialog;
import com.mivefen.base.tool.NewsStatistics;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.pop.TextSizePopup;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.model.media.ChangShaMediaInfoDetail;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.share.CoverSharePopup;
import com.mivefen.share.SharePosterPopup;
import com.mivefen.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

import listener.SafeClickListener;

/**
 * 文章分享对话框
 */
public class NewsSharePopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * The caller implements this and passes it in through configureActions; it receives true when
     * the popup was showing the item as favorited, so the caller decides what to toggle.
     */
    public interface FavoriteCallback {
        void onFavoriteClick(boolean isFavorite);
    }

    private LinearLayout contentLayout;
    private LinearLayout posterLayout;
    private LinearLayout wechatMomentsLayout;
    private LinearLayout wechatLayout;
    private LinearLayout weiboLayout;
    private LinearLayout qqLayout;
    private LinearLayout copyLinkLayout;
    private LinearLayout favoriteLayout;
    private TextView favoriteText;
    private ImageView favoriteIcon;
    private LinearLayout moreLayout;
    private LinearLayout bottomContainer;
    private LinearLayout reportLayout;
    private View extraDivider;

    /**
     * Built anew by each shareWeb call and read later by the image callback, which attaches the
     * thumbnail before sharing.
     */
    private UMWeb webMedia;
    /**
     * Set by onClick before shareWeb runs; shareWeb reads it for the Weibo description rule and
     * passes it to ShareAction.
     */
    private SHARE_MEDIA platform;
    private ProgressDialog loadingDialog;
    private Animation slideInAnimation;
    /**
     * One instance is created in the constructor and refilled by each showFor call; fields that a
     * fill method does not set keep their values from an earlier show.
     */
    private FSNewsShareParams shareParams;
    private CoverSharePopup shareDialog;
    private SharePosterPopup posterDialog;
    private TextSizePopup.OnSizeSelectedListener menuListener;
    private FavoriteCallback favoriteCallback;
    private TextSizePopup textSizePopup;

    /**
     * Receives results from the share SDK after shareWeb calls share; it closes the loading dialog
     * or the popup and toasts the outcome.
     */
    private UMShareListener shareListener = new UMShareListener() {

        // The loading dialog and the popup both close as soon as the SDK starts the share.
        @Override
        public void onStart(SHARE_MEDIA platform) {
            loadingDialog.dismiss();
            dismiss();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (shareParams == null) {
                return;
            }
            dismiss();
            ToastUtils2.showShortToast(context,
                    R.string.share_success);
        }

        // On error or cancel only the loading dialog closes; the popup stays open if onStart has
        // not already dismissed it.
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            FsLog.logLong("" + t.toString());
            SocializeUtils.safeCloseDialog(loadingDialog);
            ToastUtils2.showShortToast(context, R.string.share_fail);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(loadingDialog);
            ToastUtils2.showShortToast(context, R.string.share_cancel);
        }
    };

    /**
     * The Context must be an Activity, since shareWeb and the dialog helpers cast it. Views are
     * looked up once from the inflated layout, the more row starts hidden with a 100dp bottom
     * container, and the popup is sized to the full screen.
     */
    public NewsSharePopup(Context context) {
        super(context);

        slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
        shareParams = new FSNewsShareParams();
        loadingDialog = new LoadingDialog(context, R.style.loading_dialog);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_share_content);
        posterLayout = (LinearLayout) rootView.findViewById(R.id.ll_share_poster);
        wechatMomentsLayout = (LinearLayout) rootView.findViewById(R.id.ll_share_wechat_moments);
        wechatLayout = (LinearLayout) rootView.findViewById(R.id.ll_share_wechat);
        weiboLayout = (LinearLayout) rootView.findViewById(R.id.ll_share_weibo);
        qqLayout = (LinearLayout) rootView.findViewById(R.id.ll_share_qq);
        copyLinkLayout = (LinearLayout) rootView.findViewById(R.id.ll_copy_link);
        favoriteLayout = (LinearLayout) rootView.findViewById(R.id.ll_favorite);
        favoriteText = (TextView) rootView.findViewById(R.id.tv_favorite);
        favoriteIcon = (ImageView) rootView.findViewById(R.id.iv_favorite);
        moreLayout = (LinearLayout) rootView.findViewById(R.id.ll_more);
        bottomContainer = (LinearLayout) rootView.findViewById(R.id.ll_bottom_container);
        reportLayout = (LinearLayout) rootView.findViewById(R.id.ll_report);
        extraDivider = rootView.findViewById(R.id.v_extra_divider);

        moreLayout.setVisibility(View.GONE);
        extraDivider.setVisibility(View.GONE);
        bottomContainer.getLayoutParams().height = ScreenUtils.dpToPx(context, 100);

        posterLayout.setOnClickListener(this);
        wechatMomentsLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        copyLinkLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        // Reporting only shows a confirmation toast and closes the popup; SafeClickListener
        // handles this click instead of onClick.
        reportLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ToastUtils2.showShortToastText(context, "举报成功");
                dismiss();
            }
        });

        setAnimationStyle(R.style.popup_window_anim);
        setWidth(ScreenUtils.getScreenWidth(context));
        setHeight(ScreenUtils.getScreenHeight(context));
    }

    /**
     * Updates the label and the icon's selected flag together; showForNews calls this with the
     * item's favorite count.
     */
    public void setFavoriteState(boolean selected) {
        if (selected) {
            favoriteText.setText("取消收藏");
        } else {
            favoriteText.setText("收藏");
        }
        favoriteIcon.setSelected(selected);
    }

    /**
     * Stores the callbacks, then switches between a 100dp panel without the more row and a 200dp
     * panel with the more row and its divider. The more row's click listener is only attached when
     * showMore is true.
     */
    public void configureActions(boolean showMore, TextSizePopup.OnSizeSelectedListener sizeListener,
                                 FavoriteCallback favoriteCallback) {
        this.menuListener = sizeListener;
        this.favoriteCallback = favoriteCallback;
        if (showMore) {
            bottomContainer.getLayoutParams().height = ScreenUtils.dpToPx(context, 200);
            extraDivider.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.setOnClickListener(this);
        } else {
            bottomContainer.getLayoutParams().height = ScreenUtils.dpToPx(context, 100);
            extraDivider.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the poster button, fills the params from the media detail and shows the panel;
     * shareUrl becomes the share link.
     */
    public void showForMedia(View anchor, ChangShaMediaInfoDetail mediaDetail, String shareUrl) {
        posterLayout.setVisibility(View.GONE);
        fillShareParamsFromMedia(mediaDetail, shareUrl);
        showAtBottom(anchor);
    }

    /**
     * Marks the favorite button selected when getHasFavorite is above zero: a count of 1 shows the
     * cancel-favorite label and 0 shows the favorite label.
     */
    public void showForNews(View anchor, ChangShaNewsItem news) {
        fillShareParamsFromNews(news, news.getClientDetailShowType() == 2);
        setFavoriteState(news.getHasFavorite() > 0);
        showAtBottom(anchor);
    }

    /**
     * Unlike showForNews, this leaves the favorite label and icon as they were.
     */
    public void showForNewsWithFlag(View anchor, ChangShaNewsItem news, boolean isFromRecommend) {
        fillShareParamsFromNews(news, isFromRecommend);
        showAtBottom(anchor);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_news_share;
    }

    @Override
    protected boolean shouldDismissOnTouch() {
        return true;
    }

    /**
     * The poster, more, copy-link and favorite branches return early. Only the four share buttons
     * fall through to shareWeb, each first storing a platform code in the params (1 Moments, 2
     * WeChat, 3 QQ, 5 Weibo), choosing the SDK platform and sending a share-click statistic.
     */
    @Override
    public void onClick(View view) {
        if (shareParams == null) {
            return;
        }
        int id = view.getId();
        // With neither a poster image nor a cover image the poster popup opens; if either is set,
        // the cover share popup opens. For a news item with a title picture the cover is that
        // picture, so the cover popup is used. The share panel then closes.
        if (id == R.id.ll_share_poster) {
            if (TextUtils.isEmpty(shareParams.getSharePostImg())
                    && TextUtils.isEmpty(shareParams.getCoverImg())) {
                showPosterDialog();
            } else {
                showShareDialog();
            }
            dismiss();
            return;
        } else if (id == R.id.ll_more) {
            // A new TextSizePopup is made on each tap and anchored at this popup's root view
            // before this popup closes.
            textSizePopup = new TextSizePopup(context);
            if (menuListener != null) {
                textSizePopup.setOnSizeSelectedListener(menuListener);
            }
            textSizePopup.showAsDropDown(rootView);
            dismiss();
            return;
        } else if (id == R.id.ll_share_wechat_moments) {
            shareParams.setPlatform("1");
            platform = SHARE_MEDIA.WEIXIN_CIRCLE;
            FSMediaStatisticHelper.trackShareClick(context, shareParams.getNewsId(),
                    shareParams.getName(),
                    FSMediaStatisticHelper.resolveContentTypeFromInt(shareParams.getNormalNewsType()),
                    FSMediaStatisticHelper.SHARE_LOGIN_TYPE.WEIXIN_PYQ.value());
        } else if (id == R.id.ll_share_wechat) {
            shareParams.setPlatform("2");
            platform = SHARE_MEDIA.WEIXIN;
            FSMediaStatisticHelper.trackShareClick(context, shareParams.getNewsId(),
                    shareParams.getName(),
                    FSMediaStatisticHelper.resolveContentTypeFromInt(shareParams.getNormalNewsType()),
                    FSMediaStatisticHelper.SHARE_LOGIN_TYPE.WEIXIN.value());
        } else if (id == R.id.ll_share_qq) {
            shareParams.setPlatform("3");
            platform = SHARE_MEDIA.QQ;
            FSMediaStatisticHelper.trackShareClick(context, shareParams.getNewsId(),
                    shareParams.getName(),
                    FSMediaStatisticHelper.resolveContentTypeFromInt(shareParams.getNormalNewsType()),
                    FSMediaStatisticHelper.SHARE_LOGIN_TYPE.QQ.value());
        } else if (id == R.id.ll_copy_link) {
            // Copies the link and leaves the panel open.
            ClipboardUtils.copyToClipboardAndToast(context, shareParams.getShareLink(), "链接复制成功");
            return;
        } else if (id == R.id.ll_favorite) {
            if (favoriteCallback != null) {
                // This passes favoriteIcon's selected state, which setFavoriteState sets.
                favoriteCallback.onFavoriteClick(favoriteIcon.isSelected());
            }
            return;
        } else if (id == R.id.ll_share_weibo) {
            shareParams.setPlatform("5");
            platform = SHARE_MEDIA.SINA;
            FSMediaStatisticHelper.trackShareClick(context, shareParams.getNewsId(),
                    shareParams.getName(),
                    FSMediaStatisticHelper.resolveContentTypeFromInt(shareParams.getNormalNewsType()),
                    FSMediaStatisticHelper.SHARE_LOGIN_TYPE.WEIBO.value());
        }
        shareWeb();
    }

    @Override
    protected void initData() {
    }

    /**
     * Reads the title, link, description and image from the params, and falls back to the default
     * share image when the image URL is empty. The share itself happens asynchronously in the
     * image target once the bitmap loads.
     */
    private void shareWeb() {
        String title = shareParams.getName();
        String url = shareParams.getShareLink();
        String description = shareParams.getShareDescription();
        String imgUrl = shareParams.getShareImg();
        String imgPath = "http://api.news.example/resources/images/share_default.jpg";
        if (!TextUtils.isEmpty(imgUrl)) {
            imgPath = imgUrl;
        }
        // The dialog is shown here and closed by the share listener. If the image load fails,
        // the load target closes it.
        SocializeUtils.safeShowDialog(loadingDialog);
        //实例化UMWeb
        webMedia = new UMWeb(url);
        //标题
        if (title == null || title.equals("")) {
            webMedia.setTitle("");
        } else {
            webMedia.setTitle(title);
        }
        //描述
        if (platform == SHARE_MEDIA.SINA) {
            description = shareParams.getName();
        }
        if (description == null || description.equals("")) {
            webMedia.setDescription(context.getString(R.string.share_default_description));
        } else {
            webMedia.setDescription(description);
        }
        // On success the thumbnail is set and ShareAction shares through the chosen platform with
        // shareListener as its callback. The share records, the type 4 point task and the
        // interaction query follow whether or not a bitmap arrived. On failure none of these are
        // recorded.
        ImageLoader2.loadBitmap(context, imgPath)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            UMImage umImage = new UMImage(context, resource);
                            webMedia.setThumb(umImage);
                            new ShareAction((Activity) context).withMedia(webMedia)
                                    .setPlatform(platform)
                                    .setCallback(shareListener)
                                    .share();
                        }
                        NewsStatistics.recordShare(context, shareParams);
                        NewsStatistics.recordShareStats(context, shareParams);
                        PointTaskManager.getInstance().doMemberPoint(context, 4, new TaskSubmitInfo(shareParams.getNewsId()));
                        InteractionApiHelper.queryOperatorTypeOne(context, shareParams.getNewsId(), null);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        SocializeUtils.safeCloseDialog(loadingDialog);
                        ToastUtils2.showShortToast(context, R.string.share_fail);
                    }
                });
    }

    /**
     * A null detail leaves the params unchanged from the previous show. The media's old source
     * host ID serves as the news ID, its name as the title and its intro as the description; the
     * share image is always the default one, whatever the logo.
     */
    private void fillShareParamsFromMedia(ChangShaMediaInfoDetail mediaDetail, String shareUrl) {
        if (shareParams == null) {
            shareParams = new FSNewsShareParams();
        }
        if (mediaDetail == null) {
            return;
        }
        // 媒体ID
        shareParams.setNewsId(mediaDetail.getOldAppSourceHostId());
        // 媒体名
        shareParams.setName(mediaDetail.getSourceHostName());
        // 描述
        shareParams.setShareDescription(mediaDetail.getSourceHostIntro());
        // url
        shareParams.setShareLink(shareUrl);
        // 分享图固定使用默认图片
        mediaDetail.getLogoUploadFilePath();
        shareParams.setShareImg("http://api.news.example/resources/images/share_default.jpg");
    }

    /**
     * A null news item leaves the params from the previous show in place.
     */
    private void fillShareParamsFromNews(ChangShaNewsItem news, boolean isFromRecommend) {
        if (shareParams == null) {
            shareParams = new FSNewsShareParams();
        }
        if (news == null) {
            return;
        }
        // 文章ID
        shareParams.setNewsId(news.getDocumentNewsId());
        // 标题
        shareParams.setName(news.getDocumentNewsTitle());
        // 文章简介
        shareParams.setShareDescription(news.getDocumentNewsIntro());
        // 海报文案
        shareParams.setSharePosterDesc(news.getDocumentNewsIntro());
        // url
        shareParams.setShareLink(news.getDocumentNewsUrl());
        // An empty share picture path falls back to the default share image.
        String sharePicUploadFilePath = news.getSharePicUploadFilePath();
        if (TextUtils.isEmpty(sharePicUploadFilePath)) {
            sharePicUploadFilePath = "http://api.news.example/resources/images/share_default.jpg";
        }
        // 来源
        shareParams.setPosterComeFrom(news.getSourceName());
        // shareImg
        shareParams.setShareImg(sharePicUploadFilePath);
        // The poster image prefers the custom poster picture and falls back to the first title
        // picture, while the cover is always that title picture. For example, an empty custom
        // poster and a title picture a.jpg set both to a.jpg.
        String headImgPath = news.getTitlePic1UploadFilePath();
        String posterPicUploadFilePath = news.getCustomPosterPicUploadFilePath();
        if (!TextUtils.isEmpty(posterPicUploadFilePath)) {
            headImgPath = posterPicUploadFilePath;
        }
        // 海报图片
        shareParams.setSharePostImg(headImgPath);
        // 封面图
        shareParams.setCoverImg(news.getTitlePic1UploadFilePath());
        // 栏目ID
        shareParams.setFrequencyCategoryId(news.getChannelId());
        // 栏目名
        shareParams.setFrequencyCategoryName(news.getChannelId());
        // 文章类型
        shareParams.setNewsType(String.valueOf(news.getShowMutiPicInClientList()));
        // 发布者名
        shareParams.setNewsUserName(news.getSourceName());
        // 发布者id
        shareParams.setNewsUserId(news.getSourceHostId());
        // onClick turns the detail show type stored here into the content type for share-click
        // statistics.
        shareParams.setNormalNewsType(news.getClientDetailShowType());
    }

    /**
     * On devices with a navigation bar that are not tablets, the popup is raised by the inherited
     * deviceType value; otherwise it sits at offset 0. The content then slides in from the bottom.
     */
    private void showAtBottom(View anchor) {
        boolean shouldApplyOffset = ScreenUtils.hasNavigationBar(context) && !DeviceUtils.isPad();
        int verticalOffset = shouldApplyOffset ? deviceType : 0;
        showAtLocation(anchor, Gravity.BOTTOM, 0, verticalOffset);
        contentLayout.startAnimation(slideInAnimation);
    }

    /**
     * Both dialog helpers create their popup once, keep it for later taps, and bind it to the
     * Activity's decor view with the current params.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new CoverSharePopup(context);
        }
        shareDialog.bindParams(((Activity) context).getWindow().getDecorView(), shareParams);
    }

    private void showPosterDialog() {
        if (posterDialog == null) {
            posterDialog = new SharePosterPopup(context);
        }
        posterDialog.bindParams(((Activity) context).getWindow().getDecorView(), shareParams);
    }
}
