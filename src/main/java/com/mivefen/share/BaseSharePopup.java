/*
 * Builds a news share poster popup: bindParams fills the title, the description and a QR code for
 * the share link from FSNewsShareParams, then shows the popup at the bottom with an entry
 * animation. Tapping a WeChat button captures captureTarget into a bitmap, with the poster
 * background painted underneath, and hands it to an Umeng ShareAction. The save button captures
 * the same view and writes it through SaveBitmapTask after a storage permission request.
 * Subclasses supply the layout and the poster width. bindParams must run before any share click,
 * because onClick and shareToPlatform read shareParams.
 */
package com.mivefen.share;

import com.mivefen.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.longtime.BackgroundTaskManager;
import com.mivefen.base.longtime.runnable.SaveBitmapTask;
import com.mivefen.base.model.FSNewsShareParams;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.tool.DeviceUtils;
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
import com.umeng.socialize.utils.SocializeUtils;

import com.uuzuche.lib_zxing.activity.CodeUtils;

import listener.SafeClickListener;

import java.util.List;

/**
 * 新闻分享通用逻辑
 */
public abstract class BaseSharePopup extends BasePopupWindow implements View.OnClickListener {
    private RequestOptions imageOptions;
    /**
     * View that captureView snapshots for both sharing and saving; it is protected, so subclasses
     * can also reach it.
     */
    protected RelativeLayout captureTarget;
    private TextView titleView;
    private TextView descView;
    private ImageView qrImageView;
    private LinearLayout wechatButton, wechatCircleButton, saveButton;
    private TextView cancelView;
    private ProgressDialog progressDialog;
    /**
     * Platform picked by onClick just before shareToPlatform reads it.
     */
    private SHARE_MEDIA shareMedia;
    private Animation showAnimation;
    private RelativeLayout posterLayout, contentLayout;
    /**
     * Umeng callbacks for one share: onStart closes both the progress dialog and this popup, while
     * the result, error and cancel paths only show a toast. Statistics and points are sent from
     * shareToPlatform, not from here.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始后的回调
         *
         */
        @Override
        public void onStart(SHARE_MEDIA media) {
            progressDialog.dismiss();
            dismiss();
        }

        /**
         * @descrption 分享成功后执行的回调
         *
         */
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Returns before the success toast when bindParams has not run.
            if (shareParams == null) {
                return;
            }
            dismiss();
            ToastUtils2.showShortToast(context, R.string.share_E5);
        }

        /**
         * @descrption 分享失败后执行的回调
         *
         */
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            FsLog.logLong(throwable.toString() + "");
            ToastUtils2.showShortToast(context, R.string.share_D5);
        }

        /**
         * @descrption 分享取消后执行的回调
         *
         */
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils2.showShortToast(context, R.string.share_C5);
        }
    };
    /**
     * Read in initData from resources and from getPosterWidth; qrSize is the length of both sides
     * of the QR bitmap made in bindParams.
     */
    private int maxWidth, smallPadding, qrSize;

    private FSNewsShareParams shareParams;
    /**
     * Background scaled to the size of the first capture, then kept and reused by every later
     * captureView call.
     */
    private Bitmap scaledBackground;

    public BaseSharePopup(@NonNull Context context) {
        super(context);
    }

    /**
     * 获取海报宽度
     */
    protected abstract int getPosterWidth();

    @Override
    protected void initData() {
        progressDialog = new LoadingDialog(context, R.style.share_F5);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.share_V);
        posterLayout = rootView.findViewById(R.id.vd);
        contentLayout = rootView.findViewById(R.id.qd);
        maxWidth = getPosterWidth();
        smallPadding = (int) context.getResources().getDimension(R.dimen.share_rc);
        qrSize = (int) context.getResources().getDimension(R.dimen.share_sc);
        captureTarget = rootView.findViewById(R.id.M4);
        saveButton = rootView.findViewById(R.id.c9);
        wechatCircleButton = rootView.findViewById(R.id.n9);
        wechatButton = rootView.findViewById(R.id.m9);
        qrImageView = rootView.findViewById(R.id.B7);
        titleView = rootView.findViewById(R.id.Ci);
        descView = rootView.findViewById(R.id.nh);
        cancelView = rootView.findViewById(R.id.ah);

        // The cancel button and both WeChat buttons share onClick; the save button has its own
        // listener.
        cancelView.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        wechatCircleButton.setOnClickListener(this);
        saveButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Saving waits for the MANAGE_EXTERNAL_STORAGE request. It goes on only when all
                // requested permissions are granted; a partial grant or a failed save shows
                // nothing.
                XXPermissions.with(context).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // 申请的所有权限都允许啦
                            BackgroundTaskManager.getInstance().submit(new SaveBitmapTask(context, captureView(captureTarget), new BackgroundTaskManager.BackgroundTaskCallback() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(Object obj) {
                                    ToastUtils2.showShortToastText(context, "图片已成功保存到相册");
                                }

                                @Override
                                public void onFailure(String message) {
                                }
                            }));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            dismiss();
            return;
        } else if (v == wechatButton) {
            // 记录分享渠道
            shareParams.setPlatform("2");
            //点击海报分享到微信
            FSMediaStatisticHelper.trackPosterShareClick(context, shareParams.getNewsId(), shareParams.getName(), FSMediaStatisticHelper.resolveContentTypeFromInt(shareParams.getNormalNewsType()), FSMediaStatisticHelper.SHARE_LOGIN_TYPE.WEIXIN.value());
            shareMedia = SHARE_MEDIA.WEIXIN;
        } else if (v == wechatCircleButton) {
            // 记录分享渠道
            shareParams.setPlatform("1");
            //点击海报分享到微信朋友圈
            FSMediaStatisticHelper.trackPosterShareClick(context, shareParams.getNewsId(), shareParams.getName(), FSMediaStatisticHelper.resolveContentTypeFromInt(shareParams.getNormalNewsType()), FSMediaStatisticHelper.SHARE_LOGIN_TYPE.WEIXIN_PYQ.value());
            shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        }

        shareToPlatform();
    }

    /**
     * Shows the progress dialog, snapshots captureTarget and starts the share, with the image used
     * as its own thumbnail. context must be an Activity, or the cast throws ClassCastException.
     * The share record, doMemberPoint with code 4 and the completion record are all sent right
     * after share() is called, before any callback reports the outcome.
     */
    private void shareToPlatform() {
        SocializeUtils.safeShowDialog(progressDialog);
        UMImage image = new UMImage(context, captureView(captureTarget));
        image.setThumb(image);
        new ShareAction((Activity) context).withMedia(image).setPlatform(shareMedia).setCallback(shareListener).share();
        // 记录分享
        NewsStatistics.recordShare(context, shareParams);
        // 增加积分
        PointTaskManager.getInstance().doMemberPoint(context, 4, new TaskSubmitInfo(shareParams.getNewsId()));
        NewsStatistics.recordShareComplete(context, shareParams);
    }

    /**
     * 通过View生成Bitmap
     */
    private Bitmap captureView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // A bitmap background is scaled once, to the size of this first capture. Any other
        // background, or none, gives a plain R.color.share_M fill.
        if (posterLayout.getBackground() != null && posterLayout.getBackground() instanceof BitmapDrawable) {
            if (scaledBackground == null) {
                scaledBackground = scaleBitmap(((BitmapDrawable) posterLayout.getBackground()).getBitmap(), width, height); // Scale the bitmap to match View size
            }
            if (scaledBackground != null) {
                canvas.drawBitmap(scaledBackground, 0, 0, paint); // Draw the scaled bitmap
            }
        } else {
            canvas.drawColor(context.getResources().getColor(R.color.share_M));
        }
        view.draw(canvas);

        return bitmap;
    }


    /**
     * Stores params for later clicks, fills the texts and the QR code, then shows the popup.
     */
    public void bindParams(View parent, FSNewsShareParams params) {
        shareParams = params;
        titleView.setText(params.getName());
        String desc = params.getSharePosterDesc();
        // The description row is hidden when the description is empty and also when it equals the
        // share_T string.
        if (TextUtils.isEmpty(desc) || TextUtils.equals(context.getString(R.string.share_T), desc)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setText(desc);
            descView.setVisibility(View.VISIBLE);
        }
        // With no share link, the QR view keeps whatever image it already had.
        if (!TextUtils.isEmpty(params.getShareLink())) {
            String shareLink = params.getShareLink();
            Bitmap qr = CodeUtils.createImage(shareLink, qrSize, qrSize, null);
            qrImageView.setImageBitmap(qr);
        }
        // A solid color replaces any bitmap background, so captureView then fills with R.color.share_M
        // unless scaledBackground is already set.
        posterLayout.setBackgroundColor(context.getResources().getColor(R.color.share_Ue));
        showWithAnimation(parent);
    }

    /**
     * Anchored at the bottom. On a phone with a navigation bar the y offset is the inherited
     * deviceType value; otherwise it is 0. Only posterLayout runs the animation.
     */
    private void showWithAnimation(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, ScreenUtils.hasNavigationBar(context) && !DeviceUtils.isTablet() ? deviceType : 0);
        posterLayout.startAnimation(showAnimation);
    }

    /**
     * Scales x and y by separate factors, so the aspect ratio is not kept: 540x960 to 1080x1440
     * gives factors 2.0 and 1.5. Filtering is on.
     */
    public Bitmap scaleBitmap(Bitmap originalBitmap, int newWidth, int newHeight) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
        return Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, true);
    }
}
