/*
 * Pages through entries fetched with getUserOperateHistory, posting a JSON body of page and
 * rows=10, and shows them through CirTalkAdapter. Every load goes through loadTalks, which
 * subscribes on the io scheduler, handles the reply on the main thread and adds its subscription
 * to disposables. disposables is created only in loadLazyData, so that must run before any other
 * load; onViewDestroyed clears it. A confirmation dialog, with this fragment as its click
 * listener, leads through onClick to removeCollect, which cancels a like for talkId and then
 * reloads page 1.
 */
package com.mivefen.bm_me.footmark;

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

import org.json.JSONException;
import org.json.JSONObject;

public class FootprintTalkFragment extends BaseListFragment implements View.OnClickListener {

    /**
     * Accumulates all pages since the last page-1 load; the adapter is always given this whole
     * list.
     */
    private List<CirTalkDto> talks;

    /**
     * Null until loadLazyData creates it; onSubscribe adds to it without a null check, which is
     * why loadLazyData must come first.
     */
    private CompositeDisposable disposables;

    private CirTalkAdapter adapter;

    private String talkId;

    private Dialog dialog;

    public FootprintTalkFragment() {
    }

    private void loadTalks(int pageNo) {

        JSONObject json = new JSONObject();
        try {
            json.put("page", pageNo);
            json.put("rows", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON is sent as the raw request body, for example page 2 with rows 10 for the second
        // page.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        ApiClient.getService(getContext()).getUserOperateHistory(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkDto>> resultBaseBean) {
                        finishRefresh();
                        // hasMore is reset first, and only a page with content sets it back; an
                        // empty page calls no finishLoadMore at all.
                        hasMore = false;
                        dismissProgress();
                        if (resultBaseBean != null && resultBaseBean.getData() != null) {
                            // A positive result fills the list, a negative one shows the server
                            // message with the empty view, and zero changes nothing beyond the
                            // resets above.
                            if (resultBaseBean.getResult() > 0) {
                                if (pageNumber == 1 || talks == null) {
                                    talks = new ArrayList<>();
                                }
                                if (resultBaseBean.getData().getContent().size() > 0) {
                                    talks.addAll(resultBaseBean.getData().getContent());
                                    finishLoadMore(true);
                                    hasMore = true;
                                }
                                adapter.setItems(talks);
                                // The empty view appears only when page 1 is empty; an empty later
                                // page leaves what is already shown.
                                if (talks.size() == 0 && pageNumber == 1) {
                                    setEmptyViewVisible(true);
                                } else {
                                    setEmptyViewVisible(false);
                                }
                            } else if (resultBaseBean.getResult() < 0) {
                                ToastUtils2.showToast(getContext(), resultBaseBean.getMsg());
                                setEmptyViewVisible(true);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        pageFailed(pageNo);
                        dismissProgress();
                        finishRefresh();
                        ToastUtils2.showErrorToast(getContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 创建 FootprintTalkFragment 实例
     */
    public static FootprintTalkFragment newInstance() {
        FootprintTalkFragment fragment = new FootprintTalkFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void removeCollect() {
        showProgress();
        // Progress is shown before the call and dismissed in both callbacks.
        SocialCircleHelper.cancelLikeTalk(getContext(), talkId, new ResultCallback<String>() {
            @Override
            public void onFailure(String msg) {
                dismissProgress();
                finishRefresh();
                ToastUtils2.showErrorToast(getContext(), msg);
            }

            @Override
            public void onSuccess(String message) {
                // On success a TYPE_JOIN notice is posted for talkId, then the list is reloaded
                // from page 1.
                EventPoster.postNotice(MessageEvent.TYPE_JOIN,talkId);
                finishRefresh();
                dismissProgress();
                pageNumber = 1;
                loadTalks(pageNumber);
                ToastUtils2.showToast(getContext(), message);

            }
        });
    }

    private void showDeleteDialog() {
        // The dialog is built once and reused; its buttons report to onClick through this
        // fragment.
        if (dialog == null) {
            dialog = new DialogFactory().createTitleDialog(getContext(), getString(R.string.string_notice_delete_collect), this);
        }
        dialog.show();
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
        emptyView.setText("亲，您还没有浏览记录哦");
        adapter = new CirTalkAdapter();
        // Only onItemUpdated acts, opening the talk detail for the item's id; onItemSelected is
        // ignored.
        adapter.setItemClickListener(new IndexedItemListener<CirTalkDto>() {
            @Override
            public void onItemUpdated(int position, CirTalkDto o) {
                SocialCircleHelper.openTalkDetail(getContext(),o.getId());
            }

            @Override
            public void onItemSelected(int position, CirTalkDto o) {

            }
        });

        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            pageNumber = 1;
            loadTalks(pageNumber);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // tv_cancel only closes the dialog; tv_sure closes it and then starts removeCollect. Other
        // ids are ignored.
        if (id == R.id.tv_cancel) {
            dialog.dismiss();
        } else if (id == R.id.tv_sure) {
            dialog.dismiss();
            removeCollect();
        }
    }

    @Override
    protected void onViewDestroyed() {
        // The null check is needed because the view can be destroyed before loadLazyData ever
        // created the composite.
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    protected void loadLazyData() {
        // A new composite replaces any earlier one each time lazy data loads.
        disposables = new CompositeDisposable();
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
