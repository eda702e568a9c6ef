/*
 * Shows the user's collected social-circle talks as a paged list and lets the user remove one.
 * loadTalks posts a JSON body with the page number and ten rows, and the reply starts or extends
 * talkList before it goes to the adapter. When the adapter reports an item update, the fragment
 * stores that talk's id and opens a confirm dialog whose buttons route to onClick. Confirming
 * cancels the collection through SocialCircleHelper, posts a notice and reloads page 1. The
 * fragment registers on EventBus when inflated, and any MessageEvent also reloads page 1. It
 * unregisters and disposes its subscriptions in onDestroy.
 */
package com.mivefen.bm_me.collect;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import callback.ResultCallback;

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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleCollectFragment extends BaseListFragment implements View.OnClickListener {


    private CirTalkAdapter adapter;
    private CompositeDisposable disposables = new CompositeDisposable();
    private List<CirTalkDto> talkList;
    private Dialog deleteDialog;

    private void loadTalks(int pageNumber) {
        // If a put fails, the body is still sent with whatever keys were already set.
        JSONObject json = new JSONObject();
        try {
            json.put("page", pageNumber);
            json.put("rows", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The page number goes in the request body, not the URL.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());

        ApiClient.getService(getContext()).getMineCollectedTalks(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The set is created with the fragment, so early events can add to it.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkDto>> bean) {
                        finishRefresh();
                        hasMore = false;
                        dismissProgress();
                        // A reply without data only stops the refresh and progress indicators. The
                        // list and the empty view are left as they were.
                        if (bean != null && bean.getData() != null) {
                            if (bean.getResult() > 0) {
                                // This checks the fragment's field, not the loader's parameter.
                                // Page 1 replaces the list, so a reload after a removal does not
                                // keep the removed talk.
                                if (CircleCollectFragment.this.pageNumber == 1 || talkList == null) {
                                    talkList = new ArrayList<>();
                                }
                                // A non-empty page is appended and sets hasMore to true. An empty
                                // page leaves hasMore false.
                                if (bean.getData().getContent().size() > 0) {
                                    talkList.addAll(bean.getData().getContent());
                                    finishLoadMore(true);
                                    hasMore = true;
                                }
                                adapter.setItems(talkList);

                                // The empty view shows only when page 1 came back empty. For
                                // example, page 1 with no talks shows it, while page 3 with no
                                // talks keeps the earlier rows and hides it.
                                if (talkList.size() == 0 && CircleCollectFragment.this.pageNumber == 1) {
                                    setEmptyViewVisible(true);
                                } else {
                                    setEmptyViewVisible(false);
                                }
                            } else if (bean.getResult() < 0) {
                                ToastUtils2.showCenterToast(getContext(), bean.getMsg());
                                setEmptyViewVisible(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // pageFailed receives the loader's parameter, the page that was asked for.
                        pageFailed(pageNumber);
                        dismissProgress();
                        finishRefresh();
                        ToastUtils2.showShortToastText(getContext(), getResources().getString(R.string.erroe_data));

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static CircleCollectFragment newInstance() {
        Bundle args = new Bundle();
        CircleCollectFragment fragment = new CircleCollectFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onRetry() {

    }

    @Override
    protected void loadMore() {
        loadTalks(pageNumber);
    }

    @Override
    protected void refreshData() {
        loadTalks(pageNumber);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        emptyView.setText("亲，您还没有收藏哦");

        adapter = new CirTalkAdapter();
        adapter.setItemClickListener(new IndexedItemListener<CirTalkDto>() {
            @Override
            public void onItemSelected(int pos, CirTalkDto item) {
                // A normal item selection opens the talk's detail screen by its id.
                SocialCircleHelper.openTalkDetail(getContext(), item.getId());
            }

            @Override
            public void onItemUpdated(int pos, CirTalkDto item) {
                // The id is stored before the dialog opens, because deleteCollect runs later from
                // onClick and reads it. A second selection made before confirming overwrites it.
                selectedId = item.getId();
                showDeleteDialog();
            }
        });
        return adapter;
    }

    @Override
    protected void initOnInflate() {
        super.initOnInflate();
        // This registration is paired with the unregister in onDestroy, not with view destruction.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            pageNumber = 1;
            loadTalks(pageNumber);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent event) {
        // Any MessageEvent reloads from page 1, whatever its type, unless the fragment is
        // detached. The Subscribe annotation delivers the event on the main thread.
        if (!isDetached()) {
            pageNumber = 1;
            refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        // The delete dialog was built with this fragment as its click listener, so its cancel and
        // confirm buttons arrive here. Only confirm removes the talk, and it closes the dialog
        // first.
        switch (v.getId()) {
            case R.id.tv_cancel:
                deleteDialog.dismiss();
                break;
            case R.id.tv_sure:
                deleteDialog.dismiss();
                deleteCollect();
                break;
            default:
                return;
        }
    }

    @Override
    protected void onViewDestroyed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // dispose, unlike clear, leaves the set unusable. Any subscription added afterwards is
        // cancelled at once.
        disposables.dispose();
    }


    /**
     * Holds the talk chosen for removal between opening the dialog and confirming it.
     */
    private String selectedId;

    private void deleteCollect() {
        // The progress indicator stays up until the helper reports success or failure.
        showProgress();
        SocialCircleHelper.cancelLikeTalk(getContext(), selectedId, new ResultCallback<String>() {
            @Override
            public void onFailure(String msg) {
                dismissProgress();
                finishRefresh();
                ToastUtils2.showShortToastText(getContext(), msg);
            }

            @Override
            public void onSuccess(String msg) {
                // Resetting to page 1 before reloading rebuilds the list without the removed talk.
                pageNumber = 1;
                // Posts a notice carrying the removed talk's id.
                EventPoster.postNotice(MessageEvent.TYPE_JOIN, selectedId);
                finishRefresh();
                dismissProgress();
                loadTalks(pageNumber);
                ToastUtils2.showCenterToast(getContext(), msg);
            }
        });
    }

    private void showDeleteDialog() {
        // The dialog is created on first use and then reused for every later removal.
        if (deleteDialog == null) {
            DialogFactory dialogFactory = new DialogFactory();
            deleteDialog = dialogFactory.createTitleDialog(getContext(), getString(R.string.string_notice_delete_collect), this);
        }
        deleteDialog.show();
    }

    @Override
    protected void loadFirstPage() {
        // Pending loads are dropped before reloading page 1.
        disposables.clear();
        // The field is set to 1 as well as the argument, because onNext checks the field to decide
        // whether to replace the list.
        pageNumber = 1;
        loadTalks(1);
    }
}
