/*
 * Popup with an image and two options: one stores a bundled drawable in the device gallery, the
 * other copies a fixed text to the clipboard. The long press on the image and the save option each
 * ask for storage permission, insert drawable b0 through MediaStore, then hand the resulting path
 * to a background SaveImageToGalleryTask. On success, as after copying, showSuccessDialog swaps
 * this popup for a ConfirmPopup whose confirm navigates home. The context must be an Activity,
 * because that dialog is anchored to its window.
 */
package com.mivefen.base.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hjq.permissions.XXPermissions;
import com.mivefen.base.R;
import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.longtime.BackgroundTaskManager;
import com.mivefen.base.longtime.BackgroundTaskManager.BackgroundTaskCallback;
import com.mivefen.base.longtime.runnable.SaveImageToGalleryTask;
import com.mivefen.base.tool.ClipboardUtils;
import com.mivefen.base.tool.ToastUtils2;

import java.util.List;

import helper.NavigationHelper;
import listener.SafeClickListener;

public class ShareImagePopup extends BasePopupWindow {
    private ImageView qrImage;
    private LinearLayout saveOption;
    private LinearLayout shareOption;
    /**
     * Content URI from the last successful insert; only its path is passed to the background task.
     */
    private Uri savedImageUri;
    /**
     * Created on first use and reused afterwards; its title, message and listener are set again on
     * each show.
     */
    private ConfirmPopup dialog;

    /**
     * Confirm navigates home, while cancel does nothing beyond the dismiss that ConfirmPopup
     * itself performs.
     */
    private ConfirmPopup.ConfirmListener dialogListener = new ConfirmPopup.ConfirmListener() {
        @Override
        public void onConfirm() {
            NavigationHelper.goHome(context);
        }

        @Override
        public void onCancel() {
        }
    };

    public ShareImagePopup(Context context) {
        super(context);
    }

    /**
     * Casts the context to Activity to anchor the dialog on its decor view, which throws for any
     * other context. This popup is dismissed only after the dialog has been shown.
     */
    private void showSuccessDialog() {
        if (dialog == null) {
            dialog = new ConfirmPopup(context);
        }
        View anchor = ((Activity) context).getWindow().getDecorView();
        dialog.show(anchor, "复制成功！", "现在是否要打开微信", dialogListener);
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.l4;
    }

    @Override
    protected void initData() {
        setAnimationStyle(R.style.Wj);
        qrImage = rootView.findViewById(R.id.r7);
        saveOption = rootView.findViewById(R.id.H8);
        shareOption = rootView.findViewById(R.id.p8);
        qrImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press asks for the all-files permission, while the save option asks for
                // read and write storage. Nothing happens unless every requested permission is
                // granted.
                XXPermissions.with(context).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(new com.hjq.permissions.OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.b0);
                            // insertImage returns the new entry's URI as a string, or null when
                            // the insert fails; in that case the flow stops without any message.
                            String inserted = MediaStore.Images.Media.insertImage(
                                    context.getContentResolver(), bitmap, null, null);
                            if (inserted == null) {
                                return;
                            }
                            savedImageUri = Uri.parse(inserted);
                            // onFailure is empty, so only success gives feedback: a toast with
                            // string r5 followed by the dialog.
                            BackgroundTaskManager.getInstance().submit(new SaveImageToGalleryTask(
                                    context, savedImageUri.getPath(), new BackgroundTaskCallback() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    ToastUtils2.showShortToastText(context, context.getString(R.string.r5));
                                    showSuccessDialog();
                                }

                                @Override
                                public void onFailure(String error) {
                                }
                            }));
                        }
                    }
                });
                return false;
            }
        });
        saveOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same insert-then-task flow as the long press, but gated on read and write
                // external storage.
                XXPermissions.with(context).permission("android.permission.READ_EXTERNAL_STORAGE").permission("android.permission.WRITE_EXTERNAL_STORAGE").request(new com.hjq.permissions.OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.b0);
                            String inserted = MediaStore.Images.Media.insertImage(
                                    context.getContentResolver(), bitmap, null, null);
                            if (inserted == null) {
                                return;
                            }
                            savedImageUri = Uri.parse(inserted);
                            BackgroundTaskManager.getInstance().submit(new SaveImageToGalleryTask(
                                    context, savedImageUri.getPath(), new BackgroundTaskCallback() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    ToastUtils2.showShortToastText(context, context.getString(R.string.r5));
                                    showSuccessDialog();
                                }

                                @Override
                                public void onFailure(String error) {
                                }
                            }));
                        }
                    }
                });
            }
        });
        shareOption.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Copies a fixed text and shows the success dialog at once, with no permission
                // request or background step.
                ClipboardUtils.copyToClipboard(context, "exampleaccount");
                showSuccessDialog();
            }
        });
    }

    @Override
    protected boolean shouldDismissOnTouch() {
        return true;
    }
}
