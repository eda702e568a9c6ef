/*
 * Searches talks by a keyword and lists them in a list with pull-to-refresh and load-more.
 * initData looks up the views and wires the list and the refresh listener by hand. initViews uses
 * searchActionBar, which only initData assigns, so initData must run first. A search, a refresh or
 * a load-more calls loadTalks, whose reply on the main thread replaces or extends talkList and
 * passes it to the adapter. page and canLoadMore are shared between those listeners and the reply
 * handler.
 */
package com.mivefen.socialcircle;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.KeyboardUtils;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.widget.recycleview.DividerDecoration;
import com.mivefen.widget.searchactionbar.SearchActionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.social.adapter.TalkListAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SocialCircleSearchResultActivity extends ButterKnifeActivity {
    /**
     * Cleared by every reply that reaches onNext and set again only by pull-to-refresh. While it
     * is false, load-more shows a no-more toast and switches load-more off on the layout.
     */
    private boolean canLoadMore = true;
    /**
     * Reset to 1 by a new search or a refresh, and raised by one on each load-more that goes
     * ahead.
     */
    private int page = 1;

    private View paddingView;
    private SearchActionBar searchActionBar;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;

    private TalkListAdapter adapter;
    /**
     * Created lazily and cleared on a page-1 reply. An empty reply replaces it with a new empty
     * list.
     */
    private List<CirTalkDto> talkList;

    private void loadTalks(final int pageNo) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", 1);
            json.put("rows", 100);//页面行数
            // The keyword is read from the search bar when the request is built, not passed in.
            json.put("keyWord", searchActionBar.getKeyword());//搜索字段
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());

        // The request runs on the IO scheduler, and the reply is handled on the main thread, where
        // the adapter and views may be changed.
        ApiClient.getService(getApplicationContext()).searchTalks(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkDto>> listFSNewsResultBaseBean) {
                // Every reply that arrives, empty or not, is reported as a search-result event
                // with the talk type and the current keyword.
                FSMediaStatisticHelper.trackSearchResultClick(asContext(), FSMediaStatisticHelper.SEARCH_TYPE.TALK.value(), searchActionBar.getKeyword());
                // The spinners and the progress dialog are stopped before the data is checked, so
                // they end whether or not results came back. After any reply, load-more stays off
                // until the next pull-to-refresh.
                stopRefreshing();
                canLoadMore = false;
                dismissProgress();

                // A null or empty response clears the old results and shows the empty view.
                if (listFSNewsResultBaseBean == null || listFSNewsResultBaseBean.getData() == null || listFSNewsResultBaseBean.getData().getContent() == null || listFSNewsResultBaseBean.getData().getContent().size() == 0) {
                    talkList = new ArrayList<>();
                    adapter.setItems(talkList);
                    showEmptyView(true);
                    return;
                }
                showEmptyView(false);

                if (talkList == null) {
                    talkList = new ArrayList<>();
                }
                // Page 1 replaces the earlier results, and any later page appends to them. For
                // example, 10 items followed by a page-2 reply of 5 leave 15 in talkList.
                if (pageNo == 1) {
                    talkList.clear();
                }
                talkList.addAll(listFSNewsResultBaseBean.getData().getContent());

                adapter.setItems(talkList);
            }

            @Override
            public void onError(Throwable e) {
                // A failure leaves talkList, canLoadMore and page unchanged, so the earlier
                // results stay on screen.
                dismissProgress();
                stopRefreshing();
                ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.cir_loading_fail));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void stopRefreshing() {
        // Both are finished because the load may have been started by either gesture or by the
        // search bar.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.cir_activity_searchresult;
    }

    @Override
    protected void initViews() {
        searchActionBar.setActionBarType(1);
        searchActionBar.setSearchActionClickListener(new SearchActionBar.OnSearchActionListener() {
            @Override
            public void onSearch(String keyword) {
                // An empty keyword only shows a toast. A new search restarts at page 1, so its
                // reply replaces any earlier results.
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils2.showCenterToastRes(asContext(), R.string.cir_search_keyword_cannot_be_null);
                } else {
                    KeyboardUtils.hideSoftInput(asContext(), emptyView);
                    emptyView.setVisibility(View.GONE);
                    page = 1;
                    showProgress();
                    loadTalks(page);
                }
            }

            @Override
            public void onCancel() {
                // Cancel closes the screen, and back does nothing here.
                finishWithAnimation();
            }

            @Override
            public void onBack() {

            }
        });
    }

    @Override
    protected void initData() {
        paddingView = findViewById(R.id.v_padding);
        StatusBarUtils.setStatusBarPadding(asContext(), paddingView);
        searchActionBar = findViewById(R.id.sab);
        searchActionBar.setHint(getString(R.string.cir_input_topic_keyword));
        recyclerView = findViewById(R.id.rl);
        refreshLayout = findViewById(R.id.srl);
        emptyView = findViewById(R.id.empty_view);
        // The dimension is read in pixels and truncated to an int, then used only as the list's
        // top padding.
        int topPaddingPixel = (int) getResources().getDimension(R.dimen.cir_height_h10);
        recyclerView.setPadding(0, topPaddingPixel, 0, 0);
        DividerDecoration divider = new DividerDecoration(asContext(), RecyclerView.VERTICAL);
        divider.setDivider(getResources().getColor(R.color.cir_colorGray9), ScreenUtils.dp2px(asContext(), 2.0F));
        recyclerView.addItemDecoration(divider);

        //需要赋值LayoutManager否则不显示
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new TalkListAdapter();
        adapter.setAutoPlay(true);
        recyclerView.setAdapter(adapter);

        // Refresh and load-more both refuse an empty keyword. They stop the spinner that the
        // gesture started and show the same toast.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (TextUtils.isEmpty(searchActionBar.getKeyword())) {
                    stopRefreshing();
                    ToastUtils2.showCenterToastRes(asContext(), R.string.cir_search_keyword_cannot_be_null);
                } else {
                    // Pull-to-refresh is the only place that sets canLoadMore back to true. It
                    // restarts the search at page 1.
                    canLoadMore = true;
                    page = 1;
                    loadTalks(page);
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (TextUtils.isEmpty(searchActionBar.getKeyword())) {
                    stopRefreshing();
                    ToastUtils2.showCenterToastRes(asContext(), R.string.cir_search_keyword_cannot_be_null);
                } else {
                    // While canLoadMore is true, page rises by one before loading, for example
                    // from 1 to 2.
                    if (canLoadMore) {
                        page++;
                        loadTalks(page);
                    } else {
                        ToastUtils2.showShortToast(asContext(), R.string.cir_load_nomore);
                        stopRefreshing();
                        SocialCircleSearchResultActivity.this.refreshLayout.setEnableLoadMore(false);
                    }
                }
            }
        });
    }

    /**
     * Only the empty view's visibility changes. The list and the adapter are left as they are.
     */
    protected void showEmptyView(boolean isShow) {
        if (isShow) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FSMediaStatisticHelper.trackSearchPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pause and resume send the search-page pair, here tagged with the talk search type.
        FSMediaStatisticHelper.trackSearchPageView(asContext(), FSMediaStatisticHelper.SEARCH_TYPE.TALK.value());
    }
}
