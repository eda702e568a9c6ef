/*
 * Shows the videos of one client column as full-screen pages in a vertical RecyclerView that snaps
 * one page at a time. Pages of ten items come from NewsApiClient.listClientColumnContent on an io
 * thread and are merged into newsItems on the main thread; page 1 replaces the list and later
 * pages append to it. One lazily created VideoView moves into the TikTokView of whichever page
 * settles fully in view. It is released when the list reloads or the layout leaves the window.
 * Call setData before loadInitialPage, otherwise column 0 is requested.
 */
package com.mivefen.widget.verticalvideoviewerlayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.helper.RequestHeaders;
import com.mivefen.interfacetoolkit.helper.NewsItemConverter;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.widget.R;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Full-screen vertical pager of the videos of one category (a client column): each page is a
 * {@link VerticalVideoViewHolder}; the page that settles gets the one shared player.
 */
public class VerticalVideoViewerLayout extends FrameLayout {
    private static final int PAGE_SIZE = 10;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final VideoAdapter adapter = new VideoAdapter();
    private final List<ChangShaNewsItem> newsItems = new ArrayList<>();
    private VideoView player;
    private String categoryId;
    /**
     * The last page number that returned at least one item. The next-page request asks for page +
     * 1.
     */
    private int page = 1;
    /**
     * Adapter position whose page holds the player, or -1 when nothing plays.
     */
    private int playingPosition = -1;
    /**
     * Set when a next-page request starts and cleared only by that request's result or error, so
     * repeated idle states on the last page send a single request.
     */
    private boolean loadingMore;
    private ResultCallback<Object> refreshListener;

    public VerticalVideoViewerLayout(Context context) {
        this(context, null);
    }

    public VerticalVideoViewerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Every fling stops with one page filling the view, which lets
        // findFirstCompletelyVisibleItemPosition name the settled page.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        adapter.setItems(newsItems);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // Returns -1 while no page is fully shown.
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                // Settling back on the page that already plays leaves its video running instead of
                // restarting it.
                if (position >= 0 && position != playingPosition) {
                    playVideoAt(position);
                }
                // The last page asks for the next one.
                if (position == newsItems.size() - 1 && !loadingMore) {
                    loadingMore = true;
                    loadPage(page + 1);
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(String categoryId) {
        // Only stores the id; nothing loads until loadInitialPage or refresh is called.
        this.categoryId = categoryId;
    }

    public void setOnRefreshListener(ResultCallback<Object> listener) {
        this.refreshListener = listener;
    }

    public void loadInitialPage() {
        loadPage(1);
    }

    public void refresh() {
        loadPage(1);
    }

    public List<ChangShaNewsItem> getItems() {
        return newsItems;
    }

    private void loadPage(final int pageNo) {
        // An empty id becomes 0, and a non-numeric id makes Integer.parseInt throw before any
        // request is sent.
        NewsApiClient.getApiService(getContext())
                .listClientColumnContent(TextUtils.isEmpty(categoryId) ? 0 : Integer.parseInt(categoryId), pageNo, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChangShaCommonListResultBean<ChangShaNewsItemResultBean>>() {
                    @Override
                    public void accept(ChangShaCommonListResultBean<ChangShaNewsItemResultBean> result) {
                        // Only next-page results clear loadingMore, so a page-1 result leaves a
                        // pending next-page request guarded.
                        if (pageNo != 1) {
                            loadingMore = false;
                        }
                        // A null data field yields a null list, which is handled like an empty
                        // page.
                        List<ChangShaNewsItem> data = result.getData() == null ? null : NewsItemConverter.toNewsItems(result.getData());
                        if (pageNo == 1) {
                            // The player is released before the list is cleared, so
                            // playingPosition never points past the new list.
                            releasePlayer();
                            newsItems.clear();
                        }
                        if (data != null && !data.isEmpty()) {
                            // page advances only on a non-empty result. An empty next page leaves
                            // it unchanged, so reaching the end again asks for the same page.
                            page = pageNo;
                            newsItems.addAll(data);
                        }
                        adapter.notifyDataSetChanged();
                        // The listener sees the raw result after the adapter is notified and
                        // before autoplay starts.
                        if (refreshListener != null) {
                            refreshListener.onSuccess(result);
                        }
                        if (pageNo == 1 && !newsItems.isEmpty()) {
                            // Page 1 autoplays its first item; later pages never change what is
                            // playing.
                            playVideoAt(0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed request leaves the list and page as they were, so reaching the
                        // end can trigger the same request again.
                        if (pageNo != 1) {
                            loadingMore = false;
                        }
                        if (refreshListener != null) {
                            refreshListener.onFailure(throwable);
                        }
                    }
                });
    }

    /** Scrolls to the page and plays its video in the shared player. */
    public void playVideoAt(final int position) {
        // A detached layout, or an out-of-range position including -1, returns without touching
        // the player.
        if (!isAttachedToWindow() || position < 0 || position >= newsItems.size()) {
            return;
        }
        recyclerView.scrollToPosition(position);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        // Right after scrollToPosition, the page's holder may not exist until layout has run.
        if (!(holder instanceof VerticalVideoViewHolder)) {
            // Not laid out yet: play once the page is there.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView.findViewHolderForAdapterPosition(position) instanceof VerticalVideoViewHolder) {
                        playVideoAt(position);
                    }
                }
            });
            return;
        }
        // Detaches the player from the previous page first, because adding a view that still has a
        // parent throws IllegalStateException.
        releasePlayer();
        if (player == null) {
            // Created once and reused for every page, so the controller and looping setting carry
            // over.
            player = new VideoView(getContext());
            player.setVideoController(new VideoControllerLayout(getContext()));
            player.setLooping(true);
        }
        // A fully cached video plays from its local file; any other video plays from the remote
        // address.
        String url = VideoCacheManager.getInstance(getContext()).getProxyUrl(newsItems.get(position).getVideoUrl());
        player.setUrl(url, RequestHeaders.getHeaders());
        ((VerticalVideoViewHolder) holder).getTikTokView().addView(player);
        player.start();
        playingPosition = position;
    }

    public String getPlayingUrl() {
        // Valid because every clear of newsItems is preceded by releasePlayer, which resets the
        // position to -1.
        return playingPosition < 0 ? null : newsItems.get(playingPosition).getVideoUrl();
    }

    public void resumePlayer() {
        if (player != null) {
            player.resume();
        }
    }

    public void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            if (player.getParent() instanceof ViewGroup) {
                ((ViewGroup) player.getParent()).removeView(player);
            }
        }
        // Reset even when no player exists, so nothing counts as playing afterwards.
        playingPosition = -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops playback when the layout leaves the window. The same VideoView is reattached by
        // the next playVideoAt.
        releasePlayer();
    }

    private static class VideoAdapter extends SimpleListAdapter<VerticalVideoViewHolder> {
        @NonNull
        @Override
        public VerticalVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VerticalVideoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_vertical_video, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VerticalVideoViewHolder holder, int position) {
            holder.onItemBound(position, (ChangShaNewsItem) items.get(position));
        }
    }
}
