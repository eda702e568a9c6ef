/*
 * Shows the user's history of actions as a paged list and routes a tapped entry to the matching
 * screen. initData creates the disposable set and loads page 1, while loadMore and refreshData
 * load the page held in the inherited pageNumber field. Each response replaces or extends
 * operationList before the adapter gets it. Taps go through handleOperation, which picks a
 * destination from the entry's type.
 */
package com.mivefen.bm_me.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.BaseRefreshActivity;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.model.HistoryOperationInfo;
import com.mivefen.base.network.ApiClient;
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

/**
 * 历史操作界面
 */

public class MyHistoryOperationActivity extends BaseRefreshActivity implements View.OnClickListener {

    private HistoryOperationAdapter adapter;
    /**
     * Entries from all loaded pages, in order; a new list is started when page 1 comes back.
     */
    private List<HistoryOperationInfo.DataBean.HistoryOperateListBean> operationList;
    private CompositeDisposable disposables;

    //获取历史操作列表
    public void loadOperations(int pageNumber) {
        ApiClient.getService(getApplicationContext()).getHistoryOperations(pageNumber, 10)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HistoryOperationInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(HistoryOperationInfo value) {
                        finishRefresh();
                        finishLoadMore(true);
                        // Cleared first and set again only when this page held entries, so an
                        // empty page leaves it false.
                        hasMore = false;
                        dismissProgress();
                        if (value != null && value.getData() != null) {
                            if (value.getResult() > 0) {
                                //处理 emptyView
                                if (value.getData().getCount() > 0) {
                                    setActionVisible(false);
                                } else {
                                    setActionVisible(true);
                                }
                                // Example: page 1 with 10 entries gives a list of 10, and page 2
                                // with 10 more gives 20. The field pageNumber, not the parameter,
                                // selects replace or append.
                                if (MyHistoryOperationActivity.this.pageNumber == 1 || operationList == null) {
                                    operationList = new ArrayList<>();
                                }
                                if (value.getData().getHistoryOperateList().size() > 0) {
                                    operationList.addAll(value.getData().getHistoryOperateList());
                                    hasMore = true;
                                }
                                adapter.setOperations(operationList);
                            } else if (value.getResult() < 0) {
                                // A negative result shows the message and the empty view; a result
                                // of 0 leaves the list untouched.
                                ToastUtils2.showMessage(asContext(), value.getMsg());
                                setActionVisible(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reports the page that failed, which this callback takes from the
                        // captured method parameter.
                        pageFailed(pageNumber);
                        dismissProgress();
                        finishRefresh();
                        finishLoadMore(false);
                        ToastUtils2.showToast(asContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initData() {
        showProgress();
        disposables = new CompositeDisposable();
        pageNumber = 1;
        loadOperations(pageNumber);
    }

    @Override
    protected void loadMore() {
        loadOperations(pageNumber);
    }

    @Override
    protected void refreshData() {
        loadOperations(pageNumber);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new HistoryOperationAdapter();
        adapter.setItemClickListener(new ResultCallback<HistoryOperationInfo.DataBean.HistoryOperateListBean>() {
            @Override
            public void onResult(HistoryOperationInfo.DataBean.HistoryOperateListBean data) {
                handleOperation(data);
            }
        });
        return adapter;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.string_title_history_operation);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_return) {//返回
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    //判断跳转
    public void handleOperation(HistoryOperationInfo.DataBean.HistoryOperateListBean bean) {
        // String.valueOf turns the type into its text form so it can be matched against the string
        // cases below.
        switch (String.valueOf(bean.getType())) {
            case "2":
            case "3":
                // Types 2 and 3 open the attention-information screen, with relationId passed as
                // "newUserId".
                Intent intent = new Intent(this, AttentionInformationActivity.class);
                intent.putExtra("newUserId", bean.getRelationId());
                startActivity(intent);
                break;
            // Type 6 has no destination, so the tap is ignored.
            case "6":
                break;
            default:
                // Every other type opens news through NewsNavigator. relationId is used as both
                // newsId and liveId, and newsType is the detail type parsed as an integer, so a
                // null or non-numeric detail type makes Integer.parseInt throw.
                Map<String, Object> params = new HashMap<>();
                params.put("newsId", bean.getRelationId());
                params.put("newsType", Integer.parseInt(bean.getNewsDetailType()));
                params.put("liveId", bean.getRelationId());
                NewsNavigator.openNewsWithParams(asContext(), params);
                break;
        }
    }
}
