/*
 * Decodes an image file into a Bitmap on the task thread and checks free storage. It then writes
 * the bitmap through ImageUtils.saveBitmapToFile into a folder under the external storage root,
 * with a file name taken from the current time in milliseconds. The returned path goes to
 * onSuccess. A blank path, an undecodable file or too little space returns null, so the callback
 * gets onFailure.
 */
package com.mivefen.base.longtime.runnable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mivefen.base.longtime.BackgroundTaskManager;
import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.ImageUtils;
import com.mivefen.base.tool.ToastUtils2;

import java.io.File;
import java.util.Date;

/**
 *   Bitmap文件图片压缩处理任务
 *   传入图片文件路径，
 *   返回压缩缓存的文件路径，出错则返回null
 */
public class BitmapFileCompressTask extends BackgroundTaskManager.BackgroundTask {

    private Context context;
    private String filePath;
    private String subDir = "/FSNews/image/";
    /**
     * 3 × 1024 × 1024 = 3,145,728 bytes, passed as the size argument of saveBitmapToFile.
     */
    private static final int MAX_BITMAP_SIZE_BYTES = 1024 * 1024 * 3;  // 3M

    public BitmapFileCompressTask(Context context,String filePath,BackgroundTaskManager.BackgroundTaskCallback callback) {
        super(callback);
        this.context = context;
        this.filePath = filePath;
    }

    /**
     * 在后台线程处理保存Bitmap的工作
     *
     * @return 返回文件路径
     */
    @Override
    protected Object doInBackground() {
        if(TextUtils.isEmpty(filePath)){
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return null;
        }
        // Uncompressed pixel bytes: a 1000×1000 ARGB_8888 bitmap gives 4000 row bytes × 1000 rows
        // = 4,000,000. This figure is compared against free space before anything is written.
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
        Date date = new Date(System.currentTimeMillis());
        String finalPath = Environment.getExternalStorageDirectory() + subDir;
        File dirImage = new File(finalPath);
        if (!dirImage.exists()) {
            dirImage.mkdirs();
        }
        String path = ImageUtils.saveBitmapToFile(bitmap, MAX_BITMAP_SIZE_BYTES,
                    dirImage.getPath() + "/" + date.getTime() + ".jpg");
        return path;
    }
}
