/*
 * initData sets up the list and its adapter; initViews then requests the first 20 push messages
 * once and hands them to the adapter. There is no paging or refresh.
 */
package com.mivefen.bm_me.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.databean.PushMessageInfo;
import com.mivefen.base.model.databean.innerbean.MessageListBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.bm_me.adapter.SystemMessageAdapter;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import listener.SafeClickListener;

/**
 * The system messages, newest first.
 */
public class SystemMessageActivity extends ButterKnifeActivity {
    private SystemMessageAdapter adapter;
    private TextView emptyView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    protected void initData() {
        emptyView = findViewById(R.id.tv_null);
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created before the request starts, so the response can fill it.
        adapter = new SystemMessageAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });
        // The progress is dismissed on both the response path and the error path.
        showProgress();
        // Fetches page 1 with 20 items per page on the io scheduler and delivers the result on the
        // main thread, where the views are changed.
        ApiClient.getService(asContext()).getPushMessages(1, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<PushMessageInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<PushMessageInfo> result) {
                        dismissProgress();
                        // A null result or null data passes null to the adapter instead of
                        // failing.
                        List<MessageListBean> messages = result == null || result.getData() == null
                                ? null : result.getData().getList();
                        adapter.setMessages(messages);
                        // The empty-text view shows for a null or empty list and hides otherwise;
                        // for example, 0 messages show it and 3 hide it.
                        emptyView.setVisibility(messages == null || messages.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        // On error only a toast appears; the adapter and the empty view are left
                        // as they were.
                        ToastUtils2.showShortToastText(asContext(), getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
