/*
 * Shows the topics the user follows as a paged, pull-to-refresh list that can be filtered locally
 * by keyword. refreshTopics, pull-to-refresh, load-more and a topic-refresh bus event all lead to
 * loadTopics. loadTopics posts a page/rows JSON body and, on the main thread, either replaces or
 * extends `tags` and hands the list to the adapter. page and hasMore are shared between the
 * listeners and the response callbacks: load-more raises page before it requests, and a failure
 * steps it back. loadingDialog is created only in refreshTopics but dismissed in every callback,
 * so refreshTopics must run once before any other path calls loadTopics.
 */
package com.mivefen.socialcircle.widget.topiclistlayout.mytopic;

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
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTag;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.socialcircle.widget.topiclistlayout.square.TopicListAdapter;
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

public class MyTopicListLayout extends BaseWidgetLayout {

    public MyTopicListLayout(Context context) {
        super(context);
    }

    public MyTopicListLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * The full loaded list. It stays null until the first response that has content, and each
     * page-1 response replaces it with a new list.
     */
    private List<CirTag> tags;
    /**
     * A buffer reused for search results. It is cleared and refilled on every non-empty keyword
     * and given to the same adapter as `tags`.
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
     * Gates onLoadMore. Each response resets it from whether the page it returned was empty.
     */
    private boolean hasMore = true;
    /**
     * The number of the last page asked for. onLoadMore raises it before the request, and
     * onRefresh, refreshTopics and the bus event reset it to 1.
     */
    private int page = 1;

    /**
     * Requests one page. Page 1 replaces the list, later pages append. An empty page ends paging;
     * an empty later page leaves the shown items untouched.
     */
    private void loadTopics(final int pageNumber) {
        // Builds the body {"page": n, "rows": 10}, so each page holds at most ten topics as
        // requested.
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("page", pageNumber);
            paramsJson.put("rows", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody reqBody = RequestBody.create(
                MediaType.parse("application/json"), paramsJson.toString());

        // The request runs on the io scheduler and the callbacks are delivered on the main thread,
        // so they can touch views and fields directly.
        ApiClient.getService(this.context).
                getMyAttentionTags(reqBody).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).

                subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTag>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirTag>> result) {
                        // 处理完成，关闭刷新库
                        MyTopicListLayout.this.hasMore = false;
                        // Ends whichever indicator started this load, refresh or load-more.
                        stopRefreshing();
                        MyTopicListLayout.this.loadingDialog.dismiss();
                        // hasMore was just set to false, so a response without data or content
                        // shows the server message, leaves the list as it was and makes the next
                        // pull-up report that there is no more.
                        if (result.getData() != null && result.getData().getContent() != null) {
                            // The new list is handed to the adapter before the content is checked,
                            // so an empty page 1 still clears the rows: a refresh that returns 0
                            // items leaves a blank list with load-more turned off.
                            if (pageNumber == 1 || MyTopicListLayout.this.tags == null) {
                                MyTopicListLayout.this.tags = new ArrayList<>();
                                MyTopicListLayout.this.adapter.setItems(MyTopicListLayout.this.tags);
                            }
                            // A non-empty page is appended. For example, page 2 with 10 items
                            // grows `tags` from 10 to 20 entries.
                            if (result.getData().getContent().size() > 0) {
                                MyTopicListLayout.this.hasMore = true;
                                MyTopicListLayout.this.refreshLayout.setEnableLoadMore(true);
                                MyTopicListLayout.this.tags.addAll(result.getData().getContent());
                                // The same list instance is set again after the append.
                                MyTopicListLayout.this.adapter.setItems(MyTopicListLayout.this.tags);
                            } else {
                                // An empty page ends paging. Rows already shown stay, and the next
                                // pull-up only shows the no-more toast.
                                MyTopicListLayout.this.hasMore = false;
                                MyTopicListLayout.this.refreshLayout.setEnableLoadMore(false);
                            }
                        } else {
                            ToastUtils2.showShortToastText(MyTopicListLayout.this.getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // hasMore keeps its earlier value; a failed load-more page is asked for
                        // again.
                        if (pageNumber > 1 && pageNumber == MyTopicListLayout.this.page) {
                            MyTopicListLayout.this.page--;
                        }
                        stopRefreshing();
                        MyTopicListLayout.this.loadingDialog.dismiss();
                        ToastUtils2.showShortToastText(MyTopicListLayout.this.context, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Called on every response path, and also when load-more is refused, so no indicator keeps
     * spinning.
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
        // Only a successful TOPIC_REFRESH event reloads, and it always loads page 1. hasMore is
        // not touched here; the response resets it.
        if (event.getType() == EventMessage.TYPE_TOPIC_REFRESH) {
            if (event.isSuccess()) {
                page = 1;
                loadTopics(page);
            }
        }
    }

    @Override
    protected void initViews() {
        // Registered here for onStringEvent. It is unregistered on detach and registered again
        // on attach.
        EventBus.getDefault().register(this);
        addOnAttachStateChangeListener(new BusWhileAttached(this));

        this.titleView = findViewById(R.id.privateButton);
        // The title is set in code because this layout shares its layout resource with the square
        // topic list.
        this.titleView.setText("我的话题");

        this.searchInput = findViewById(R.id.et_word);
        this.refreshLayout = findViewById(R.id.refreshLayout);
        this.recyclerView = findViewById(R.id.rv_follow_list);

        this.backButton = findViewById(R.id.cancel_selection_x);
        // Closes the host only when the context is an Activity; otherwise the tap does nothing.
        this.backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (MyTopicListLayout.this.getContext() instanceof Activity) {
                    ((Activity) MyTopicListLayout.this.getContext()).finish();
                }
            }
        });

        this.adapter = new TopicListAdapter();
        // A row tap opens the detail of the tapped tag by its id, whether the adapter holds the
        // full or the filtered list.
        this.adapter.setClickListener(new IndexedItemCallback<CirTag>() {
            @Override
            public void onItemChanged(int index, CirTag item) {
                SocialCircleHelper.openTopicDetail(MyTopicListLayout.this.getContext(), item.getId());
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
                // Selected tags are kept whatever the keyword. Other tags are kept only when their
                // name contains the keyword as a case-sensitive substring, so "ca" keeps "cat" but
                // drops "Cat".
                if (!TextUtils.isEmpty(keyWord)) {
                    filteredTags.clear();
                    // While `tags` is null the loop does not run, and an empty filtered list is
                    // shown.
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
                    // An empty keyword restores the full list. onRefresh's setText("") also
                    // reaches this branch.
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
                // The keyword is cleared first, so the reloaded page is not hidden by an old
                // filter.
                searchInput.setText("");
                // hasMore is reset so load-more works again after a list that had run out.
                hasMore = true;
                page = 1;
                loadTopics(page);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page is raised before the request. If the request fails, onError steps it back
                // so the same page is asked for next time.
                if (hasMore) {
                    //继续加载
                    page++;
                    loadTopics(page);
                } else {
                    // When nothing is left, load-more is turned off, the user is told and the
                    // pull-up indicator is stopped.
                    refreshLayout.setEnableLoadMore(false);
                    ToastUtils2.showShortToast(context, R.string.pfs_loadmore_nomore);
                    stopRefreshing();
                }
            }
        });
    }

    /**
     * The public entry point for loading. It creates the dialog once, shows it, and loads page 1,
     * which replaces the list.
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
