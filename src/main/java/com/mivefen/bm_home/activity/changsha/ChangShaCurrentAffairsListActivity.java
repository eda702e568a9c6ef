/*
 * Shows a paged news list for one category taken from the intent, ten items per page, with
 * pull-to-refresh and load-more, and opens a tapped item. initData looks up the views and builds
 * the adapter; initViews reads categoryId and title, sets the listeners and requests page 1.
 * requestNewsList appends each successful page to newsItems and hands the whole list to the
 * adapter. The pageNumber and hasMore fields are shared by the listeners and the request
 * callbacks.
 */
package com.mivefen.bm_home.activity.changsha;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.widget.recycleview.adapter.ChangShaAutoPlayAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChangShaCurrentAffairsListActivity extends ButterKnifeActivity implements View.OnClickListener {

    private View paddingView;
    private RecyclerView recyclerView;
    private TextView titleText;
    private Button backButton;
    /**
     * Items accumulated over all loaded pages; replaced with a new list when page 1 arrives.
     */
    private List<ChangShaNewsItemResultBean> newsItems;
    private ChangShaAutoPlayAdapter newsAdapter;
    private SmartRefreshLayout refreshLayout;
    private int pageNumber = 1;
    private String categoryId = "";
    private String title = "";
    private boolean hasMore = true;//默认有下一页数据

    /**
     * 请求新闻信息
     *
     * @param page
     */
    private void requestNewsList(final int page) {
        // Requests the given page of categoryId with ten items, fetched on IO and handled on the
        // main thread.
        NewsApiClient.getApiService(ChangShaCurrentAffairsListActivity.this.asContext()).listNewsOfChannel(categoryId, page, 10)//请求新闻列表数据
                .subscribeOn(Schedulers.io())//
                .observeOn(AndroidSchedulers.mainThread())//
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaNewsItem>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaNewsItem> result) {
                        finishRefresh();
                        hasMore = false;//默认设置没有下一页数据
                        // A null result or null data only ends the animations and leaves hasMore
                        // false.
                        if (result == null || result.getData() == null) {

                        } else if (result.getCode() > 0) {
                            // A positive code means success; an empty page disables load-more and
                            // keeps the list.
                            if (result.getData().size() == 0) {
                                refreshLayout.setEnableLoadMore(false);//设置没有更多新闻
                            }
                            // The reset checks the pageNumber field, which is 1 after a refresh or
                            // on the first load.
                            if (pageNumber == 1) {//第一页
                                //新闻数据需要重置
                                newsItems = new ArrayList<ChangShaNewsItemResultBean>();
                            }
                            if (newsItems == null) {
                                //防止异常
                                newsItems = new ArrayList<ChangShaNewsItemResultBean>();
                            }
                            // Worked example: page 1 with 10 items gives a list of 10 and keeps
                            // load-more on. Page 2 with 3 items makes 13. Page 3 with 0 items
                            // turns load-more off and leaves hasMore false, so the next pull shows
                            // the no-more toast.
                            if (result.getData().size() > 0) {
                                newsItems.addAll(result.getData());
                                hasMore = true;//设置还有下一页数据
                                refreshLayout.setEnableLoadMore(true);//设置有更多新闻
                            }
                            //设置新闻数据
                            newsAdapter.setItems(newsItems);
                        } else if (result.getCode() < 0) {
                            // A negative code shows the server's message and steps a failed later
                            // page back so it is requested again; a code of zero only ends the
                            // animations, with hasMore false.
                            ToastUtils2.showText(ChangShaCurrentAffairsListActivity.this.asContext(), result.getErrorMessage());
                            if (page > 1 && pageNumber == page) {
                                pageNumber--;
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        FsLog.logLong(getClass().getName() + "OnError: " + e.toString());
                        finishRefresh();
                        // A failed later page is rolled back only while pageNumber still equals
                        // it, so a refresh made in the meantime is not undone.
                        if (page > 1 && pageNumber == page) {
                            pageNumber--;
                        }
                        //弹出错误提示
                        ToastUtils2.showError(ChangShaCurrentAffairsListActivity.this.asContext(),
                                getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Ends whichever of refresh or load-more is running.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Uses titleText and refreshLayout, which initData looks up, so initData must have run before
     * this.
     */
    @Override
    protected void initViews() {
        // Both extras may be absent; a missing title becomes empty, so the header shows only the
        // suffix.
        categoryId = getIntent().getStringExtra("categoryId");
        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        titleText.setText(title + " 报道专集");
        refreshLayout.setEnableLoadMore(false);//默认不支持上拉加载
        //刷新或「加载更多」操作监听
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            /**
             * 加载操作
             * @param refreshLayout
             */
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (hasMore) {//有下一页才加载更多
                    // pageNumber is advanced here, reset to 1 on refresh and stepped back when a later page fails.
                    pageNumber++;
                    //加载最新数据
                    requestNewsList(pageNumber);
                } else {
                    ChangShaCurrentAffairsListActivity.this.refreshLayout.setEnableLoadMore(false);//设置没有更多数据
                    ToastUtils2.showRes(ChangShaCurrentAffairsListActivity.this.asContext(), R.string.string_no_more_content);//没有更多内容
                    finishRefresh();//结束刷新
                }
            }

            /**
             * 刷新操作
             * @param refreshlayout
             */
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                hasMore = true;//设置有更多数据
                pageNumber = 1;
                requestNewsList(pageNumber);
            }
        });
        // The first load starts at page 1, and load-more stays off until a page with items
        // arrives.
        pageNumber = 1;
        //请求并显示快讯
        requestNewsList(pageNumber);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_news_flash;
    }

    /**
     * Finds the views by id, pads the header for the status bar, and builds a divided list whose
     * adapter has its main and special options turned off.
     */
    @Override
    protected void initData() {
        //得到页头部距顶部的填充视图
        paddingView = findViewById(R.id.v_padding);
        //状态栏高度
        StatusBarUtils.setStatusBarPadding(asContext(), paddingView);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl);

        backButton = (Button) findViewById(R.id.btn_return);
        backButton.setOnClickListener(this);//设置监听
        titleText = (TextView) findViewById(R.id.title_name);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(asContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);//设置管理器
        recyclerView.addItemDecoration(new DividerItemDecoration(asContext()));
        //新闻列表适配器
        newsAdapter = new ChangShaAutoPlayAdapter(false);
        newsAdapter.setMainEnabled(false);
        newsAdapter.setSpecialEnabled(false);
        recyclerView.setAdapter(newsAdapter);//设置适配器
        //点击事件响应，传递点击出来的新闻相关信息ChangShaNewsItemResultBean
        newsAdapter.setClickListener(new ResultCallback<ChangShaNewsItemResultBean>() {
            // The adapter's items come from ChangShaNewsItem pages, and the cast to
            // ChangShaNewsItem relies on that; the item is opened through the toolkit
            // NewsNavigator.
            @Override
            public void onResult(ChangShaNewsItemResultBean result) {
                //打开某个新闻
                com.mivefen.interfacetoolkit.NewsNavigator.openNewsItem(ChangShaCurrentAffairsListActivity.this.asContext(),
                        (ChangShaNewsItem) result);
            }
        });
    }

    /**
     * 打开某个新闻
     *
     * @param bean
     */
    public void openNewsItem(NewsItemBean bean) {
        // Routes a base NewsItemBean through the base tool NewsNavigator, not the toolkit one used
        // for list taps.
        NewsNavigator.openNewsItemByType(ChangShaCurrentAffairsListActivity.this.asContext(),
                bean
        );
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; any other view passed in is ignored.
        if (v == backButton) {
            //退出
            goBack();
        }
    }
}
