/*
 * Converts a list of image paths into Base64 strings, one for each image that loads and fits in
 * free storage, using ImageUtils.bitmapToBase64Limited with an argument of 1000. Images are read
 * one after another on the task thread through the content resolver. A null or empty path list
 * returns null, so the callback gets onFailure. Otherwise a list, which may be empty, goes to
 * onSuccess.
 */
package com.mivefen.base.longtime.runnable;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.mivefen.base.longtime.BackgroundTaskManager;
import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.ImageUtils;
import com.mivefen.base.tool.MediaUriUtils;
import com.mivefen.base.tool.ToastUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *   Bitmap文件图片压缩处理任务
 *   传入图片路径列表，
 *   返回压缩后的Base64编码字符串列表，路径列表为空则返回null
 */
public class ImageListCompressTask extends BackgroundTaskManager.BackgroundTask {

    private Context context;
    private List<String> paths;

    public ImageListCompressTask(Context context,List<String> paths,BackgroundTaskManager.BackgroundTaskCallback callback) {
        super(callback);
        this.context = context;
        this.paths = paths;
    }

    /**
     * 在后台线程处理图片压缩的工作
     *
     * @return 返回Base64编码字符串列表
     */
    @Override
    protected Object doInBackground() {
        if(paths == null||paths.size()==0){
            return null;
        }
        List<String> strings = new ArrayList<>();
        try {
            // Output order follows input order, but skipped images leave no placeholder. For three
            // paths where the second fails to load, the result has two entries and the indexes no
            // longer line up with the input.
            for(int i=0;i<paths.size();i++){
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                        MediaUriUtils.parseFileUri(context, paths.get(i)));
                if (bitmap == null) {
                    continue;
                }
                int bitmapSize = bitmap.getRowBytes() * bitmap.getHeight();
                if (DeviceAppInfo.getAvailableStorage() < bitmapSize) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils2.showShortToastText(context,"手机存储空间不足，操作失败");
                        }
                    });
                    continue;
                }
                String base64Str = ImageUtils.bitmapToBase64Limited(bitmap,1000);
                strings.add(base64Str);

            }
            return strings;
        } catch (IOException e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils2.showShortToastText(context, "发生错误，图片未能选取成功");
                }
            });
        }
         return strings;
    }
}
