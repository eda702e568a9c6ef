/*
 * Sends point-earning task records to the server through ApiClient and reports the outcome to a
 * PointCallback. Each submitX method fixes one task type string and delegates to submitPointTask.
 * That method calls addIntegralRecord with the task id and type on an IO thread, and delivers
 * success, a server-side failure or a network error on the main thread. The callback may be null;
 * the request is then still sent and the result is dropped.
 */
package com.mivefen.base.tool;

import android.content.Context;

import com.mivefen.base.R;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.databean.TaskPoint;
import com.mivefen.base.network.ApiClient;

import callback.PointCallback;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 积分获得的封装类
 */
public class PointTaskHelper {

    /**
     * The type string is passed unchanged as the type argument of addIntegralRecord. Other strings
     * can be passed directly to submitPointTask, as PointTaskManager.doCircleMemberPoint does.
     */
    public static void submitComment(Context context, TaskSubmitInfo submitInfo, PointCallback callback) {
        String type = "comment";
        submitPointTask(context, type, submitInfo, callback);
    }

    public static void submitCollect(Context context, TaskSubmitInfo item, PointCallback callback) {
        String type = "collect";
        submitPointTask(context, type, item, callback);
    }

    public static void submitShare(Context context, TaskSubmitInfo item, PointCallback callback) {
        String type = "share";
        submitPointTask(context, type, item, callback);
    }

    public static void submitRead(Context context, TaskSubmitInfo submitInfo, PointCallback callback) {
        String type = "read";
        submitPointTask(context, type, submitInfo, callback);
    }

    public static void submitStar(Context context, TaskSubmitInfo submitInfo, PointCallback callback) {
        String type = "star";
        submitPointTask(context, type, submitInfo, callback);
    }

    public static void submitFollow(Context context, TaskSubmitInfo submitInfo, PointCallback callback) {
        String type = "follow";
        submitPointTask(context, type, submitInfo, callback);
    }

    public static void submitLogin(Context context, TaskSubmitInfo submitInfo, PointCallback callback) {
        String type = "login";
        submitPointTask(context, type, submitInfo, callback);
    }

    /**
     * The talk and circle variants below follow the same pattern, each with its own type string.
     */
    public static void submitSendTalk(Context context, TaskSubmitInfo submitInfo, PointCallback callback) {
        String type = "sendtalk";
        submitPointTask(context, type, submitInfo, callback);
    }

    public static void submitLikeTalk(Context context, TaskSubmitInfo submitInfo, PointCallback callback) {
        String type = "liketalk";
        submitPointTask(context, type, submitInfo, callback);
    }

    public static void submitReadTalk(Context context, TaskSubmitInfo submitInfo, PointCallback callback) {
        String type = "readtalk";
        submitPointTask(context, type, submitInfo, callback);
    }

    public static void submitReviewTalk(Context context, TaskSubmitInfo submitInfo, PointCallback callback) {
        String type = "reviewtalk";
        submitPointTask(context, type, submitInfo, callback);
    }

    public static void submitJoinCircle(Context context, TaskSubmitInfo submitInfo, PointCallback callback) {
        String type = "joincircle";
        submitPointTask(context, type, submitInfo, callback);
    }

    public static void submitShareCircle(Context context, TaskSubmitInfo submitInfo, PointCallback callback) {
        String type = "sharecircle";
        submitPointTask(context, type, submitInfo, callback);
    }

    public static void submitShareTalk(Context context, TaskSubmitInfo submitInfo, PointCallback callback) {
        String type = "sharetalk";
        submitPointTask(context, type, submitInfo, callback);
    }

    public static void submitCollectTalk(Context context, TaskSubmitInfo submitInfo, PointCallback callback) {
        String type = "collecttalk";
        submitPointTask(context, type, submitInfo, callback);
    }

    // 提交积分获得
    public static void submitPointTask(final Context context, String type, TaskSubmitInfo submitInfo, final PointCallback callback) {
        // submitInfo must be non-null. Its id and the type are the only request parameters.
        String  id = submitInfo.getId();
        // subscribeOn places the network call on the IO scheduler wherever it appears in the
        // chain. observeOn moves every Observer callback to the main thread, so callbacks may
        // touch views.
        ApiClient.getService(context)
                .addIntegralRecord(id, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<FSNewsResultBaseBean<TaskPoint>>() {
                    // The Disposable is not kept, so the request cannot be cancelled from here and
                    // runs to completion.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<TaskPoint> result) {
                        if (result == null) {
                            if (callback != null) {
                                callback.onFailure("fail");
                            }
                            return;
                        }
                        // Success needs both a data payload and a positive result code. For
                        // example, result 1 with data calls onSuccess(data), while result 1 with
                        // null data, or a result of 0, calls onFailure with the server message.
                        // That message is logged only when a callback is present.
                        if ((result.getData() != null) && (result.getResult() > 0)) {
                            if (callback != null) {
                                callback.onSuccess(result.getData());
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(result.getMsg());
                                FsLog.logLong("----doPointTask" + result.getMsg());
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            // Network and parsing errors are reported as the localized
                            // request-failed string rather than the exception, so the callback
                            // never sees the cause.
                            callback.onFailure(context.getString(R.string.REQUEST_FAILED));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void notifyPoint(Context context, String pointStr) {
    }
}
