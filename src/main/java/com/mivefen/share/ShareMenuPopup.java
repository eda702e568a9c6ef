/*
 * Shows a centred share menu for a news item with a poster entry and targets WEIXIN,
 * WEIXIN_CIRCLE, QQ, two QZONE entries and SINA. showWithSlideIn or showMenu fills shareParams
 * from the bean and shows the window, and every later click reads those params. A platform click
 * stores a code and a SHARE_MEDIA target, then shareWebPage builds a UMWeb and starts the share
 * once Glide has loaded the thumbnail. Statistics and member points are recorded in
 * shareListener.onResult, so they follow a reported success. The poster entry opens one of two
 * picture popups instead of sharing.
 */
package com.mivefen.share;

import com.mivefen.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.FSNewsShareParams;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.LoadingDialog;
import com.mivefen.base.tool.NewsStatistics;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

import java.lang.reflect.Field;

/**
 * 分享方式的菜单
 */
public class ShareMenuPopup extends BasePopupWindow implements View.OnClickListener {


    // 友盟分享要用到的参数
    private UMWeb webMedia;
    /**
     * Set by the last platform click and read when the thumbnail callback fires.
     */
    private SHARE_MEDIA sharePlatform;

    /**
     * Both picture popups are created on first use and reused for later poster clicks.
     */
    private SharePosterPopup posterPopup;
    private CoverSharePopup sharePicPopup;
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA media) {
            // Starting the share closes the loading dialog and this menu.
            loadingDialog.dismiss();
            ShareMenuPopup.this.dismiss();
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            // 分享统计
            NewsStatistics.recordShare(context, shareParams);
            // Statistics and the points task run only here, once per successful share.
            NewsStatistics.postShareStats(context, shareParams);
            // 加分任务
            PointTaskManager.getInstance().doMemberPoint(context, 4, new TaskSubmitInfo(shareParams.getNewsId()));
            ShareMenuPopup.this.dismiss();
            ToastUtils2.showShortToast(context, R.string.shareSuccess);
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable throwable) {
            // Unlike onStart, onError and onCancel only toast and leave loadingDialog as it is.
            FsLog.logLong("" + throwable.toString());
            ToastUtils2.showShortToast(context, R.string.shareFail);
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            ToastUtils2.showShortToast(context, R.string.shareCancel);
        }

    };
    /**
     * Like loadingDialog, this runs after super(context) returns and relies on the inherited
     * context being available.
     */
    private Animation slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in);
    private LinearLayout contentLayout;
    private LinearLayout posterLayout;
    private LinearLayout wechatCircleLayout;
    private LinearLayout wechatLayout;
    private LinearLayout sinaLayout;
    private LinearLayout qqLayout;
    private LinearLayout qzoneLayout;
    private LinearLayout qzoneSecondLayout;
    // 要分享的新闻参数
    private FSNewsShareParams shareParams = new FSNewsShareParams();
    // 打开等待框
    private ProgressDialog loadingDialog = new LoadingDialog(context, R.style.loadingDialogStyle);

    /**
     * Needs an Activity as context, because sharing and the picture popups cast it to Activity.
     */
    public ShareMenuPopup(Context context) {
        super(context);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.contentLayout);
        posterLayout = (LinearLayout)rootView.findViewById(R.id.posterLayout);
        wechatCircleLayout = (LinearLayout) rootView.findViewById(R.id.wechatCircleLayout);
        wechatLayout = (LinearLayout) rootView.findViewById(R.id.wechatLayout);
        sinaLayout = (LinearLayout) rootView.findViewById(R.id.sinaLayout);
        qqLayout = (LinearLayout) rootView.findViewById(R.id.qqLayout);
        qzoneLayout = (LinearLayout)rootView.findViewById(R.id.qzoneLayout);
        qzoneSecondLayout = (LinearLayout) rootView.findViewById(R.id.qzoneSecondLayout);
        posterLayout.setOnClickListener(this);
        wechatCircleLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);
        qzoneSecondLayout.setOnClickListener(this);

        setAnimationStyle(R.style.popupAnimation);
        setHeight(getHeight());
        setWidth(ScreenUtils.getScreenWidth(context));
        // 将window的原始限定扩展到全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // If the field is missing or cannot be written, the stack trace is printed and the
            // popup keeps its default bounds.
            try {
                Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                field.setAccessible(true);
                field.set(this, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_menu_popup;
    }

    @Override
    protected boolean shouldDismissOnTouch() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Without params there is nothing to share or bind.
        if(shareParams == null) {
            return;
        }
        if (v.getId() == R.id.posterLayout) {
            // With neither a poster image nor a cover image the poster entry opens
            // SharePosterPopup, otherwise CoverSharePopup; the menu closes and no web share
            // starts.
            if(TextUtils.isEmpty(shareParams.getSharePostImg())&&TextUtils.isEmpty(shareParams.getCoverImg())){
                showPosterPopup();
            } else {
                showSharePicPopup();
            }
            dismiss();
            return;
        } else if (v.getId() == R.id.wechatCircleLayout) {
            shareParams.setPlatform("1");
            sharePlatform = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (v.getId() == R.id.wechatLayout) {
            shareParams.setPlatform("2");
            sharePlatform = SHARE_MEDIA.WEIXIN;
        } else if (v.getId() == R.id.qqLayout) {
            shareParams.setPlatform("3");
            sharePlatform = SHARE_MEDIA.QQ;
        } else if (v.getId() == R.id.qzoneLayout) {
            // Both Qzone entries target SHARE_MEDIA.QZONE and differ only in the code stored in
            // shareParams, "4" versus "6".
            shareParams.setPlatform("4");
            sharePlatform = SHARE_MEDIA.QZONE;
        }  else if (v.getId() == R.id.qzoneSecondLayout) {
            shareParams.setPlatform("6");
            sharePlatform = SHARE_MEDIA.QZONE;
        }  else if (v.getId() == R.id.sinaLayout) {
            shareParams.setPlatform("5");
            sharePlatform = SHARE_MEDIA.SINA;
        }
        // Reached by the six platform buttons, the only other views with this listener.
        shareWebPage();
    }

    /**
     * 使用友盟分享网页
     */
    private void shareWebPage() {


        String title = shareParams.getName();
        String url = shareParams.getShareLink();
        String shareDescription = shareParams.getShareDescription();
        // No fallback here: fillShareParams already replaces an empty share image with the fixed
        // default URL.
        String imgUrl = shareParams.getShareImg();

        // The dialog stays visible during the thumbnail load and is closed by onStart or by a
        // failed load.
        SocializeUtils.safeShowDialog(loadingDialog);

        // 分享网页
        webMedia = new UMWeb(url);
        if (title != null && !title.equals("")) {
            webMedia.setTitle(title);
        } else {
            webMedia.setTitle("");
        }
        // An empty or null share description falls back to the defaultShareDescription string
        // resource; the title falls back to "".
        if (shareDescription != null && !shareDescription.equals("")) {
            webMedia.setDescription(shareDescription);
        } else {
            webMedia.setDescription(context.getString(R.string.defaultShareDescription));
        }

        // The share itself is started only after the thumbnail has loaded, because UMWeb needs a
        // thumbnail. If the load fails, no share starts and the loading dialog is closed.
        ImageLoader2.loadBitmap(context, imgUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // With a null bitmap no share is started.
                if (bitmap != null) {
                    UMImage thumb = new UMImage(context, bitmap);
                    webMedia.setThumb(thumb);
                    new ShareAction((Activity) context).withMedia(webMedia).setPlatform(sharePlatform).setCallback(shareListener).share();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed thumbnail load ends the attempt: the dialog closes, a failure toast
                // shows, and no share, statistics or points follow.
                loadingDialog.dismiss();
                ToastUtils2.showShortToast(context, R.string.shareFail);
            }
        });
    }

    /**
     * 绑定新闻的分享参数
     *
     * @param activeBean
     */
    private void fillShareParams(NewsItemBean activeBean, boolean readOnly) {
        // A null bean leaves shareParams unchanged, so the menu would share whatever item was
        // filled last.
        if (shareParams == null) {
            shareParams = new FSNewsShareParams();
        }
        // 参数为空就不填充了
        if (activeBean == null) {
            return;
        }

        // 分享参数的初始化
        int newsType = activeBean.getType();
        // Types 4, 8, 10 and 12 take the poster description from content, all others from the
        // share description.
        if (newsType == 4 || newsType == 8 || newsType == 10 || newsType == 12) {
            shareParams.setSharePosterDesc(activeBean.getContent());
        } else {
            shareParams.setSharePosterDesc(activeBean.getSharedescription());
        }
        shareParams.setNewsId(activeBean.getId());
        // The title here comes from the full name rather than a short title.
        shareParams.setName(activeBean.getName());
        shareParams.setShareDescription(activeBean.getSharedescription());
        shareParams.setShareLink(activeBean.getShareLink());

        // 有图用图，没有用默认图
        String shareImg = activeBean.getShareImg();
        if (TextUtils.isEmpty(shareImg)) {
            shareImg = "http://api.portal.example/resources/images/fstt2.jpg";
        }
        // This fill never sets the poster image, cover image or poster source, so the poster
        // entry's choice depends on whatever FSNewsShareParams already holds for those fields.
        shareParams.setShareImg(shareImg);
        // 所属栏目
        shareParams.setFrequencyCategoryId(activeBean.getFrequencyCategoryId());
        shareParams.setFrequencyCategoryName(activeBean.getFrequencyCategoryName());
        // 新闻类型
        shareParams.setNewsType(String.valueOf(activeBean.getType()));
        // 发表者或上传频道的信息
        shareParams.setNewsUserName(activeBean.getNewUserName());
        shareParams.setNewsUserId(activeBean.getNewUserId());
    }

    /**
     * 显示分享图片
     */
    private void showSharePicPopup() {
        if (sharePicPopup == null) {
            sharePicPopup = new CoverSharePopup(context);
        }
        sharePicPopup.bindParams(((Activity) context).getWindow().getDecorView(), shareParams);
    }

    /**
     * 显示分享海报
     */
    private void showPosterPopup() {
        if (posterPopup == null) {
            posterPopup = new SharePosterPopup(context);
        }
        posterPopup.bindParams(((Activity) context).getWindow().getDecorView(), shareParams);
    }

    /**
     * 依附指定View显示
     *
     * @param view
     */
    public void showWithSlideIn(View view, NewsItemBean activeBean) {
        // Shown centred with the slide-in animation on the content; showMenu shows the same way
        // without animation.
        fillShareParams(activeBean, true);
        showAtLocation(view, Gravity.CENTER, 0, 0);
        contentLayout.startAnimation(slideInAnimation);
    }

    public void showMenu(View view, NewsItemBean activeBean, boolean readOnly) {
        fillShareParams(activeBean, readOnly);
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
