/*
 * Shows a share poster with the member's avatar, nickname and invite code, which loadUserInfo
 * fetches once the views are set up. Each of the two share buttons shows progress and hides the
 * button bar, copy button and share bar. After 500 ms it draws posterLayout into a bitmap and
 * passes it to a ShareAction for the WEIXIN_CIRCLE or WEIXIN platform. This class is the share
 * callback: onStart waits another 500 ms, then showButtons dismisses progress and restores the
 * hidden controls. Tapping the invite code or the copy button puts the code on the clipboard once
 * the user has loaded.
 */
package com.mivefen.member;

import com.mivefen.R;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.BaseTitleActivity;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.UserInfo;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.ToastUtils2;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import listener.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;

/**
 * 会员中心-分享
 */
public class SharePosterActivity extends BaseTitleActivity implements View.OnClickListener, UMShareListener {
    private RelativeLayout posterLayout;
    private LinearLayout wechatCircleButton;
    private LinearLayout wechatButton;
    private ImageView posterImage;
    private TextView nicknameText;
    private TextView inviteCodeText;
    private ImageView avatarImage;
    private TextView copyInviteButton;
    private LinearLayout buttonBar;
    private View shareBar;

    /**
     * Null until loadUserInfo succeeds, and onClick skips copying while it is null.
     */
    private UserInfo user;
    private ClipData clipData;
    private ClipboardManager clipboard;

    @Override
    protected String getTitleText() {
        return getString(R.string.sharePosterTitle);
    }

    /**
     * 截屏
     */

    private Bitmap createPosterBitmap(View v) {
        // The bitmap is sized from v but posterLayout is drawn into it, and both callers pass
        // posterLayout, so the two match. ARGB_4444 stores 2 bytes per pixel, so a 1080 by 1920
        // poster takes 4,147,200 bytes. The view must already be laid out, because createBitmap
        // rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        posterLayout.draw(canvas);
        return bitmap;
    }


    /**
     * 获取个人信息
     */
    private void loadUserInfo() {
        ApiClient.getApiService(asContext()).getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<UserInfo> result) {
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        if (result.getResult() > 0) {
                            user = result.getData();
                            // A non-empty nickname from the server is cached in preferences. An
                            // empty one falls back to the last cached value, or to an empty string
                            // if none was saved.
                            String nickname = user.getNickname();
                            if (!TextUtils.isEmpty(nickname)) {
                                preferences.putString("nickname", nickname);
                            } else {
                                nickname = preferences.getString("nickname", "");
                            }
                            try {
                                // The invite code is set first, so if decoding the nickname
                                // throws, the code is already shown and only the nickname stays
                                // unchanged.
                                inviteCodeText.setText("邀请码：" + user.getInviteCode());
                                nicknameText.setText(StringUtils2.decodeMaskedText(nickname, true));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // The avatar is loaded as a circle, and the placeholder drawable is
                            // shown if the load fails.
                            ImageLoader2
                                    .load(asContext(), user.getHeaderImg())
                                    .apply(new RequestOptions().circleCrop().error(R.drawable.avatar_placeholder))
                                    .into(avatarImage);
                        } else {
                            ToastUtils2.showMessage(asContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils2.show(asContext(), getResources().getString(R.string.requestFailed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initViews() {
        posterLayout = (RelativeLayout) findViewById(R.id.posterLayout);
        wechatCircleButton = (LinearLayout) findViewById(R.id.wechatCircleButton);
        wechatButton = (LinearLayout) findViewById(R.id.wechatButton);
        shareBar = findViewById(R.id.shareBar);
        buttonBar = (LinearLayout) findViewById(R.id.buttonBar);


        // These listeners read copyInviteButton, which is looked up further down. That works
        // because clicks can only arrive after initViews has finished.
        wechatCircleButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showProgress();
                // INVISIBLE keeps the bars' space while GONE removes the share bar from layout.
                // The 500 ms delay below lets that change be laid out and drawn before the
                // capture.
                buttonBar.setVisibility(View.INVISIBLE);
                copyInviteButton.setVisibility(View.INVISIBLE);
                shareBar.setVisibility(View.GONE);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        Bitmap bitMap = createPosterBitmap(posterLayout);
                        // The activity itself is the callback, so its onStart restores the hidden
                        // controls once sharing begins.
                        new ShareAction(SharePosterActivity.this)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(SharePosterActivity.this)
                                .withMedia(new UMImage(asContext(), bitMap))
                                .share();

                    }
                }, 500);

            }
        });

        wechatButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showProgress();
                buttonBar.setVisibility(View.INVISIBLE);
                copyInviteButton.setVisibility(View.INVISIBLE);
                shareBar.setVisibility(View.GONE);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        Bitmap bitMap = createPosterBitmap(posterLayout);
                        // Same flow as the circle button, differing only in the target platform.
                        new ShareAction(SharePosterActivity.this)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(SharePosterActivity.this)
                                .withMedia(new UMImage(asContext(), bitMap))
                                .share();

                    }
                }, 500);

            }
        });

        nicknameText = (TextView) findViewById(R.id.nicknameText);
        inviteCodeText = (TextView) findViewById(R.id.inviteCodeText);
        avatarImage = (ImageView) findViewById(R.id.avatarImage);
        inviteCodeText.setOnClickListener(this);
        copyInviteButton = (TextView) findViewById(R.id.copyInviteButton);
        copyInviteButton.setOnClickListener(this);


        //获取用户信息
        loadUserInfo();

    }


    @Override
    public void onClick(View v) {
        if (v == posterImage) {

        } else if (v == inviteCodeText || v == copyInviteButton) {
            // Both checks are needed: clipboard comes from onCreate and user only from a
            // successful load, so early taps do nothing.
            if (clipboard != null && user != null) {
                clipData = ClipData.newPlainText("text", user.getInviteCode());
                clipboard.setPrimaryClip(clipData);
                ToastUtils2.show(asContext(), "邀请码已复制");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_poster);
        // Fetched before initViews so the clipboard is ready before any copy click can arrive.
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        initViews();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // Waits 500 ms after sharing starts before restoring the controls.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                showButtons();
            }
        }, 500);
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Only logs the platform that reported a result, and nothing on screen changes here.
        FsLog.logLong("----------------" + share_media.toString());
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    private void showButtons() {
        // Undoes every change made by the share click handlers: it dismisses progress and makes
        // all three hidden controls visible again.
        dismissProgress();
        buttonBar.setVisibility(View.VISIBLE);
        copyInviteButton.setVisibility(View.VISIBLE);
        shareBar.setVisibility(View.VISIBLE);
    }
}
