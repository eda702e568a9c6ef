/*
 * Shows news related to one live stream in a paged, pull-to-refresh list. The live id travels in
 * the arguments, is read in onCreate and is used by loadData. loadData requests ten items per
 * page, runs the call on the IO scheduler and delivers the result on the main thread. Successful
 * pages replace or extend the list handed to NewsMultiTypeAdapter, set hasMore and the refresh
 * state, and toggle the empty view. Failures report the page back to the paging base class and
 * show a toast, and tapping an item opens it through NewsNavigator.
 */
package com.mivefen.live.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.PagedRefreshFragment;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.LiveAboutInfo;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.live.R;
import com.mivefen.live.adapter.NewsMultiTypeAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class LiveAboutFragment extends PagedRefreshFragment {

    private TextView emptyView;
    private NewsMultiTypeAdapter adapter;
    private List<NewsItemBean> list;
    private CompositeDisposable disposables;

    private String liveId;

    public LiveAboutFragment() {
    }

    /**
     * The live id is kept in the arguments, so a fragment the system recreates has it too.
     */
    public LiveAboutFragment(String id) {
        Bundle args = new Bundle();
        args.putString("liveId", id);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveId = getArguments().getString("liveId");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_about, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        emptyView = view.findViewById(R.id.tv_empty);
        emptyView.setVisibility(View.GONE);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        adapter = new NewsMultiTypeAdapter();
        adapter.setOnItemClickListener(new ResultCallback<NewsItemBean>() {
            @Override
            public void onResult(NewsItemBean data) {
                // The item's frequency id is copied into its id before opening, so the navigator
                // receives the frequency id as the item id.
                data.setId(data.getFrequencyId());
                NewsNavigator.openNewsItemByType(getContext(), data);
                final int newsType = data.getType();
                // 直播详情类页面打开后关闭当前页
                if (newsType == 8 || newsType == 10 || newsType == 12) {
                    getActivity().finish();
                }

            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The disposable container is created before the first request, because onSubscribe adds
        // to it.
        disposables = new CompositeDisposable();
        loadData(pageIndex);
    }

    private void loadData(final int pIndex) {
        // The page size is fixed at 10. Subscribing off the main thread and observing on it lets
        // onNext and onError touch views directly.
        ApiClient.getService(getActivity().getApplicationContext()).getLiveNews(liveId, pIndex, 10).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<LiveAboutInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(FSNewsResultBaseBean<LiveAboutInfo> result) {
                finishLoading();
                // hasMore starts false for every response and becomes true only when this page
                // returned at least one entry, so an empty page ends paging.
                hasMore = false;
                if (result != null && result.getData() != null) {
                    // A positive result code is success, and a negative one shows the server
                    // message as a toast. A zero code or a null body only ends the loading state.
                    if (result.getResult() > 0) {
                        if (result.getData().getCount() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            finishRefresh(false);
                        }
                        // Page 1 starts a new list; later pages add to the existing one, or
                        // create it if no first page ever succeeded.
                        if (pageIndex == 1 || list == null) {
                            list = new ArrayList<>();
                        }
                        // For example, page 1 returning 10 entries creates a new list of 10 and
                        // sets hasMore. A following page returning 0 leaves those 10 in place and
                        // hasMore false.
                        if (result.getData().getZhiboFrequencyList().size() > 0) {
                            list.addAll(result.getData().getZhiboFrequencyList());
                            finishRefresh(true);
                            hasMore = true;
                        }
                        adapter.setItems(list);
                    } else if (result.getResult() < 0) {
                        ToastUtils2.showCenterToast(getActivity(), result.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // pageFailed receives the index this request was made for, not the current
                // pageIndex, so the base class is told which page failed.
                pageFailed(pIndex);
                FsLog.logLong("LiveAboutFragment: " + e.toString());
                finishLoading();
                ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.load_failed));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes in-flight requests, so their callbacks no longer reach the destroyed
        // fragment's views.
        disposables.clear();
    }

    @Override
    protected int getRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    protected void loadMore() {
        // Both loading paths use pageIndex as kept by PagedRefreshFragment; this class only reads
        // it.
        loadData(pageIndex);
    }

    @Override
    protected void loadData() {
        loadData(pageIndex);
    }
}
