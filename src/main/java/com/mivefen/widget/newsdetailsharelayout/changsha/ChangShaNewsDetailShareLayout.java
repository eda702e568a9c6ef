/*
 * Builds the same share panel as the default news detail layout, but fills the shared
 * FSNewsShareParams from a ChangShaNewsItem. bindNewsItem maps the item's document, picture,
 * channel and source fields onto the params. The four rows in the inflated layout then either open
 * a poster or cover popup over the activity's decor view, or send a UMWeb link card through a
 * Umeng ShareAction to the chosen platform. One listener closes the loading dialog, and on success
 * it records statistics, awards member points and shows a toast. Clicks are ignored until
 * bindNewsItem has created the params.
 */
package com.mivefen.widget.newsdetailsharelayout.changsha;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mivefen.base.model.FSNewsShareParams;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.tool.NewsStatistics;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.LoadingDialog;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.share.CoverSharePopup;
import com.mivefen.share.SharePosterPopup;
import com.mivefen.widget.R;
import com.mivefen.widget.BaseWidgetLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

/**
 * 新闻详情页面的分享面板（长沙样式）
 */

public class ChangShaNewsDetailShareLayout extends BaseWidgetLayout implements View.OnClickListener {
    /**
     * 参数相关
     */
    private FSNewsShareParams shareParams;

    /**
     * 控件相关
     */
    private ProgressDialog progressDialog;
    private LinearLayout posterLayout;
    private LinearLayout weixinLayout;
    private LinearLayout weixinCircleLayout;
    private LinearLayout sinaLayout;
    private SharePosterPopup posterShareHelper;
    /**
     * These are lazily created on the first poster tap and kept for reuse.
     */
    private CoverSharePopup imageShareHelper;

    /**
     * 平台相关
     */
    private SHARE_MEDIA sharePlatform;
    private UMWeb webMedia;
    /**
     * This single listener handles every platform share. Its onStart closes the dialog that
     * shareToPlatform opened.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeCloseDialog(progressDialog);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // The statistics record includes the platform code stored by the most recent click.
            if (shareParams == null)
                return;

            NewsStatistics.recordShare(context, shareParams);

            // 添加积分
            PointTaskManager.getInstance().doMemberPoint(context, 4, new TaskSubmitInfo(shareParams.getNewsId()));
            ToastUtils2.showShortToast(context, R.string.share_success);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            FsLog.logLong("" + throwable.toString());
            SocializeUtils.safeCloseDialog(progressDialog);
            ToastUtils2.showShortToast(context, R.string.share_fail);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            SocializeUtils.safeCloseDialog(progressDialog);
            ToastUtils2.showShortToast(context, R.string.share_cancel);
        }
    };

    public ChangShaNewsDetailShareLayout(Context context) {
        super(context);
    }

    public ChangShaNewsDetailShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_news_detail_share;
    }

    @Override
    protected void initViews() {
        // Built once here and then reused for every share.
        progressDialog = new LoadingDialog(context, R.style.loading_dialog_style);
        posterLayout = (LinearLayout) findViewById(R.id.ll_share_poster);
        weixinLayout = (LinearLayout) findViewById(R.id.ll_share_weixin);
        weixinCircleLayout = (LinearLayout) findViewById(R.id.ll_share_weixin_circle);
        sinaLayout = (LinearLayout) findViewById(R.id.ll_share_sina);
        // Each row registers this view, and onClick compares the clicked view by identity.
        posterLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        weixinCircleLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
    }

    /**
     * The params are created even when item is null, so onClick's guard passes afterwards with
     * whatever fields were already set.
     */
    public void bindNewsItem(ChangShaNewsItem item, boolean haveShareImg) {
        if (shareParams == null)
            shareParams = new FSNewsShareParams();

        if (item == null)
            return;

        // The short title becomes the poster text and the full title becomes the share name.
        shareParams.setSharePosterDesc(item.getDocumentNewsShortTitle());
        shareParams.setNewsId(item.getDocumentNewsId());
        shareParams.setName(item.getDocumentNewsTitle());
        shareParams.setShareDescription( item.getDocumentNewsIntro());
        shareParams.setShareLink(item.getDocumentNewsUrl());

        String imgUrl;
        // The title picture path serves as the share image when haveShareImg is true, and also as
        // the cover image below.
        String shareImgUrl = item.getTitlePic1UploadFilePath();
        if (!haveShareImg) {
            imgUrl = "http://api.newsapp.example/resources/images/fstt2.jpg";
        } else {
            imgUrl = shareImgUrl;
        }
        shareParams.setPosterComeFrom(item.getSourceName());
        shareParams.setShareImg(imgUrl);
        shareParams.setSharePostImg(item.getCustomPosterPicUploadFilePath());
        // Because the cover image is the title picture, any item with a non-empty title picture
        // makes the poster row open the cover popup.
        shareParams.setCoverImg(item.getTitlePic1UploadFilePath());
        shareParams.setFrequencyCategoryId(item.getChannelId());
        // Both category id and category name receive the channel id.
        shareParams.setFrequencyCategoryName(item.getChannelId());
        // The multi-picture display value becomes the stored news type, turned into a string.
        shareParams.setNewsType(String.valueOf(item.getShowMutiPicInClientList()));
        shareParams.setNewsUserName(item.getSourceName());
        shareParams.setNewsUserId(item.getSourceHostId());
    }

    @Override
    public void onClick(View view) {
        if (shareParams == null)
            return;

        if (view == posterLayout) {
            // The cover popup is used if either the custom poster path or the cover path is
            // non-empty, and the poster popup only when both are empty. The share path is skipped
            // by returning here.
            if (!TextUtils.isEmpty(shareParams.getSharePostImg()) || !TextUtils.isEmpty(shareParams.getCoverImg()))
                showImageShare();
            else
                showPosterShare();
            return;
        } else if (view == weixinLayout) {
            // The string code is kept on the params for statistics, while sharePlatform selects
            // the Umeng target.
            shareParams.setPlatform("2");
            sharePlatform = SHARE_MEDIA.WEIXIN;
        } else if (view == weixinCircleLayout) {
            shareParams.setPlatform("1");
            sharePlatform = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (view == sinaLayout) {
            shareParams.setPlatform("5");
            sharePlatform = SHARE_MEDIA.SINA;
        }
        shareToPlatform();
    }

    /**
     * 打开海报分享
     */
    private void showPosterShare() {
        if (posterShareHelper == null)
            posterShareHelper = new SharePosterPopup(context);

        // This casts context to Activity, so the layout must be created with an Activity context.
        posterShareHelper.bindParams(((Activity) context).getWindow().getDecorView(), shareParams);
    }

    /**
     * 打开横板分享
     */
    private void showImageShare() {
        if (imageShareHelper == null)
            imageShareHelper = new CoverSharePopup(context);

        imageShareHelper.bindParams(((Activity) context).getWindow().getDecorView(), shareParams);
    }

    /**
     * 进行分享操作
     */
    private void shareToPlatform() {
        String title = shareParams.getName();
        String shareUrl = shareParams.getShareLink();
        String shareDesc = shareParams.getShareDescription();
        String shareImg = shareParams.getShareImg();
        // The loading dialog is shown before the media is built and is closed by the listener's
        // onStart.
        SocializeUtils.safeShowDialog(progressDialog);

        // A new UMWeb is made on each call, so values from an earlier platform share never carry
        // over.
        webMedia = new UMWeb(shareUrl);
        if (title != null && !title.equals("")) {
            webMedia.setTitle(title);
        } else {
            webMedia.setTitle("");
        }

        // 新浪微博使用标题作为描述
        if (sharePlatform == SHARE_MEDIA.SINA) {
            shareDesc = title;
        }

        // An empty result, such as a SINA share of an item with no title, uses the default
        // description resource.
        if (shareDesc != null && !shareDesc.equals("")) {
            webMedia.setDescription(shareDesc);
        } else {
            webMedia.setDescription(context.getString(R.string.share_default_description));
        }


        // The thumbnail URL is the default image or the title picture path, depending on
        // haveShareImg at bind time.
        UMImage image = new UMImage(context, shareImg);
        webMedia.setThumb(image);


        // The share is dispatched through Umeng, and its callbacks arrive at shareListener.
        new ShareAction((Activity) context).withMedia(webMedia)
                .setPlatform(sharePlatform)
                .setCallback(shareListener)
                .share();

    }
}
