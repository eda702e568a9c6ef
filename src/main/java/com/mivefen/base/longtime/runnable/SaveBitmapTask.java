/*
 * Writes a Bitmap into a folder under the shared Pictures directory, named by the current time in
 * milliseconds, then asks the media scanner to index it so galleries can show it. A free-space
 * check compares the bitmap's pixel bytes with the available blocks and posts a toast when space
 * looks short. On success the File itself is returned, giving onSuccess. A null bitmap or an I/O
 * error returns null, giving onFailure. The second constructor lets callers choose the folder
 * below Pictures.
 */
package com.mivefen.base.longtime.runnable;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.format.Formatter;
import android.widget.Toast;

import com.mivefen.base.longtime.BackgroundTaskManager;
import com.mivefen.base.tool.MediaScanHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Bitmap图片保存的后台线程
 */
public class SaveBitmapTask extends BackgroundTaskManager.BackgroundTask {

    private Context context;
    private Bitmap bitmap;
    /**
     * Appended directly to the Pictures path, so a custom value needs its own leading slash, as
     * the default has.
     */
    private String subDir = "/FSNews/image/";

    public SaveBitmapTask(Context context, Bitmap bitmap, BackgroundTaskManager.BackgroundTaskCallback callback) {
        super(callback);
        this.context = context;
        this.bitmap = bitmap;
    }

    /**
     * 可用存储空间容量
     */
    private long getAvailableStorage() {
        StatFs statFs = new StatFs(
                Environment.getExternalStorageDirectory().getPath());
        // The cast widens the block size before the multiplication. 4096-byte blocks × 1,000,000
        // free blocks then gives 4,096,000,000 instead of overflowing int.
        return (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
    }

    /**
     * 通过StatFs来获取大体文件系统的大小,
     * 文件存储区域的使用情况
     */
    private String getTotalStorage() {
        // Multiplies the block size by the block count as longs and formats the total into a
        // readable size string using the context.
        StatFs statFs = new StatFs(
                Environment.getExternalStorageDirectory().getPath());
        long blockSize = statFs.getBlockSize();// 文件系统的每个区块的大小
        long totalBlocks = statFs.getBlockCount();// 文件系统的区块总数
        // 文件系统的总大小
        return Formatter.formatFileSize(context, blockSize * totalBlocks);
    }

    /**
     * 在后台线程处理保存Bitmap的工作
     *
     * @return 返回保存的文件，出错则返回null
     */
    @Override
    protected Object doInBackground() {
        if (bitmap == null) {
            return null;
        }
        // 存储空间不足时提示操作失败
        int bitmapSize = bitmap.getRowBytes() * bitmap.getHeight();
        if (getAvailableStorage() < bitmapSize) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "手机存储空间不足，操作失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
        Date date = new Date(System.currentTimeMillis());
        String finalPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + subDir;
        File dirImage = new File(finalPath);
        if (!dirImage.exists()) {
            dirImage.mkdirs();
        }
        // If a file with this timestamp name already exists, createNewFile is skipped and the
        // stream below overwrites it.
        final File destFile = new File(dirImage.getPath() + "/" + date.getTime() + ".jpg");
        try {
            if (!destFile.exists()) {
                destFile.createNewFile();
            }
            FileOutputStream outputStream = new FileOutputStream(destFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            } finally {
                // Closing in finally releases the file even when compress throws; that IOException
                // then reaches the catch blocks below.
                outputStream.close();
            }
            String[] allPaths = new String[1];
            allPaths[0] = destFile.getAbsolutePath();
            String mimeTypes[] = new String[1];
            mimeTypes[0] = "image/jpeg";
            MediaScanHelper mediaScanHelper = new MediaScanHelper(context.getApplicationContext());
            mediaScanHelper.scanFiles(allPaths, mimeTypes);
            // The scan runs asynchronously. The completion listener, which sends the
            // MEDIA_SCANNER_SCAN_FILE broadcast, may run after this method has already returned
            // the file.
            MediaScannerConnection.scanFile(context, allPaths, mimeTypes, new MediaScannerConnection
                    .OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(destFile.getAbsoluteFile()));
                    context.sendBroadcast(intent);
                }
            });
            // 返回文件
            return destFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public SaveBitmapTask(Context context, Bitmap bitmap,String subDir, BackgroundTaskManager.BackgroundTaskCallback callback) {
        super(callback);
        this.context = context;
        this.bitmap = bitmap;
        this.subDir = subDir;
    }
}
