/*
 * Lists circle comment reviews returned by getReviewsAboutMe, ten per page, and lets the user
 * change a review's status to 9, 7 or 1 once a popup is confirmed. Row actions from
 * ReviewCommentAdapter arrive at approve, markPending or reject. These record the ReviewTarget in
 * currentReview and show the single ConfirmPopup with a matching listener, whose confirm posts to
 * checkReview and then calls reloadData. loadLazyData, refreshData and loadMore share loadPage,
 * which appends rows to reviewList or starts it over on page 1. Page-load subscriptions are
 * collected in disposables and cleared in onDestroy.
 */
package com.mivefen.bm_me.comment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.BaseListFragment;
import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.pop.ConfirmPopup;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTalkReview;
import com.mivefen.socialcircle.manage.ReviewAction;
import com.mivefen.socialcircle.manage.comment.ReviewCommentAdapter;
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

/*
 *
 *
 * 圈子评论审核
 *
 *
 */
public class CircleCommentReviewFragment extends BaseListFragment implements ReviewAction {

    /**
     * Built in createAdapter as a ReviewCommentAdapter; it receives reviewList after each page
     * that adds rows or leaves the list empty.
     */
    private SimpleListAdapter adapter;
    /**
     * Pages accumulate here. A reply for page 1, or any reply while the list is still null, starts
     * a new list.
     */
    private List<CirTalkReview> reviewList;
    /**
     * Built lazily by showConfirmDialog and kept for later confirmations.
     */
    private ConfirmPopup dialog;
    /**
     * Confirm calls resetToPending for the stored review; cancel leaves everything unchanged.
     */
    private ConfirmPopup.ConfirmListener pendingListener = new ConfirmPopup.ConfirmListener() {
        @Override
        public void onConfirm() {
            resetToPending();
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Confirm calls rejectComment, which sends status 7.
     */
    private ConfirmPopup.ConfirmListener rejectListener = new ConfirmPopup.ConfirmListener() {
        @Override
        public void onConfirm() {
            rejectComment();
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Confirm calls approveComment, which sends status 9.
     */
    private ConfirmPopup.ConfirmListener approveListener = new ConfirmPopup.ConfirmListener() {
        @Override
        public void onConfirm() {
            approveComment();
        }

        @Override
        public void onCancel() {

        }
    };
    /**
     * Written by the three ReviewAction methods before the popup opens and read by the request
     * methods after confirm; it is null before any action is taken.
     */
    private ReviewTarget currentReview;
    /**
     * Collects the subscriptions loadPage registers, so onDestroy can cancel them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Sends reviewId with status 9 to checkReview off the main thread and handles the reply on it.
     * The progress indicator opened here is closed in both onNext and onError.
     */
    private void approveComment() {
        showProgress();
        JSONObject json = new JSONObject();
        // A JSONException is printed only; the body is built from whatever fields were added
        // before it.
        try {
            json.put("reviewId", currentReview.getReviewId());
            json.put("status", 9);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example, with reviewId 7 the body reads {"reviewId":7,"status":9}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        ApiClient.getService(getContext()).checkReview(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> result) {
                        // The server message is toasted regardless of content, then reloadData
                        // asks for the list again.
                        ToastUtils2.showShortToastText(getContext(), result.getMsg());
                        dismissProgress();
                        reloadData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors show the exception text and keep the current rows, since no
                        // reload happens.
                        ToastUtils2.showShortToastText(getContext(), e.toString());
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Mirrors approveComment but posts status 7.
     */
    private void rejectComment() {
        showProgress();
        JSONObject json = new JSONObject();
        try {
            json.put("reviewId", currentReview.getReviewId());
            json.put("status", 7);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        ApiClient.getService(getContext()).checkReview(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> result) {
                        ToastUtils2.showShortToastText(getContext(), result.getMsg());
                        dismissProgress();
                        reloadData();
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
     * Mirrors approveComment but posts status 1.
     */
    private void resetToPending() {
        showProgress();
        JSONObject json = new JSONObject();
        try {
            json.put("reviewId", currentReview.getReviewId());
            json.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        ApiClient.getService(getContext()).checkReview(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> result) {
                        ToastUtils2.showShortToastText(getContext(), result.getMsg());
                        dismissProgress();
                        reloadData();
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
     * Fetches one page of ten rows from getReviewsAboutMe, for example {"page":1,"rows":10}. The
     * final page is used in the observer both to decide whether to restart reviewList and to
     * report a failure to pageFailed.
     */
    private void loadPage(final int page) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("rows", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        ApiClient.getService(getContext()).getReviewsAboutMe(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkReview>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracking this subscription allows onDestroy to stop a load that is still
                        // running.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkReview>> result) {
                        // hasMore starts false for every reply and is set true again only when
                        // rows arrive.
                        finishRefresh();
                        hasMore = false;
                        // When the result, its data or its content is null, the empty view is
                        // shown and the existing rows are kept.
                        if (result == null || result.getData() == null || result.getData().getContent() == null) {
                            setEmptyViewVisible(true);
                            ToastUtils2.showShortToastText(getContext(), result.getMsg());
                            return;
                        }
                        setEmptyViewVisible(false);
                        // A new list on page 1 makes a refresh replace the rows. For example, 10
                        // rows on page 1 and then 6 on page 2 leave 16 in reviewList.
                        if (page == 1 || reviewList == null) {
                            reviewList = new ArrayList<>();
                        }
                        // A page with no rows does not call finishLoadMore and leaves hasMore
                        // false, which ends paging.
                        if (result.getData().getContent().size() > 0) {
                            hasMore = true;
                            finishLoadMore(true);
                            reviewList.addAll(result.getData().getContent());
                            adapter.setItems(reviewList);
                        }
                        // Reached, for example, when page 1 is empty: the adapter gets the empty
                        // list, which clears stale rows, and the empty view appears.
                        if (reviewList.size() == 0) {
                            setEmptyViewVisible(true);
                            adapter.setItems(reviewList);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failed page number goes to pageFailed; reviewList is not modified
                        // here.
                        pageFailed(page);
                        finishRefresh();
                        ToastUtils2.showShortToastText(getContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * An empty arguments bundle is attached; nothing is read from it.
     */
    public static CircleCommentReviewFragment newInstance() {
        CircleCommentReviewFragment fragment = new CircleCommentReviewFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * One ConfirmPopup is shared by all actions and anchored to the recycler view; the listener
     * argument selects the request to run on confirm.
     */
    private void showConfirmDialog(String title, String content, String confirmName, String cancelName, ConfirmPopup.ConfirmListener listener) {
        if (dialog == null) {
            dialog = new ConfirmPopup(getContext());
        }
        dialog.showWithButtons(getRecyclerView(), title, content, confirmName, cancelName, listener);
    }


    @Override
    protected void loadMore() {
        // Uses the current pageNumber from the base class.
        loadPage(pageNumber);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Sets the empty text and makes this fragment the adapter's ReviewAction target; view type
        // 100 is passed to the adapter unchanged.
        emptyView.setText("亲，您还没有评论哦");
        adapter = new ReviewCommentAdapter();
        ((ReviewCommentAdapter) adapter).setViewType(100);
        ((ReviewCommentAdapter) adapter).setReviewActions(this);
        return adapter;
    }


    @Override
    protected void loadLazyData() {
        // Shows the empty view up front; loadPage hides it once content arrives.
        setEmptyViewVisible(true);
        loadPage(pageNumber);
    }

    @Override
    protected void initOnInflate() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void approve(ReviewTarget review) {
        // Stores the review before opening the popup so that approveListener knows which one to
        // send.
        currentReview = review;
        showConfirmDialog("提醒", "是否通过审核", "确定", "取消", approveListener);
    }

    @Override
    public void markPending(ReviewTarget review) {
        currentReview = review;
        showConfirmDialog("提醒", "是否转待审核", "确定", "取消", pendingListener);
    }

    @Override
    public void reject(ReviewTarget review) {
        currentReview = review;
        showConfirmDialog("提醒", "是否拒绝通过审核", "确定", "取消", rejectListener);
    }

    @Override
    protected void refreshData() {
        loadPage(pageNumber);
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onDestroy() {
        // Clearing cancels outstanding page loads before the fragment is torn down.
        disposables.clear();
        super.onDestroy();
    }
}
