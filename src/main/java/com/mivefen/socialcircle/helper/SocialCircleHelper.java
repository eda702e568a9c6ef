/*
 * Static helpers for the social-circle feature. Most of them send one user action to the server,
 * such as following, liking, collecting, deleting, reporting, joining or quitting, and hand the
 * reply back to the caller. Each network method builds a small JSON object, wraps it as an
 * "application/json" request body, and calls one ApiClient service method. The work runs on the
 * RxJava io scheduler and the result comes back on the Android main thread. A reply counts as
 * success only when its result code is greater than zero; some methods also record a point task or
 * show a toast after the reply. The remaining methods put an id into a Bundle and open a screen
 * through ActivityNavigator, and the class keeps no state between calls.
 */
package com.mivefen.socialcircle.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.FSNewsShareParams;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.SocialUserHomePageActivity;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.network.ApiClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;
import router.ActivityNavigator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and no instance methods, so every call stands alone. Callers learn the outcome
 * only through the ResultCallback they pass in, or for shareNews through an event and log lines.
 */
public class SocialCircleHelper {

   // 关注用户
    public static void followUser(Context context, String userId, ResultCallback<String> callback) {
        // A user who is not logged in is sent to the login screen and the method returns at once.
        // No request is made and the callback is never called, so callers must not wait on it in
        // that case.
        if (!LoginHelper.isLoggedIn(context)){
            LoginHelper.openLoginActivity(context);
            return;
        }

        // The body has a single key, "follederId", spelled as the server call here expects; the
        // key is used as it stands. With org.json, putting a null value removes the key, so a null
        // userId sends an empty object "{}".
        JSONObject jsonObject = new JSONObject();
        try {
            // If put throws, the stack trace is printed and the request still goes out with
            // whatever the object already holds. The failure is not reported to the callback.
            jsonObject.put("follederId",  userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // OkHttp encodes the JSON string as UTF-8 when the media type names no charset, so ids and
        // text with non-ASCII characters reach the server intact.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        // subscribeOn(io) keeps the HTTP call off the main thread, and observeOn(mainThread) makes
        // every callback below run on the UI thread. Callers may therefore update views directly
        // inside onSuccess and onFailure.
        ApiClient.getService(context).addAttention(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> value) {
                        if (callback != null) {
                            // The server's result code decides the outcome, not the HTTP status.
                            // For example, result 1 calls onSuccess with the server message, while
                            // result 0 or -1 calls onFailure with that message.
                            if (value != null && value.getResult() > 0) {
                                callback.onSuccess(value.getMsg());
                            } else {
                                callback.onFailure(value.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            // Network and parsing errors arrive here instead of onNext.
                            // getMessage() can be null for exceptions that carry no message, so
                            // the callback may receive null.
                            callback.onFailure(e.getMessage());
                        }
                    }

                    // All outcomes are reported from onNext or onError, so completion needs no
                    // handling.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 关注标签
    public static void followTag(Context context, String tagId, ResultCallback<String> callback) {
        // The same login gate as followUser: if the user is logged out, the login screen opens and
        // neither the request nor the callback happens.
        if (!LoginHelper.isLoggedIn(context)){
            LoginHelper.openLoginActivity(context);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // The tag is sent under "tagId" and goes to the attentionTag endpoint rather than the
            // user-follow endpoint.
            jsonObject.put("tagId",  tagId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        // Same threading and result rule as followUser. A reply with result > 0 means the tag is
        // now followed.
        ApiClient.getService(context).attentionTag(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> value) {
                        if (callback != null) {
                            if (value != null && value.getResult() > 0) {
                                callback.onSuccess(value.getMsg());
                            } else {
                                callback.onFailure(value.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 取消关注用户
    public static void unfollowUser(Context context, String userId, ResultCallback<String> callback) {
        // There is no login check here, unlike followUser. The request is sent in any login state,
        // and the server's result code alone decides what the callback hears.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("follederId",  userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        // Uses the same "follederId" body key as followUser but calls cancelAttention, so the two
        // methods differ only in the endpoint.
        ApiClient.getService(context).cancelAttention(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> value) {
                        if (callback != null) {
                            if (value != null && value.getResult() > 0) {
                                callback.onSuccess(value.getMsg());
                            } else {
                                callback.onFailure(value.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 取消关注标签
    public static void unfollowTag(Context context, String tagId, ResultCallback<String> callback) {
        // No login gate. The body mirrors followTag's {"tagId": ...} and only the endpoint,
        // cancelTagAttention, changes.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tagId",  tagId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        ApiClient.getService(context).cancelTagAttention(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> value) {
                        if (callback != null) {
                            if (value != null && value.getResult() > 0) {
                                callback.onSuccess(value.getMsg());
                            } else {
                                callback.onFailure(value.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 点赞评论
    public static void likeReview(Context context, String reviewId, ResultCallback<String> callback) {
        // The comment is identified by "reviewId". No login check runs first, so a logged-out user
        // gets whatever the server replies, delivered through onFailure or onSuccess.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reviewId",  reviewId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        // Success still means result > 0. No point task is recorded for liking a comment, unlike
        // likeTalk.
        ApiClient.getService(context).likeReview(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> value) {
                        if (callback != null) {
                            if (value != null && value.getResult() > 0) {
                                callback.onSuccess(value.getMsg());
                            } else {
                                callback.onFailure(value.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 取消点赞评论
    public static void cancelLikeReview(Context context, String reviewId, ResultCallback<String> callback) {
        // The counterpart of likeReview with the same body shape; only the endpoint,
        // cancelReviewLike, differs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reviewId", reviewId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        ApiClient.getService(context).cancelReviewLike(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> value) {
                        if (callback != null) {
                            if (value != null && value.getResult() > 0) {
                                callback.onSuccess(value.getMsg());
                            } else {
                                callback.onFailure(value.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 取消点赞帖子
    public static void cancelLikeTalk(Context context, String talkId, ResultCallback<String> callback) {
        // Posts {"talkId": ...} to cancelTalkLike without checking login. The matching likeTalk
        // does check login and records a point task, and this method does neither.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("talkId",  talkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        ApiClient.getService(context).cancelTalkLike(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> value) {
                        if (callback != null) {
                            if (value != null && value.getResult() > 0) {
                                callback.onSuccess(value.getMsg());
                            } else {
                                callback.onFailure(value.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 删除帖子
    public static void deleteTalk(Context context, String talkId, ResultCallback<String> callback) {
        // Removes a talk by id. The callback's onSuccess carries the server message, so callers
        // decide for themselves how to drop the talk from their lists.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("talkId",  talkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        // Same observer pattern as the other talk actions. Failure covers both a non-positive
        // result code and a transport error.
        ApiClient.getService(context).deleteTalk(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> value) {
                        if (callback != null) {
                            if (value != null && value.getResult() > 0) {
                                callback.onSuccess(value.getMsg());
                            } else {
                                callback.onFailure(value.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 取消收藏帖子
    public static void cancelCollectTalk(Context context, String talkId, ResultCallback<String> callback) {
        // The undo of collectTalk. There is no login gate and no point task, and only the "talkId"
        // key is sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("talkId",  talkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        ApiClient.getService(context).cancelCollectTalk(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> value) {
                        if (callback != null) {
                            if (value != null && value.getResult() > 0) {
                                callback.onSuccess(value.getMsg());
                            } else {
                                callback.onFailure(value.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 举报帖子
    public static void reportTalk(Context context,int type, String targetId, String causeText, ResultCallback<String> callback) {
        // Reporting requires a login; logged-out users are sent to the login screen and get no
        // callback.
        if (!LoginHelper.isLoggedIn(context)){
            LoginHelper.openLoginActivity(context);
            return;
        }

        // type goes into the body as a JSON number and the two strings as JSON strings. For
        // example, type 1, targetId "42" and causeText "spam" give
        // {"type":1,"causeText":"spam","targetId":"42"}. A null causeText or targetId leaves that
        // key out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type",    type);
            jsonObject.put("causeText",    causeText);
            jsonObject.put("targetId",    targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        // Sent to reportTipoff with the same result rule: the callback gets onSuccess only when
        // result > 0.
        ApiClient.getService(context).reportTipoff(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> value) {
                        if (callback != null) {
                            if (value != null && value.getResult() > 0) {
                                callback.onSuccess(value.getMsg());
                            } else {
                                callback.onFailure(value.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    // 分享统计
    public static void shareNews(Context context, final FSNewsShareParams params) {
        // params is dereferenced at once, so it must not be null. There is no login check and no
        // callback; the outcome shows only as an event or a log line.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("targetId", params.getNewsId());
            // The share type is sent as an integer. An empty or null news type becomes 0, and "3"
            // becomes 3. A non-numeric type such as "abc" throws NumberFormatException, which this
            // catch block does not handle, so the exception leaves shareNews before any request is
            // made.
            jsonObject.put("type", !TextUtils.isEmpty(params.getNewsType()) ? Integer.parseInt(params.getNewsType()) : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        // The observer uses the raw FSNewsResultBaseBean type because the reply's payload is never
        // read. Only its result code matters.
        ApiClient.getService(context).shareUser(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }

            @Override
            public void onNext(@NonNull FSNewsResultBaseBean widgetResultBaseBean) {
                // A null reply is ignored silently: nothing is logged and no event is posted.
                if (widgetResultBaseBean == null) {
                    return;
                }
                // The share event is posted only after the server accepts the count (result > 0),
                // so listeners react only to confirmed shares. Either branch logs the news type
                // for tracing.
                if (widgetResultBaseBean.getResult() > 0){
                    EventPoster.postNewsShare(params);
                    FsLog.logLong("-------result>0------" + "统计圈子分享成功" + params.getNewsType());

                } else {
                    // 统计分享失败
                    FsLog.logLong("-------result<0------"  + "统计分享失败" + params.getNewsType());
                }
            }

            // A transport error is only logged. No event is posted and nothing is shown to the
            // user.
            @Override
            public void onError(@NonNull Throwable throwable) {
                // 统计分享失败
                FsLog.logLong("-------onError "+"统计分享失败");

            }

            @Override
            public void onComplete() {
            }
        });
    }

    // 收藏帖子
    public static void collectTalk(Context context, String talkId, ResultCallback<String> callback) {
        // Collecting requires a login. A logged-out user goes to the login screen and no callback
        // fires.
        if (!LoginHelper.isLoggedIn(context)){
            LoginHelper.openLoginActivity(context);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("talkId", talkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        ApiClient.getService(context).collectTalk(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> value) {
                        if (callback != null) {
                            if (value != null && value.getResult() > 0) {
                                callback.onSuccess(value.getMsg());
                                // The "collecttalk" point task runs after onSuccess and only
                                // inside the callback-not-null branch. So calling collectTalk with
                                // a null callback never records the point, even when the server
                                // accepts the collect.
                                PointTaskManager.getInstance().doCircleMemberPoint(context, "collecttalk", new TaskSubmitInfo(talkId));
                            } else {
                                callback.onFailure(value.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 删除评论
    public static void deleteReview(Context context,  String reviewId, ResultCallback<String> callback) {
        // Deleting a comment requires a login, unlike likeReview and cancelLikeReview. A
        // logged-out user gets the login screen and no callback.
        if (!LoginHelper.isLoggedIn(context)){
            LoginHelper.openLoginActivity(context);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reviewId", reviewId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        // Posts {"reviewId": ...} to deleteReview. Success and failure carry the server message,
        // or the exception message on transport errors.
        ApiClient.getService(context).deleteReview(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> value) {
                        if (callback != null) {
                            if (value != null && value.getResult() > 0) {
                                callback.onSuccess(value.getMsg());
                            } else {
                                callback.onFailure(value.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    // 点赞帖子
    public static void likeTalk(Context context, String talkId, ResultCallback<String> callback) {
        // Liking a talk requires a login, while cancelLikeTalk does not.
        if (!LoginHelper.isLoggedIn(context)){
            LoginHelper.openLoginActivity(context);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("talkId", talkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        ApiClient.getService(context).likeTalk(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> value) {
                        if (callback != null) {
                            if (value != null && value.getResult() > 0) {
                                callback.onSuccess(value.getMsg());
                                // The "liketalk" point task runs after the caller's onSuccess,
                                // keyed by the talk id. Like collectTalk, it is skipped whenever
                                // the callback is null.
                                PointTaskManager.getInstance().doCircleMemberPoint(context, "liketalk", new TaskSubmitInfo(talkId));
                            } else {
                                callback.onFailure(value.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    //  打开圈子详情页面
    public static void openSocialCircleDetail(final Context context, final String topicId) {
        // The id is stored under "id" with putSerializable, since a String is Serializable. The
        // target screen is named by a class-name string rather than a class reference, so renaming
        // or moving that activity must be matched here by hand.
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", topicId);
        ActivityNavigator.startActivity(context, "com.mivefen.socialcircle.SocialCircleDetailActivity", bundle);
    }

    //  打开圈子详情页面（NEW_TASK | CLEAR_TOP）
    public static void openSocialCircleDetailNewTask(final Context context, final String topicId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", topicId);
        // Same extras as openSocialCircleDetail, plus NEW_TASK | CLEAR_TOP handed to
        // ActivityNavigator. On Android, NEW_TASK is what allows starting an activity from a
        // non-Activity context, and CLEAR_TOP brings an existing instance forward by clearing the
        // activities above it.
        ActivityNavigator.startActivity(context, "com.mivefen.socialcircle.SocialCircleDetailActivity", bundle, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

     //  打开圈子用户主页
    public static void openUserHomePage(Context context, String userId) {
        // Passes the id as a plain String under "userId" and targets the class directly.
        // openUserHomeById reaches the same activity but uses the key "id" and a class-name
        // string, so the two openers are not interchangeable.
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        ActivityNavigator.startActivity(context, SocialUserHomePageActivity.class, bundle);
    }

    //  打开圈子动态详情
    public static void openTalkDetail(Context context, String topicId) {
        Bundle bundle = new Bundle();
        // The parameter is named topicId, but its value is stored under "talkId" for the talk
        // detail screen.
        bundle.putString("talkId", topicId);
        ActivityNavigator.startActivity(context, "com.mivefen.socialcircle.SocialTalkDetailActivity", bundle);
    }
    //  打开圈子动态详情（NEW_TASK | CLEAR_TOP）
    public static void openTalkDetailNewTask(Context context, String topicId) {
        Bundle bundle = new Bundle();
        bundle.putString("talkId", topicId);
        // The talk-detail variant that adds NEW_TASK | CLEAR_TOP, for callers that may not hold an
        // Activity context or that want an already open detail screen reused.
        ActivityNavigator.startActivity(context, "com.mivefen.socialcircle.SocialTalkDetailActivity", bundle, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    //  打开圈子话题详情
    public static void openTopicDetail(Context context, String topicId) {
        Bundle bundle = new Bundle();
        // Topic detail takes its id under "id", the same key the circle detail screen uses, but
        // the id goes to a different activity.
        bundle.putSerializable("id", topicId);
        ActivityNavigator.startActivity(context, "com.mivefen.socialcircle.SocialTopicDetailActivity", bundle);
    }

    //  打开圈子用户主页
    public static void openUserHomeById(Context context, String userId) {
        // The user id goes under "id" via putSerializable, and the activity is named by string.
        // Compare openUserHomePage, which uses "userId".
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", userId);
        ActivityNavigator.startActivity(context, "com.mivefen.socialcircle.SocialUserHomePageActivity", bundle);
    }

    // 退出圈子
    public static void quitCircle(Context context, String circleId, ResultCallback<String> callback) {
        // Quitting requires a login. A logged-out user gets the login screen and the callback is
        // not called.
        if (!LoginHelper.isLoggedIn(context)){
            LoginHelper.openLoginActivity(context);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("circleId", circleId);
            // The current user's id is read from preferences under "id" with a null default. If
            // nothing is stored, put(null) drops the key and the body carries only circleId.
            String userId = PreferenceStore.getInstance(context).getString("id", null);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        ApiClient.getService(context).deleteCircleMember(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> value) {
                        // A toast with the server message shows on every reply, success or
                        // failure, before any callback. The callback hears only success (result >
                        // 0); a server-side refusal gives no callback at all.
                        ToastUtils2.showShortToastText(context, value.getMsg());
                        if (value.getResult() > 0 && null != callback) {
                            callback.onSuccess(value.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils2.showShortToastText(context, e.getMessage());
                        if (null != callback) {
                            // Unlike most methods here, the failure text is e.toString(), which
                            // includes the exception class name, while the toast shows only
                            // e.getMessage().
                            callback.onFailure(e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 加入圈子
    public static void joinCircle(Context context, String circleId, ResultCallback<String> callback) {
        // Joining requires a login, with the same silent return as the other gated methods.
        if (!LoginHelper.isLoggedIn(context)){
            LoginHelper.openLoginActivity(context);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("circleId", circleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        ApiClient.getService(context).joinCircle(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> value) {
                        // A toast shows the server message for every reply. Then, only for result
                        // > 0 with a non-null callback, onSuccess runs and the "joincircle" point
                        // task is recorded with the circle id.
                        ToastUtils2.showShortToastText(context, value.getMsg());
                        if (value.getResult() > 0 && null != callback) {
                            callback.onSuccess(value.getMsg());
                            PointTaskManager.getInstance().doCircleMemberPoint(context, "joincircle", new TaskSubmitInfo(circleId));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors show a toast and, when a callback exists, report
                        // e.toString() to onFailure.
                        ToastUtils2.showShortToastText(context, e.getMessage());
                        if (null != callback) {
                            callback.onFailure(e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    // 记录阅读帖子
    public static void recordReadTalk(Context context,String talkId){
        // Makes no request of its own and checks no login. It only hands the "readtalk" task and
        // the talk id to PointTaskManager.
        PointTaskManager.getInstance().doCircleMemberPoint(context, "readtalk",new TaskSubmitInfo(talkId));
    }
    // 记录发表帖子
    public static void recordSendTalk(Context context,String talkId){
        // Records the "sendtalk" point task for a talk that was just posted. It takes no callback
        // and has no result to return.
        PointTaskManager.getInstance().doCircleMemberPoint(context, "sendtalk",new TaskSubmitInfo(talkId));
    }

    // 评论帖子
    public static void replyTalk(Context context, String talkId, String quote, String content, ResultCallback<Pair<String, List>> callback) {
        // quote and content are both sent; a null quote removes that key, which gives a reply with
        // no quoted comment. There is no login check before sending.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("talkId", talkId);
            jsonObject.put("quote", quote);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        ApiClient.getService(context).addReview(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> value) {
                        // A default pair of the server message and an empty list is built first,
                        // so every failure path and any success without content still give the
                        // caller a non-null list.
                        Pair res = new Pair<String, List>(value.getMsg(), new ArrayList<>());
                        if (callback != null) {
                            if (value != null && value.getResult() > 0) {
                                // When the reply carries content, it replaces the empty list. For
                                // example, success with content [r1] gives (msg, [r1]), while
                                // success with null content gives (msg, []).
                                if (value.getData().getContent() != null) {
                                    res = new Pair<String, List>(value.getMsg(), value.getData().getContent());
                                }
                                callback.onSuccess(res);
                                // The "reviewtalk" point task is recorded after the caller's
                                // onSuccess, keyed by the talk id, and only on the success branch
                                // inside the callback check.
                                PointTaskManager.getInstance().doCircleMemberPoint(context, "reviewtalk", new TaskSubmitInfo(talkId));
                            } else {
                                callback.onFailure(res);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            // Transport errors use the same pair shape as server failures, with
                            // the exception message and an empty list, so callers handle one
                            // failure type.
                            Pair res = new Pair<String, List>(e.getMessage(), new ArrayList<>());
                            callback.onFailure(res);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
