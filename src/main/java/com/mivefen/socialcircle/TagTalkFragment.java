/*
 * Shows a paged, vertically scrolling list of the talks for one tag, fetched from the server ten
 * rows at a time. newInstance stores tagId and type in the arguments, and onCreateView builds the
 * views and then reads those values back. loadLazyData or a pull-to-refresh requests page 1, and
 * load-more requests the next page. Each response arrives on the main thread, where the fields
 * page, hasMore and talks decide whether the list is replaced or extended and whether the empty
 * view shows. A MessageEvent with code TYPE_REFRESH posted on the default EventBus reloads page 1.
 */
package com.mivefen.socialcircle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.LazyFragment;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.widget.recycleview.DividerDecoration;
import com.mivefen.widget.videoitem.PopupWindowManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.social.adapter.TalkListAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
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

public class TagTalkFragment extends LazyFragment {

    /**
     * Tag id and type are sent with every request; only readArguments sets them, from the values
     * newInstance put in the arguments.
     */
    private String tagId;
    private int type;

    private TalkListAdapter adapter;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private TextView emptyView;
    private TextView placeholderView;

    /**
     * Each response sets this, and it ends up true only when that page returned at least one talk;
     * onLoadMore checks it before asking for the next page.
     */
    private boolean hasMore = true;
    /**
     * Number of the last page requested, starting at 1; refresh and loadLazyData reset it to 1,
     * load-more raises it, and a failed load-more can step it back.
     */
    private int page = 1;
    /**
     * All talks loaded so far across pages, handed whole to the adapter; stays null until the
     * first response that carries content.
     */
    private List<CirTalkDto> talks;

    /**
     * 获取话题贴子
     */
    private void loadTalks(final int page) {
        // Builds the JSON request body from the page asked for, a fixed page size of 10 rows, the
        // tag id and the type.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("rows", 10);
            jsonObject.put("tagId", tagId);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // The call runs on the IO scheduler and results are delivered on the main thread, so the
        // callbacks below can touch views.
        ApiClient.getService(getContext()).getTalksByTag(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkDto>> result) {

                        // Cleared first so that a response without content leaves paging stopped;
                        // it is set true again below only when the page brought talks.
                        hasMore = false;
                        // Ends both the refresh and load-more spinners, whatever the response
                        // holds.
                        finishRefresh();

                        // Views are updated only while the fragment is still added to its
                        // activity; a response that arrives later changes nothing but the flags
                        // above.
                        if (isAdded()) {
                            // When data or its content list is missing, the server's message is
                            // shown and the current list is kept; the empty view appears only if
                            // nothing was loaded before.
                            if (result.getData() == null || result.getData().getContent() == null) {
                                ToastUtils2.showShortToastText(getContext(), result.getMsg());
                                if (talks == null || talks.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                                return;
                            }

                            // Compares the page this request was made for, so any page-1 response
                            // starts a new list and a refresh replaces the old talks instead of
                            // appending to them.
                            if (page == 1) {
                                talks = new ArrayList<>();
                            }

                            if (talks == null) {
                                talks = new ArrayList<>();
                            }

                            // A non-empty page is appended and the whole list passed to the
                            // adapter; an empty page marks the end and turns load-more off. E.g.
                            // 10 talks loaded and page 2 returns 10 → talks holds 20 and load-more
                            // stays on; page 3 returns 0 → load-more is disabled.
                            if (result.getData().getContent().size() > 0) {
                                hasMore = true;
                                refreshLayout.setEnableLoadMore(true);

                                int position = talks.size();
                                talks.addAll(result.getData().getContent());
                                adapter.setItems(talks);
                            } else {
                                hasMore = false;
                                refreshLayout.setEnableLoadMore(false);
                            }

                            // Checks the combined list, so an empty last page after earlier pages
                            // keeps the list visible and the empty view hidden.
                            if (talks == null || talks.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Steps the counter back from the failed page, so the next load-more asks
                        // for it again.
                        if (page > 1 && TagTalkFragment.this.page == page) {
                            // E.g. load-more raised the field to 3 and page 3 failed → the field
                            // goes back to 2; if a refresh has reset the field to 1 in the
                            // meantime, the check fails and the field is left alone.
                            TagTalkFragment.this.page = page - 1;
                        }
                        finishRefresh();
                        // The counter and spinners are handled even when the fragment is gone, but
                        // the toast and empty view need it to be added.
                        if (!isAdded()) {
                            return;
                        }
                        ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.social_circle_network_error));
                        if (talks == null || talks.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Factory that puts tagId and type into the arguments bundle under the same keys readArguments
     * reads.
     */
    public static TagTalkFragment newInstance(String tagId, int type) {
        Bundle args = new Bundle();
        args.putString("tagId", tagId);
        args.putInt("type", type);
        TagTalkFragment tagTalkFragment = new TagTalkFragment();
        tagTalkFragment.setArguments(args);
        return tagTalkFragment;
    }

    /**
     * Needs the arguments set by newInstance; it runs at the end of onCreateView, so tagId and
     * type hold their values only after the view has been built.
     */
    private void readArguments() {
        tagId = getArguments().getString("tagId");
        type = getArguments().getInt("type");
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.social_circle_recyclerview);
        refreshLayout = view.findViewById(R.id.social_circle_refreshLayout);

        emptyView = view.findViewById(R.id.social_circle_talk_empty);
        emptyView.setVisibility(View.GONE);

        refreshLayout = view.findViewById(R.id.social_circle_refreshLayout);
        recyclerView = view.findViewById(R.id.social_circle_recyclerview);
        // 创建布局管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        DividerDecoration itemDecoration = new DividerDecoration(this.getContext(), RecyclerView.VERTICAL);
        itemDecoration.setDivider(getResources().getColor(R.color.social_circle_divider_color), ScreenUtils.dpToPx(getContext(), 2));
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new TalkListAdapter();
        recyclerView.setAdapter(adapter);

        // Load-more starts disabled and is switched on only after a response returns a non-empty
        // page.
        refreshLayout.setEnableLoadMore(false); // 不支持上拉加载
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Before reloading, disables the popup that PopupWindowManager holds for this
                // activity, looked up by the activity's hashCode, when one exists.
                if (getActivity() != null) {
                    if (PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
                        PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(false);
                    }
                }
                // Refresh restarts paging at page 1; the page-1 response then replaces the whole
                // list.
                hasMore = true;
                page = 1;

                loadTalks(page);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // hasMore comes from the last response; when it is false no request is sent,
                // load-more is switched off and the spinner is stopped.
                if (hasMore) {
                    page++;
                    loadTalks(page);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                    ToastUtils2.showShortToast(getActivity(), R.string.social_circle_refresh_no_more);
                    finishRefresh();
                }
            }
        });
    }

    /**
     * 结束刷新
     */
    private void finishRefresh() {
        // Both are ended because either gesture may have started the request that just finished.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * 接收MessageEvent事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent event) {
        // Ignores events once the fragment is detached from its activity.
        if (isDetached()) {
            return;
        }

        int code = event.getCode();

        // Only TYPE_REFRESH reloads page 1; every other code is ignored.
        if (code == MessageEvent.TYPE_REFRESH) {
            loadLazyData();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no layout params from the container are applied to the
        // root view.
        View view = inflater.inflate(R.layout.social_circle_fragment_talk, null);

        // The check keeps a re-created view from registering the same fragment twice; the matching
        // unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initViews(view);

        recyclerView.setClipToPadding(false);
        recyclerView.setVerticalScrollBarEnabled(false);

        // Arguments are read after the views are set up; every request from here on needs tagId
        // and type.
        readArguments();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreateView, so events keep arriving until the fragment itself
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadLazyData() {
        page = 1;
        loadTalks(page);
    }

    @Override
    public void onInvisible() {

    }

    @Override
    protected void lazyLoad() {

    }
}
