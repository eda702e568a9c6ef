/*
 * A paged, pull-to-refresh list of talks for one category id. loadTalks posts a JSON body with
 * page, row count and category to ApiClient on the io scheduler and handles the result on the main
 * thread. Refresh resets to page 1; load-more advances pageNo while hasMore holds. onNext appends
 * the returned items, or turns load-more off when a page comes back empty. An empty list shows
 * emptyView, plus a login button when the fragment came from newLoginInstance and the user is
 * logged out. EventBus messages flip follow state on matching talks or reload page 1, and
 * onDestroy disposes pending requests.
 */
package com.mivefen.socialcircle;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.LazyFragment;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.widget.recycleview.DividerDecoration;
import com.mivefen.widget.verticalvideoviewerlayout.RefreshHeader;
import com.mivefen.widget.videoitem.PopupWindowManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import listener.SafeClickListener;
import app.social.adapter.TalkListAdapter;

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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SocialTalkListFragment extends LazyFragment {
    /**
     * Read from the "id" argument by readArguments and sent as a string in every request.
     */
    private int categoryId;//栏目id/话题id/筛选id
    public static final String NOT_LOGIN_TIP = "亲，您还未登录哦~";
    //是否登录按钮
    private TextView loginButton;
    /**
     * Set from "show_login_button". Only newLoginInstance puts that key; otherwise getInt returns
     * 0 and the login button never shows.
     */
    private int loginFlag = 0;
    private RecyclerView talkRecycler;
    private LinearLayoutManager layoutManager;
    private SmartRefreshLayout refreshLayout;

    /**
     * Cleared at the start of every response and set again only when a page returns items.
     */
    private boolean hasMore = true;
    /**
     * One-based. Refresh sets it to 1, load-more increments it before requesting, and onError may
     * roll it back.
     */
    private int pageNo = 1;
    private TextView emptyView;

    private TalkListAdapter talkAdapter;

    /**
     * Null until the first response with content, and replaced by a new list whenever page 1 is
     * loaded.
     */
    private List<CirTalkDto> talks;

    /**
     * Every request's Disposable is added here so onDestroy can dispose whatever is still pending.
     */
    private final CompositeDisposable talkRequests = new CompositeDisposable();


    /**
     * Requests one page of 10 rows. The page argument is captured so each callback knows which
     * page it answers, even if pageNo has changed since.
     */
    private void loadTalks(final int page) {

        JSONObject json = new JSONObject();

        try {
            json.put("page", page);
            json.put("rows", 10);
            json.put("categoryId", String.valueOf(categoryId));

        } catch (JSONException e) {
            // On failure the exception is printed and the request still goes out with whatever
            // keys were put.
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        ApiClient.getService(getContext()).getTalksByCategory(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering here lets talkRequests.clear in onDestroy stop callbacks
                        // after the fragment is gone.
                        talkRequests.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkDto>> value) {
                        // Both the refresh and load-more indicators stop on any response,
                        // whichever one started the request.
                        hasMore = false;
                        finishRefresh();
                        if (value.getData() != null && value.getData().getContent() != null) {

                            // Page 1 discards earlier items. For example, refreshing after three
                            // pages replaces 30 items with the fresh 10.
                            if (page == 1) {
                                talks = new ArrayList<>();
                            }

                            // Covers a first content response for a page above 1, when no list
                            // exists yet.
                            if (talks == null) {
                                talks = new ArrayList<>();
                            }
                            // Any non-empty page keeps load-more enabled, even with fewer than 10
                            // rows. For example, page 3 returning 4 items leaves it on, and page 4
                            // returning 0 turns it off.
                            if (value.getData().getContent().size() > 0) {
                                //添加数据
                                talks.addAll(value.getData().getContent());
                                //可以加载
                                hasMore = true;
                                refreshLayout.setEnableLoadMore(true);

                                // The adapter receives the same list object that later pages
                                // append to.
                                talkAdapter.setItems(talks);
                            } else {
                                hasMore = false;
                                refreshLayout.setEnableLoadMore(false);
                            }
                            // Checked after merging, so an empty later page still hides emptyView
                            // if earlier items exist.
                            if (talks == null || talks.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                if (loginFlag > 0 && !LoginHelper.isLoggedIn(getContext())) {
                                    loginButton.setVisibility(View.VISIBLE);
                                }
                            } else {
                                emptyView.setVisibility(View.GONE);
                                loginButton.setVisibility(View.GONE);
                            }
                        } else {
                            // With no data or content, the server message is shown and items
                            // already loaded are kept.
                            ToastUtils2.showShortToastText(getContext(), value.getMsg());

                            if (talks == null || talks.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                if (loginFlag > 0 && !LoginHelper.isLoggedIn(getContext())) {
                                    loginButton.setVisibility(View.VISIBLE);
                                }
                            } else {
                                emptyView.setVisibility(View.GONE);
                                loginButton.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error, pageNo is stepped back from the failed page, so the next
                        // attempt asks for the failed page again.
                        if (page > 1 && pageNo == page) {
                            // Example: page 3 fails while pageNo is still 3, so pageNo becomes 2
                            // and the next load-more increments back to 3. If a refresh has
                            // already reset pageNo to 1, the check fails and pageNo stays 1.
                            pageNo = page - 1;
                        }
                        finishRefresh();
                        ToastUtils2.showShortToastText(getActivity(), getString(R.string.request_failed));
                        // Unlike onNext, this path shows only emptyView and never the login
                        // button.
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
     * Stores only the category id, so the resulting fragment never shows the login button.
     */
    public static SocialTalkListFragment newInstance(int refreshId) {
        Bundle args = new Bundle();
        args.putInt("id", refreshId);
        SocialTalkListFragment fragment = new SocialTalkListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 未登录时显示登录按钮
     */
    public static SocialTalkListFragment newLoginInstance(int newsType) {
        // Uses the same "id" key as newInstance, so readArguments works for both factories.
        Bundle args = new Bundle();
        args.putInt("id", newsType);
        args.putInt("show_login_button", 1);
        SocialTalkListFragment fragment = new SocialTalkListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * getArguments must be non-null; both factories set a Bundle.
     */
    private void readArguments() {//获取话题 categoryId id
        Bundle args = getArguments();
        categoryId = args.getInt("id");
    }

    private void initViews(View contentView) {
        talkRecycler = (RecyclerView) contentView.findViewById(R.id.fragment_social_talk_list_rv);
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.srl);
        RefreshHeader headView = new RefreshHeader(getContext());
        headView.setBackgroundColor(Color.WHITE);
        refreshLayout.setRefreshHeader(headView);
        emptyView = (TextView) contentView.findViewById(R.id.tv_null);
        emptyView.setVisibility(View.GONE);

        loginButton = (TextView) contentView.findViewById(R.id.fragment_social_talk_list_login_btn);
        loginButton.setVisibility(View.GONE);
        // Read here separately from readArguments because initViews runs first in onCreateView.
        loginFlag = getArguments().getInt("show_login_button");
        if (loginFlag > 0) {
            if (!LoginHelper.isLoggedIn(getContext())) {
                emptyView.setText("亲，您还未登录哦~");
            }
        }
        loginButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                LoginHelper.openLoginActivity(getContext());
            }
        });

        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.srl);
        talkRecycler = (RecyclerView) contentView.findViewById(R.id.fragment_social_talk_list_rv);

        layoutManager = new LinearLayoutManager(getActivity());
        talkRecycler.setLayoutManager(layoutManager);
        DividerDecoration decoration = new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        decoration.setDivider(getResources().getColor(
                R.color.divider_color),
                ScreenUtils.dp2px(getContext(), 2.0F));
        talkRecycler.addItemDecoration(decoration);

        talkAdapter = new TalkListAdapter();

        talkRecycler.setAdapter(talkAdapter);
        // Load-more stays off until a response returns at least one item.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Before reloading, disables the popup registered under this activity's hash code,
                // if one exists.
                if (getActivity() != null && null != PopupWindowManager.getInstance().getPopup(getActivity().hashCode())) {
                    PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(false);
                }
                // Resetting hasMore and pageNo makes the reload start from page 1, which also
                // replaces the list.
                hasMore = true;
                pageNo = 1;
                loadTalks(pageNo);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (hasMore) {
                    pageNo++;
                    loadTalks(pageNo);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                    ToastUtils2.showShortToast(getActivity(), R.string.no_more_data);
                    finishRefresh();
                }
            }
        });
    }

    /**
     * Stops both indicators because callers do not track which gesture started the request.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * TYPE_KEYWORD marks talks by the user id in the message as followed and TYPE_SEARCH marks
     * them unfollowed; TYPE_REFRESH reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent messageEvent) {

        int type = messageEvent.getCode();
        String message = messageEvent.getMessage();
        if (type == MessageEvent.TYPE_KEYWORD || type == MessageEvent.TYPE_SEARCH) {
            if (talks != null && talks.size() > 0) {
                // Every matching talk is updated, since one user can author several talks in the
                // list.
                for (int i = 0; i < talks.size(); i++) {
                    if (TextUtils.equals(message, talks.get(i).getUserId())) {

                        //关注或取消消息
                        if (type == MessageEvent.TYPE_KEYWORD) {
                            talks.get(i).setMineAttention(true);
                        } else {
                            talks.get(i).setMineAttention(false);
                        }
                    }
                }
            }

        }else if(type == MessageEvent.TYPE_REFRESH){
            loadLazyData();
        }
    }

    @Override
    public void onInvisible() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_social_talk_list, null, false);
        // initViews reads its own login argument. categoryId, set next, is needed only once
        // loadTalks runs.
        initViews(view);
        readArguments();
        // The guard keeps a recreated view from registering the same fragment twice with EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes in-flight requests so their callbacks no longer touch this fragment's
        // views.
        talkRequests.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void loadLazyData() {
        // Only pageNo is reset; hasMore is set again by the response.
        pageNo = 1;
        loadTalks(pageNo);
    }
}
