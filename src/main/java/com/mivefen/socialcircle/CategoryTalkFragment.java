/*
 * Shows one category's talks in a two-column staggered grid with pull-to-refresh and paged
 * load-more. Each page is fetched by posting a JSON body with the page, the row count and the
 * category id. Results come back on the main thread, are appended to the shared talks list, and
 * the whole list is handed to the adapter. The fields page, hasMore and talks are shared between
 * the refresh/load-more listener and the request callbacks. An empty view is shown whenever the
 * list ends up empty, and requests still running are cancelled when the view is destroyed.
 */
package com.mivefen.socialcircle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mivefen.base.LazyFragment;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.widget.recycleview.StaggeredSpaceDecoration;
import com.mivefen.widget.videoitem.PopupWindowManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.social.adapter.TalkListAdapter;

public class CategoryTalkFragment extends LazyFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private TalkListAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private int categoryId;

    /**
     * 1-based index of the last requested page. Load-more increments it before requesting, refresh
     * and loadLazyData reset it to 1, and a failed load-more rolls it back.
     */
    private int page = 1;

    /**
     * All talks loaded so far. It is null until the first response with content, replaced by a
     * fresh list on page 1, and passed whole to the adapter after each non-empty page.
     */
    private List<CirTalkDto> talks;

    /**
     * Gate for load-more. It is set true by refresh and by a non-empty page, and set false by an
     * empty page or by a response without content.
     */
    private boolean hasMore = true;

    private TextView emptyView;

    /**
     * Holds every request's subscription so that onDestroyView can cancel the ones still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 获取话题列表
     */
    private void loadTalks(final int pageNum) {
        // The body is {page, rows: 10, categoryId as a string}. For example, page 2 of category 7
        // sends page 2, rows 10 and categoryId "7".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", pageNum);
            jsonObject.put("rows", 10);
            jsonObject.put("categoryId", String.valueOf(categoryId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // The call runs on the IO scheduler and its callbacks run on the main thread, so onNext
        // and onError can touch views directly.
        ApiClient.getService(getContext())
                .getTalksByCategory(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkDto>> talkList) {
                        // Cleared first so that a response without content leaves load-more
                        // blocked; the non-empty branch below sets it back to true.
                        hasMore = false;
                        finishRefresh();
                        // Null data or null content counts as a failed page: the server message is
                        // toasted, the list is kept, and only the empty view is updated.
                        if (talkList.getData() == null || talkList.getData().getContent() == null) {
                            ToastUtils2.showShortToastText(getContext(), talkList.getMsg());
                            if (null == talks || talks.size() == 0) {

                                emptyView.setVisibility(View.VISIBLE);
                            } else {

                                emptyView.setVisibility(View.GONE);
                            }
                            return;
                        }
                        // Page 1 starts a new list, so a refresh replaces the old talks instead of
                        // appending to them. The null check below covers a later page arriving
                        // before any list exists.
                        if (pageNum == 1) {
                            talks = new ArrayList<>();
                        }
                        if (talks == null) {
                            talks = new ArrayList<>();
                        }
                        // An empty page ends paging. Load-more is disabled and a no-more-data
                        // toast is shown until the next refresh sets hasMore again.
                        if (talkList.getData().getContent().size() > 0) {
                            talks.addAll(talkList.getData().getContent());
                            hasMore = true;
                            refreshLayout.setEnableLoadMore(true);
                            adapter.setItems(talks);
                        } else {

                            hasMore = false;
                            refreshLayout.setEnableLoadMore(false);
                            ToastUtils2.showShortToast(getActivity(), R.string.no_more_data);
                        }

                        if (null == talks || talks.size() == 0) {

                            emptyView.setVisibility(View.VISIBLE);
                        } else {

                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more undoes its page++ so the next pull asks for the same
                        // page again; for example, if page 3 fails, page goes back to 2. If a
                        // refresh has already reset page to 1, page no longer equals pageNum and
                        // is left alone.
                        if (pageNum > 1 && page == pageNum) {
                            page = pageNum - 1;
                        }

                        finishRefresh();

                        ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.conn_fail));

                        // On failure the empty view is only ever shown, never hidden, so talks
                        // from earlier pages stay visible.
                        if (null == talks || talks.size() == 0) {

                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public CategoryTalkFragment() {
    }

    /**
     * The category id is stored in the arguments bundle under "id", which survives fragment
     * recreation; readArguments reads it back.
     */
    public static CategoryTalkFragment newInstance(int id) {

        Bundle args = new Bundle();
        args.putInt("id", id);
        CategoryTalkFragment fragment = new CategoryTalkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void
    readArguments() {
        this.categoryId = getArguments()
                .getInt("id");
    }

    /**
     * Sets up a two-span vertical staggered grid with 10-unit spacing and wires the
     * refresh/load-more listener. Load-more starts disabled until a non-empty page arrives.
     */
    private void initViews(View rootView) {
        this.recyclerView = rootView.findViewById(R.id.f_category_card_list_grid_rv_list);
        this.refreshLayout = rootView.findViewById(R.id.f_category_card_list_grid_srl_refresh);
        emptyView = rootView.findViewById(R.id.item_search_news_tv_empty);
        emptyView.setVisibility(View.GONE);

        refreshLayout = rootView.findViewById(R.id.f_category_card_list_grid_srl_refresh);
        recyclerView = rootView.findViewById(R.id.f_category_card_list_grid_rv_list);
//瀑布流布局
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        final StaggeredSpaceDecoration itemDecoration = new StaggeredSpaceDecoration(getActivity(), 10.0F, 2);
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new TalkListAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // When hasMore is false, no request is sent; the footer is closed at once and
                // load-more is turned off.
                if (hasMore) {

                    page++;
                    loadTalks(page);
                } else {

                    CategoryTalkFragment.this.refreshLayout.setEnableLoadMore(false);
                    ToastUtils2.showShortToast(getActivity(), R.string.no_more_data);
                    finishRefresh();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Before reloading, disables the popup stored for this activity under its hash
                // code, if one exists.
                if (getActivity() != null && PopupWindowManager.getInstance()
                        .getPopup(getActivity()
                                .hashCode()) != null) {
                    PopupWindowManager.getInstance()
                            .getPopup(getActivity()
                                    .hashCode())
                            .setEnabled(false);
                }
                // Refresh restarts paging at page 1, which makes onNext replace the list.
                hasMore = true;
                page = 1;
                loadTalks(page);
            }
        });
    }

    /**
     * Ends both the refresh header and the load-more footer, whichever is running, so one helper
     * serves both callbacks.
     */
    private void finishRefresh() {

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are set up before the arguments are read; categoryId is only needed once loadTalks
        // sends a request.
        View rootView = inflater.inflate(R.layout.f_category_card_list_grid, null);
        initViews(rootView);
        readArguments();
        return rootView;
    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onInvisible() {

    }

    /**
     * 异步获取数据
     */
    @Override
    protected void loadLazyData() {
        // Loads the first page. page is reset as well, so a later load-more asks for page 2.
        page = 1;
        loadTalks(1);
    }

    @Override
    public void onDestroyView() {
        // Cancels requests still in flight so their callbacks cannot reach the views of the
        // destroyed layout. clear keeps the container usable for the next view.
        disposables.clear();
        super.onDestroyView();
    }
}
