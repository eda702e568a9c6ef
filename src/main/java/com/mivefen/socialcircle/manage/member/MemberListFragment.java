/*
 * Lists a circle's members filtered by one status and lets a reviewer change a member's status.
 * newInstance stores the circle id, the status and a layout type derived from the status.
 * initOnInflate reads them back, and createAdapter sets up a MemberAdapter with that type and with
 * this fragment as the review listener. A row button calls approve, reject or markPending, which
 * remember the target and open a confirm popup; confirming posts the new status and then
 * refreshes. Pages of ten members are fetched on an IO thread and delivered on the main thread,
 * and the subscriptions are cleared when the view is destroyed.
 */
package com.mivefen.socialcircle.manage.member;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.BaseListFragment;
import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.pop.ConfirmPopup;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.WebUserDto;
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

/**
 * 圈子成员列表界面，可对成员进行审核操作
 */
public class MemberListFragment extends BaseListFragment implements ReviewAction {

    /**
     * Holds the rows gathered across pages, and is replaced by a new list whenever page 1 loads.
     */
    private List<WebUserDto> members;
    private String circleId;
    /**
     * The status filter sent with every list request, which also chose the row layout in
     * newInstance.
     */
    private int status;
    private int adapterType;

    private ConfirmPopup confirmPopup;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private SimpleListAdapter memberAdapter;

    /**
     * Set by the last call of approve, reject or markPending, and read by the confirm listeners
     * when the popup is confirmed.
     */
    private ReviewAction.ReviewTarget currentMember;

    /**
     * 转为待审核确定监听
     */
    private ConfirmPopup.ConfirmListener pendingListener = new ConfirmPopup.ConfirmListener() {
        @Override
        public void onConfirm() {
            // Confirming sends status 1 for the member chosen last, while cancelling does nothing.
            updateStatus(currentMember, 1);
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * The confirm listener for reject, which sends status 7.
     */
    private ConfirmPopup.ConfirmListener rejectListener = new ConfirmPopup.ConfirmListener() {
        @Override
        public void onConfirm() {
            updateStatus(currentMember, 7);
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * The confirm listener for approve, which sends status 9.
     */
    private ConfirmPopup.ConfirmListener approveListener = new ConfirmPopup.ConfirmListener() {
        @Override
        public void onConfirm() {
            updateStatus(currentMember, 9);
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Derives the adapter type from the status: 7 gives 2 (approve and return-to-pending buttons),
     * 9 gives 1 (the pending layout), and any other status gives 0 (approve and reject).
     */
    public static MemberListFragment newInstance(String circleId, int status) {
        MemberListFragment fragment = new MemberListFragment();
        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        args.putInt("status", status);
        // 根据成员状态选择列表项布局
        int type = 0;
        if (status == 7) {
            type = 2;
        } else if (status == 9) {
            type = 1;
        }

        args.putInt("adapter_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initOnInflate() {
        // Reads back what newInstance stored; a fragment created without arguments gets null from
        // getArguments() and fails here.
        this.circleId = getArguments().getString("circleId");
        this.status = getArguments().getInt("status");
        this.adapterType = getArguments().getInt("adapter_type");
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        memberAdapter = new MemberAdapter();
        ((MemberAdapter) memberAdapter).setViewType(adapterType);
        ((MemberAdapter) memberAdapter).setListener(this);
        return memberAdapter;
    }

    @Override
    public void onDestroyView() {
        // Disposes the list and status requests still in flight so their callbacks don't touch a
        // destroyed view; clear, unlike dispose, leaves the container usable afterwards.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void loadMore() {
        // Requests whatever page the base class's pageNumber holds at this moment.
        loadMembers(pageNumber);
    }

    @Override
    protected void refreshData() {
        loadMembers(pageNumber);
    }

    @Override
    protected void loadLazyData() {
        // The empty view stays visible until a non-empty response hides it.
        setEmptyViewVisible(true);
        loadMembers(pageNumber);
    }

    @Override
    public void onInvisible() {
    }

    private void loadMembers(int page) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            // Each page holds at most 10 rows.
            params.put("rows", 10);
            params.put("circleId", circleId);
            params.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params.toString());
        // The call runs on the IO scheduler and delivers on the main thread, so the callbacks can
        // touch views.
        ApiClient.getService(getContext())
                .getCircleMembers(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<WebUserDto>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked so that onDestroyView can cancel it.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<WebUserDto>> result) {
                        finishRefresh();
                        // hasMore is reset here and set true only when the page brings rows, so an
                        // empty page ends paging; for example, page 3 with 0 rows leaves members
                        // unchanged and hasMore false.
                        hasMore = false;
                        // On a missing body the empty view shows and the server message, when a
                        // response object exists, is toasted.
                        if (result == null || result.getData() == null || result.getData().getContent() == null) {
                            setEmptyViewVisible(true);
                            if (result != null) {
                                ToastUtils2.showShortToastText(getContext(), result.getMsg());
                            }
                            return;
                        }
                        setEmptyViewVisible(false);
                        // members is created on page 1, or by a later page when no page 1 has
                        // succeeded yet.
                        if (page == 1 || members == null) {
                            members = new ArrayList<>();
                        }
                        if (result.getData().getContent().size() > 0) {
                            hasMore = true;
                            finishLoadMore(true);
                            // New rows are appended, and the adapter receives the same list
                            // reference each time.
                            members.addAll(result.getData().getContent());
                            memberAdapter.setItems(members);
                        }
                        // Covers page 1 returning no rows: the new empty list is still handed to
                        // the adapter, so the rows shown before the refresh disappear.
                        if (members.size() == 0) {
                            setEmptyViewVisible(true);
                            memberAdapter.setItems(members);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // pageNumber is rolled back only when it still equals the failed page. For
                        // example, page 3 failing while pageNumber is 3 leaves it at 2, and a
                        // failure on page 1 never changes it.
                        if (page > 1 && pageNumber == page) {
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

    /**
     * Posts the circle id, the target's review id and the new status. On a response it toasts the
     * server message, hides the progress and calls autoRefresh to reload the list.
     */
    private void updateStatus(ReviewAction.ReviewTarget target, int status) {
        showProgress();
        JSONObject param = new JSONObject();
        try {
            param.put("circleId", circleId);
            param.put("id", target.getReviewId());
            param.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param.toString());
        ApiClient.getService(getContext())
                .setCircleMemberStatus(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> stringFSResultBaseBean) {
                        ToastUtils2.showShortToastText(getContext(), stringFSResultBaseBean.getMsg());
                        dismissProgress();
                        autoRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        // On failure the exception's toString text is shown as a toast.
                        ToastUtils2.showShortToastText(getContext(), e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void approve(ReviewAction.ReviewTarget target) {
        // Nothing is sent here; the request runs only from approveListener.onConfirm.
        currentMember = target;
        showConfirmPopup("提醒", "是否通过审核", "确定", "取消", approveListener);
    }

    @Override
    public void markPending(ReviewAction.ReviewTarget target) {
        currentMember = target;
        showConfirmPopup("提醒", "是否转待审核", "确定", "取消", pendingListener);
    }

    @Override
    public void reject(ReviewAction.ReviewTarget target) {
        currentMember = target;
        showConfirmPopup("提醒", "是否拒绝通过审核", "确定", "取消", rejectListener);
    }

    private void showConfirmPopup(String title, String content, String ensureText, String cancelText, ConfirmPopup.ConfirmListener listener) {
        // One popup is created lazily and reused, and each call hands it the listener for the
        // current action, anchored to the recycler view.
        if (confirmPopup == null) {
            confirmPopup = new ConfirmPopup(getContext());
        }
        confirmPopup.showWithButtons(getRecyclerView(), title, content, ensureText, cancelText, listener);
    }
}
