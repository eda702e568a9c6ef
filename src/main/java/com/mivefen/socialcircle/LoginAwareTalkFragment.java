/*
 * Shows a category's talks in a two-column staggered grid with pull-to-refresh and paged
 * load-more, and can also prompt the user to log in. Requests post a JSON body with the page, the
 * row count and the category id. Responses arrive on the main thread, are appended to the talks
 * list, and the adapter is told the index where the new items start. If the list ends up empty,
 * the fragment was created with the login flag, and nobody is logged in, a login button appears
 * and the empty text asks the user to log in. A TYPE_REFRESH MessageEvent from EventBus reloads
 * from page 1; the subscription is registered in onCreateView and removed in onDestroy.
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
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.eventbus.MessageEvent;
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

import listener.SafeClickListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.social.adapter.TalkAdapter;

/**
 * 支持登录的话题列表 Fragment
 * <p>
 * 使用方式：
 * - newInstance(id) → 不显示登录按钮
 * - newInstanceWithLogin(id) → 显示登录按钮
 */
public class LoginAwareTalkFragment extends LazyFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;

    private TalkAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private int categoryId;

    /**
     * 1-based index of the last requested page. It is incremented by load-more, reset to 1 by
     * refresh and loadLazyData, and rolled back when a load-more fails.
     */
    private int page = 1;

    /**
     * All talks loaded so far. It is null before the first content, replaced on page 1, and
     * appended to on later pages.
     */
    private List<CirTalkDto> talks;

    /**
     * Gate for load-more. It is true after a refresh or a non-empty page, and false after an empty
     * page or a response without content.
     */
    private boolean hasMore = true;

    private TextView loginButton;
    /**
     * Value of the "show_login_button" argument: 1 from newInstanceWithLogin, and 0 from
     * newInstance because Bundle.getInt returns 0 for a missing key.
     */
    private int loginFlag;

    /**
     * Collects each request's subscription so that onDestroyView can cancel the ones still
     * running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Sends {page, rows: 10, categoryId as a string}. For example, page 3 of category 12 sends
     * page 3, rows 10 and categoryId "12".
     */
    private void loadTalks(final int pageNum) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", pageNum);
            jsonObject.put("rows", 10);
            jsonObject.put("categoryId", String.valueOf(categoryId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // The request runs on the IO scheduler and the callbacks run on the main thread, so the
        // callbacks can update views directly.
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
                        // Cleared before anything else so that a response without content blocks
                        // further load-more.
                        hasMore = false;
                        finishRefresh();
                        // Null data or null content: the server message is toasted and the list is
                        // kept. With no talks yet, only the login button may appear, and the empty
                        // view keeps its current state.
                        if (talkList.getData() == null || talkList.getData().getContent() == null) {
                            ToastUtils2.showShortToastText(getContext(), talkList.getMsg());
                            if (null == talks || talks.size() == 0) {
                                // 显示登录按钮
                                if (loginFlag > 0 && !LoginHelper.isLoggedIn(getContext())) {
                                    loginButton.setVisibility(View.VISIBLE);
                                }
                            } else {
                                emptyView.setVisibility(View.GONE);
                                loginButton.setVisibility(View.GONE);
                            }
                            return;
                        }
                        // Page 1 starts a fresh list so a refresh replaces the old talks; the null
                        // check below covers a later page arriving first.
                        if (pageNum == 1) {
                            talks = new ArrayList<>();
                        }
                        if (talks == null) {
                            talks = new ArrayList<>();
                        }
                        if (talkList.getData().getContent().size() > 0) {
                            hasMore = true;
                            refreshLayout.setEnableLoadMore(true);
                            // start is the list size before appending, which is the position of
                            // the first new talk. For example, 10 talks plus a page of 10 gives
                            // start 10, with 20 items passed.
                            int start = talks.size();
                            talks.addAll(talkList.getData().getContent());
                            adapter.setItems(start, talks);
                        } else {
                            // An empty page ends paging: load-more is disabled, and no toast is
                            // shown here.
                            hasMore = false;
                            refreshLayout.setEnableLoadMore(false);
                        }

                        // An empty list shows the empty view. The login button is added only for
                        // the login variant when no user is logged in, and any talks hide both.
                        if (null == talks || talks.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            // 显示登录按钮
                            if (loginFlag > 0 && !LoginHelper.isLoggedIn(getContext())) {
                                loginButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            emptyView.setVisibility(View.GONE);
                            loginButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the page++ of a failed load-more so the next attempt repeats that
                        // page; for example, if page 4 fails, page becomes 3. This is skipped when
                        // a refresh has since reset page.
                        if (pageNum > 1 && page == pageNum) {
                            page = pageNum - 1;
                        }
                        finishRefresh();
                        ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.conn_fail));
                        // The empty view is only ever shown here, never hidden, so talks already
                        // loaded stay on screen.
                        if (null == talks || talks.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public LoginAwareTalkFragment() {
    }

    /**
     * 创建不带登录按钮的话题列表
     *
     * @param id 话题分类 ID
     * @return LoginAwareTalkFragment
     */
    public static LoginAwareTalkFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        LoginAwareTalkFragment fragment = new LoginAwareTalkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 创建带登录按钮的话题列表
     *
     * @param id 话题分类 ID
     * @return LoginAwareTalkFragment
     */
    public static LoginAwareTalkFragment newInstanceWithLogin(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putInt("show_login_button", 1); // 标记显示登录按钮
        LoginAwareTalkFragment fragment = new LoginAwareTalkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void
    readArguments() {
        this.categoryId = getArguments()
                .getInt("id");
    }

    private void initViews(View rootView) {
        this.recyclerView = rootView.findViewById(R.id.f_category_card_list_grid_rv_list);
        this.refreshLayout = rootView.findViewById(R.id.f_category_card_list_grid_srl_refresh);
        emptyView = rootView.findViewById(R.id.item_search_news_tv_empty);
        emptyView.setVisibility(View.GONE);

        // 登录按钮
        loginButton = rootView.findViewById(R.id.item_search_news_tv_login);
        loginButton.setVisibility(View.GONE);

        // 检查是否显示登录按钮
        Bundle args = getArguments();
        // Read during view setup because the empty text depends on it. The login prompt replaces
        // the empty text only for the login variant while no user is logged in.
        loginFlag = args.getInt("show_login_button");
        if (loginFlag > 0 && !LoginHelper.isLoggedIn(getContext())) {
            emptyView.setText("亲，您还未登录哦~");
        }

        // 登录按钮点击事件
        loginButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // 跳转到登录页面
                LoginHelper.openLoginActivity(getContext());
            }
        });

        refreshLayout = rootView.findViewById(R.id.f_category_card_list_grid_srl_refresh);
        recyclerView = rootView.findViewById(R.id.f_category_card_list_grid_rv_list);

        // A 10dp top padding with clipToPadding off lets items scroll under the padding.
        // onCreateView later replaces this padding with the x_30 dimension on three sides.
        int topPadding = ScreenUtils.dp2px(getContext(), 10.0F);
        recyclerView.setPadding(0, topPadding, 0, 0);
        recyclerView.setClipToPadding(false);

        // The grid's size does not depend on its contents, and item changes are applied without
        // animation.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);

        // 瀑布流布局
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // 0 is GAP_HANDLING_NONE, so the layout manager does not move items on its own to close
        // gaps between columns. The scroll listener below triggers that re-layout by hand instead.
        layoutManager.setGapStrategy(0);

        final StaggeredSpaceDecoration itemDecoration = new StaggeredSpaceDecoration(getActivity(), 10.0F, 2);
        recyclerView.addItemDecoration(itemDecoration);

        // 滑动停止且某一列的位置为 1 时，让布局管理器重新处理各列
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // One slot per span, matching the two columns. Once scrolling stops and either
                // column's first visible position is 1, span assignments are dropped so the
                // columns are laid out again.
                int[] positions = new int[2];
                layoutManager.findFirstVisibleItemPositions(positions);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (positions[0] == 1 || positions[1] == 1)) {
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });

        adapter = new TalkAdapter();
        adapter.setAutoPlay(false);
        recyclerView.setAdapter(adapter);

        // Load-more starts off and is enabled only after a page with content arrives.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no more pages, no request is sent; the footer closes and load-more turns
                // off.
                if (hasMore) {
                    page++;
                    loadTalks(page);
                } else {
                    LoginAwareTalkFragment.this.refreshLayout.setEnableLoadMore(false);
                    ToastUtils2.showShortToast(getActivity(), R.string.no_more_data);
                    finishRefresh();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Before reloading, disables the popup kept for this activity under its hash code,
                // if any.
                if (getActivity() != null && PopupWindowManager.getInstance()
                        .getPopup(getActivity()
                                .hashCode()) != null) {
                    PopupWindowManager.getInstance()
                            .getPopup(getActivity()
                                    .hashCode())
                            .setEnabled(false);
                }
                // Refresh restarts at page 1, which makes onNext replace the list.
                hasMore = true;
                page = 1;
                loadTalks(page);
            }
        });
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_category_card_list_grid, null);
        // Guarded because onCreateView can run again on the same instance while it stays
        // registered until onDestroy, and EventBus rejects a second registration.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        initViews(rootView);

        // Overrides the padding set in initViews: x_30 on the left, top and right, and none at the
        // bottom.
        int pxItemDecorationData = (int) getResources().getDimension(R.dimen.x_30);
        recyclerView.setPadding(pxItemDecorationData, pxItemDecorationData, pxItemDecorationData, 0);
        recyclerView.setClipToPadding(false);
        recyclerView.setVerticalScrollBarEnabled(false);

        // categoryId is read after the views are built; it is only needed once a request is sent.
        readArguments();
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
        // Starts over at page 1; the refresh event also goes through here.
        page = 1;
        loadTalks(1);
    }

    @Override
    public void onDestroyView() {
        // Cancels running requests so their callbacks cannot touch the destroyed views. clear
        // leaves the container reusable if the view is created again.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy rather than onDestroyView, matching the single registration
        // kept across view recreation.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * 监听刷新的回调
     * <p>
     * 为了控制刷新
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent event) {
        // Events delivered after detach are ignored. Otherwise TYPE_REFRESH reloads page 1, and
        // other codes do nothing.
        if (isDetached()) {
            return;
        }

        int code = event.getCode();
        if (code == MessageEvent.TYPE_REFRESH) {
            loadLazyData();
        }
    }
}
