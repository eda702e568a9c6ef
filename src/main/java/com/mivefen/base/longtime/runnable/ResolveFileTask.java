/*
 * Resolves an image source into a local File by asking ImageLoader2 for the file form of the
 * resource, blocking the task thread until it is ready. The File's absolute form goes to
 * onSuccess. On interruption or load failure, the exceptions are printed and an empty string is
 * returned. That string is non-null, so it also arrives through onSuccess rather than onFailure.
 */
package com.mivefen.base.longtime.runnable;

import android.content.Context;

import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.longtime.BackgroundTaskManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

/**
 *   文件处理任务，用于将加载的资源变成文件
 *   需要给一个上下文，还有资源url路径
 *   返回绝对路径的文件，出错则返回空字符串
 */
public class ResolveFileTask extends BackgroundTaskManager.BackgroundTask {

    private Context context;
    private String sourcePath;

    public ResolveFileTask(Context context,String sourcePath,BackgroundTaskManager.BackgroundTaskCallback callback) {
        super(callback);
        this.context = context;
        this.sourcePath = sourcePath;
    }

    /**
     * 在后台线程处理文件的工作
     *
     * @return 返回绝对路径的文件
     */
    @Override
    protected Object doInBackground() {
        // get() waits on the worker thread. The manager runs one task at a time, so a slow load
        // holds back every task queued behind it.
        try {
            // 延迟同步获取当前资源(原始尺寸),缺点这里很可能会阻塞,最好在后台线程处理
            return ImageLoader2.loadFile(context, sourcePath)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get().getAbsoluteFile();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 两个文件的拷贝
     *
     * @param sourceFile 源文件
     * @param destFile   目标文件
     */
    public void copyFile(File sourceFile, File destFile) {
        // Copies in 1024-byte chunks until read returns zero or less. Exceptions are printed, not
        // rethrown, and both streams are closed in finally.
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
