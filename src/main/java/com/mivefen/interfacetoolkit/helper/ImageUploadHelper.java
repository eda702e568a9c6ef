/*
 * Uploads a local image in two steps. fetchUploadParams asks the news API for signed upload
 * parameters, then uploadImage posts the file as a multipart form to the host those parameters
 * name. The policy request runs on an IO thread and is observed on the main thread; the upload
 * itself is enqueued on OkHttp. Both steps report through the same callback. On success, the image
 * path is written into the params object that is passed back; failures before the upload pass null
 * instead.
 */
package com.mivefen.interfacetoolkit.helper;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.mivefen.base.tool.UriUtils;
import com.mivefen.interfacetoolkit.model.ChangShaCommonItemResultBean;
import com.mivefen.interfacetoolkit.model.upload.FeiHongUploadParams;
import com.mivefen.interfacetoolkit.network.NewsApiClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import callback.ResultCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ImageUploadHelper {
    private static final String UPLOAD_BASE_URL = "https://www.newsportal.example/upload/";
    private static final String UPLOAD_SITE_TAG = "cms-site-upload";

    /**
     * 单个图片上传
     *
     * @param imagePath 图片地址
     */

    public static void uploadImage(Context context, String imagePath,
                                   final FeiHongUploadParams params,
                                   final ResultCallback<FeiHongUploadParams> callback) {

        MultipartBody.Builder uploadBuilder = new MultipartBody.Builder();
        uploadBuilder.setType(MultipartBody.FORM);
        // imagePath is parsed as a Uri string. The name used in the form and in the object key is
        // the text after the last '/' of the resolved path, so /sdcard/DCIM/a.png gives a.png.
        String filePath = UriUtils.getPathFromUri(context, Uri.parse(imagePath));
        String name = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
        File file = UriUtils.getFileFromUri(context,Uri.parse(imagePath));
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        // The key is dir + name, so the object is stored under the directory that params supplies.
        // The policy, access id and signature are copied unchanged from params, and the file part
        // is added last.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("name", name)
                .addFormDataPart("key", params.getDir() + name)
                .addFormDataPart("policy", params.getPolicy())
                .addFormDataPart("OSSAccessKeyId", params.getAccessid())
                .addFormDataPart("signature", params.getSignature())
                .addFormDataPart("file", imagePath, fileBody)
                .build();
        // The request goes to params.getHost(), not to a constant held in this class.
        Request request = new Request.Builder()
                .url(params.getHost())
                .post(requestBody)
                .build();
        // A new client is built for each upload. enqueue runs the request asynchronously, and
        // OkHttp calls back on its own worker thread, not the main thread.
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            // On a network or IO failure, the same params object is returned with an empty image
            // URL.
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    params.setImageUrl("");
                    callback.onFailure(params);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Both 200 and 204 count as success. The recorded URL is dir + name, which is the
                // object key rather than a full address; dir "news/" and name a.png give
                // "news/a.png". Any other code clears the URL and reports failure.
                if (response.code() == 200 || response.code() == 204) {
                    if (callback != null) {
                        params.setImageUrl(joinUrl(params.getDir(), name));
                        callback.onSuccess(params);
                    }
                } else {
                    if (callback != null) {
                        params.setImageUrl("");
                        callback.onFailure(params);
                    }
                }
            }
        });
    }

    /**
     * Plain concatenation that adds no separator, so the prefix must already end with '/' when one
     * is needed.
     */
    public static String joinUrl(String prefix, String url) {
        return prefix + url;
    }

    /**
     * 获取上传参数
     */
    public static void fetchUploadParams(final Context context,
                                         final String imagePath,
                                         final ResultCallback<FeiHongUploadParams> callback) {
        NewsApiClient.getApiService(context)
                .getUploadPolicy()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonItemResultBean<FeiHongUploadParams>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<FeiHongUploadParams> allRes) {

                        // A response with no body or no data ends the flow with onFailure(null).
                        // Callers must therefore accept a null argument, whereas upload failures
                        // pass the params object.
                        if (null != allRes && null != allRes.getData()) {
                            uploadImage(context, imagePath, allRes.getData(), callback);
                        } else {
                            if (callback != null) {
                                callback.onFailure(null);
                            }
                        }

                    }

                    // A failed policy request also yields onFailure(null); onSubscribe and
                    // onComplete do nothing.
                    @Override
                    public void onError(@NonNull Throwable e) {

                        if (callback != null) {
                            callback.onFailure(null);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
