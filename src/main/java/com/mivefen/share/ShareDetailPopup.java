/*
 * Shows a full-screen bottom sheet with share targets, copy-link, collect and an optional report
 * entry, for either a news item or a user page. A show method (showForNews, showNews or
 * showForUser) first fills the shared shareParams from its bean and then anchors the sheet at the
 * bottom; every later click reads those params. A platform click stores a platform code and a
 * SHARE_MEDIA target, then shareNews builds a UMWeb and starts the share only after Glide has
 * loaded the thumbnail, with shareListener closing the loading dialog and the sheet. Collect and
 * report clicks go to listeners registered by setOptions, and the poster button opens one of two
 * picture popups instead of sharing.
 */
package com.mivefen.share;

import com.mivefen.R;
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
import com.mivefen.base.model.FSNewsShareParams;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.databean.innerbean.NewUserBean;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.ClipboardUtils;
import com.mivefen.base.tool.DeviceUtils;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.LoadingDialog;
import com.mivefen.base.tool.NewsStatistics;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.pop.TextSizePopup;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

import listener.SafeClickListener;

/**
 * 详细信息底部弹出菜单，给新闻详情和用户个人中心使用
 */
public class ShareDetailPopup extends BasePopupWindow implements View.OnClickListener {

    // 组件
    private CoverSharePopup shareMenuPopup;
    /**
     * Created on the first poster click that has neither a poster image nor a cover image, then
     * reused for later clicks on this instance.
     */
    private SharePosterPopup posterPopup;
    private LinearLayout contentLayout;
    private LinearLayout posterLayout;
    private LinearLayout wechatCircleLayout;
    private LinearLayout wechatLayout;
    private LinearLayout sinaLayout;
    private LinearLayout qqLayout;
    private LinearLayout copyLinkLayout;
    private LinearLayout collectLayout;
    private TextView collectText;
    private ImageView collectIcon;
    private LinearLayout reportLayout;
    private LinearLayout detailLayout;
    private LinearLayout reportSubmitLayout;
    private View divider;
    /**
     * Holds the popup opened from the report entry; a new one is built on every report click.
     */
    private TextSizePopup collectPopup;

    // 新闻收藏监听
    private CollectClickListener collectListener;
    // 文字大小改变时的弹出事件监听
    private TextSizePopup.OnSizeSelectedListener popupItemListener;

    // 友盟分享要用到的参数
    private UMWeb webMedia;
    /**
     * Set by the last platform click and read again when the thumbnail finishes loading, so it
     * must be set before shareNews runs.
     */
    private SHARE_MEDIA sharePlatform;

    // 友盟分享的监听
    private UMShareListener shareListener = new UMShareListener() {

        // When the SDK starts the share, both the loading dialog shown in shareNews and the sheet
        // itself are closed.
        @Override
        public void onStart(SHARE_MEDIA media) {
            loadingDialog.dismiss();
            ShareDetailPopup.this.dismiss();
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            // With no params the success toast is skipped entirely.
            if(shareParams == null) {
                return;
            }

            ShareDetailPopup.this.dismiss();
            ToastUtils2.showShortToast(context, R.string.shareSuccess);
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable throwable) {
            // Only logs the throwable text, closes the loading dialog and shows the failure toast;
            // statistics and points recorded when the thumbnail loaded are not undone.
            FsLog.logLong("" + throwable.toString());
            SocializeUtils.safeCloseDialog(loadingDialog);
            ToastUtils2.showShortToast(context, R.string.shareFail);
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            SocializeUtils.safeCloseDialog(loadingDialog);
            ToastUtils2.showShortToast(context, R.string.shareCancel);
        }

    };
    /**
     * Field initialisers such as this one and loadingDialog run after super(context) returns, so
     * they rely on the inherited context already being available.
     */
    private Animation slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in);
    // 要分享的新闻参数
    private FSNewsShareParams shareParams = new FSNewsShareParams();
    // 打开等待框
    private ProgressDialog loadingDialog = new LoadingDialog(context, R.style.loadingDialogStyle);

    /**
     * 收藏的事件监听
     */
    public interface CollectClickListener {
        void onCollectClick(boolean isCollected);
    }

    /**
     * Needs an Activity as context, because the share and the picture popups cast it to Activity.
     */
    public ShareDetailPopup(Context context) {
        super(context);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.contentLayout);
        posterLayout = (LinearLayout)rootView.findViewById(R.id.posterLayout);
        wechatCircleLayout = (LinearLayout) rootView.findViewById(R.id.wechatCircleLayout);
        wechatLayout = (LinearLayout) rootView.findViewById(R.id.wechatLayout);
        sinaLayout = (LinearLayout) rootView.findViewById(R.id.sinaLayout);
        qqLayout = (LinearLayout) rootView.findViewById(R.id.qqLayout);
        copyLinkLayout = (LinearLayout)rootView.findViewById(R.id.copyLinkLayout);
        collectLayout = (LinearLayout)rootView.findViewById(R.id.collectLayout);
        collectIcon = (ImageView)rootView.findViewById(R.id.collectIcon);
        collectText = (TextView)rootView.findViewById(R.id.collectText);
        reportLayout = (LinearLayout)rootView.findViewById(R.id.reportLayout);
        detailLayout = (LinearLayout) rootView.findViewById(R.id.detailLayout);
        reportSubmitLayout = (LinearLayout) rootView.findViewById(R.id.reportSubmitLayout);
        // The report entry and divider start hidden with a 100dp detail area; setOptions can later
        // show them and grow the area to 200dp.
        divider = rootView.findViewById(R.id.divider);
        // 先隐藏功能
        reportLayout.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        // 重设视图高度
        detailLayout.getLayoutParams().height = ScreenUtils.dpToPx(context, 100.0F);

        // reportLayout gets no listener here; setOptions attaches this listener to it only when
        // the report entry is shown.
        posterLayout.setOnClickListener(this);
        wechatCircleLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        copyLinkLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        // The report submit button only shows a local success toast and closes the sheet; it calls
        // neither popupItemListener nor collectListener.
        reportSubmitLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ToastUtils2.showShortToastText(context,"举报成功");
                dismiss();
            }
        });

        setAnimationStyle(R.style.popupAnimation);
        // Width and height both take the screen size, so the window covers the whole screen and
        // the content is placed inside it by the layout.
        setWidth(ScreenUtils.getScreenWidth(context));
        setHeight(ScreenUtils.getScreenHeight(context));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_detail_popup;
    }

    @Override
    protected boolean shouldDismissOnTouch() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Every branch below reads or writes shareParams, so nothing happens without them.
        if(shareParams == null) {
            return;
        }
        // With neither a poster image nor a cover image the button opens SharePosterPopup through
        // showShareMenu, otherwise CoverSharePopup through showPosterMenu; e.g. poster "" and
        // cover "x.jpg" opens CoverSharePopup. Either way the sheet closes and no web share
        // starts.
        if (v.getId() == R.id.posterLayout) {
            if(TextUtils.isEmpty(shareParams.getSharePostImg())&&TextUtils.isEmpty(shareParams.getCoverImg())){
                showShareMenu();
            } else {
                showPosterMenu();
            }
            dismiss();
            return;
        } else if (v.getId() == R.id.reportLayout) {
            // 举报
            collectPopup = new TextSizePopup(context);
            if(popupItemListener!= null) {
                collectPopup.setOnSizeSelectedListener(popupItemListener);
            }
            // The report popup is anchored below rootView before this sheet is dismissed.
            collectPopup.showAsDropDown(rootView);
            dismiss();
            return;
        } else if (v.getId() == R.id.wechatCircleLayout) {
            // Each platform button stores a string code in shareParams together with the matching
            // SDK target, then falls through to shareNews at the end.
            shareParams.setPlatform("1");
            sharePlatform = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (v.getId() == R.id.wechatLayout) {
            shareParams.setPlatform("2");
            sharePlatform = SHARE_MEDIA.WEIXIN;
        } else if (v.getId() == R.id.qqLayout) {
            shareParams.setPlatform("3");
            sharePlatform = SHARE_MEDIA.QQ;
        } else if (v.getId() == R.id.sinaLayout) {
            shareParams.setPlatform("5");
            sharePlatform = SHARE_MEDIA.SINA;
        } else if (v.getId() == R.id.copyLinkLayout) {
            // Copying the link returns without closing the sheet, so the user can still pick a
            // platform.
            ClipboardUtils.copyToClipboardAndToast(context,shareParams.getShareLink(),"链接复制成功");
            return;
        } else if (v.getId() == R.id.collectLayout) {
            // 收藏或取消收藏事件
            if(collectListener!= null) {
                // The collect listener gets the selected state of the icon view, which setCollected
                // updates together with the text.
                collectListener.onCollectClick(collectIcon.isSelected());
            }
            // The sheet's own collect state is not changed here; the owner must call setCollected
            // to update text and icon.
            return;
        }
        // Reached only from the four platform buttons, since every other view with this listener
        // returns earlier.
        shareNews();
    }

    /**
     * 使用友盟分享网页
     */
    private void shareNews() {


        String title = shareParams.getName();
        String url = shareParams.getShareLink();
        String shareDescription = shareParams.getShareDescription();
        String imgUrl = shareParams.getShareImg();

        // 没有图就用个默认图
        if(TextUtils.isEmpty(imgUrl)) {
            // A fixed default image URL is used whenever the share image is empty.
            imgUrl = "http://api.portal.example/resources/images/fstt2.jpg";
        }
        // The dialog stays up through the thumbnail load and is closed by shareListener or by a
        // failed load.
        SocializeUtils.safeShowDialog(loadingDialog);

        // 分享网页
        webMedia = new UMWeb(url);
        if (title != null && !title.equals("")) {
            webMedia.setTitle(title);
        } else {
            webMedia.setTitle("");
        }
        // 新浪微博用标题作描述
        String description = sharePlatform == SHARE_MEDIA.SINA ? title : shareDescription;
        // Example: on SINA with title "A" the description becomes "A"; on WEIXIN with an empty
        // share description the string resource defaultShareDescription is used.
        if (description != null && !description.equals("")) {
            webMedia.setDescription(description);
        } else {
            webMedia.setDescription(context.getString(R.string.defaultShareDescription));
        }

        // The share starts only once Glide delivers the bitmap, and webMedia and sharePlatform are
        // read at that moment rather than when shareNews was called.
        ImageLoader2.loadBitmap(context, imgUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                if (bitmap != null) {
                    UMImage thumb = new UMImage(context, bitmap);
                    webMedia.setThumb(thumb);
                    // Casting context to Activity throws ClassCastException if the popup was built
                    // with any other Context.
                    new ShareAction((Activity) context).withMedia(webMedia).setPlatform(sharePlatform).setCallback(shareListener).share();
                }
                // 分享统计
                NewsStatistics.recordShare(context, shareParams);
                // Statistics and the points task run whenever the thumbnail loads, before and
                // independent of the share outcome that later reaches shareListener.
                NewsStatistics.postShareStats(context, shareParams);
                // 分享任务加分
                PointTaskManager.getInstance().doMemberPoint(context, 4, new TaskSubmitInfo(shareParams.getNewsId()));
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed thumbnail load ends the attempt here: no share starts and no statistics
                // or points are recorded.
                SocializeUtils.safeCloseDialog(loadingDialog);
                ToastUtils2.showShortToast(context, R.string.shareFail);
            }
        });
    }

    /**
     * 设置收藏新闻项目时的事件监听
     * @param listener
     */
    public void setOptions(boolean showReport, TextSizePopup.OnSizeSelectedListener itemListener, CollectClickListener listener) {
        // Both listeners are only stored: collectListener is read on collect clicks, and
        // popupItemListener is attached to each new report popup.
        this.popupItemListener = itemListener;
        this.collectListener = listener;
        // 显示或隐藏举报入口
        if(showReport) {
            // Showing the report entry doubles the detail area from 100dp to 200dp to make room
            // for the divider and report row.
            detailLayout.getLayoutParams().height = ScreenUtils.dpToPx(context, 200.0F);
            divider.setVisibility(View.VISIBLE);
            reportLayout.setVisibility(View.VISIBLE);
            reportLayout.setOnClickListener(this);
        } else {
            detailLayout.getLayoutParams().height = ScreenUtils.dpToPx(context, 100.0F);
            divider.setVisibility(View.GONE);
            reportLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 设置当前状态是否收藏
     * @param isCollected
     */
    public void setCollected(boolean isCollected) {
        // The label and the icon's selected state always change together, and onClick passes that
        // selected state to collectListener.
        if(isCollected) {
            collectText.setText("取消收藏");
        } else {
            collectText.setText("收藏");
        }
        collectIcon.setSelected(isCollected);
    }

    /**
     * 绑定用户的分享参数
     *
     * @param newUserBean
     */
    private void fillUserShareParams(NewUserBean newUserBean, String link) {
        // Only id, name, description, link and image are overwritten, so poster, cover and
        // category fields left by an earlier news fill on the same instance remain in shareParams.
        if (shareParams == null) {
            shareParams = new FSNewsShareParams();
        }
        // 参数为空就不填充了
        if (newUserBean == null) {
            return;
        }

        // 分享参数的初始化
        shareParams.setNewsId(newUserBean.getId());
        shareParams.setName(newUserBean.getName());
        shareParams.setShareDescription(newUserBean.getContent());
        shareParams.setShareLink(link);

        // 使用默认图
        newUserBean.getAvatar();
        // User shares always use the fixed default image, whatever the user data holds.
        shareParams.setShareImg("http://api.portal.example/resources/images/fstt2.jpg");
    }

    /**
     * 绑定新闻的分享参数
     *
     * @param newsItemBean
     */
    private void fillNewsShareParams(NewsItemBean newsItemBean, boolean readOnly) {
        // A null bean leaves shareParams as it was, so a sheet reused from an earlier call keeps
        // sharing the previous item.
        if (shareParams == null) {
            shareParams = new FSNewsShareParams();
        }
        // 参数为空就不填充了
        if (newsItemBean == null) {
            return;
        }

        // 分享参数的初始化
        int newsType = newsItemBean.getType();
        // Types 4, 8, 10 and 12 take the poster description from the item's content, every other
        // type from its share description; e.g. type 8 with content "abc" gives "abc".
        if (newsType == 4 || newsType == 8 || newsType == 10 || newsType == 12) {
            shareParams.setSharePosterDesc(newsItemBean.getContent());
        } else {
            shareParams.setSharePosterDesc(newsItemBean.getSharedescription());
        }

        shareParams.setNewsId(newsItemBean.getId());
        // The shared title is the item's short title.
        shareParams.setName(newsItemBean.getShortTitle());
        shareParams.setShareDescription(newsItemBean.getSharedescription());
        shareParams.setShareLink(newsItemBean.getShareLink());

        // 有图用图，没有用默认图
        String shareImg = newsItemBean.getShareImg();
        if (TextUtils.isEmpty(shareImg)) {
            shareImg = "http://api.portal.example/resources/images/fstt2.jpg";
        }
        // The author name doubles as the poster source, and SharePosterPopup falls back to a fixed
        // label when it is empty.
        shareParams.setPosterComeFrom(newsItemBean.getNewUserName());
        shareParams.setShareImg(shareImg);

        //海报
        shareParams.setSharePostImg(newsItemBean.getPosterImage());
        //分享图
        shareParams.setCoverImg(newsItemBean.getCoverImage());
        // 所属栏目
        shareParams.setFrequencyCategoryId(newsItemBean.getFrequencyCategoryId());
        // Category, type and author fields are carried only in shareParams for statistics and the
        // picture popups; shareNews itself does not read them.
        shareParams.setFrequencyCategoryName(newsItemBean.getFrequencyCategoryName());
        // 新闻类型
        shareParams.setNewsType(String.valueOf(newsItemBean.getType()));
        // 发表者或上传频道的信息
        shareParams.setNewsUserName(newsItemBean.getNewUserName());
        shareParams.setNewsUserId(newsItemBean.getNewUserId());

    }

    /**
     * 底部显示
     * @param view 以此为锚点显示
     */
    private void showAtBottom(View view) {
        // The sheet is lifted by the inherited deviceType value only when the device has a
        // navigation bar that is not in gesture mode; otherwise it sits flush at the bottom.
        int yoffset = 0;
        if (ScreenUtils.hasNavigationBar(context)) {
            if(!DeviceUtils.isGestureNavigation()){
                yoffset = deviceType;
            }
        }
        showAtLocation(view, Gravity.BOTTOM, 0, yoffset);
        // The slide-in runs on the content layout, not the full-screen window.
        contentLayout.startAnimation(slideInAnimation);
    }

    /**
     * 显示分享图片
     */
    private void showPosterMenu() {
        if (shareMenuPopup == null) {
            shareMenuPopup = new CoverSharePopup(context);
        }
        // The decor view of the Activity is passed as the anchor, so this also requires context to
        // be an Activity.
        shareMenuPopup.bindParams(((Activity) context).getWindow().getDecorView(), shareParams);
    }

    /**
     * 显示分享海报
     */
    private void showShareMenu() {
        if (posterPopup == null) {
            posterPopup = new SharePosterPopup(context);
        }
        posterPopup.bindParams(((Activity) context).getWindow().getDecorView(), shareParams);
    }

    /**
     * 依附指定View显示
     * @param view
     * @param newUserBean 用户信息
     * @param link 当前分享的链接
     */
    public void showForUser(View view, NewUserBean newUserBean, String link) {
        // The poster entry is hidden for user shares and nothing in this class makes it visible
        // again, so a later showForNews on the same instance keeps it hidden.
        posterLayout.setVisibility(View.GONE);
        fillUserShareParams(newUserBean, link);
        showAtBottom(view);
    }

    /**
     * 依附指定View显示
     * @param view
     * @param newsItemBean 新闻信息
     */
    public void showForNews(View view, NewsItemBean newsItemBean) {
        fillNewsShareParams(newsItemBean, false);
        // newsItemBean must not be null here, because isCollection is called on it even though the
        // fill tolerates null.
        setCollected(newsItemBean.isCollection());
        showAtBottom(view);
    }

    /**
     * 指定View位置显示
     * @param view 锚点View
     * @param newsItemBean
     * @param readOnly
     */
    public void showNews(View view, NewsItemBean newsItemBean, boolean readOnly) {
        // Unlike showForNews this leaves the collect label and icon as the previous call set them.
        fillNewsShareParams(newsItemBean, readOnly);
        showAtBottom(view);
    }
}
