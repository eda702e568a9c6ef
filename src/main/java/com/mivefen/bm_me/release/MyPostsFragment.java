/*
 * Lists the social-circle posts the current user has sent, ten per page. Each load posts a JSON
 * body with page and rows to getMineSentTalks and merges the result into talkList. Lazy loading,
 * activity result code 1 and any MessageEvent on EventBus reset pageNumber to 1 first; refreshData
 * and loadMore use it as it stands. Each row's close button asks for confirmation, deletes the
 * post through SocialCircleHelper, drops it locally and broadcasts refreshEvent. The fragment
 * registers with EventBus in initOnInflate and unregisters in onDestroy, where pending requests
 * are also disposed.
 */
package com.mivefen.bm_me.release;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.BaseListFragment;
import com.mivefen.base.IndexedItemListener;
import com.mivefen.base.IndexedValueCallback;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.DialogFactory;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.pop.ConfirmPopup;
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

public class MyPostsFragment extends BaseListFragment implements View.OnClickListener {

    private List<CirTalkDto> talkList;
    private CirTalkAdapter talkAdapter;
    /**
     * Confirmation dialog built lazily by showDeleteDialog with this fragment as its listener, so
     * its buttons arrive in onClick.
     */
    private Dialog deleteDialog;
    /**
     * Post id that removeCollect passes to cancelLikeTalk and sends with the TYPE_JOIN notice.
     */
    private String talkId;
    /**
     * A single event object is reused: each successful deletion sets its refresh flag and posts
     * this same instance on the default EventBus.
     */
    private EventMessage refreshEvent = new EventMessage(EventMessage.DEFAULT_TYPE);
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created on the first close-button tap and reused for later ones.
     */
    private ConfirmPopup confirmDialog;

    public static MyPostsFragment newInstance() {
        MyPostsFragment fragment = new MyPostsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 获取我的帖子列表
     */
    private void loadTalks(int page) {
        // The body is page plus a fixed rows of 10. A JSONException is only logged, and the
        // request still goes out with whatever was put.
        JSONObject jsonStr = new JSONObject();
        try {
            jsonStr.put("page", page);
            jsonStr.put("rows", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr.toString());
        ApiClient.getService(getContext()).getMineSentTalks(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Subscriptions are kept in disposables, which exists from construction, so a circle
                // event or activity result may start this request before lazy loading has run.
                disposables.add(d);
            }

            @Override
            public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkDto>> resultBean) {
                // Indicators close and hasMore is cleared up front, so only a positive response
                // with content restores paging.
                finishRefresh();
                hasMore = false;
                dismissProgress();
                // A null body or null data skips every update and leaves the empty view as it was.
                if (resultBean != null && resultBean.getData() != null) {
                    if (resultBean.getResult() > 0) {
                        // Page 1 starts a new list and drops earlier pages. A null list is also
                        // created for responses that come before any page-1 load.
                        if (pageNumber == 1 || talkList == null) {
                            talkList = new ArrayList<>();
                        }
                        if (resultBean.getData().getContent().size() > 0) {
                            talkList.addAll(resultBean.getData().getContent());
                            finishLoadMore(true);
                            hasMore = true;
                        }
                        talkAdapter.setItems(talkList);

                        // The empty view shows only when page 1 returns nothing. For example, page
                        // 1 with 3 posts fills the list and hides it. A later page with 0 posts
                        // keeps the 3 shown, leaves hasMore false and skips finishLoadMore.
                        if (talkList.size() == 0 && pageNumber == 1) {
                            setEmptyViewVisible(true);

                        } else {
                            setEmptyViewVisible(false);
                        }
                    } else if (resultBean.getResult() < 0) {

                        // A negative result shows the server message and the empty view without
                        // touching talkList. A zero result changes nothing beyond the indicators
                        // already closed.
                        ToastUtils2.showCenterToast(getContext(), resultBean.getMsg());
                        setEmptyViewVisible(true);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The failed page goes to pageFailed in BaseListFragment, and the list and empty
                // view stay as they were.
                pageFailed(page);
                //网络请求失败
                dismissProgress();
                finishRefresh();
                ToastUtils2.showShortToastText(getContext(), getResources().getString(R.string.erroe_data));
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    protected void loadMore() {
        // Reads pageNumber unchanged; only lazy loading, activity results and circle events reset
        // it to 1.
        loadTalks(pageNumber);
    }

    @Override
    protected void refreshData() {
        loadTalks(pageNumber);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        emptyView.setText("亲，您还没有发帖哦");
        talkAdapter = new CirTalkAdapter();
        // The close button shows a confirm popup anchored to the recycler view. On confirm, the
        // post is deleted on the server by its id.
        talkAdapter.setCloseButton(true, new IndexedValueCallback<CirTalkDto>() {
            @Override
            public void onValueChanged(int index, int second, CirTalkDto value) {
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmPopup(getContext());
                }
                confirmDialog.show(getRecyclerView(), "提示", "是否删除该贴", new ConfirmPopup.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        SocialCircleHelper.deleteTalk(
                                getContext(),
                                value.getId(),
                                new ResultCallback<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        // The post is removed by equality with the instance the
                                        // adapter reported, and the whole list is then rebound.
                                        // The server's success text is shown as a toast.
                                        talkList.remove(value);
                                        talkAdapter.notifyDataSetChanged();
                                        ToastUtils2.showShortToastText(getContext(), data);
                                        // 通知刷新状态
                                        refreshEvent.setRefresh(true);
                                        // Listeners for EventMessage learn that a post was
                                        // removed. A failed deletion runs the empty onFailure, so
                                        // the row stays and no event is posted.
                                        EventBus.getDefault().post(refreshEvent);
                                    }

                                    @Override
                                    public void onFailure(String error) {

                                    }
                                });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        talkAdapter.setItemClickListener(new IndexedItemListener<CirTalkDto>() {
            @Override
            public void onItemUpdated(int index, CirTalkDto data) {
                // Of the two listener callbacks, only onItemUpdated acts: it opens the post detail
                // by id.
                SocialCircleHelper.openTalkDetail(getContext(), data.getId());
            }

            @Override
            public void onItemSelected(int index, CirTalkDto data) {

            }

        });
        return talkAdapter;
    }

    @Override
    protected void initOnInflate() {
        super.initOnInflate();
        // Registration happens at inflation, so onCircleOperatorEvent can fire before the first
        // lazy load; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 reloads from page 1 whatever the resultCode is.
        if (requestCode==1){
            pageNumber=1;
            loadTalks(pageNumber);
        }
    }

    /**
     * 圈子操作事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent event) {
        // Any MessageEvent, whatever its type, resets to page 1 and reloads while the fragment is
        // attached. ThreadMode.MAIN delivers it on the main thread, where the views are touched.
        if (!isDetached()) {
            // 刷新内容
            pageNumber = 1;
            refreshData();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // These ids belong to the dialog built by showDeleteDialog. Confirm closes it before
        // starting removeCollect, and cancel only closes it.
        if (id == R.id.tv_sure) {
            deleteDialog.dismiss();
            removeCollect();
        } else if (id == R.id.tv_cancel) {
            deleteDialog.dismiss();
        }
    }

    /**
     * 取消收藏
     */
    private void removeCollect() {
        // Progress stays up until cancelLikeTalk answers. On success, listeners are notified with
        // TYPE_JOIN and the post id, and page 1 is reloaded so the list matches the server.
        showProgress();
        SocialCircleHelper.cancelLikeTalk(
                getContext(),
                talkId,
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        EventPoster.postNotice(MessageEvent.TYPE_JOIN, talkId);
                        finishRefresh();
                        dismissProgress();
                        pageNumber = 1;
                        loadTalks(pageNumber);
                        ToastUtils2.showCenterToast(getContext(), data);
                    }

                    @Override
                    public void onFailure(String error) {

                        // On failure only the indicators close and the error text is shown; the
                        // list is left as it was.
                        dismissProgress();
                        finishRefresh();
                        ToastUtils2.showShortToastText(getContext(), error);
                    }
                }
        );
    }

    private void showDeleteDialog() {
        if (deleteDialog == null) {
            DialogFactory dialogFactory = new DialogFactory();
            deleteDialog = dialogFactory.createTitleDialog(getContext(), getString(R.string.string_notice_delete_collect), this);
        }
        deleteDialog.show();
    }

    @Override
    public void onDestroy() {
        // Unregistration and disposal follow super.onDestroy. dispose, unlike clear, also cancels
        // any subscription added afterwards.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    protected void loadLazyData() {
        //加载我的帖子网络列表
        pageNumber = 1;
        loadTalks(pageNumber);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onInvisible() {

    }

}
