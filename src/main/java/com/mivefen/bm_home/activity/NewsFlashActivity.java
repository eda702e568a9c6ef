/*
 * Shows the news-flash list: pages of 10 items fetched from getNewsFlash, displayed in a
 * RecyclerView inside a SmartRefreshLayout. initData must run before initViews, because it looks
 * up refreshLayout and builds the adapter that initViews and loadNews use. initViews turns
 * load-more off, wires pull-to-refresh (page reset to 1) and load-more (page incremented while
 * hasMore is true), and then requests page 1. Each response updates newsList, hasMore and the
 * load-more switch on the main thread. Tapping an item opens it through NewsNavigator.
 */
package com.mivefen.bm_home.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.HomeChannelInfo;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class NewsFlashActivity extends ButterKnifeActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private Button returnButton;
    private TextView titleName;
    private com.mivefen.widget.recycleview.adapter.NewsAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Items of every page loaded so far; replaced by a new list when page 1 arrives, and handed to
     * the adapter whole after each successful response.
     */
    private List<NewsItemBean> newsList;
    // 列表是否有更多
    private boolean hasMore = true;
    // 当前页
    private int page = 1;
    private View paddingView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_news_flash;
    }

    /**
     * Posts an empty JSON object "{}" as the body, with the page number and a page size of 10. The
     * request runs on the io scheduler and the callbacks run on the main thread, where they update
     * views and paging state.
     */
    private void loadNews(int pageNum) {
        JSONObject jsonObject = new JSONObject();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        ApiClient.getService(asContext()).getNewsFlash(body, pageNum, 10).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<HomeChannelInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(FSNewsResultBaseBean<HomeChannelInfo> baseBean) {
                finishLoading();
                // Cleared before the response is checked, so only a non-empty page sets it back to
                // true; a null response or null data returns here with hasMore still false.
                hasMore = false;

                if (baseBean == null || baseBean.getData() == null) {
                    return;
                }
                // A positive result is success and a negative one shows the server message; a
                // result of 0 only stops the indicators and clears hasMore.
                if (baseBean.getResult() > 0) {
                    // Zero total pages with no items turns load-more off; the non-empty check
                    // below turns it on again for any page that has items.
                    if (baseBean.getData().getFrequencyPage().getTotalPages() == 0 && baseBean.getData().getFrequencyPage().getFrequencyDTOList().size() == 0) {
                        refreshLayout.setEnableLoadMore(false);
                    }

                    // A refresh sets page to 1, so its response starts a new list instead of
                    // appending to the old one.
                    if (page == 1) {
                        newsList = new ArrayList<>();
                    }
                    if (newsList == null) {
                        newsList = new ArrayList<>();
                    }

                    if (baseBean.getData().getFrequencyPage().getFrequencyDTOList().size() > 0) {
                        newsList.addAll(baseBean.getData().getFrequencyPage().getFrequencyDTOList());
                        hasMore = true;
                        refreshLayout.setEnableLoadMore(true);
                    }

                    adapter.setItems(newsList);
                } else if (baseBean.getResult() < 0) {
                    ToastUtils2.showCenterToast(asContext(), baseBean.getMsg());
                }

            }

            @Override
            public void onError(Throwable e) {
                FsLog.logLong(getClass().getName() + "OnError: " + e.toString());
                // On error the list and hasMore keep their previous values. The indicators are
                // stopped and a failed later page is stepped back so it is requested again.
                finishLoading();
                // The comparison with page skips the step back if a refresh has reset page in the
                // meantime: page 3 failing after a refresh to page 1 leaves page at 1.
                if (pageNum > 1 && page == pageNum) {
                    page--;
                }
                ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.erroe_data));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 隐藏上下拉刷新控件
     */
    private void finishLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void initViews() {
        // Load-more stays off until a response with items turns it on.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout rl) {
                hasMore = true;
                page = 1;
                loadNews(page);
            }

            @Override
            public void onLoadMore(RefreshLayout rl) {
                // hasMore reflects the last response: if page 2 came back empty, the next pull-up
                // shows the no-more toast and turns load-more off without sending a request.
                if (hasMore) {
                    page++;
                    loadNews(page);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                    ToastUtils2.showShortToast(asContext(), R.string.string_no_more_content);
                    finishLoading();
                }
            }
        });

        page = 1;
        loadNews(1);

    }

    @Override
    protected void initData() {
        // 设置padding
        this.paddingView = findViewById(R.id.v_padding);
        StatusBarUtils.setStatusBarPadding(asContext(),this.paddingView);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl);
        returnButton = (Button) findViewById(R.id.btn_return);
        returnButton.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.title_name);

        LinearLayoutManager layoutManager = new LinearLayoutManager(asContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(asContext()));
        adapter = new com.mivefen.widget.recycleview.adapter.NewsAdapter();
        adapter.setMainEnabled(false);
        adapter.setSpecialEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new ResultCallback<NewsItemBean>() {
            @Override
            public void onResult(NewsItemBean result) {
                openNews(result);
            }
        });

        titleName.setText("时政");
    }

    public void openNews(NewsItemBean item) {
        NewsNavigator.openNewsItemByType(asContext(), item);
    }

    @Override
    public void onClick(View v) {
        // Compared by identity with the button looked up in initData.
        if (v == returnButton) {
            finishWithAnimation();
        }
    }
}
