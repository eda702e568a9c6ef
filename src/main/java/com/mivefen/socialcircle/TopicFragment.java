/*
 * Shows a topic screen as a vertical list with two fixed rows, a TYPE_MY_TOPIC row and a
 * TYPE_RECOMMEND_TOPIC row, built once in initData. It loads nothing itself: pull-to-refresh and
 * load-more only post ResultEvents on EventBus. ResultEvents that arrive toggle load-more or end
 * the refresh and load-more indicators, and a TYPE_REFRESH MessageEvent rebinds the two rows. The
 * EventBus subscription lasts from onCreateView to onDestroy.
 */
package com.mivefen.socialcircle;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.LazyFragment;
import com.mivefen.socialcircle.adapter.TopicFragmentAdapter;
import com.mivefen.socialcircle.dto.TopicFragmentAdapterItemBean;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.eventbus.ResultEvent;
import com.mivefen.widget.verticalvideoviewerlayout.RefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 社会圈 话题
 */
public class TopicFragment extends LazyFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;

    private LinearLayoutManager layoutManager;
    private TopicFragmentAdapter adapter;
    /**
     * The two row descriptors; only their type is set here.
     */
    private List<TopicFragmentAdapterItemBean> items;


    public TopicFragment() {

    }

    /**
     * 初始化
     */
    private void initData() {
        // Order matters: the TYPE_MY_TOPIC row comes first and the TYPE_RECOMMEND_TOPIC row
        // second. This must run after initViews, which creates the adapter.
        items = new ArrayList<>();
        TopicFragmentAdapterItemBean itemBeanBanner = new TopicFragmentAdapterItemBean();
        itemBeanBanner.setType(TopicFragmentAdapter.TYPE_MY_TOPIC);
        TopicFragmentAdapterItemBean itemBeanTopicList = new TopicFragmentAdapterItemBean();
        itemBeanTopicList.setType(TopicFragmentAdapter.TYPE_RECOMMEND_TOPIC);
        items.add(itemBeanBanner);
        items.add(itemBeanTopicList);

        adapter.setItems(items);
    }

    private void initViews(View rootView) {
        this.recyclerView = rootView.findViewById(R.id.f_category_card_list_grid_rv_list);
        this.refreshLayout = rootView.findViewById(R.id.f_category_card_list_grid_srl_refresh);
        // A white RefreshHeader replaces the layout's default header.
        RefreshHeader refreshHeader = new RefreshHeader(getContext());
        refreshHeader.setBackgroundColor(Color.WHITE);
        refreshLayout.setRefreshHeader(refreshHeader);
        emptyView = rootView.findViewById(R.id.item_search_news_tv_empty);
        emptyView.setVisibility(View.GONE);

        refreshLayout = rootView.findViewById(R.id.f_category_card_list_grid_srl_refresh);
        recyclerView = rootView.findViewById(R.id.f_category_card_list_grid_rv_list);
        //线性布局
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new TopicFragmentAdapter();
        recyclerView.setAdapter(adapter);

        // Neither callback fetches data. Each posts a ResultEvent (RESULT_FAILED for refresh,
        // RESULT_CANCELLED for load-more), and the indicators are closed only when a
        // RESULT_SUCCESS event reaches onDoLoadMoreEvent.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                TopicFragment.this.refreshLayout.setEnableLoadMore(true);
                ResultEvent resultEvent = new ResultEvent<>();
                resultEvent.setCode(ResultEvent.RESULT_FAILED);
                org.greenrobot.eventbus.EventBus.getDefault().post(resultEvent);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载
                ResultEvent resultEvent = new ResultEvent<>();
                resultEvent.setCode(ResultEvent.RESULT_CANCELLED);
                org.greenrobot.eventbus.EventBus.getDefault().post(resultEvent);
            }
        });
    }

    /**
     * Closes both the refresh header and the load-more footer; it runs on RESULT_SUCCESS.
     */
    private void finishRefresh() {

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_topic_list, null);
        initViews(rootView);
        initData();
        // Registered after initViews so refreshLayout exists when an event arrives. The guard
        // avoids a second registration when the view is created again.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onInvisible() {

    }


    @Override
    protected void loadLazyData() {
        // Rebinds the two existing rows; the item list itself is not rebuilt.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreateView.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * 监听加载更多状态的回调
     * 为了控制加载更多的状态
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoLoadMoreEvent(ResultEvent event) {

        int resultCode = event.getCode();
        // RESULT_LOADING enables load-more, RESULT_PENDING disables it, and RESULT_SUCCESS ends
        // both indicators; other codes change nothing.
        if (resultCode == ResultEvent.RESULT_LOADING) {

            refreshLayout.setEnableLoadMore(true);
        } else if (resultCode == ResultEvent.RESULT_PENDING) {

            refreshLayout.setEnableLoadMore(false);
        } else if (resultCode == ResultEvent.RESULT_SUCCESS) {

            finishRefresh();
        }
    }

    /**
     * 监听刷新的回调
     * 为了控制刷新
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent event) {

        int code = event.getCode();
        event.getMessage();
        // Only TYPE_REFRESH acts, rebinding the rows through loadLazyData.
        if (code == MessageEvent.TYPE_REFRESH) {

            loadLazyData();
        }
    }
}
