/*
 * Shows a user's talks in a two-column staggered grid, paged ten rows at a time. newInstance
 * stores userId and type in the arguments. Type 0 fetches the talks a visited user has sent, and
 * any other type fetches the current user's own talks; both branches handle responses the same way
 * through the shared fields page, hasMore and talks. Refresh and loadLazyData request page 1,
 * load-more requests the next page, and every subscription is collected in disposables, which
 * onDestroy clears. Login and logout events on the default EventBus can reload page 1 when their
 * message equals the id of a loaded talk.
 */
package com.mivefen.socialcircle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mivefen.base.LazyFragment;
import com.mivefen.base.model.FSNewsResultBaseBean;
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

import app.social.adapter.TalkAdapter;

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

public class UserTalkFragment extends LazyFragment {

    /**
     * User whose talks are requested when type is 0; the other branch does not send it.
     */
    private String userId;
    /**
     * 0 selects the visited-user request and any other value selects the own-talks request;
     * readArguments overwrites this default.
     */
    private int type = 0;
    private TalkAdapter adapter;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Kept as a field so the scroll listener can read the first visible positions and reset span
     * assignments.
     */
    private StaggeredGridLayoutManager layoutManager;

    private TextView emptyView;
    private TextView placeholderView;

    /**
     * Each response sets this, and it ends up true only when that page returned at least one talk;
     * onLoadMore checks it before asking for the next page.
     */
    private boolean hasMore = true;
    /**
     * Number of the latest page requested; refresh and loadLazyData reset it to 1, load-more
     * raises it, and a failed latest request steps it back.
     */
    private int page = 1;
    /**
     * All talks loaded so far, handed whole to the adapter; stays null until a response carries
     * content.
     */
    private List<CirTalkDto> talks;

    /**
     * Collects every request subscription so onDestroy can dispose the ones still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Factory that puts userId and type into the arguments bundle under the keys readArguments
     * reads.
     */
    public static UserTalkFragment newInstance(String userId, int type) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putInt("type", type);
        UserTalkFragment userTalkFragment = new UserTalkFragment();
        userTalkFragment.setArguments(args);
        return userTalkFragment;
    }

    /**
     * 获取帖子
     */
    private void loadTalks(String userId, int type, final int page) {
        // Both branches use the same page size and the same response handling; only the
        // visited-user request carries userId.
        if (type == 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", userId);
                jsonObject.put("page", page);
                jsonObject.put("rows", 10);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            // The call runs on the IO scheduler and results are delivered on the main thread, so
            // the callbacks can touch views.
            ApiClient.getService(getContext()).getVisitedUserSentTalks(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Added so onDestroy can dispose this request.
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkDto>> result) {
                            // Cleared first so a response without content leaves paging stopped;
                            // set true again below only when the page brought talks.
                            hasMore = false;
                            finishRefresh();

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

                            // Compares the field, not the page this request asked for. E.g. a
                            // load-more for page 2 whose response arrives after a refresh has set
                            // the field back to 1 also starts a new list.
                            if (UserTalkFragment.this.page == 1) {
                                talks = new ArrayList<>();
                            }

                            if (talks == null) {
                                talks = new ArrayList<>();
                            }

                            // Appends the page and gives the adapter the index where the new items
                            // begin. E.g. 10 talks loaded and 10 more arrive → position 10 and a
                            // list of 20; an empty page instead ends paging and disables
                            // load-more.
                            if (result.getData().getContent().size() > 0) {
                                hasMore = true;
                                refreshLayout.setEnableLoadMore(true);

                                int position = talks.size();
                                talks.addAll(result.getData().getContent());
                                adapter.setItems(position, talks);
                            } else {
                                hasMore = false;
                                refreshLayout.setEnableLoadMore(false);
                            }

                            // Checks the combined list, so an empty last page after earlier pages
                            // keeps the list visible.
                            if (talks == null || talks.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Steps the counter back only if the failed request is still the
                            // latest one. E.g. page 3 fails while the field is 3 → the field
                            // becomes 2, so the next load-more asks for page 3 again.
                            if (page > 1 && UserTalkFragment.this.page == page) {
                                UserTalkFragment.this.page--;
                            }
                            finishRefresh();
                            ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.social_circle_network_error));
                            if (talks == null || talks.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Own-talks request: the same page and page size, with no user id.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("page", page);
                jsonObject.put("rows", 10);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            // Same threading as the visited-user call: IO for the request, main thread for the
            // callbacks.
            ApiClient.getService(getContext()).getMineSentTalks(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Added so onDestroy can dispose this request.
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkDto>> result) {
                            hasMore = false;
                            finishRefresh();

                            if (result.getData() == null || result.getData().getContent() == null) {
                                ToastUtils2.showShortToastText(getContext(), result.getMsg());
                                if (talks == null || talks.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                                return;
                            }

                            // Same rule as the other branch: the field being 1 when the response
                            // arrives starts a new list.
                            if (UserTalkFragment.this.page == 1) {
                                talks = new ArrayList<>();
                            }

                            if (talks == null) {
                                talks = new ArrayList<>();
                            }

                            // A non-empty page is appended from the old size onward; an empty page
                            // ends paging and disables load-more.
                            if (result.getData().getContent().size() > 0) {
                                hasMore = true;
                                refreshLayout.setEnableLoadMore(true);

                                int position = talks.size();
                                talks.addAll(result.getData().getContent());
                                adapter.setItems(position, talks);
                            } else {
                                hasMore = false;
                                refreshLayout.setEnableLoadMore(false);
                            }

                            if (talks == null || talks.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Rolls back the counter only for the latest failed page, so a retry
                            // asks for the same page.
                            if (page > 1 && UserTalkFragment.this.page == page) {
                                UserTalkFragment.this.page--;
                            }
                            finishRefresh();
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
    }

    /**
     * Needs the arguments set by newInstance; it runs at the end of onCreateView, so userId and
     * type hold their values only after the view has been built.
     */
    private void readArguments() {
        userId = getArguments().getString("userId");
        type = getArguments().getInt("type");
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.social_circle_recyclerview);
        refreshLayout = view.findViewById(R.id.social_circle_refreshLayout);

        emptyView = view.findViewById(R.id.social_circle_talk_empty);
        emptyView.setVisibility(View.GONE);

        refreshLayout = view.findViewById(R.id.social_circle_refreshLayout);
        recyclerView = view.findViewById(R.id.social_circle_recyclerview);

        // Sets a 10 dp top padding with clipping turned off so items scroll into the padded area;
        // onCreateView later replaces this padding.
        int padding = ScreenUtils.dpToPx(getContext(), 10);
        recyclerView.setPadding(0, padding, 0, 0);
        recyclerView.setClipToPadding(false);
        // With a fixed size, adapter changes do not make RecyclerView re-measure itself; item
        // animations are switched off.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);

        // 创建布局管理
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // GAP_HANDLING_NONE keeps the layout manager from moving items between columns on its own;
        // the listener below reassigns columns only at one chosen point.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        // Spacing decoration built with 10f and a span count of 2, matching the two columns.
        StaggeredSpaceDecoration itemDecoration = new StaggeredSpaceDecoration(getActivity(), 10f, 2);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 停止滚动且任一列首个完整可见的条目为第二条时，重新分配各列条目
                int[] firstPositions = new int[2];
                // Fills firstPositions with the first fully visible adapter position in each of
                // the two columns, or RecyclerView.NO_POSITION when a column has none.
                layoutManager.findFirstCompletelyVisibleItemPositions(firstPositions);
                // newState 0 is RecyclerView.SCROLL_STATE_IDLE, so columns are reassigned only
                // after scrolling stops and only when position 1 is the first fully visible item
                // in a column.
                if (newState == 0 && (firstPositions[0] == 1 || firstPositions[1] == 1)) {
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });

        adapter = new TalkAdapter();
        recyclerView.setAdapter(adapter);

        // Load-more starts disabled and is switched on only after a response returns a non-empty
        // page.
        refreshLayout.setEnableLoadMore(false); // 不支持上拉加载
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Before reloading, disables the popup PopupWindowManager holds for this activity,
                // looked up by the activity's hashCode, when one exists.
                if (getActivity() != null) {
                    if (PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
                        PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(false);
                    }
                }
                // Refresh restarts paging at page 1, and the page-1 response replaces the list.
                hasMore = true;
                page = 1;

                loadTalks(userId, type, page);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // When the last response left hasMore false, no request is sent, load-more is
                // switched off and the spinner is stopped.
                if (hasMore) {
                    page++;
                    loadTalks(userId, type, page);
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
     * 设置页面空布局是否可见
     *
     * @param show true：空布局可见，false：空布局不可见
     */
    protected void setEmptyVisible(boolean show) {
        // GONE rather than INVISIBLE, so the hidden empty view takes no layout space.
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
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
        String message = event.getMessage();

        // Only login and logout events are handled; the event message is compared with each loaded
        // talk's id.
        if (code == MessageEvent.TYPE_LOGIN || code == MessageEvent.TYPE_LOGOUT) {
            // With nothing loaded, no talk can match, so the event is ignored.
            if (talks == null) {
                return;
            }

            for (int i = 0; i < talks.size(); i++) {
                if (TextUtils.equals(talks.get(i).getId(), message)) {
                    // The reload of page 1 happens only when isLazyEnabled() returns false;
                    // otherwise a match does nothing and the loop goes on.
                    if (!(isLazyEnabled())) {
                        loadLazyData();
                        // Returning ends the loop, so a second talk with the same id starts no
                        // further request.
                        return;
                    }
                }
            }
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

        // Replaces the 10 dp top padding set in initViews with the
        // social_circle_tag_detail_talks_margin_left dimension on the left, top and right, and
        // none at the bottom.
        int padding = (int) getResources().getDimension(R.dimen.social_circle_tag_detail_talks_margin_left);
        recyclerView.setPadding(padding, padding, padding, 0);
        recyclerView.setClipToPadding(false);
        recyclerView.setVerticalScrollBarEnabled(false);

        // Arguments are read after the views are set up; every request from here on needs userId
        // and type.
        readArguments();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the requests still in flight before unregistering, so their responses are not
        // delivered to this fragment afterwards.
        disposables.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadLazyData() {
        // Reloads from page 1 with the current userId and type, leaving hasMore unchanged until
        // the response sets it; onCircleOperatorEvent also calls this.
        page = 1;
        loadTalks(userId, type, page);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onInvisible() {

    }
}
