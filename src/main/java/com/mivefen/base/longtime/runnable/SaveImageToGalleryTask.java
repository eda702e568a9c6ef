/*
 * Copies a remote image into a folder under the shared Pictures directory so it appears in the
 * gallery. It blocks the task thread while ImageLoader2 fetches the image as a local File, then
 * copies that file byte for byte into a new millisecond-named .jpg. It then requests a media scan
 * and, once scanning completes, broadcasts MEDIA_SCANNER_SCAN_FILE for the new file. The caller
 * only learns success or failure; no path is returned.
 */
package com.mivefen.base.longtime.runnable;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.longtime.BackgroundTaskManager;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.MediaScanHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ExecutionException;

/**
 *   将网络图片资源保存到相册
 *   需要给一个上下文，还有图片地址
 *   返回true
 */
public class SaveImageToGalleryTask extends BackgroundTaskManager.BackgroundTask {

    private Context context;
    private String sourcePath;

    public SaveImageToGalleryTask(Context context,String sourcePath,BackgroundTaskManager.BackgroundTaskCallback callback) {
        super(callback);
        this.context = context;
        this.sourcePath = sourcePath;
    }

    /**
     * 在后台线程处理文件的工作
     *
     * @return 返回true
     */
    @Override
    protected Object doInBackground() {
        try {
            // 延迟同步获取当前资源(原始尺寸),缺点这里很可能会阻塞,最好在后台线程处理
            File sourceFileToBeSaved = ImageLoader2.loadFile(context, sourcePath)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            // Uses the shared Pictures directory rather than app-specific storage, so the copy
            // sits outside the app's own files.
            String finalPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/FSNews/image/";
            File dirImage = new File(finalPath);
            if (!dirImage.exists()) {
                dirImage.mkdirs();
            }
            Date date = new Date(System.currentTimeMillis());
            // The name is the current time in milliseconds. Two saves within one millisecond
            // target the same file, and the copy stream overwrites it.
            final File destFile = new File(dirImage.getPath() + "/" + date.getTime() + ".jpg");
            if (!destFile.exists()) {
                destFile.createNewFile();
            }
            // copyFile handles its own exceptions, so a failed copy does not reach the catch
            // blocks here and the method still returns true.
            copyFile(sourceFileToBeSaved, destFile);
            String[] allPaths = new String[1];
            allPaths[0] = destFile.getAbsolutePath();
            String mimeTypes[] = new String[1];
            mimeTypes[0] = "image/jpeg";
            MediaScanHelper mediaScanHelper = new MediaScanHelper(context.getApplicationContext());
            mediaScanHelper.scanFiles(allPaths, mimeTypes);
            // The scan finishes asynchronously, so onSuccess can arrive on the main thread before
            // the completion listener runs and logs the scanned path.
            MediaScannerConnection.scanFile(context, allPaths, mimeTypes, new MediaScannerConnection
                    .OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    FsLog.logLong("------path:" + path);
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(destFile.getAbsoluteFile()));
                    context.sendBroadcast(intent);
                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Null is returned after any caught exception, so the callback gets onFailure; true only
        // when the steps above completed.
        return true;
    }

    /**
     * 两个文件的拷贝
     *
     * @param sourceFile 源文件
     * @param destFile   目标文件
     */
    public void copyFile(File sourceFile, File destFile) {
        // Streams the file through a 1024-byte buffer until read reports zero or fewer bytes,
        // closing both streams in finally. Errors are printed rather than thrown.
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(sourceFile);
            outputStream = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            while (true) {
                int length = inputStream.read(buffer);
                if (length > 0) {
                    outputStream.write(buffer, 0, length);
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

}
