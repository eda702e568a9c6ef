/*
 * Starts the talk-posting screen, optionally pre-filled with a circle or a tag, and sends a
 * request for the upload size limit each time the screen is started. The request posts a JSON body
 * {"code": ...}. It asks for the video limit when type is 2 and the image limit otherwise. The
 * first dictionary label of the reply is parsed as a long and written into the matching static
 * field of SocialCircleConfig. The activity starts right after the request is sent, without
 * waiting for it, so the limit changes only when a reply reaches the main thread.
 */
package com.mivefen.socialcircle.helper;

import android.content.Context;
import android.os.Bundle;

import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.socialcircle.SocialCircleConfig;
import com.mivefen.socialcircle.SocialSendTalkActivity;
import com.mivefen.socialcircle.dto.CirDictData;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirDictResultWrap;
import com.mivefen.socialcircle.network.ApiClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import router.ActivityNavigator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialTalkLauncher {
    /**
     * 编辑时获取限制文件大小
     */
    private static void fetchUploadMaxSize(Context context,int type) {
        // Any type other than 2, including unknown values, is treated as an image upload.
        String remoteCode = "";
        if (type == 2) {
            remoteCode = "sys_upload_video_maxsize";
        } else {
            remoteCode = "sys_upload_image_maxsize";
        }
        JSONObject trialRequest = new JSONObject();
        try {
            trialRequest.put("code", remoteCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody trialBody = RequestBody.create(MediaType.parse("application/json"), trialRequest.toString());
        // The call runs on the io scheduler and delivers onNext to the main thread, where the
        // static limit is written.
        ApiClient.getService(context).getDictByCode(trialBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirDictResultWrap<CirDictData>>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirDictResultWrap<CirDictData>>> fsNewsResultBaseBean) {
                        // An empty or null response, or an entry with no data, leaves the current
                        // limit unchanged. The label must parse as a long, or parseLong throws
                        // inside onNext.
                        if (fsNewsResultBaseBean == null || fsNewsResultBaseBean.getData() == null || fsNewsResultBaseBean.getData().getContent() == null || fsNewsResultBaseBean.getData().getContent().size() == 0
                                || fsNewsResultBaseBean.getData().getContent().get(0) == null
                                || fsNewsResultBaseBean.getData().getContent().get(0).getDictDatas() == null || fsNewsResultBaseBean.getData().getContent().get(0).getDictDatas().size() == 0) {
                            return;
                        }
                        if (type == 2) {
                            // Only the first entry's first dictionary item sets the limit; any
                            // further items are ignored.
                            SocialCircleConfig.uploadVideoMaxSize = Long.parseLong(fsNewsResultBaseBean.getData().getContent().get(0).getDictDatas().get(0).getLabel());
                        } else {
                            SocialCircleConfig.uploadImageMaxSize = Long.parseLong(fsNewsResultBaseBean.getData().getContent().get(0).getDictDatas().get(0).getLabel());
                        }
                    }

                    // A failed request is dropped without a message, so the limit keeps its
                    // earlier value.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    public static void launchTalk(Context context, int type) {
        // Empty strings are passed for all three circle fields, so the bundle carries the same
        // keys as a circle launch.
        launchTalkWithCircle(context, type, "", "", "");
    }
    public static void launchTalkWithCircle(Context context, int type, String circleId, String circleName, String circleCoverImg) {
        fetchUploadMaxSize(context,type);
        Bundle param = new Bundle();
        param.putInt("type", type);
        param.putString("circleId", circleId);
        param.putString("circleName", circleName);
        // The cover image goes under the key circleCoverImage, which differs from the parameter's
        // name.
        param.putString("circleCoverImage", circleCoverImg);
        ActivityNavigator.startActivity(context, SocialSendTalkActivity.class, param);
    }
    public static void launchTalkWithTag(Context context, int type, String tagId, String tagName) {
        // This follows the same flow as the circle launch, but the bundle carries tagId and
        // tagName instead of the circle keys.
        fetchUploadMaxSize(context,type);
        Bundle param = new Bundle();
        param.putInt("type", type);
        param.putString("tagId", tagId);
        param.putString("tagName", tagName);
        ActivityNavigator.startActivity(context, SocialSendTalkActivity.class, param);
    }
}
