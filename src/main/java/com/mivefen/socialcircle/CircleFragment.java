/*
 * Shows the circles of one type, fixed when the fragment is created, in a three-column grid that
 * loads ten rows per page and appends pages on pull-up. loadPage sends the page, row count and
 * type to getCirclesByType. Pull-to-refresh and loadLazyData call it with page 1, and load-more
 * calls it with the incremented page. The observer rebuilds or extends the shared circles list,
 * keeps hasMore, load-more and the empty view in step, and an EventBus handler flips the joined
 * flag on matching items. readArguments must fill the type before the first request, and
 * onDestroyView clears pending requests and the bus subscription.
 */
package com.mivefen.socialcircle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.LazyFragment;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.circle.CircleListAdapter;
import com.mivefen.socialcircle.dto.CirCircle;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.widget.recycleview.UniformSpaceDecoration;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleFragment extends LazyFragment {
    /**
     * Category sent to the server with every page; read from the "id" argument in onCreateView,
     * and 0 if that argument is missing.
     */
    private int type;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private CircleListAdapter adapter;
    private GridLayoutManager layoutManager;
    private TextView emptyView;
    /**
     * Set false at the start of every response and true again only when a page brings at least one
     * item; load-more fetches only while it is true.
     */
    private boolean hasMore = true;

    /**
     * Last page requested; refresh and lazy load reset it to 1, load-more increments it first, and
     * onError may step it back by one.
     */
    private int page = 1;
    /**
     * Items of every page loaded so far; page 1 replaces the list object, later pages append, and
     * event handling changes items in place.
     */
    private List<CirCircle> circles = new ArrayList<>();
    /**
     * Collects in-flight requests; clear() in onDestroyView disposes them and keeps the container
     * usable when the view is recreated.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * pageNT is captured by the observer, so its callbacks know whether this was a first page
     * (list replaced) or a later one (list extended).
     */
    private void loadPage(int pageNT) {
        JSONObject object = new JSONObject();
        try {
            object.put("page", pageNT);
            object.put("rows", 10);
            // Each request carries the type, e.g. for type 5 the first page is
            // {"page":1,"rows":10,"type":5}.
            object.put("type", type);

        } catch (JSONException e) {
            // A failed put only prints the stack trace; the partly filled object is still sent.
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), object.toString());
        // The request runs on the io scheduler and results come back on the main thread, where
        // every callback updates views.
        ApiClient.getService(getContext()).getCirclesByType(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirCircle>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the disposable here lets onDestroyView cancel a request still
                        // running, so its callbacks are cut off after the view is gone.
                        disposables.add(d);
                    }

                    // Spinners stop before anything else. A response without data or content keeps
                    // the current list and leaves hasMore false, so the next load-more shows the
                    // no-more-data toast without a request.
                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirCircle>> value) {
                        hasMore = false;
                        finishRefresh();
                        if (value.getData() == null || value.getData().getContent() == null) {
                            ToastUtils2.showToast(CircleFragment.this.getContext(), value.getMsg());
                            if (circles == null || circles.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else emptyView.setVisibility(View.GONE);
                            return;
                        }
                        // A first page starts a new list, so refreshing after three loaded pages
                        // (30 items) leaves only the 10 items of the new page 1.
                        if (pageNT == 1) {
                            circles = new ArrayList<>();
                        }
                        if (circles == null) circles = new ArrayList<>();

                        // Items re-enable load-more and the whole list goes to the adapter; an
                        // empty page turns load-more off and shows the toast only if items are
                        // already listed.
                        if (value.getData().getContent().size() > 0) {
                            circles.addAll(value.getData().getContent());
                            hasMore = true;
                            refreshLayout.setEnableLoadMore(true);
                            adapter.setItems(circles);
                        } else {
                            hasMore = false;
                            refreshLayout.setEnableLoadMore(false);
                            if (circles.size() > 0)
                                ToastUtils2.showResToast(getActivity(), R.string.no_more_data);
                        }
                        // Computed after both branches, so the empty view hides as soon as the
                        // list holds any item.
                        if (circles == null || circles.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else emptyView.setVisibility(View.GONE);

                    }

                    // The page counter is rolled back here, so a retry by load-more requests the
                    // failed page number again.
                    @Override
                    public void onError(Throwable e) {
                        // Rolls back only when the counter still equals the failed page: page 3
                        // failing with page 3 leaves page 2, so the next load-more asks for 3
                        // again; page 1 is never rolled back.
                        if (pageNT > 1 && page == pageNT) page--;
                        finishRefresh();
                        ToastUtils2.showToast(getActivity(), getResources().getString(R.string.load_failed));
                        // Shown when nothing is loaded; with items present the empty view keeps
                        // its previous state.
                        if (circles == null || circles.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Stores the type under the key "id", which readArguments reads back into the type field.
     */
    public static CircleFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("id", type);
        CircleFragment fragment = new CircleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void readArguments() {
        // Assumes the fragment came from newInstance, since getArguments() returns null for a
        // fragment created without arguments.
        this.type = getArguments().getInt("id");
    }

    private void initViews(View rootView) {
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.refreshLayout = rootView.findViewById(R.id.refreshLayout);
        this.emptyView = rootView.findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        // Three circles per row, with 5 dp passed through ScreenUtils.dpToPx as the uniform
        // spacing.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        int margin = ScreenUtils.dpToPx(getContext(), 5.0F);
        recyclerView.addItemDecoration(new UniformSpaceDecoration(margin));
        adapter = new CircleListAdapter();
        recyclerView.setAdapter(adapter);

        // Load-more stays disabled until a response with items enables it.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // pull to refresh
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {

                // If a popup is stored under the activity's hash code, it is disabled before the
                // reload.
                if (getActivity() != null && PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
                    PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(false);
                }

                // hasMore is restored because an earlier empty page may have cleared it, and
                // loading restarts at page 1.
                hasMore = true;
                page = 1;
                loadPage(page);

            }

            // load more
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {

                // The counter moves before the request so loadPage asks for the next page; onError
                // moves it back on failure.
                if (hasMore) {
                    page++;
                    loadPage(page);
                } else {
                    // Nothing is requested here, so the spinner is stopped directly, otherwise it
                    // would keep running.
                    CircleFragment.this.refreshLayout.setEnableLoadMore(false);
                    ToastUtils2.showResToast(getActivity(), R.string.no_more_data);
                    finishRefresh();
                }
            }
        });
    }

    /**
     * Stops both animations, because a response doesn't know which gesture started it.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * 订阅圈子操作回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent messageEvent) {
        // UPDATE sets joined to true and CREATE sets it to false; other codes return without
        // rebinding.
        boolean flag;
        int code = messageEvent.getCode();
        if (code == MessageEvent.TYPE_UPDATE) {
            flag = true;
        } else if (code == MessageEvent.TYPE_CREATE) {
            flag = false;
        } else {
            return;
        }
        // Every item whose id equals the event message is updated, duplicates included, then the
        // whole grid is rebound.
        String circleId = messageEvent.getMessage();
        for (int i = 0; i < circles.size(); i++) {
            if (TextUtils.equals(circleId, circles.get(i).getId())) {
                circles.get(i).setMineJoined(flag);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_circle_list, null);

        initViews(rootView);

        // Must run before the first loadPage so the request body carries the chosen type rather
        // than 0.
        this.readArguments();

        // Paired with unregister in onDestroyView so each view lifetime has one subscription;
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are disposed before the bus is dropped, so no response or event reaches
        // views that are gone.
        disposables.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void loadLazyData() {
        // Lazy loading restarts at page 1; hasMore is left as it is until the response sets it.
        page = 1;
        loadPage(page);
    }

    @Override
    public void onInvisible() {

    }
}
