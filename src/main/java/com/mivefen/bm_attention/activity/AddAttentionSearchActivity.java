/*
 * Searches source hosts by keyword, ten per page, and lets the user subscribe to or unsubscribe
 * from each result. onSearch and pull-to-refresh reset pageIndex to 1 and call loadSearchResults,
 * load-more advances the page, and each response either replaces or extends searchResults, which
 * the adapter shows. A subscribe tap goes through doAttention to one of two InteractionApiHelper
 * calls; on success, updateSubscribeState edits the local row and a shared ATTENTION_EVENT message
 * is posted, which AddAttentionActivity uses to reload its columns. Incoming attention events that
 * carry a position and an item replace that row.
 */
package com.mivefen.bm_attention.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.bm_attention.activity.changsha.ChangShaAttentionInformationActivity;
import com.mivefen.bm_attention.adapter.AddAttentionAdapter;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.media.ChangShaMediaItem;
import com.mivefen.interfacetoolkit.model.normal.ChangShaUserNormalOperatorResultBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.widget.searchactionbar.SearchActionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import callback.ResultCallback;
import router.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明：添加关注搜索
 */
public class AddAttentionSearchActivity extends ButterKnifeActivity {

    private AddAttentionAdapter attentionAdapter;

    private SmartRefreshLayout refreshLayout;
    private TextView tv_null;//空布局
    /**
     * Whether load-more may request another page; it is set from the last response and reset on
     * refresh.
     */
    private boolean hasMore = true;
    /**
     * Current page, counted from 1; it is advanced before a load-more request and rolled back when
     * that request fails.
     */
    private int pageIndex = 1;

    private View paddingView;

    private RecyclerView recyclerView;

    /*全部搜索结果*/
    private List<ChangShaMediaItem> searchResults;

    /**
     * One instance is reused for every post; its success flag and event code are set just before
     * each post, the code being this activity's hashCode as a string.
     */
    private EventMessage eventMessage = new EventMessage(EventMessage.ATTENTION_EVENT);

    //关注
    private void doAttention(int position, ChangShaMediaItem item) {
        // Without a login, the login screen opens and no progress indicator or request is started.
        if (!LoginHelper.isLoggedIn(asContext())) {
            ActivityNavigator.startActivity(
                    asContext(),
                    "com.mivefen.main_activity.LoginActivity"
            );
            return;
        }

        showProgress();
        // The item's current state decides the direction: a subscribed item is unsubscribed, any
        // other is subscribed, and the host id identifies it to the server.
        if (item.isSubscribed()) {
            unsubscribeMedia(position, item.getSourceHostId());
        } else {
            subscribeMedia(position, item.getSourceHostId());
        }
    }

    /*关注*/
    private void subscribeMedia(int position, String subscribeHostId) {
        InteractionApiHelper.fetchSourceHostOperator(
                asContext(), subscribeHostId, new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                    @Override
                    public void onFailure(ChangShaUserNormalOperatorResultBean target) {
                        dismissProgress();
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onSuccess(ChangShaUserNormalOperatorResultBean target) {
                        dismissProgress();
                        // A null result on success ends the progress but changes no row and posts
                        // no event.
                        if (target == null) {
                            return;
                        }

                        updateSubscribeState(subscribeHostId, position, true);

                        // Receivers check isSuccess; AddAttentionActivity reloads its columns when
                        // this event arrives.
                        eventMessage.setSuccess(true);
                        eventMessage.setEventCode(AddAttentionSearchActivity.this.hashCode() + "");
                        EventBus.getDefault().post(eventMessage);
                    }
                }
        );
    }

    /*取消关注*/
    private void unsubscribeMedia(int position, String subscribeHostId) {
        InteractionApiHelper.queryOperatorBySourceHost(
                asContext(), subscribeHostId, new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                    @Override
                    public void onFailure(ChangShaUserNormalOperatorResultBean target) {
                        dismissProgress();
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onSuccess(ChangShaUserNormalOperatorResultBean target) {
                        dismissProgress();
                        if (target == null) {
                            return;
                        }
                        // Mirrors the subscribe path with the flag false, so the row's count drops
                        // by one.
                        updateSubscribeState(subscribeHostId, position, false);

                        //原界面需要刷新
                        eventMessage.setSuccess(true);
                        eventMessage.setEventCode(AddAttentionSearchActivity.this.hashCode() + "");
                        EventBus.getDefault().post(eventMessage);
                    }
                }
        );
    }

    /**
     * Edits the row at position in place. Subscribing adds one to the count and sets the flag to 1
     * (41 becomes 42) and submits a member-point task; unsubscribing subtracts one and sets 0,
     * with no point task. position must still be a valid index into searchResults.
     */
    private void updateSubscribeState(String subscribeHostId, int position, boolean isSubscribed) {

        int attentionCount = searchResults.get(position).getSubscribeNum();
        if (isSubscribed) {
            attentionCount += 1;
            searchResults.get(position).setSubscribeNum(attentionCount);
            searchResults.get(position).setHasSubscribed(1);
            PointTaskManager.getInstance().doMemberPoint(asContext(), 6, new TaskSubmitInfo(subscribeHostId));
        } else {
            attentionCount -= 1;
            searchResults.get(position).setSubscribeNum(attentionCount);
            searchResults.get(position).setHasSubscribed(0);
        }
        // Redraws only the changed row rather than the whole list.
        attentionAdapter.notifyItemRangeChanged(position, 1);
    }

    private SearchActionBar searchActionBar;

    /*发起全部搜索列表请求*/
    private void loadSearchResults(int pageIndex) {
        // The keyword is read from the bar at request time, so a load-more page uses whatever text
        // the bar holds at that moment.
        String keyword = searchActionBar.getKeyword();
        int tag_id_int = TextUtils.isEmpty("") ? -1 : 1;
        // Requests page pageIndex with a page size of 10.
        NewsApiClient.getApiService(asContext()).listSourceHosts(tag_id_int, "", keyword, pageIndex, 10).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaMediaItem>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaMediaItem> result) {
                        // Both the refresh and the load-more indicators are stopped, whichever
                        // kind of request this was.
                        finishRefresh();
                        dismissProgress();

                        //默认初始不允许刷新，等返回结果后根据返回结果中的是否有更多在动态判断
                        hasMore = false;
                        refreshLayout.setEnableLoadMore(hasMore);

                        if (result != null && result.getData() != null) {
                            List<ChangShaMediaItem> items = result.getData();
                            // Any non-empty page re-enables load-more, so paging goes on until a
                            // page comes back empty: page 3 with 10 items keeps it on, and an
                            // empty page 4 turns it off.
                            if (items != null && items.size() > 0) {
                                refreshLayout.setEnableLoadMore(true);
                                hasMore = true;
                            }
                            // The field, not the parameter, decides here: on page 1 the list is
                            // replaced, so a new search drops earlier results, while later pages
                            // append.
                            if (AddAttentionSearchActivity.this.pageIndex == 1 || searchResults == null) {
                                //如果是第一页，则进行初始化
                                searchResults = new ArrayList<>();
                            }
                            searchResults.addAll(items);
                            // The adapter is handed the accumulated list after each page.
                            attentionAdapter.setItems(searchResults);
                        }

                        // The empty view also appears when the response or its data is null and
                        // there are no earlier results.
                        if (searchResults == null || searchResults.size() == 0) {
                            //如果列表为空，显示空布局
                            tv_null.setVisibility(View.VISIBLE);
                        } else {
                            tv_null.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Rolls the page back only if the failed page is beyond 1 and is still the
                        // current one: load-more moves 2 to 3, page 3 fails, pageIndex returns to
                        // 2, and the next load-more asks for page 3 again.
                        if (pageIndex > 1 && AddAttentionSearchActivity.this.pageIndex == pageIndex) {
                            AddAttentionSearchActivity.this.pageIndex--;
                        }
                        finishRefresh();
                        dismissProgress();
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Stops both indicators; it is called after responses, after errors and on early returns so
     * that a spinner does not keep running.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void initViews() {
        // Search mode, where onSearch carries the typed keyword; onBack is left empty here.
        searchActionBar.setActionBarType(SearchActionBar.MODE_SEARCH);
        searchActionBar.setSearchActionClickListener(new SearchActionBar.OnSearchActionListener() {
            @Override
            public void onBack() {

            }

            @Override
            public void onCancel() {
                finishWithAnimation();
            }

            @Override
            public void onSearch(String keyword) {
                // An empty keyword only shows a prompt and sends no request.
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils2.showCenterToastRes(AddAttentionSearchActivity.this, R.string.string_please_input_keyword);
                } else {
                    // Hides the empty view and restarts from page 1, so the response replaces
                    // earlier results.
                    tv_null.setVisibility(View.GONE);
                    pageIndex = 1;//重新搜索前，置位为第一页
                    showProgress();
                    loadSearchResults(pageIndex);
                }
            }

        });
    }

    @Override
    protected void initData() {
        // This registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        paddingView = findViewById(R.id.v_padding);
        StatusBarUtils.adaptStatusBar(asContext(), paddingView);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl);
        searchActionBar = (SearchActionBar) findViewById(R.id.search_actionbar);
        tv_null = (TextView) findViewById(R.id.tv_null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(this)
        );
        attentionAdapter = new AddAttentionAdapter();
        // Row taps open the detail screen, and subscribe taps go to doAttention.
        attentionAdapter.setListener(new AddAttentionAdapter.AttentionActionListener() {
            @Override
            public void onItemClick(int position, ChangShaMediaItem item) {

                Bundle bundle = new Bundle();
                // media_position and attention_result_bean are the same keys that onStringEvent
                // reads back from an event's params to replace a row.
                bundle.putString("newUserId", item.getSourceHostId());
                bundle.putInt("media_position", position);
                //媒体详情页请求结果model
                bundle.putSerializable("attention_result_bean", item);
                ActivityNavigator.startActivity(asContext(), ChangShaAttentionInformationActivity.class, bundle);
            }

            @Override
            public void onSubscribeClick(int position, ChangShaMediaItem item) {
                doAttention(position, item);
            }

        });
        recyclerView.setAdapter(attentionAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            // 下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //每次刷新重置hasMore标识
                if (TextUtils.isEmpty(searchActionBar.getKeyword())) {
                    // No request is made, so the refresh spinner is stopped here before the
                    // prompt.
                    finishRefresh();
                    ToastUtils2.showCenterToastRes(AddAttentionSearchActivity.this, R.string.string_please_input_keyword);
                    return;
                }
                // A refresh restarts paging at page 1, with load-more allowed until the response
                // decides.
                hasMore = true;
                pageIndex = 1;
                loadSearchResults(pageIndex);
            }


            // 上拉加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Same keyword guard as refresh; the load-more indicator is stopped because
                // nothing is requested.
                if (TextUtils.isEmpty(searchActionBar.getKeyword())) {
                    ToastUtils2.showCenterToastRes(AddAttentionSearchActivity.this, R.string.string_please_input_keyword);
                    finishRefresh();
                    return;
                }
                //判断是否有更多，有的话启动加载
                if (hasMore) {
                    // The page is advanced before the request, and rolled back if the request
                    // fails.
                    pageIndex++;
                    loadSearchResults(pageIndex);
                } else {
                    // With no more pages, the prompt shows, the indicator stops and load-more is
                    // switched off until a later response turns it back on.
                    ToastUtils2.showShortToast(AddAttentionSearchActivity.this, R.string.string_no_more_content);
                    finishRefresh();
                    refreshLayout.setEnableLoadMore(false);
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage message) {
        int type = message.getType();
        FsLog.logLong("----添加关注页onEventMainThread000: " + message.getType());
        if (type == EventMessage.ATTENTION_EVENT && message.isSuccess()) {
            //关注状态更新时， 会给当前页发送消息， 刷新关注状态
            Map<String, Object> params = message.getParams();
            // Events without an Integer under media_position are ignored, including those whose
            // params are null.
            if (params == null || !(params.get("media_position") instanceof Integer)) {
                return;
            }
            int intExtra = (Integer) params.get("media_position");
            ChangShaMediaItem item = (ChangShaMediaItem) params.get("attention_result_bean");
            // The position must be a valid index into searchResults; the item from the event
            // replaces that row before the whole list is redrawn.
            searchResults.set(intExtra, item);
            attentionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_search_binding;
    }
}
