/*
 * Shows the user's history messages in a paged list, 10 per request, and opens a detail screen for
 * a tapped message. initData creates the disposable set and loads page 1, while loadMore and
 * refreshData fetch the page held in the inherited pageNumber field. Each response either starts a
 * new list (page 1) or extends the current one, then hands it to the adapter. Subscriptions are
 * collected in disposables and cleared in onDestroy.
 */
package com.mivefen.bm_me.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.BaseRefreshActivity;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.model.HistoryMessageInfo;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.bm_me.adapter.HistoryMessageAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史消息界面
 */

public class MyHistoryMsgActivity extends BaseRefreshActivity implements View.OnClickListener {

    private HistoryMessageAdapter adapter;
    /**
     * Accumulated messages across all loaded pages; rebuilt when page 1 arrives.
     */
    private List<HistoryMessageInfo.DataBean.HistoryMessageListBean> messageList;
    private CompositeDisposable disposables;

    //加载历史消息数据
    private void loadMessages(int pageNumber) {
        ApiClient.getService(getApplicationContext()).getHistoryMessages(pageNumber, 10)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HistoryMessageInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(HistoryMessageInfo value) {
                        dismissProgress();
                        finishRefresh();
                        finishLoadMore(true);
                        // Reset before parsing and set again only if this page carried messages,
                        // so an empty page leaves it false.
                        hasMore = false;
                        if (value != null && value.getData() != null) {
                            if (value.getResult() > 0) {
                                //处理 emptyView
                                if (value.getData().getCount() > 0) {
                                    setActionVisible(false);
                                } else {
                                    setActionVisible(true);
                                }
                                // Example: page 1 with 10 messages makes a new list of 10, and
                                // page 2 with 4 more makes 14. The field pageNumber, not the
                                // parameter, picks between replacing and appending.
                                if (MyHistoryMsgActivity.this.pageNumber == 1 || messageList == null) {
                                    messageList = new ArrayList<>();
                                }
                                if (value.getData().getHistoryMessageList().size() > 0) {
                                    messageList.addAll(value.getData().getHistoryMessageList());
                                    hasMore = true;
                                }
                                adapter.setMessages(messageList);
                            } else if (value.getResult() < 0) {
                                // A negative result shows the server message and the empty view; a
                                // result of 0 leaves the list as it was.
                                ToastUtils2.showMessage(asContext(), value.getMsg());
                                setActionVisible(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // pageNumber here is the captured parameter, so the page that failed is
                        // reported.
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
        loadMessages(pageNumber);
    }

    @Override
    protected void loadMore() {
        loadMessages(pageNumber);
    }

    @Override
    protected void refreshData() {
        loadMessages(pageNumber);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new HistoryMessageAdapter();
        adapter.setItemClickListener(new ResultCallback<HistoryMessageInfo.DataBean.HistoryMessageListBean>() {
            @Override
            public void onResult(HistoryMessageInfo.DataBean.HistoryMessageListBean data) {
                Intent intent = new Intent(asContext(), MyHistoryMsgDetailActivity.class);
                // The message id is passed under the key "id", which MyHistoryMsgDetailActivity
                // reads in onCreate.
                intent.putExtra("id", data.getId());
                startActivity(intent);
            }
        });
        return adapter;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.string_title_history_msg);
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
        // Disposes all pending list requests when the screen is destroyed.
        disposables.clear();
    }
}
