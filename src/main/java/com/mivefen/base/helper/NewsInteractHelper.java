/*
 * Static helpers that build a JSON body for each like, collection or comment request, send it
 * through the ApiClient service on an io thread, and deliver the outcome on the main thread.
 * Requests answered with the generic result wrapper go through send; collection requests, answered
 * with OnlyInfo, go through sendOnly. Both treat a result above 0 as success and route every other
 * answer, including network errors, to fail, which toasts the message and calls onFailure.
 */
package com.mivefen.base.helper;

import android.content.Context;

import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.OnlyInfo;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.ToastUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import callback.ResultCallback;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Likes, collections and comments of video news, sent to the server. A result above 0 calls
 * onSuccess with the answer's data (the new comment for a comment); anything else shows the
 * server's message and calls onFailure.
 */
public class NewsInteractHelper {

    private NewsInteractHelper() {
    }

    /** Likes the news, or takes the like back when it is liked already. */
    public static void toggleStar(Context context, NewsItemBean item, ResultCallback<Object> callback) {
        JSONObject json = new JSONObject();
        put(json, "frequencyId", item.getId());
        put(json, "type", item.getType());
        // Sends the opposite of the current state: 0 when the item is already starred, 1
        // otherwise. The item's own star flag is not changed here.
        put(json, "status", item.isStar() ? 0 : 1);
        send(context, ApiClient.getService(context).starAudioVisualFrequency(body(json)), callback);
    }

    public static void collect(Context context, NewsItemBean item, ResultCallback<Object> callback) {
        JSONObject json = new JSONObject();
        put(json, "frequencyId", item.getId());
        put(json, "type", item.getType());
        // platform is the fixed string "2" for both collect and cancelCollect.
        put(json, "platform", "2");
        // Answered with OnlyInfo, so on success the callback receives the whole OnlyInfo response.
        sendOnly(context, ApiClient.getService(context).createCollection(body(json)), callback);
    }

    public static void cancelCollect(Context context, NewsItemBean item, ResultCallback<Object> callback) {
        JSONObject json = new JSONObject();
        put(json, "frequencyId", item.getId());
        put(json, "platform", "2");
        // Cancelling sends only the id and platform, with no type.
        sendOnly(context, ApiClient.getService(context).removeCollection(body(json)), callback);
    }

    /**
     * Comments on item {@code itemId}; a reply names the thread's first comment and the comment
     * it answers.
     */
    public static void submitComment(Context context, String content, String itemId, String fatherCommentaryId,
                                     String repliedCommentaryId, ResultCallback<Object> callback) {
        JSONObject json = new JSONObject();
        put(json, "itemId", itemId);
        put(json, "textContent", content);
        // In org.json, putting a null value removes the key, so a top-level comment with null
        // parent and replied ids sends neither field.
        put(json, "fatherCommentaryId", fatherCommentaryId);
        put(json, "repliedCommentaryId", repliedCommentaryId);
        send(context, ApiClient.getService(context).getAudioVisualCommentary(body(json)), callback);
    }

    public static void replyComment(Context context, String content, String itemId, String fatherCommentaryId,
                                    String repliedCommentaryId, ResultCallback<Object> callback) {
        submitComment(context, content, itemId, fatherCommentaryId, repliedCommentaryId, callback);
    }

    /** A reply to the first comment of a thread. */
    public static void submitReply(Context context, String content, String itemId, String commentaryId,
                                   ResultCallback<Object> callback) {
        // Passes commentaryId as both fatherCommentaryId and repliedCommentaryId.
        submitComment(context, content, itemId, commentaryId, commentaryId, callback);
    }

    /** Likes the comment, or takes the like back when it is liked already. */
    public static void toggleCommentLike(Context context, CommentaryDTOListBean comment, ResultCallback<Object> callback) {
        JSONObject json = new JSONObject();
        put(json, "commentaryId", comment.getId());
        // Same toggle rule as toggleStar: 0 when the comment is already liked, 1 otherwise.
        put(json, "status", comment.isLike() ? 0 : 1);
        send(context, ApiClient.getService(context).starAudioVisualCommentary(body(json)), callback);
    }

    public static void likeCommentary(Context context, CommentaryDTOListBean comment, ResultCallback<Object> callback) {
        toggleCommentLike(context, comment, callback);
    }

    /**
     * Wraps JSONObject.put so the request builders need no try blocks.
     */
    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // org.json throws the checked JSONException for values such as NaN or infinite
            // numbers; it is rethrown unchecked, with the key as the message.
            throw new IllegalArgumentException(key, e);
        }
    }

    private static RequestBody body(JSONObject json) {
        // The body is JSONObject.toString sent with the application/json media type.
        return RequestBody.create(MediaType.parse("application/json"), json.toString());
    }

    private static <T> void send(final Context context, Observable<FSNewsResultBaseBean<T>> request,
                                 final ResultCallback<Object> callback) {
        // The network call runs on the io scheduler, while onNext and onError run on the main
        // thread, so callbacks and toasts may touch views.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<T>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<T> result) {
                        // A null answer, or a result of 0 or below, counts as failure and passes
                        // the server's message on to fail.
                        if (result != null && result.getResult() > 0) {
                            callback.onSuccess(result.getData());
                        } else {
                            fail(context, result == null ? null : result.getMsg(), callback);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parse errors end here; the exception's message, which may
                        // be null, is shown and passed on.
                        fail(context, e.getMessage(), callback);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static void sendOnly(final Context context, Observable<OnlyInfo> request, final ResultCallback<Object> callback) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OnlyInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(OnlyInfo result) {
                        // Same success rule as send: a non-null answer with a result above 0.
                        if (result != null && result.getResult() > 0) {
                            callback.onSuccess(result);
                        } else {
                            fail(context, result == null ? null : result.getMsg(), callback);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        fail(context, e.getMessage(), callback);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static void fail(Context context, String message, ResultCallback<Object> callback) {
        // A null or empty message shows no toast, but onFailure is still called with that same
        // message.
        if (message != null && !message.isEmpty()) {
            ToastUtils2.showShortToastText(context, message);
        }
        callback.onFailure(message);
    }
}
