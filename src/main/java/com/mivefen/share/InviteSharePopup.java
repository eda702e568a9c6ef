/*
 * Full-screen invite poster popup. showForUser fills the avatar, nickname and invite code from a
 * UserInfo and animates the panel in a window anchored at the top. From there the user can copy
 * the invite code to the clipboard, share a snapshot of posterLayout to WeChat or WeChat moments
 * through an Umeng ShareAction, or save the snapshot after a storage permission request. All views
 * and listeners are set up in the constructor, and initData is empty. Share statistics and member
 * points are recorded only in the success callback, and only when shareParams is non-null.
 */
package com.mivefen.share;

import com.mivefen.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.longtime.BackgroundTaskManager;
import com.mivefen.base.longtime.runnable.SaveBitmapTask;
import com.mivefen.base.model.FSNewsShareParams;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.UserInfo;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.LoadingDialog;
import com.mivefen.base.tool.NewsStatistics;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.ToastUtils2;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import listener.SafeClickListener;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class InviteSharePopup extends BasePopupWindow implements View.OnClickListener {
    private RelativeLayout posterLayout, panelLayout;
    private LinearLayout wechatButton, wechatCircleButton, saveButton;
    private ClipboardManager clipboard;
    private TextView nicknameView, inviteCodeView, copyInviteView, closeView;
    private CircleImageView avatarView;
    /**
     * Keeps the last non-empty nickname under the key "nickname", for users whose nickname comes
     * back empty.
     */
    private PreferenceStore prefs;
    /**
     * Set by bindUser; the copy button does nothing until then.
     */
    private UserInfo userInfo;
    private ProgressDialog progressDialog;
    private Animation showAnimation;
    private SHARE_MEDIA shareMedia;
    private ClipData inviteClip;
    /**
     * Background bitmap taken from posterLayout on the first capture and reused after that; it is
     * drawn unscaled.
     */
    private Bitmap cachedBackground;
    /**
     * Umeng callbacks: onStart closes the progress dialog and the popup. onResult records the
     * share and the points, then shows a toast. Errors and cancels only show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始时执行的方法
         *
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            progressDialog.dismiss();
            dismiss();
        }

        /**
         * @descrption 分享成功后执行的方法
         *
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Without share params, the success path records nothing and shows no toast.
            if (shareParams == null) {
                return;
            }
            // 记录分享
            NewsStatistics.recordShare(context, shareParams);
            // 增加积分
            PointTaskManager.getInstance().doMemberPoint(context, 4, new TaskSubmitInfo(shareParams.getNewsId()));
            dismiss();
            ToastUtils2.showShortToast(context, R.string.share_E5);
        }

        /**
         * @descrption 分享失败后执行的方法
         *
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            FsLog.logLong(t.toString() + "");
            ToastUtils2.showShortToast(context, R.string.share_D5);
        }

        /**
         * @descrption 分享取消后执行的方法
         *
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils2.showShortToast(context, R.string.share_C5);
        }
    };

    private FSNewsShareParams shareParams;
    private UMWeb webMedia;

    public InviteSharePopup(@NonNull Context context) {
        // Everything is set up here rather than in initData, which is empty, so rootView must
        // already be inflated by the super constructor.
        super(context);
        prefs = PreferenceStore.getInstance(context);
        clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        showAnimation = AnimationUtils.loadAnimation(this.context, R.anim.share_V);
        progressDialog = new LoadingDialog(this.context, R.style.share_F5);
        posterLayout = rootView.findViewById(R.id.pd);
        panelLayout = rootView.findViewById(R.id.yd);
        closeView = rootView.findViewById(R.id.Xg);
        avatarView = rootView.findViewById(R.id.b7);
        nicknameView = rootView.findViewById(R.id.Eh);
        inviteCodeView = rootView.findViewById(R.id.zh);
        copyInviteView = rootView.findViewById(R.id.jh);
        copyInviteView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Copying needs both a clipboard service and a bound user; otherwise the tap is
                // ignored.
                if (clipboard == null || userInfo == null) {
                    return;
                }
                // The clip carries the raw invite code under the label "text", not the formatted
                // text shown in inviteCodeView.
                inviteClip = ClipData.newPlainText("text" , userInfo.getInviteCode());
                clipboard.setPrimaryClip(inviteClip);
                ToastUtils2.showShortToastText(InviteSharePopup.this.context, "邀请码已复制");
            }
        });
        wechatCircleButton = rootView.findViewById(R.id.n9);
        wechatButton = rootView.findViewById(R.id.m9);
        saveButton = rootView.findViewById(R.id.Y8);

        wechatCircleButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        saveButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Same save flow as the share poster: only a full grant captures posterLayout and
                // submits SaveBitmapTask, and a partial grant or a failed save shows nothing.
                XXPermissions.with(InviteSharePopup.this.context).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // 申请的所有权限都允许啦
                            BackgroundTaskManager.getInstance().submit(new SaveBitmapTask(InviteSharePopup.this.context, captureView(posterLayout), new BackgroundTaskManager.BackgroundTaskCallback() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(Object obj) {
                                    ToastUtils2.showShortToastText(InviteSharePopup.this.context, "图片已成功保存到相册");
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
        closeView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                dismiss();
            }
        });

        // Sized to the whole screen, so showAtLocation at TOP with 0, 0 makes the window cover the
        // display.
        setAnimationStyle(R.style.Wj);
        setWidth(ScreenUtils.getScreenWidth(this.context));
        setHeight(ScreenUtils.getScreenHeight(this.context));
    }

    @Override
    protected boolean shouldDismissOnTouch() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_i4;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.n9) {
            shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (id == R.id.m9) {
            shareMedia = SHARE_MEDIA.WEIXIN;
        }
        shareImage();
    }

    /**
     * Shows the progress dialog, snapshots posterLayout and shares it, with the image used as its
     * own thumbnail. context must be an Activity for the cast to succeed.
     */
    private void shareImage() {
        SocializeUtils.safeShowDialog(progressDialog);
        UMImage image = new UMImage(context, captureView(posterLayout));
        image.setThumb(image);
        new ShareAction((Activity) context).withMedia(image).setPlatform(shareMedia).setCallback(shareListener).share();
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
        // A bitmap background is drawn at its own size from the top-left corner, without scaling.
        // A smaller bitmap leaves the rest transparent and a larger one is cropped. Any other
        // background gives a plain R.color.share_M fill.
        if (posterLayout.getBackground() != null && posterLayout.getBackground() instanceof BitmapDrawable) {
            if (cachedBackground == null) {
                cachedBackground = ((BitmapDrawable) posterLayout.getBackground()).getBitmap(); // Store the bitmap
            }
            if (cachedBackground != null) {
                canvas.drawBitmap(cachedBackground, 0, 0, paint); // Draw the background bitmap
            }
        } else {
            canvas.drawColor(context.getResources().getColor(R.color.share_M));
        }
        view.draw(canvas);

        return bitmap;
    }


    /**
     * user must be non-null. A non-empty nickname is saved to prefs; an empty one is replaced by
     * the saved value, or by "" if none is saved.
     */
    private void bindUser(UserInfo user) {
        userInfo = user;
        String nickname = user.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            prefs.putString("nickname", nickname);
        } else {
            nickname = prefs.getString("nickname", "");
        }

        try {
            // The invite code is set before the nickname, so it still shows if decoding the
            // nickname throws.
            inviteCodeView.setText(context.getString(R.string.share_s1, userInfo.getInviteCode()));
            // Names longer than 11 characters are cut to 11 plus "...", so a 15-character name
            // becomes 14 characters.
            if (!TextUtils.isEmpty(nickname) && nickname.length() > 11) {
                nickname = nickname.substring(0, 11) + "...";
            }
            nicknameView.setText(context.getString(R.string.share_t1, StringUtils2.decodeMaskedText(nickname, true)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The avatar is cropped to a circle, and share_Z0 is shown if loading fails.
        ImageLoader2.load(context, userInfo.getHeaderImg()).apply(new RequestOptions().circleCrop().error(R.drawable.share_Z0)).into(avatarView);
    }

    /**
     * Binds the user, then shows the window at the top-left corner and animates only panelLayout.
     */
    public void showForUser(View parent, UserInfo user) {
        bindUser(user);
        showAtLocation(parent, Gravity.TOP, 0, 0);
        panelLayout.startAnimation(showAnimation);
    }

    /**
     * Scales x and y by separate factors, so the aspect ratio is not kept: 720x1280 to 1080x1280
     * gives 1.5 and 1.0. Filtering is on.
     */
    public Bitmap scaleBitmap(Bitmap originalBitmap, int newWidth, int newHeight) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
        return Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, true);
    }


}
