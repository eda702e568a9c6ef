/*
 * Turns a list of image paths into local file paths on a background task. Each image is decoded
 * through the content resolver and checked against free storage. It is then either compressed to a
 * new file under the app's external pictures folder or, for a GIF, returned by its source path.
 * The list goes back through the callback given to the constructor, and errors are shown as toasts
 * posted to the main looper.
 */
package com.mivefen.socialcircle.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.mivefen.base.longtime.BackgroundTaskManager;
import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.ImageUtils;
import com.mivefen.base.tool.MediaUriUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.tool.UriUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * 将多张图片压缩保存到应用图片目录，GIF 图片直接返回原路径
 */
public class SaveImagesTask extends BackgroundTaskManager.BackgroundTask {

    /** 图片大小上限 = 5MB */
    private static final int MAX_IMAGE_BYTES = 5 * 1024 * 1024;

    private ArrayList<String> imagePaths;

    /** 外部路径 */
    private String saveDir = "/FSNews/image/";
    private Context context;

    public SaveImagesTask(Context context, ArrayList<String> imagePaths, BackgroundTaskManager.BackgroundTaskCallback callback) {
        super(callback);

        this.context = context;
        this.imagePaths = imagePaths;
    }

    /**
     * Returns the saved paths in input order. It returns null if an image can't be decoded or read,
     * or storage runs short. Paths saved before a failure are dropped.
     */
    @Override
    protected Object doInBackground() {

        // 返回已经完成操作的本地路径，包括已经是本地的路径
        ArrayList<String> results = new ArrayList<>();
        // Null or empty input gives an empty list, not null.
        if (imagePaths == null || imagePaths.size() == 0) return results;
        try {
            for (int i = 0; i < imagePaths.size(); i++) {
                // Each path is resolved to a URI and fully decoded, GIFs included, so the storage
                // check can use the decoded size.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), MediaUriUtils.getImageUri(context, imagePaths.get(i)));
                if (bitmap == null) return null;

                // 校验是否存在足够的存储空间
                if (DeviceAppInfo.getAvailableStorage() < bitmap.getRowBytes() * bitmap.getHeight()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils2.showShortToastText(context, "手机存储空间不足，操作失败");
                        }
                    });
                    return null;
                }

                // The new file is named after the current time in milliseconds plus the source
                // extension.
                Date date = new Date(System.currentTimeMillis());

                // A folder under the app's external pictures directory, created on first use.
                File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + saveDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                String srcPath = UriUtils.getFilePath(context, MediaUriUtils.getImageUri(context, imagePaths.get(i)));
                String extension = "." + UriUtils.getExtension(srcPath);
                // The match is case-sensitive on the extension text, so only a lowercase "gif"
                // keeps the source path.
                if (!extension.contains("gif")) {
                    // 压缩后保存
                    String savePath = dir.getPath() + "/" + date.getTime() + extension;
                    // saveBitmapToFile gets the 5MB cap, and the path it returns is what goes into
                    // the results.
                    results.add(ImageUtils.saveBitmapToFile(bitmap, MAX_IMAGE_BYTES, savePath));
                } else {
                    // 此处为 Gif 图片地址
                    results.add(srcPath);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils2.showShortToastText(context, "发生错误，图片未能选取成功");
                }
            });
            return null;
        }

        return results;
    }
}
