/*
 * Sends one event to the FSMediaStatisticHelper analytics and one fire-and-forget report to
 * ApiService.reportStatistics. Reads additionally submit the TYPE_5 points task through
 * PointTaskManager. Shares are split in two: recordShare only tracks for analytics and
 * postShareStats only reports to the server, so a caller needs both for a full record. Reports run
 * on the io scheduler and failures are only logged.
 */
package com.mivefen.base.tool;

import android.content.Context;

import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.FSNewsReadNewsParams;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.FSNewsShareParams;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.network.ApiClient;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Read, play and share records of news: each goes to the analytics helper and to the server's
 * statistics report; a read also submits the read points task.
 */
public class NewsStatistics {

    private NewsStatistics() {
    }

    /** A news page was read: tracked, reported, and the read points task submitted. */
    public static void recordReadWithTask(Context context, FSNewsReadNewsParams params) {
        // The numeric news type is mapped to an analytics content type before tracking.
        FSMediaStatisticHelper.trackIpReadFinish(context, params.getNewsId(), params.getName(),
                FSMediaStatisticHelper.resolveContentTypeFromCode(params.getNewsType()), params.getShareLink());
        report(context, "read", params.getNewsId(), params.getNewsType());
        // The news id is passed with the task, so the points are tied to this article.
        PointTaskManager.getInstance().doMemberPoint(context, TypeCodes.TYPE_5, new TaskSubmitInfo(params.getNewsId()));
    }

    public static void reportRead(Context context, FSNewsReadNewsParams params) {
        // Same result as recordReadWithTask.
        recordReadWithTask(context, params);
    }

    /**
     * Tracks and reports a video play, but submits no points task, unlike a read.
     */
    public static void recordVideoPlay(Context context, FSNewsReadNewsParams params) {
        FSMediaStatisticHelper.trackVideoPlay(context, params.getNewsId(), params.getName(), params.getShareLink());
        report(context, "play", params.getNewsId(), params.getNewsType());
    }

    /** A share was made: tracked for analytics. */
    public static void recordShare(Context context, FSNewsShareParams params) {
        FSMediaStatisticHelper.trackShareClick(context, params.getNewsId(), params.getName(),
                FSMediaStatisticHelper.resolveContentTypeFromCode(params.getNewsType()), params.getPlatform());
    }

    /** A share was made: reported to the server's statistics. */
    public static void postShareStats(Context context, FSNewsShareParams params) {
        report(context, "share", params.getNewsId(), params.getNewsType());
    }

    public static void recordShareStats(Context context, FSNewsShareParams params) {
        // Same result as postShareStats; only the server report is sent.
        postShareStats(context, params);
    }

    public static void recordShareComplete(Context context, FSNewsShareParams params) {
        // Same result as postShareStats; it does not call recordShare.
        postShareStats(context, params);
    }

    private static void report(Context context, String action, String newsId, String newsType) {
        Map<String, String> fields = new HashMap<>();
        // The action is "read", "play" or "share", depending on the caller.
        fields.put("action", action);
        // Null ids and types are sent as "", so the map never holds null values.
        fields.put("newsId", newsId == null ? "" : newsId);
        fields.put("newsType", newsType == null ? "" : newsType);
        // Without observeOn, the callbacks run on the io thread. The Disposable is not kept, so
        // the report cannot be cancelled and is unaffected by screen lifecycles.
        ApiClient.getService(context).reportStatistics(fields)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<FSNewsResultBaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean result) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged under this action's name; there is no retry,
                        // and the event is lost.
                        FsLog.logError("NewsStatistics", action + " report failed: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
