/*
 * Shows the columns of one subject in a vertical list with pull-to-refresh. initData pads the
 * header, sets the title and builds the adapter and listeners, and initViews starts the first
 * load. loadColumns requests the subject detail for a fixed id; on success it replaces the
 * adapter's items with a fresh copy of the column list. Each refresh repeats the same request, and
 * load-more stays disabled.
 */
package com.mivefen.bm_home.activity.changsha;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.interfacetoolkit.model.ChangShaCommonItemResultBean;
import com.mivefen.interfacetoolkit.model.subject.ChangShaSubjectDetailBean;
import com.mivefen.interfacetoolkit.model.subject.ChangShaSubjectDetailColumnBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.widget.currentaffairslayout.changsha.ChangShaSubjectAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import listener.SafeClickListener;

public class ChangShaCurrentAffairsActivity extends ButterKnifeActivity {
    @BindView(4412)
    Button btn_return;
    @BindView(5516)
    RecyclerView rv;
    @BindView(5627)
    SmartRefreshLayout srl;


    @BindView(5715)
    TextView tv_title;
    @BindView(6107)
    View v_padding;


    //栏目适配器
    private ChangShaSubjectAdapter columnAdapter;
    //栏目数据
    private List<ChangShaSubjectDetailColumnBean> columnItems;

    /**
     * Starts the first column load; its callbacks use srl and columnAdapter, so initData must have
     * set them up before a result arrives.
     */
    @Override
    protected void initViews() {
        loadColumns();

    }

    /**
     * 获取新闻栏目信息
     */
    private void loadColumns() {
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // where the views are touched.
        NewsApiClient.getApiService(ChangShaCurrentAffairsActivity.this.asContext()).getSubjectDetail("147")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonItemResultBean<ChangShaSubjectDetailBean>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaSubjectDetailBean> result) {
                        // Stops the refresh animation before the data is checked, so the animation
                        // also ends when the result is null.
                        finishRefresh();
                        if (result != null && result.getData() != null) {
                            // A new list is built each time, so the adapter receives a fresh copy
                            // instead of an appended one; a null result or null data leaves the
                            // current items in place.
                            columnItems = new ArrayList<ChangShaSubjectDetailColumnBean>();
                            columnItems.addAll(result.getData().getColumnItem());

                            columnAdapter.setItems(columnItems);

                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failure is logged with the class name, the refresh stops and the error
                        // string is shown, while the current items stay.
                        FsLog.logLong(getClass().getName() + "OnError: " + e.toString());
                        finishRefresh();
                        //弹出错误提示
                        ToastUtils2.showError(ChangShaCurrentAffairsActivity.this.asContext(),
                                getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Ends the refresh animation and any load-more animation.
     */
    private void finishRefresh() {
        srl.finishRefresh();
        srl.finishLoadMore();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_current_affairs;
    }

    /**
     * Sets up everything the request in initViews relies on: status-bar padding, title, back
     * button, layout manager, adapter and refresh listener.
     */
    @Override
    protected void initData() {
        StatusBarUtils.setStatusBarPadding(asContext(), v_padding);
        tv_title.setText("时政");

        // The back button leaves the screen through goBack.
        btn_return.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                goBack();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(asContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        columnAdapter = new ChangShaSubjectAdapter();
        rv.setAdapter(columnAdapter);

        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新
                loadColumns();
            }
        });
        // Only pull-to-refresh is offered, since loadColumns fetches the whole subject in one
        // request.
        srl.setEnableLoadMore(false);
    }
}
