/*
 * Lists one circle's talks in a given review status and lets a manager approve, mark pending or
 * reject them. initOnInflate reads the arguments from newInstance, which fix the status sent to
 * the server and the row layout the adapter uses. Row buttons call the ReviewAction methods, which
 * record the target in currentItem and open a confirm or reason popup. The popup's callback then
 * posts the review request, and a success response triggers autoRefresh. Every subscription goes
 * into one CompositeDisposable, which is cleared when the view is destroyed.
 */
package com.mivefen.socialcircle.manage.talk;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.BaseListFragment;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.pop.ConfirmPopup;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.manage.ReasonInputPopup;
import com.mivefen.socialcircle.manage.ReviewAction;
import com.mivefen.socialcircle.network.ApiClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkFragment extends BaseListFragment implements ReviewAction {

    private String circleId;
    /**
     * Review status sent with every list request; newInstance also derives adapterType from it.
     */
    private int status;
    private int adapterType;
    private TalkAdapter adapter;
    private List<CirTalkDto> talkList;
    /**
     * Target of the action in progress; each ReviewAction method sets it before showing a popup,
     * and the popup callbacks read it when the user confirms.
     */
    private ReviewTarget currentItem;
    /**
     * Built once in showOpinionDialog; its submit callback is attached only at that creation.
     */
    private ReasonInputPopup opinionPopup;
    private ConfirmPopup confirmPopup;
    private ConfirmPopup lockPopup;
    /**
     * Holds every request subscription so onDestroyView can dispose them together, dropping
     * responses that arrive after the view is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Packs the arguments that initOnInflate reads back, so the keys must match there.
     */
    public static TalkFragment newInstance(String circleId, int status) {
        TalkFragment fg = new TalkFragment();
        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        args.putInt("status", status);
        // status 9 uses the locked layout, status 7 the passed layout, anything else the pending layout
        args.putInt("adapter_type", (status == 9) ? 1 : (status == 7) ? 2 : 0);
        fg.setArguments(args);
        return fg;
    }

    /**
     * Posts a request for one page of 10 rows for this circle and status, then merges the result
     * into talkList on the main thread. Page 1 replaces the list and later pages append to it.
     */
    private void loadTalks(int page) {

        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("rows", 10);
            json.put("circleId", this.circleId);
            json.put("status", this.status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());

        ApiClient.getService(getContext()).getTalksByCircle(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkDto>> pkDictDtoFSNewsResultBaseBean) {
                        finishRefresh();

                        // Cleared first so an empty or failed body stops further paging; it is set
                        // again only when the page brought rows.
                        hasMore = false;

                        // A null body, data or content counts as empty. The toast reads getMsg
                        // only when the body is present.
                        if ((pkDictDtoFSNewsResultBaseBean == null) || (pkDictDtoFSNewsResultBaseBean.getData() == null) || (pkDictDtoFSNewsResultBaseBean.getData().getContent() == null)) {
                            setEmptyViewVisible(true);
                            if (pkDictDtoFSNewsResultBaseBean != null) {
                                ToastUtils2.showShortToastText(getContext(), pkDictDtoFSNewsResultBaseBean.getMsg());
                            }
                            return;
                        }

                        setEmptyViewVisible(false);
                        // Page 1 starts a fresh list, so a refresh drops earlier pages instead of
                        // duplicating them.
                        if (page == 1 || talkList == null) {
                            talkList = new ArrayList<>();
                        }
                        // An empty later page leaves the list and adapter as they were, with
                        // hasMore still false. For example, if page 3 returns no rows, pages 1 and
                        // 2 stay shown.
                        if (pkDictDtoFSNewsResultBaseBean.getData().getContent().size() > 0) {
                            hasMore = true;
                            finishLoadMore(true);
                            talkList.addAll(pkDictDtoFSNewsResultBaseBean.getData().getContent());
                            adapter.setItems(talkList);
                        }
                        // Only reached with a fresh list and zero rows, for example an empty page
                        // 1, so the adapter is emptied and the empty view shown.
                        if (talkList.size() == 0) {
                            setEmptyViewVisible(true);
                            adapter.setItems(talkList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Steps pageNumber back when it still points at the failed page. For
                        // example, page 3 failing with pageNumber 3 leaves it at 2; a failed page
                        // 1 is never rolled back.
                        if (page > 1 && pageNumber == page) {
                            pageNumber--;
                        }
                        finishRefresh();
                        // Nothing is loaded on failure, so rows already shown stay in place.
                        ToastUtils2.showShortToastText(getContext(), getResources().getString(R.string.load_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Lazily creates the dedicated lock popup and shows the lock prompt; confirming calls lockTalk
     * with currentItem.
     */
    private void showLockConfirm() {
        if (lockPopup == null) {
            lockPopup = new ConfirmPopup(getContext());
        }
        lockPopup.showWithButtons(getRecyclerView(), "提醒", "是否锁定并转到待审核", "确定", "取消", lockListener);
    }

    private ConfirmPopup.ConfirmListener lockListener = new ConfirmPopup.ConfirmListener() {
        @Override
        public void onConfirm() {
            lockTalk(currentItem);
        }

        @Override
        public void onCancel() {

        }
    };

    private ConfirmPopup.ConfirmListener rejectListener = new ConfirmPopup.ConfirmListener() {
        @Override
        public void onConfirm() {
            showOpinionDialog(currentItem);
        }

        @Override
        public void onCancel() {
            confirmPopup.dismiss();
            markPending(currentItem);
        }
    };

    private ConfirmPopup.ConfirmListener passListener = new ConfirmPopup.ConfirmListener() {
        @Override
        public void onConfirm() {
            passTalk(currentItem);
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Reuses a single confirmPopup, so the listener passed on each show decides what confirming
     * does.
     */
    private void showConfirm(String title, String msg, String confirm, String cancel, ConfirmPopup.ConfirmListener listener) {

        if (confirmPopup == null) {
            confirmPopup = new ConfirmPopup(this.getContext());
        }
        confirmPopup.showWithButtons(getRecyclerView(), title, msg, confirm, cancel, listener);

    }

    /**
     * Approval path: store the target and ask for confirmation; on confirm, passTalk sends
     * checkStatus 1 through checkTalkDone.
     */
    @Override
    public void approve(ReviewTarget target) {
        currentItem = target;
        showConfirm("提醒", "是否通过审核", "确定", "取消", passListener);
    }

    /**
     * Lock path: after confirmation, lockTalk sends checkStatus 1 to startTalkCheck, a different
     * endpoint from approval.
     */
    @Override
    public void markPending(ReviewTarget target) {
        currentItem = target;
        showLockConfirm();
    }

    /**
     * Rejection skips the confirm popup and goes straight to the reason input.
     */
    @Override
    public void reject(ReviewTarget target) {
        currentItem = target;
        showOpinionDialog(target);
    }

    /**
     * Shows the reason popup for the target; the submitted text is sent as the opinion with
     * checkStatus 0 through checkTalkDone.
     */
    private void showOpinionDialog(ReviewTarget target) {
        if (opinionPopup == null) {
            opinionPopup = new ReasonInputPopup(this.getContext());
            // The callback is attached only when the popup is first built, so it reads currentItem
            // at submit time. Capturing target instead would keep it fixed at the first talk
            // rejected.
            opinionPopup.setListener(new ResultCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    // Progress is shown before the request and dismissed in both onNext and
                    // onError.
                    showProgress();

                    JSONObject json = new JSONObject();
                    try {
                        json.put("talkId", currentItem.getReviewId());
                        json.put("opinion", data);
                        json.put("checkStatus", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());

                    ApiClient.getService(TalkFragment.this.getContext()).checkTalkDone(requestBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    disposables.add(d);

                                }

                                @Override
                                public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> result) {
                                    dismissProgress();
                                    ToastUtils2.showShortToastText(getContext(), result.getMsg());
                                    // Refreshes the list so rows are fetched again after the
                                    // change.
                                    TalkFragment.this.autoRefresh();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    dismissProgress();
                                    // Shows the exception's own text, not a localized message.
                                    ToastUtils2.showShortToastText(getContext(), e.toString());
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }

                @Override
                public void onFailure(String error) {

                }
            });
        }

        opinionPopup.showAt(getRecyclerView(), target);
    }

    /**
     * Sends a review decision for one talk without an opinion; passTalk is its only caller here
     * and passes 1.
     */
    private void reviewTalk(ReviewTarget target, int checkStatus) {

        showProgress();

        JSONObject json = new JSONObject();
        try {
            json.put("talkId", target.getReviewId());
            json.put("checkStatus", checkStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());

        ApiClient.getService(getContext()).checkTalkDone(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> result) {
                        dismissProgress();
                        ToastUtils2.showShortToastText(getContext(), result.getMsg());
                        TalkFragment.this.autoRefresh();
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
     * Same request shape as reviewTalk with checkStatus fixed at 1, but posted to startTalkCheck.
     */
    private void lockTalk(ReviewTarget target) {
        showProgress();
        JSONObject json = new JSONObject();
        try {
            json.put("talkId", target.getReviewId());
            json.put("checkStatus", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());

        ApiClient.getService(getContext()).startTalkCheck(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> result) {
                        ToastUtils2.showShortToastText(getContext(), result.getMsg());
                        TalkFragment.this.autoRefresh();
                        dismissProgress();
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

    private void passTalk(ReviewTarget target) {
        reviewTalk(target, 1);
    }

    @Override
    public void onDestroyView() {
        // Disposing before the base teardown keeps pending responses from reaching toasts, adapter
        // updates or getResources once the view is destroyed.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    protected void loadLazyData() {
        // The empty view is shown until the first response says otherwise.
        setEmptyViewVisible(true);
        loadTalks(pageNumber);
    }

    @Override
    public void onInvisible() {

    }

    /**
     * Both loadMore and refreshData request whichever page pageNumber holds; this class changes
     * pageNumber only when rolling back a failed page.
     */
    @Override
    protected void loadMore() {
        loadTalks(pageNumber);
    }

    @Override
    protected void refreshData() {
        loadTalks(pageNumber);
    }

    /**
     * Reads adapterType, so it relies on initOnInflate having already read the arguments; this
     * fragment becomes the listener for the row actions.
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new TalkAdapter();
        adapter.setViewType(this.adapterType);
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected void initOnInflate() {
        // The arguments must be present, and these keys match those written by newInstance.
        this.circleId = getArguments().getString("circleId");
        this.status = getArguments().getInt("status");
        this.adapterType = getArguments().getInt("adapter_type");
    }
}
