/*
 * Shows one circle's talk reviews filtered by a status and lets the moderator change a review's
 * status. Pages of 10 come from getCheckReview and are appended to reviews, which feeds
 * ReviewCommentAdapter. The adapter's holders call back into approve, markPending or reject here.
 * Each of those stores the row's ReviewTarget in currentTarget and opens the shared ConfirmPopup.
 * Only the popup's onConfirm sends checkReview with the new status (9, 7 or 1), and a successful
 * reply triggers a refresh. Every subscription joins disposables, which are cleared when the view
 * is destroyed.
 */
package com.mivefen.socialcircle.manage.comment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.BaseListFragment;
import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.pop.ConfirmPopup;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTalkReview;
import com.mivefen.socialcircle.manage.ReviewAction;
import com.mivefen.socialcircle.network.ApiClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewListFragment extends BaseListFragment implements ReviewAction {
    /**
     * 圈子ID
     */
    private String circleId;
    /**
     * 发言状态：1-待审核 9-正常（意为已通过）
     */
    private int status;
    /**
     * 适配器类型
     */
    private int adapterType;
    private SimpleListAdapter reviewAdapter;

    /**
     * Rows gathered across pages; the list is replaced by a new one on page 1 and appended to on
     * later pages.
     */
    private List<CirTalkReview> reviews;
    /**
     * Created on first use and reused for all three confirmations, with the listener swapped on
     * each call.
     */
    private ConfirmPopup confirmPopup;
    /**
     * Holds the disposable of every request started here, so onDestroyView can cancel them
     * together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The review the open confirmation acts on. It is the holder's own ReviewTarget, not a copy,
     * so its reviewId follows whatever row that holder was last bound to. Any later action
     * overwrites it.
     */
    private ReviewTarget currentTarget;

    /**
     * Cancelling any of the three confirmations sends nothing and leaves currentTarget as it is.
     */
    private ConfirmPopup.ConfirmListener pendingListener = new ConfirmPopup.ConfirmListener() {
        @Override
        public void onConfirm() {
            submitPending();
        }

        @Override
        public void onCancel() {

        }
    };
    private  ConfirmPopup.ConfirmListener rejectListener = new ConfirmPopup.ConfirmListener() {
        @Override
        public void onConfirm() {
            submitRejection();
        }

        @Override
        public void onCancel() {

        }
    };

    private  ConfirmPopup.ConfirmListener approveListener = new ConfirmPopup.ConfirmListener() {
        @Override
        public void onConfirm() {
            submitApproval();
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Sends reviewId with status 9. currentTarget must have been set by approve first, or
     * getReviewId throws.
     */
    private void submitApproval() {
        showProgress();
        JSONObject body = new JSONObject();
        try {
            body.put("reviewId", currentTarget.getReviewId());
            // 发言状态：1，待审核，9，正常，7，未通过
            body.put("status", 9);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body.toString());
        ApiClient.getService(getContext()).checkReview(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> booleanFSNewsResultBaseBean) {
                        // Any reply reaching onNext counts as success: the server message is
                        // toasted and the list refreshed, whatever the message says.
                        ToastUtils2.showShortToastText(getContext(), booleanFSNewsResultBaseBean.getMsg());
                        dismissProgress();
                        autoRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the raw exception text is toasted and the list is not
                        // refreshed.
                        ToastUtils2.showShortToastText(getContext(), e.toString());
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same request as submitApproval but with status 7; only the order of toast and progress
     * dismissal in onError differs.
     */
    private void submitRejection() {
        showProgress();
        JSONObject body = new JSONObject();
        try {
            body.put("reviewId", currentTarget.getReviewId());
            // 发言状态：1，待审核，9，正常，7，未通过
            body.put("status", 7);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body.toString());
        ApiClient.getService(getContext()).checkReview(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> booleanFSNewsResultBaseBean) {
                        ToastUtils2.showShortToastText(getContext(), booleanFSNewsResultBaseBean.getMsg());
                        dismissProgress();
                        autoRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        ToastUtils2.showShortToastText(getContext(), e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same request with status 1, which moves the review back to pending.
     */
    private void submitPending() {
        showProgress();
        JSONObject body = new JSONObject();
        try {
            body.put("reviewId", currentTarget.getReviewId());
            // 发言状态：1，待审核，9，正常，7，未通过
            body.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body.toString());
        ApiClient.getService(getContext()).checkReview(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> booleanFSNewsResultBaseBean) {
                        ToastUtils2.showShortToastText(getContext(), booleanFSNewsResultBaseBean.getMsg());
                        dismissProgress();
                        autoRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        ToastUtils2.showShortToastText(getContext(), e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Both status and adapter_type take the one status argument, so the query filter and the row
     * layout always match. For example, 7 lists rejected reviews with approve and pending buttons,
     * and 100 also sends status 100 in the query.
     */
    public static ReviewListFragment newInstance(String circleId, int status) {
        ReviewListFragment fragment = new ReviewListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("circleId", circleId);
        arguments.putInt("status", status);
        arguments.putInt("adapter_type", status);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Requests the given page of 10 rows for this circle and status, and merges the reply into
     * reviews.
     */
    private void loadReviews(int pageNum) {
        JSONObject param = new JSONObject();
        try {
            param.put("page", pageNum);
            param.put("rows", 10);
            param.put("circleId", this.circleId);
            // 1-待审核 9-正常（意为已通过）
            param.put("status", this.status);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), param.toString());
        ApiClient.getService(getContext())
                .getCheckReview(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkReview>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkReview>> reviewsFSNewsResultBaseBean) {
                        finishRefresh();
                        // hasMore stays false unless this page brings at least one row.
                        hasMore = false;
                        // A reply without data or content shows the empty view and toasts its
                        // message, leaving reviews unchanged.
                        if (reviewsFSNewsResultBaseBean == null || reviewsFSNewsResultBaseBean.getData() == null || reviewsFSNewsResultBaseBean.getData().getContent() == null) {
                            setEmptyViewVisible(true);
                            ToastUtils2.showShortToastText(getContext(), reviewsFSNewsResultBaseBean.getMsg());
                            return;
                        }
                        setEmptyViewVisible(false);
                        List<CirTalkReview> contents = reviewsFSNewsResultBaseBean.getData().getContent();
                        // The list is created on page 1, or by a later page when no page 1 has
                        // succeeded yet.
                        if (null != contents && (pageNum == 1 || reviews == null)) {
                            reviews = new ArrayList<>();
                        }
                        if (null != contents && contents.size() > 0) {
                            hasMore = true;
                            finishLoadMore(true);
                            reviews.addAll(contents);
                            reviewAdapter.setItems(reviews);
                        }
                        // Example: if page 1 returns an empty content list, reviews becomes a new
                        // empty list and is pushed to the adapter, which clears the old rows and
                        // shows the empty view. A later empty page keeps the rows already shown.
                        if (reviews.size() == 0) {
                            setEmptyViewVisible(true);
                            reviewAdapter.setItems(reviews);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failed later page, the page number is rolled back so the next
                        // load asks for the same page again. The equality check skips this if
                        // pageNumber has moved on in the meantime, and page 1 is never rolled
                        // back.
                        if (pageNum > 1 && pageNumber == pageNum) {
                            pageNumber--;
                        }
                        finishRefresh();
                        ToastUtils2.showShortToastText(getContext(), getResources().getString(R.string.request_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showConfirm(String title, String content, String leftButtonTxt, String rightButtonTxt, ConfirmPopup.ConfirmListener listener) {
        if (null == confirmPopup) {
            confirmPopup = new ConfirmPopup(getContext());
        }
        // Anchored to the recycler view; the same popup instance receives the listener for this
        // call.
        confirmPopup.showWithButtons(getRecyclerView(), title, content, leftButtonTxt, rightButtonTxt, listener);
    }

    @Override
    public void onDestroyView() {
        // clear disposes every pending request so no callback touches a destroyed view, and unlike
        // dispose it keeps the container usable if the view is created again.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void loadLazyData() {
        // The empty view is shown before the first reply; loadReviews hides it once content
        // arrives.
        setEmptyViewVisible(true);
        loadReviews(pageNumber);
    }

    @Override
    public void onInvisible() {

    }

    /**
     * 加载更多
     */
    @Override
    protected void loadMore() {
        // Loads whatever pageNumber currently holds; this method does not change it, so the page
        // requested depends on the value set before the call.
        loadReviews(pageNumber);
    }

    /**
     * 刷新数据
     */
    @Override
    protected void refreshData() {
        // Also loads pageNumber as it stands; reviews is replaced only when that value is 1.
        loadReviews(pageNumber);
    }

    /**
     * 创建适配器
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // adapterType is read here, so initOnInflate must have run first for the row layout to
        // match the arguments.
        reviewAdapter = new ReviewCommentAdapter();
        ((ReviewCommentAdapter) reviewAdapter).setViewType(this.adapterType);
        ((ReviewCommentAdapter) reviewAdapter).setReviewActions(this);
        return reviewAdapter;
    }

    @Override
    protected void initOnInflate() {
        // getArguments is non-null only when the fragment was built through newInstance or given
        // arguments some other way.
        this.circleId = getArguments().getString("circleId");
        this.status = getArguments().getInt("status");
        this.adapterType = getArguments().getInt("adapter_type");
    }
    @Override
    public void approve(ReviewTarget reviewTarget) {
        // Stores the target and asks for confirmation; submitApproval runs only from
        // approveListener.onConfirm.
        currentTarget = reviewTarget;
        showConfirm("提醒", "是否通过审核", "确定", "取消", approveListener);
    }

    @Override
    public void markPending(ReviewTarget reviewTarget) {
        // Works like approve, but confirming sends status 1 through pendingListener.
        currentTarget = reviewTarget;
        showConfirm("提醒", "是否转待审核", "确定", "取消", pendingListener);
    }

    @Override
    public void reject(ReviewTarget reviewTarget) {
        // Works like approve, but confirming sends status 7 through rejectListener.
        currentTarget = reviewTarget;
        showConfirm("提醒", "是否拒绝通过审核", "确定", "取消", rejectListener);
    }
}
