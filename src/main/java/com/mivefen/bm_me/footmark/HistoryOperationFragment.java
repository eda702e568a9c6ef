/*
 * Pages through operation history records fetched with getHistoryOperations, ten per request, and
 * opens the matching screen when one is tapped. loadLazyData, refreshData, loadMore and
 * onActivityResult with request code 1 all go through loadHistory, which subscribes on the io
 * scheduler, handles the reply on the main thread and keeps its subscription in disposables until
 * onViewDestroyed clears it. Each reply drops null records, appends the rest to historyList and
 * hands the whole list to the adapter. openHistoryItem routes a tapped record by its type to a
 * news screen or to AttentionInformationActivity.
 */
package com.mivefen.bm_me.footmark;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.BaseListFragment;
import com.mivefen.base.model.HistoryOperationInfo;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.bm_attention.activity.AttentionInformationActivity;
import com.mivefen.bm_me.adapter.HistoryOperationAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryOperationFragment extends BaseListFragment implements View.OnClickListener {


    /**
     * Replaced with a new list only when pageNumber is 1; later pages append to it.
     */
    private List<HistoryOperationInfo.DataBean.HistoryOperateListBean> historyList;

    private HistoryOperationAdapter adapter;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public HistoryOperationFragment() {
    }

    private void loadHistory(int pageNo) {
        com.mivefen.base.network.ApiClient.getService(getContext()).getHistoryOperations(pageNo, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HistoryOperationInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(HistoryOperationInfo resultBaseBean) {
                        finishRefresh();
                        hasMore=false;
                        dismissProgress();
                        if (resultBaseBean != null && resultBaseBean.getData() != null) {
                            if (resultBaseBean.getResult() > 0) {
                                // Emptiness is judged by the reply's getCount(), not by the
                                // records in this page, so a later empty page with a nonzero count
                                // keeps the list visible.
                                if (resultBaseBean.getData().getCount() > 0) {
                                    setEmptyViewVisible(false);
                                } else {
                                    setEmptyViewVisible(true);
                                }
                                if (pageNumber == 1) {
                                    historyList=new ArrayList<>();
                                }
                                // The size check runs before nulls are dropped, so a page holding
                                // only null records still sets hasMore to true while adding
                                // nothing.
                                if (resultBaseBean.getData().getHistoryOperateList().size() > 0) {

                                    // drop null entries before adding them to the list
                                    for (int i = resultBaseBean.getData().getHistoryOperateList().size() - 1; i >= 0; i--) {
                                        // Walking backwards keeps each removal from shifting
                                        // unvisited entries: for [a, null, null], i=2 removes to
                                        // [a, null], i=1 removes to [a], and i=0 keeps a; a
                                        // forward walk would skip the second null.
                                        if (resultBaseBean.getData().getHistoryOperateList().get(i) == null) {
                                            resultBaseBean.getData().getHistoryOperateList().remove(i);
                                        }
                                    }

                                    historyList.addAll(resultBaseBean.getData().getHistoryOperateList());
                                    finishLoadMore(true);
                                    hasMore = true;
                                }
                                // The adapter gets the whole list, even when this page added
                                // nothing.
                                adapter.setOperations(historyList);

                            } else if (resultBaseBean.getResult() < 0) {
                                // A negative result shows the server message and the empty view; a
                                // result of 0 leaves the screen as it is.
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
     * 创建 HistoryOperationFragment 实例
     */
    public static HistoryOperationFragment newInstance() {
        HistoryOperationFragment fragment = new HistoryOperationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadMore() {
        loadHistory(pageNumber);
    }

    @Override
    protected void refreshData() {
        loadHistory(pageNumber);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        emptyView.setText("亲，您还没有浏览记录哦");
        adapter = new HistoryOperationAdapter();
        adapter.setItemClickListener(new ResultCallback<HistoryOperationInfo.DataBean.HistoryOperateListBean>() {
            @Override
            public void onResult(HistoryOperationInfo.DataBean.HistoryOperateListBean item) {
                openHistoryItem(item);
            }
        });

        return adapter;
    }

    public void openHistoryItem(HistoryOperationInfo.DataBean.HistoryOperateListBean item) {

        // The type is compared as a string, so any value other than 2, 3 or 6 falls to default and
        // takes the news path; for example, type 4 opens news.
        String type = String.valueOf(item.getType());
        switch (type) {
            case "0":
            case "1":
            case "5":
            case "7":
            default:
                Map<String,Object> bundle = new HashMap<>();
                // relationId is sent both as newsId and as liveId, and newsType is the parsed
                // newsDetailType, so "3" gives 3.
                bundle.put("newsId",item.getRelationId());
                // When newsDetailType is not a number, for example null or empty, the click does
                // nothing.
                int newsType;
                try {
                    newsType = Integer.parseInt(item.getNewsDetailType());
                } catch (NumberFormatException e) {
                    break;
                }
                bundle.put("newsType",newsType);
                bundle.put("liveId", item.getRelationId());
                NewsNavigator.openNewsWithParams(getContext(),bundle);
                break;
            case "2":
            case "3":
                // Types 2 and 3 open AttentionInformationActivity with relationId passed as
                // newUserId.
                Intent intent = new Intent(getContext(), AttentionInformationActivity.class);
                intent.putExtra("newUserId", item.getRelationId());
                startActivity(intent);
                break;
            // Type 6 opens nothing.
            case "6":
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 reloads from page 1; any other code only reaches the superclass.
        if (requestCode == 1) {
            pageNumber = 1;
            loadHistory(pageNumber);
        }
    }




    @Override
    protected void onViewDestroyed() {
        disposables.clear();
    }

    @Override
    protected void loadLazyData() {
        pageNumber = 1;
        // Both the field and the request use page 1, so onNext starts a fresh list.
        loadHistory(1);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onClick(View v) {

    }
}
