/*
 * Shows one column's vertical video feed inside a pull-to-refresh layout. The host creates it with
 * newInstance and passes the column id through the arguments. onCreateView reads that id and hands
 * it to the feed before any loading. Lazy loading fetches the first page, onReady starts a pull
 * refresh, and the visibility callbacks resume or pause the player.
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

public class VideoMixVideoFragment extends LazyFragment {

    private SmartRefreshLayout refreshLayout;
    private VerticalVideoViewerLayout videoLayout;
    /**
     * Column id given to the feed; it stays empty until onCreateView reads the arguments.
     */
    private String categoryId = "";

    /**
     * The index lets the host match this page to its pager position through getIndex().
     */
    public static VideoMixVideoFragment newInstance(int index, String categoryId) {
        VideoMixVideoFragment videoMixVideoFragment = new VideoMixVideoFragment();
        videoMixVideoFragment.setIndex(index);
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        videoMixVideoFragment.setArguments(bundle);
        return videoMixVideoFragment;
    }

    @Override
    public void onLazyReady() {
        super.onLazyReady();
        // Ready here starts the player; the null check covers calls
        // before the view exists.
        if (this.videoLayout != null)
            this.videoLayout.resumePlayer();
    }

    /**
     * Called by the host's guide overlay to play the first video; it does nothing before the view
     * exists.
     */
    public void scrollToFirst() {
        if (this.videoLayout != null)
            this.videoLayout.playVideoAt(0);
    }

    public void initViews(View rootView) {

        this.refreshLayout = rootView.findViewById(R.id.srl);
        this.videoLayout = rootView.findViewById(R.id.vvvl);
        // Must run before any load so requests use this column, which is why onCreateView sets
        // categoryId just before calling initViews.
        this.videoLayout.setData(this.categoryId);
        // 设置下拉刷新
        RefreshHeader refreshHeader = new RefreshHeader(this.getContext());
        refreshHeader.setBackgroundColor(Color.BLACK);
        this.refreshLayout.setRefreshHeader(refreshHeader);
        this.refreshLayout.setEnableLoadMore(false);
        // Both outcomes end the refresh animation, so a failed request does not leave the header
        // showing.
        this.videoLayout.setOnRefreshListener(new ResultCallback<Object>() {
            @Override
            public void onFailure(Object result) {
                VideoMixVideoFragment.this.refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Object result) {
                VideoMixVideoFragment.this.refreshLayout.finishRefresh();
            }
        });

        this.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reloads the feed, and the callback above closes the header when the
                // reload finishes.
                if (VideoMixVideoFragment.this.videoLayout != null)
                    VideoMixVideoFragment.this.videoLayout.refresh();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_mix_video, container, false);
        // Precondition: the fragment was created through newInstance, which always sets the
        // arguments bundle. The id is read before initViews because initViews passes it to the
        // feed.
        this.categoryId = this.getArguments().getString("categoryId");
        this.initViews(rootView);
        return rootView;
    }

    @Override
    public void onReady() {
        // Skipped while a refresh is running, so repeated readiness does not start a second one.
        if (this.refreshLayout != null && !this.refreshLayout.isRefreshing()) {
            this.refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void loadLazyData() {
        // The first lazy load fetches the first page for this column.
        if (this.videoLayout != null)
            this.videoLayout.loadInitialPage();
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Resumes playback on becoming visible; the host also calls this for every page after
        // login or user-info changes.
        if (this.videoLayout != null)
            this.videoLayout.resumePlayer();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // The host calls this for every page on each page change, and then onLazyReady resumes
        // only the selected page.
        if (this.videoLayout != null)
            this.videoLayout.pausePlayer();
    }
}
