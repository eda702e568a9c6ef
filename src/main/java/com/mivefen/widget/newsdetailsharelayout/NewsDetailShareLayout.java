/*
 * Builds a share panel for a news detail page. bindNewsItem copies fields of a NewsItemBean into
 * one FSNewsShareParams, and the four tappable rows in the inflated layout read it when clicked.
 * The poster row opens one of two popups over the activity's decor view. Each platform row stores
 * a platform code and a SHARE_MEDIA value, then shareToPlatform builds a UMWeb link card and
 * passes it to a Umeng ShareAction. The shared shareListener closes the loading dialog and, on
 * success, records statistics, awards member points and shows a toast. A click does nothing until
 * bindNewsItem has run, because onClick returns while shareParams is null.
 */
package com.mivefen.widget.newsdetailsharelayout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mivefen.base.model.FSNewsShareParams;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.NewsStatistics;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.LoadingDialog;
import com.mivefen.base.tool.ToastUtils2;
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
 * 新闻详情页面的分享面板
 */

public class NewsDetailShareLayout extends BaseWidgetLayout implements View.OnClickListener {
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
    /**
     * Both popups are created on the first tap that needs them and are reused for later taps.
     */
    private SharePosterPopup posterShareHelper;
    private CoverSharePopup imageShareHelper;

    /**
     * 平台相关
     */
    private SHARE_MEDIA sharePlatform;
    /**
     * Rebuilt by every platform share, so it only ever holds the media most recently sent.
     */
    private UMWeb webMedia;
    /**
     * A single listener serves every platform share. onStart closes the loading dialog as soon as
     * the share UI begins.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeCloseDialog(progressDialog);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Result callbacks read the params as they are now, including the platform code set by
            // the last click.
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

    public NewsDetailShareLayout(Context context) {
        super(context);
    }

    public NewsDetailShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_news_detail_share;
    }

    @Override
    protected void initViews() {
        // Created once here. shareToPlatform shows it and the listener callbacks close it.
        progressDialog = new LoadingDialog(context, R.style.loading_dialog_style);
        posterLayout = (LinearLayout) findViewById(R.id.ll_share_poster);
        weixinLayout = (LinearLayout) findViewById(R.id.ll_share_weixin);
        weixinCircleLayout = (LinearLayout) findViewById(R.id.ll_share_weixin_circle);
        sinaLayout = (LinearLayout) findViewById(R.id.ll_share_sina);
        // All four rows share this view as their listener, and onClick tells them apart by object
        // identity.
        posterLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        weixinCircleLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
    }

    /**
     * The params object is created before the null check. With a null item, later clicks pass
     * onClick's guard and share whatever fields are already set. When haveShareImg is false, a
     * fixed default URL replaces the item's share image.
     */
    public void bindNewsItem(NewsItemBean item, boolean haveShareImg) {
        if (shareParams == null)
            shareParams = new FSNewsShareParams();

        if (item == null)
            return;

        int newsType = item.getType();
        String sharePosterDesc;
        // For types 4, 8, 10 and 12 the poster text is the item's content. Every other type uses
        // the share description, the same value stored as shareDescription below.
        if (newsType == 4 || newsType == 8 || newsType == 10 || newsType == 12) {
            sharePosterDesc = item.getContent();
        } else {
            sharePosterDesc = item.getSharedescription();
        }
        shareParams.setSharePosterDesc(sharePosterDesc);
        shareParams.setNewsId(item.getId());
        shareParams.setName(item.getShortTitle());
        shareParams.setShareDescription(item.getSharedescription());
        shareParams.setShareLink(item.getShareLink());

        String imgUrl;
        String shareImgUrl = item.getShareImg();
        if (!haveShareImg) {
            imgUrl = "http://api.newsapp.example/resources/images/fstt2.jpg";
        } else {
            imgUrl = shareImgUrl;
        }
        shareParams.setPosterComeFrom(item.getNewUserName());
        shareParams.setShareImg(imgUrl);
        shareParams.setSharePostImg(item.getPosterImage());
        shareParams.setCoverImg(item.getCoverImage());
        shareParams.setFrequencyCategoryId(item.getFrequencyCategoryId());
        shareParams.setFrequencyCategoryName(item.getFrequencyCategoryName());
        // The numeric type is stored as text, so type 8 becomes "8".
        shareParams.setNewsType(String.valueOf(item.getType()));
        shareParams.setNewsUserName(item.getNewUserName());
        shareParams.setNewsUserId(item.getNewUserId());
    }

    @Override
    public void onClick(View view) {
        if (shareParams == null)
            return;

        // The cover popup opens if either the custom poster image or the cover image is non-empty.
        // The generated-poster popup opens only when both are null or empty. The early return
        // means no platform share starts.
        if (view == posterLayout) {
            if (!TextUtils.isEmpty(shareParams.getSharePostImg()) || !TextUtils.isEmpty(shareParams.getCoverImg()))
                showImageShare();
            else
                showPosterShare();
            return;
        } else if (view == weixinLayout) {
            // The string code goes into the params for statistics, and sharePlatform picks the
            // Umeng target.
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

        // The popup anchors to the activity's decor view, so context must be an Activity or this
        // cast throws.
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
        // The dialog is shown before the media is built, and the listener's onStart closes it
        // again.
        SocializeUtils.safeShowDialog(progressDialog);

        webMedia = new UMWeb(shareUrl);
        // A null title is sent as an empty string.
        if (title != null && !title.equals("")) {
            webMedia.setTitle(title);
        } else {
            webMedia.setTitle("");
        }

        // 新浪微博使用标题作为描述
        if (sharePlatform == SHARE_MEDIA.SINA) {
            shareDesc = title;
        }

        // A null or empty description falls back to the default string resource. This happens, for
        // example, on a SINA share whose title is empty.
        if (shareDesc != null && !shareDesc.equals("")) {
            webMedia.setDescription(shareDesc);
        } else {
            webMedia.setDescription(context.getString(R.string.share_default_description));
        }


        // shareImg is either the fixed default URL or the item's share image, as chosen in
        // bindNewsItem.
        UMImage image = new UMImage(context, shareImg);
        webMedia.setThumb(image);


        // The share runs through Umeng and reports its outcome to shareListener. Its Activity cast
        // has the same precondition as the popups.
        new ShareAction((Activity) context).withMedia(webMedia)
                .setPlatform(sharePlatform)
                .setCallback(shareListener)
                .share();

    }
}
