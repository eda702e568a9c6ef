/*
 * Popup that previews an image loaded from a link and lets the user save that image to the gallery
 * or go straight to a confirm dialog. show records the link and a message and reloads the preview
 * only when the link changes. The long press and the share option both run shareLink, which, once
 * permission is granted, saves the linked image in the background and then opens the dialog; the
 * save option opens the dialog at once with the stored message. Confirming the dialog navigates
 * home, and the context must be an Activity to anchor it.
 */
package com.mivefen.base.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hjq.permissions.XXPermissions;
import com.mivefen.base.R;
import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.longtime.BackgroundTaskManager;
import com.mivefen.base.longtime.BackgroundTaskManager.BackgroundTaskCallback;
import com.mivefen.base.longtime.runnable.SaveImageToGalleryTask;
import com.mivefen.base.tool.ToastUtils2;

import java.util.List;

import helper.NavigationHelper;
import listener.SafeClickListener;

public class ShareLinkPopup extends BasePopupWindow {
    /**
     * Last link shown. show compares against it to skip reloading the same image, and shareLink
     * reads it when the permission result arrives.
     */
    private String linkUrl;
    private ImageView imageView;
    private LinearLayout saveOption;
    private LinearLayout shareOption;
    private ConfirmPopup dialog;
    /**
     * Message for the save option's dialog, replaced on every show; it is never null because show
     * turns null into an empty string.
     */
    private String message = "";

    private ConfirmPopup.ConfirmListener dialogListener = new ConfirmPopup.ConfirmListener() {
        @Override
        public void onConfirm() {
            NavigationHelper.goHome(context);
        }

        @Override
        public void onCancel() {
        }
    };

    public ShareLinkPopup(Context context) {
        super(context);
    }

    /**
     * Acts only when all requested permissions are granted. A link that URLUtil rejects gives
     * toast n5 and starts no task, and a task failure produces no feedback.
     */
    private void shareLink() {
        XXPermissions.with(context)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new com.hjq.permissions.OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            String url = linkUrl;
                            if (URLUtil.isValidUrl(url)) {
                                BackgroundTaskManager.getInstance().submit(
                                        new SaveImageToGalleryTask(context, url,
                                                new BackgroundTaskCallback() {
                                                    @Override
                                                    public void onStart() {
                                                    }

                                                    @Override
                                                    public void onSuccess(Object result) {
                                                        ToastUtils2.showShortToastText(
                                                                context,
                                                                context.getString(R.string.r5)
                                                        );
                                                        // After a successful save the dialog carries this
                                                        // fixed message rather than the one passed to show.
                                                        showOpenWeChatDialog("在微信中打开，参与秒杀");
                                                    }

                                                    @Override
                                                    public void onFailure(String error) {
                                                    }
                                                }
                                        )
                                );
                            } else {
                                ToastUtils2.showShortToastText(
                                        context,
                                        context.getString(R.string.n5)
                                );
                            }
                        }
                    }
                });
    }

    /**
     * Creates the ConfirmPopup once and reuses it, setting custom button labels through
     * showWithButtons. This popup is dismissed after the dialog appears.
     */
    private void showOpenWeChatDialog(String message) {
        if (dialog == null) {
            dialog = new ConfirmPopup(context);
        }
        View anchor = ((Activity) context).getWindow().getDecorView();
        dialog.showWithButtons(anchor, "是否打开微信", message, "打开微信", "取消", dialogListener);
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.m4;
    }

    @Override
    protected void initData() {
        setAnimationStyle(R.style.Wj);
        imageView = rootView.findViewById(R.id.r7);
        // Here id H8 is the share option and p8 the save option.
        shareOption = rootView.findViewById(R.id.H8);
        saveOption = rootView.findViewById(R.id.p8);

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                shareLink();
                return false;
            }
        });

        shareOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLink();
            }
        });

        saveOption.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showOpenWeChatDialog(message);
            }
        });
    }

    /**
     * A null link or message becomes an empty string. Example: calling show twice with the same
     * link loads the image only once, while a new message still takes effect. The first call
     * always loads, because linkUrl starts null and TextUtils.equals treats null as different even
     * from an empty string.
     */
    public void show(View anchor, String url, String message) {
        if (url == null) {
            url = "";
        }
        if (message == null) {
            message = "";
        }
        this.message = message;
        if (!TextUtils.equals(linkUrl, url)) {
            linkUrl = url;
            ImageLoader2.load(anchor.getContext(), linkUrl).into(imageView);
        }
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    @Override
    protected boolean shouldDismissOnTouch() {
        return true;
    }
}
