/*
 * Lists the social-circle talks the user has liked, ten per page, through CirTalkAdapter with
 * BaseListFragment's refresh and load-more. loadLikes posts the page as a JSON body on the IO
 * scheduler and handles the reply on the main thread; each subscription is tracked in disposables.
 * Cancelling a like goes through a confirmation dialog, then SocialCircleHelper.cancelLikeTalk,
 * then a reload from page 1. Any MessageEvent received on the default EventBus also resets to page
 * 1 and refreshes. Tapping a talk opens its detail screen by id.
 */
package com.mivefen.bm_me.like;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.BaseListFragment;
import com.mivefen.base.IndexedItemListener;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.DialogFactory;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.adapter.CirTalkAdapter;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleLikeFragment extends BaseListFragment implements View.OnClickListener {

    /**
     * Built on first use and then reused; its buttons call back into onClick.
     */
    private Dialog deleteDialog;

    private List<CirTalkDto> items;

    private CirTalkAdapter adapter;

    /**
     * Id of the talk whose like is cancelled; cancelLike sends it, and on success it is posted
     * with the notice.
     */
    private String selectedId;

    /**
     * After onDestroy disposes this set, RxJava disposes at once any subscription added to it, so
     * a later load delivers nothing.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public static CircleLikeFragment newInstance() {
        CircleLikeFragment fragment = new CircleLikeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadLikes(int page) {
        // The body carries the page number and a fixed row count of 10; if a put failed, the body
        // would be sent without that field.
        JSONObject data = new JSONObject();
        try {
            data.put("page", page);
            data.put("rows", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data.toString());
        ApiClient.getService(this.getContext()).getMineLikedTalks(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The set is created with the fragment, so early events can add to it.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkDto>> result) {
                        finishRefresh();
                        hasMore = false;
                        dismissProgress();
                        if (result != null && result.getData() != null) {
                            // Only a positive result code updates the list. A negative one shows
                            // the server message and the empty view, and zero leaves both
                            // untouched apart from the finished indicators.
                            if (result.getResult() > 0) {
                                // Page 1 starts a new list and later pages append. hasMore is set
                                // true only after a page with content, so an empty page stops
                                // load-more.
                                if (pageNumber == 1 || items == null) {
                                    items = new ArrayList<CirTalkDto>();
                                }
                                if (result.getData().getContent().size() > 0) {
                                    items.addAll(result.getData().getContent());
                                    finishLoadMore(true);
                                    hasMore = true;
                                }
                                adapter.setItems(items);
                                // The empty view shows only for an empty first page, so an empty
                                // later page keeps the rows already shown. Example: page 1 brings
                                // 10 talks and page 2 is empty, leaving 10 rows and no empty view.
                                if (items.size() == 0 && pageNumber == 1) {
                                    setEmptyViewVisible(true);
                                } else {
                                    setEmptyViewVisible(false);
                                }
                            } else if (result.getResult() < 0) {
                                ToastUtils2.showCenterToast(getContext(),
                                        result.getMsg());
                                setEmptyViewVisible(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The list keeps its current rows, and a generic data-error toast is
                        // shown.
                        pageFailed(page);
                        dismissProgress();
                        finishRefresh();
                        ToastUtils2.showShortToastText(getContext(),
                                getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows progress, then asks SocialCircleHelper to cancel the like on selectedId; both outcomes
     * hide the indicators.
     */
    private void cancelLike() {
        showProgress();
        SocialCircleHelper.cancelLikeTalk(getContext(), selectedId, new ResultCallback<String>() {
            @Override
            public void onFailure(String msg) {
                dismissProgress();
                finishRefresh();
                ToastUtils2.showShortToastText(getContext(), msg);
            }

            @Override
            public void onSuccess(String obj) {
                // Posts a TYPE_JOIN notice carrying the talk id, then reloads from page 1 so the
                // cancelled talk drops out of the list, and shows the returned text as a toast.
                EventPoster.postNotice(MessageEvent.TYPE_JOIN, selectedId);
                finishRefresh();
                dismissProgress();
                pageNumber = 1;
                loadLikes(pageNumber);
                ToastUtils2.showCenterToast(getContext(), obj);
            }
        });


    }

    /**
     * Creates the confirmation dialog once, with this fragment as its button listener, and shows
     * it.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new DialogFactory().createTitleDialog(getContext(),
                    getString(R.string.string_notice_delete_collect), this);
        }
        deleteDialog.show();
    }

    @Override
    protected void loadMore() {
        this.loadLikes(this.pageNumber);
    }

    @Override
    protected void refreshData() {
        this.loadLikes(this.pageNumber);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        this.emptyView.setText("亲，您还没有点赞哦");
        adapter = new CirTalkAdapter();
        // A tap, which arrives as onItemUpdated, opens the talk's detail screen by id;
        // onItemSelected does nothing.
        adapter.setItemClickListener(new IndexedItemListener<CirTalkDto>() {
            @Override
            public void onItemUpdated(int i, CirTalkDto info) {
                SocialCircleHelper.openTalkDetail(getContext(), info.getId());
            }

            @Override
            public void onItemSelected(int i, CirTalkDto cirUserInfo) {

            }
        });
        return adapter;
    }

    @Override
    protected void initOnInflate() {
        super.initOnInflate();
        // Registered here and unregistered in onDestroy, so events arrive for the whole time in
        // between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            pageNumber = 1;
            loadLikes(pageNumber);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent messageEvent) {
        if (!isDetached()) {
            pageNumber = 1;
            refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            deleteDialog.dismiss();
        } else if (id == R.id.tv_sure) {
            deleteDialog.dismiss();
            cancelLike();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops event-driven reloads, and disposing cuts off in-flight requests so
        // their callbacks are not delivered to a destroyed fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        disposables.dispose();
    }

    @Override
    protected void loadLazyData() {
        // Pending loads are dropped before reloading page 1.
        disposables.clear();
        this.pageNumber = 1;
        this.loadLikes(this.pageNumber);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onInvisible() {

    }
}
