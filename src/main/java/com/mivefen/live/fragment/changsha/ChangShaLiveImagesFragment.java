/*
 * Shows the images of one live stream in a two-column staggered grid, built on BaseListFragment,
 * which supplies pageNumber, hasMore, the RecyclerView and the refresh and load-more hooks.
 * newInstance stores the id, initOnInflate reads it back, and createAdapter sets up the grid.
 * loadLazyData, refreshData and loadMore all call loadImages with the current pageNumber, asking
 * for up to 100 images. Page 1 replaces imageItems and later pages append to it. Every request's
 * subscription goes into one CompositeDisposable, which is cleared in onDestroyView.
 */
package com.mivefen.live.fragment.changsha;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mivefen.base.BaseListFragment;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.interfacetoolkit.model.FeiHongResultBean;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveImages;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveImagesResultBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.live.R;
import com.mivefen.live.adapter.changsha.ChangShaLiveImagesAdapter;
import com.mivefen.widget.recycleview.StaggeredSpaceDecoration;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChangShaLiveImagesFragment extends BaseListFragment {

    /**
     * Read from the "id" argument in initOnInflate and sent as the live id in each request.
     */
    private String liveId = "";
    private ChangShaLiveImagesAdapter imageAdapter;
    private List<ChangShaLiveImages> imageItems;
    /**
     * clear disposes the held subscriptions but leaves the container usable, so requests made
     * after a new view is created can still be added.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The id goes into the arguments, so it survives the system recreating the fragment.
     */
    public static ChangShaLiveImagesFragment newInstance(String id) {
        ChangShaLiveImagesFragment newsListFragment = new ChangShaLiveImagesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        newsListFragment.setArguments(bundle);
        return newsListFragment;
    }

    @Override
    protected void initOnInflate() {
        liveId = getArguments().getString("id");
    }

    @Override
    protected void loadLazyData() {
        // The three load hooks pass whatever pageNumber holds at that moment.
        loadImages(pageNumber);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void loadMore() {
        loadImages(pageNumber);
    }

    @Override
    protected void refreshData() {
        loadImages(pageNumber);
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        imageAdapter = new ChangShaLiveImagesAdapter();
        // 10dp of padding top and bottom; with clipToPadding off, items scroll through the padding
        // instead of being cut at its edge.
        int space = ScreenUtils.dp2px(getContext(), 10);
        getRecyclerView().setPadding(0, space, 0, space);
        getRecyclerView().setVerticalScrollBarEnabled(false);
        getRecyclerView().setHasFixedSize(true);
        getRecyclerView().setItemAnimator(null);
        getRecyclerView().setClipToPadding(false);
        // Two spans in vertical orientation, with gap handling turned off, so the grid does not
        // move items to fill gaps by itself.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, 1);
        layoutManager.setGapStrategy(0);
        getRecyclerView().setLayoutManager(layoutManager);
        StaggeredSpaceDecoration decoration = new StaggeredSpaceDecoration(getActivity(), 10, 2);
        getRecyclerView().addItemDecoration(decoration);
        getRecyclerView().removeItemDecorationAt(0);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops with item 1 first visible in either column, the span
                // assignments are recomputed so the two columns line up again near the top.
                int[] pos = new int[2];
                layoutManager.findFirstVisibleItemPositions(pos);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (pos[0] == 1 || pos[1] == 1)) {
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });
        return imageAdapter;
    }

    private void loadImages(int pageNumber) {
        // Each request asks for up to 100 images of the current page.
        NewsApiClient.getApiService(getContext()).listLiveImages(liveId, pageNumber, 100).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FeiHongResultBean<ChangShaLiveImagesResultBean>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(@NonNull FeiHongResultBean<ChangShaLiveImagesResultBean> changShaLiveImagesResultBean) {
                finishRefresh();
                // hasMore is cleared first and set again only when the page has items, so an empty
                // page ends load-more.
                hasMore = false;
                if (changShaLiveImagesResultBean != null && changShaLiveImagesResultBean.getData() != null && changShaLiveImagesResultBean.getData().getList() != null) {
                    setEmptyViewVisible(false);
                    // Reads the fragment's pageNumber because the parameter has the same name;
                    // page 1, or no list yet, starts a new list and later pages append.
                    if (ChangShaLiveImagesFragment.this.pageNumber == 1 || imageItems == null) {
                        imageItems = new ArrayList<>();
                    }
                    if (changShaLiveImagesResultBean.getData().getList().size() > 0) {
                        hasMore = true;
                        finishLoadMore(true);
                        imageItems.addAll(changShaLiveImagesResultBean.getData().getList());
                        imageAdapter.setItems(imageItems);
                    }
                }else {
                    // A null body, data or list shows the empty view and a toast with the response
                    // message.
                    setEmptyViewVisible(true);
                    ToastUtils2.showShortToastText(getContext(), changShaLiveImagesResultBean.getMsg());
                }


            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The page that failed is handed to pageFailed before the indicators stop.
                pageFailed(pageNumber);
                finishRefresh();
                ToastUtils2.showShortToastText(getContext(), getResources().getString(R.string.ls_data_load_error));
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
