/*
 * Shows a vertical video feed, with no column id, inside a pull-to-refresh layout whose spinner is
 * stopped by the feed's refresh callback. The feed loads its first page on lazy load.
 * onUserVisible and onUserInvisible resume and pause the player, while onLazyReady releases it.
 */
package com.mivefen.bm_video_mix;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.ResultCallback;

import com.mivefen.R;
import com.mivefen.base.LazyFragment;
import com.mivefen.widget.verticalvideoviewerlayout.RefreshHeader;
import com.mivefen.widget.verticalvideoviewerlayout.VerticalVideoViewerLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class VideoMixListFragment extends LazyFragment {

    private SmartRefreshLayout refreshLayout;
    private VerticalVideoViewerLayout videoLayout;

    /**
     * The index set here is what a host compares with getIndex() to find this page.
     */
    public static VideoMixListFragment newInstance(int index) {
        VideoMixListFragment fragment = new VideoMixListFragment();
        fragment.setIndex(index);
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLazyReady() {
        super.onLazyReady();
        // Here readiness releases the player rather than resuming it; the null check covers calls
        // made before onCreateView.
        if (this.videoLayout != null)
            this.videoLayout.releasePlayer();
    }

    /**
     * Plays the feed's first video; it has no effect before the view exists.
     */
    public void scrollToFirst() {
        if (this.videoLayout != null)
            this.videoLayout.playVideoAt(0);
    }

    public void initViews(View rootView) {

        this.refreshLayout = rootView.findViewById(R.id.srl);
        this.videoLayout = rootView.findViewById(R.id.vvvl);
        // 设置下拉刷新
        RefreshHeader refreshHeader = new RefreshHeader(this.getContext());
        refreshHeader.setBackgroundColor(Color.BLACK);
        this.refreshLayout.setRefreshHeader(refreshHeader);
        // Load-more is turned off, so only the pull-down refresh drives the feed.
        this.refreshLayout.setEnableLoadMore(false);
        // Both outcomes stop the spinner, so a failed refresh does not leave the header showing.
        this.videoLayout.setOnRefreshListener(new ResultCallback<Object>() {
            @Override
            public void onFailure(Object result) {
                VideoMixListFragment.this.refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Object result) {
                VideoMixListFragment.this.refreshLayout.finishRefresh();
            }
        });

        this.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull asks the feed to reload, and the result comes back through the callback
                // above.
                if (VideoMixListFragment.this.videoLayout != null)
                    VideoMixListFragment.this.videoLayout.refresh();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_mix_video, container, false);
        this.initViews(rootView);
        return rootView;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void loadLazyData() {
        // Loads the feed's first page on the first lazy load.
        if (this.videoLayout != null)
            this.videoLayout.loadInitialPage();
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (this.videoLayout != null)
            this.videoLayout.resumePlayer();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        if (this.videoLayout != null)
            this.videoLayout.pausePlayer();
    }
}
