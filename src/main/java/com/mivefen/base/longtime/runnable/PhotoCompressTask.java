/*
 * Loads one picked photo through the content resolver from photo.path and checks free storage
 * against the bitmap's pixel bytes. It then saves the photo with ImageUtils.saveBitmapToFile under
 * the app's external Pictures folder plus subDir, named by the current time in milliseconds. A
 * saved path goes to onSuccess. A null photo, a null bitmap or low storage returns null, giving
 * onFailure. An IOException returns an empty string, which is non-null and so reaches onSuccess;
 * callers have to test for it.
 */
package com.mivefen.base.longtime.runnable;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.mivefen.base.longtime.BackgroundTaskManager;
import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.ImageUtils;
import com.mivefen.base.tool.MediaUriUtils;
import com.mivefen.base.tool.ToastUtils2;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 *   图片压缩处理任务，满足任务队列
 *   用于单张图片压缩处理
 *   返回压缩缓存处理后的新图路径
 */
public class PhotoCompressTask extends BackgroundTaskManager.BackgroundTask {

    private Context context;
    private Photo photo;
    private String subDir = "/FSNews/image/";
    /**
     * 3 × 1024 × 1024 = 3,145,728 bytes, passed as the size argument to saveBitmapToFile; the crop
     * task passes 5 MB instead.
     */
    private static final int MAX_PHOTO_SIZE_BYTES = 1024 * 1024 * 3;  // 3M

    public PhotoCompressTask(Context context, Photo photo, BackgroundTaskManager.BackgroundTaskCallback callback) {
        super(callback);
        this.context = context;
        this.photo = photo;
    }

    /**
     * 在后台线程处理保存Bitmap的工作，图片压缩处理
     *
     * @return 返回文件路径
     */
    @Override
    protected Object doInBackground() {
        if (photo == null) {
            return null;
        }
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                    MediaUriUtils.parseFileUri(context, photo.path));
            if (bitmap == null) {
                return null;
            }
            int bitmapSize = bitmap.getRowBytes() * bitmap.getHeight();
            // 存储空间不足，提示保存失败
            if (DeviceAppInfo.getAvailableStorage() < bitmapSize) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.showShortToastText(context,"手机存储空间不足，操作失败");
                    }
                });
                return null;
            }
            // The file name is the millisecond value of this date, so two saves in the same
            // millisecond get the same name.
            Date date = new Date(System.currentTimeMillis());
            String finalPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + subDir;
            File dirImage = new File(finalPath);
            if (!dirImage.exists()) {
                dirImage.mkdirs();
            }
            return ImageUtils.saveBitmapToFile(bitmap, MAX_PHOTO_SIZE_BYTES,dirImage.getPath() + "/" + date.getTime() + ".jpg");
        } catch (IOException e) {
            e.printStackTrace();
            // The toast has to be posted because doInBackground runs on the executor thread, not
            // the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils2.showShortToastText(context, "发生错误，图片未能选取成功");
                }
            });
        }
        return "";
    }

}
