/*
 * Shows every topic as a paged, pull-to-refresh list that can be filtered locally by keyword.
 * refreshTopics, pull-to-refresh, load-more and a topic-refresh bus event all lead to loadTopics.
 * loadTopics posts a page/rows JSON body and, on the main thread, records a statistic and then
 * replaces or extends `tags` for the adapter. page and hasMore are shared between the listeners
 * and the response callbacks: load-more raises page before it requests, and a failure lowers it
 * again. loadingDialog is created only in refreshTopics but dismissed in every callback, so
 * refreshTopics must run before any other load path.
 */
package com.mivefen.socialcircle.widget.topiclistlayout.square;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.eventbus.BusWhileAttached;
import com.mivefen.base.IndexedItemCallback;
import com.mivefen.base.dialog.MessageDialog;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTag;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.widget.BaseWidgetLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import listener.SafeClickListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SquareTopicListLayout extends BaseWidgetLayout {

    public SquareTopicListLayout(Context context) {
        super(context);
    }

    public SquareTopicListLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * The full loaded list. It is null until the first response with content, and each page-1
     * response swaps in a new list.
     */
    private List<CirTag> tags;
    /**
     * A reused buffer for keyword matches, cleared and refilled on each non-empty keyword.
     */
    private List<CirTag> filteredTags = new ArrayList<>();

    private TextView titleView;
    private EditText searchInput;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private TopicListAdapter adapter;
    private TopicListAdapter searchAdapter;

    private ImageView backButton;

    private MessageDialog loadingDialog;

    /**
     * Read by onLoadMore. Each response sets it from whether its page had items.
     */
    private boolean hasMore = true;
    /**
     * The last page asked for. Load-more raises it, while refresh, refreshTopics and the bus event
     * reset it to 1.
     */
    private int page = 1;

    private void loadTopics(final int pageNumber) {
        JSONObject paramsJson = new JSONObject();
        try {
            // The body is {"page": n, "rows": 10}, asking for up to ten topics per page.
            paramsJson.put("page", pageNumber);
            paramsJson.put("rows", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody reqBody = RequestBody.create(
                MediaType.parse("application/json"), paramsJson.toString());
        // The network call runs on the io scheduler. Results come back on the main thread, where
        // views and fields are changed.
        ApiClient.getService(this.context).
                getAllTags(reqBody).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTag>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirTag>> result) {

                        // The statistic is recorded for every response, whatever its content and
                        // page, with an empty keyword. onError records nothing.
                        FSMediaStatisticHelper.trackSearchResultClick(SquareTopicListLayout.this.getContext(),
                                FSMediaStatisticHelper.SEARCH_TYPE.TOPIC.value(), "");

                        // 处理完成，关闭刷新库
                        SquareTopicListLayout.this.hasMore = false;
                        // hasMore was set to false just before this, so a response without content
                        // leaves paging stopped.
                        stopRefreshing();
                        SquareTopicListLayout.this.loadingDialog.dismiss();
                        if (result.getData() != null && result.getData().getContent() != null) {
                            // Page 1, or the first response at all, starts a new list and hands it
                            // over at once, so an empty first page shows an empty list.
                            if (pageNumber == 1 || SquareTopicListLayout.this.tags == null) {
                                SquareTopicListLayout.this.tags = new ArrayList<>();
                                SquareTopicListLayout.this.adapter.setItems(SquareTopicListLayout.this.tags);
                            }
                            // Non-empty pages are appended. For example, 10 rows plus a page of 10
                            // gives 20.
                            if (result.getData().getContent().size() > 0) {
                                SquareTopicListLayout.this.hasMore = true;
                                SquareTopicListLayout.this.refreshLayout.setEnableLoadMore(true);
                                SquareTopicListLayout.this.tags.addAll(result.getData().getContent());
                                SquareTopicListLayout.this.adapter.setItems(SquareTopicListLayout.this.tags);
                            } else {
                                // An empty page turns load-more off but keeps the rows that are
                                // already shown.
                                SquareTopicListLayout.this.hasMore = false;
                                SquareTopicListLayout.this.refreshLayout.setEnableLoadMore(false);
                            }
                        } else {
                            // On missing data or content the server message is toasted and the
                            // list stays unchanged.
                            ToastUtils2.showShortToastText(SquareTopicListLayout.this.getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // hasMore keeps its earlier value; a failed load-more page is asked for
                        // again.
                        if (pageNumber > 1 && pageNumber == SquareTopicListLayout.this.page) {
                            SquareTopicListLayout.this.page--;
                        }
                        stopRefreshing();
                        SquareTopicListLayout.this.loadingDialog.dismiss();
                        ToastUtils2.showShortToastText(SquareTopicListLayout.this.context, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Stops both indicators, since the response cannot tell whether a refresh or a load-more
     * started it.
     */
    private void stopRefreshing() {
        this.refreshLayout.finishRefresh();
        this.refreshLayout.finishLoadMore();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_social_circle_follow_topic;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage event) {
        // A successful TOPIC_REFRESH event reloads from page 1; the response then sets hasMore.
        if (event.getType() == EventMessage.TYPE_TOPIC_REFRESH) {
            if (event.isSuccess()) {
                page = 1;
                loadTopics(page);
            }
        }
    }

    @Override
    protected void initViews() {
        // Registered for onStringEvent. It is unregistered on detach and registered again on
        // attach.
        EventBus.getDefault().register(this);
        addOnAttachStateChangeListener(new BusWhileAttached(this));

        this.searchInput = findViewById(R.id.et_word);
        this.refreshLayout = findViewById(R.id.refreshLayout);
        this.recyclerView = findViewById(R.id.rv_follow_list);

        this.backButton = findViewById(R.id.cancel_selection_x);
        // Finishes the host only when the context is an Activity.
        this.backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (SquareTopicListLayout.this.getContext() instanceof Activity) {
                    ((Activity) SquareTopicListLayout.this.getContext()).finish();
                }
            }
        });

        this.adapter = new TopicListAdapter();
        // A tap opens the topic detail for the tapped tag's id.
        this.adapter.setClickListener(new IndexedItemCallback<CirTag>() {
            @Override
            public void onItemChanged(int index, CirTag item) {
                SocialCircleHelper.openTopicDetail(SquareTopicListLayout.this.getContext(), item.getId());
            }
        });

        this.searchAdapter = new TopicListAdapter();

        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyWord = s.toString();
                // Selected tags always pass the filter. Other tags pass when their non-empty name
                // contains the keyword, case-sensitively, so "ca" matches "cat" but not "Cat".
                if (!TextUtils.isEmpty(keyWord)) {
                    filteredTags.clear();
                    // With `tags` still null the loop is skipped and an empty result is shown.
                    for (int i = 0; tags != null && i < tags.size(); i++) {
                        CirTag tag = tags.get(i);
                        if (tag.isSelect()) {
                            filteredTags.add(tag);
                        } else {
                            String title = tag.getName();
                            if (!TextUtils.isEmpty(title) && title.contains(keyWord)) {
                                filteredTags.add(tag);
                            }
                        }
                    }
                    adapter.setItems(filteredTags);
                } else {
                    // An empty keyword puts the full list back, which also happens when onRefresh
                    // clears the box.
                    adapter.setItems(tags);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The box is cleared before reloading, so the refreshed rows are not filtered by a
                // stale keyword.
                searchInput.setText("");
                // Re-arms paging after a list that had reached its end.
                hasMore = true;
                page = 1;
                loadTopics(page);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page goes up before the request, and onError undoes that if the page fails.
                if (hasMore) {
                    //继续加载
                    page++;
                    loadTopics(page);
                } else {
                    // With nothing left, load-more is disabled, a no-more toast appears and the
                    // indicator is stopped.
                    refreshLayout.setEnableLoadMore(false);
                    ToastUtils2.showShortToast(context, R.string.pfs_loadmore_nomore);
                    stopRefreshing();
                }
            }
        });
    }

    /**
     * The public load entry point. It creates the dialog on first use, shows it and reloads page
     * 1.
     */
    public void refreshTopics() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new MessageDialog(this.getContext());
        }
        this.loadingDialog.show();
        page = 1;
        loadTopics(page);
    }

}
