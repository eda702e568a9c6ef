/*
 * Shows a paged list of talks for one circle and type, both read from the arguments set by
 * newInstance. loadTalks posts the page number, 10 rows, circleId and type, then replaces the list
 * for page 1 or appends to it for later pages, and updates load-more and the empty view.
 * Pull-to-refresh and loadLazyData go back to page 1, load-more moves to the next page while
 * hasMore holds, and a refresh event from EventBus reloads page 1.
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
import app.social.adapter.TalkListAdapter;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.widget.recycleview.DividerDecoration;
import com.mivefen.widget.videoitem.PopupWindowManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class CircleTalkFragment extends LazyFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private TextView hintView;

    private TalkListAdapter adapter;
    private List<CirTalkDto> talks;
    private boolean hasMore  = true;
    /**
     * Shared with the load-more listener, which advances it before calling loadTalks.
     */
    private int page = 1;
    private String circleId;
    private int type;

    /**
     * The parameter shadows the page field, so inside the callbacks page means the requested page,
     * and the field is reached through CircleTalkFragment.this.
     */
    private void loadTalks(int page) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("page", page);
            jb.put("rows", 10);
            jb.put("circleId", circleId);
            jb.put("type", type);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jb.toString());
        ApiClient.getService(getContext()).getTalksByCircle(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkDto>> resultBaseBean) {
                // Starts false so a response without data stops paging; it becomes true again only
                // when the page has items.
                hasMore = false;
                finishRefresh();
                if (!isAdded()) {
                    return;
                }
                if (resultBaseBean.getData() != null && resultBaseBean.getData().getContent() != null) {
                    // Page 1 starts a new list, so a refresh after three pages drops 30 items and
                    // shows only the new first 10.
                    if (page == 1) {
                        talks = new ArrayList<>();
                    }
                    if (talks == null) {
                        talks = new ArrayList<>();
                    }
                    // Any non-empty page keeps load-more on, even a short one; for example, a page
                    // of 4 items still allows a request for the next page, and only an empty page
                    // turns paging off.
                    if (resultBaseBean.getData().getContent().size() > 0) {
                        hasMore = true;
                        refreshLayout.setEnableLoadMore(true);
                        int startIndex = talks.size();
                        talks.addAll(resultBaseBean.getData().getContent());
                        // The whole accumulated list is handed to the adapter on each page.
                        adapter.setItems(talks);
                    } else {
                        hasMore = false;
                        refreshLayout.setEnableLoadMore(false);
                    }
                    // The empty view reflects the whole list rather than the last page, so an
                    // empty later page keeps the earlier items visible.
                    if (talks == null || talks.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    // Without data the server message is shown, and the empty view appears only if
                    // nothing was loaded before.
                    ToastUtils2.showShortToastText(getContext(), resultBaseBean.getMsg());
                    if (talks == null || talks.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // The rollback applies only while the field still holds the failed page; if page 3
                // fails, the field goes from 3 to 2, but a refresh that already reset it to 1 is
                // left alone.
                if (page > 1 && CircleTalkFragment.this.page == page) {
                    CircleTalkFragment.this.page = page - 1;
                }
                finishRefresh();
                if (!isAdded()) {
                    return;
                }
                // Existing items stay on screen; the empty view is shown only when there are none.
                ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.request_failed));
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
     * The arguments are the only way circleId and type reach the fragment; readArguments copies
     * them into fields.
     */
    public static CircleTalkFragment newInstance(String circleId,int type) {
        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        args.putInt("type", type);
        CircleTalkFragment fragment = new CircleTalkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onCreateView after initViews, so circleId and type are set before any later load
     * sends them.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        circleId = bundle.getString("circleId");
        type = bundle.getInt("type");
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        emptyView = view.findViewById(R.id.empty_view);
        // Hidden until the first response decides whether the list is empty.
        emptyView.setVisibility(View.GONE);


        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        DividerDecoration divider = new DividerDecoration(getContext(), RecyclerView.VERTICAL);
        divider.setDivider(getResources().getColor(R.color.divider_color), ScreenUtils.dp2px(getContext(), 2.0F));
        recyclerView.addItemDecoration(divider);
        adapter = new TalkListAdapter();
        recyclerView.setAdapter(adapter);
        // Load-more stays off until a page comes back with items.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more increments page before the call; the counter is rolled back on
                // error, so the next attempt asks for the same page again.
                if (hasMore) {
                    ++page;
                    loadTalks(page);
                } else {
                    // With no more data, load-more is disabled and its indicator is stopped so it
                    // does not spin.
                    refreshLayout.setEnableLoadMore(false);
                    ToastUtils2.showShortToast(getActivity(), R.string.no_more_data);
                    finishRefresh();

                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (getActivity() != null) {
                    // Disables the popup registered under the host activity's hash code before the
                    // list reloads.
                    if (PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
                        PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(false);
                    }
                }
                hasMore = true;
                page = 1;
                loadTalks(page);
            }
        });
    }

    private void finishRefresh(){
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent event){
        if (!isDetached()){
            // Only refresh events reload; other MessageEvent codes are ignored.
            if (event.getCode()==MessageEvent.TYPE_REFRESH){
                loadLazyData();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_circle_talk, null);
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard avoids a second registration when the view is created again; unregistering
            // happens only in onDestroy.
            EventBus.getDefault().register(this);
        }
        initViews(root);
        recyclerView.setClipToPadding(false);
        recyclerView.setVerticalScrollBarEnabled(false);
        readArguments();

        return root;
    }

    @Override
    protected void loadLazyData() {
        // Resets to page 1, so the response replaces the list through the page 1 branch.
        page = 1;
        loadTalks(page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onInvisible() {

    }

}
