/*
 * Shows a searchable, paged list of topic tags inside a popup, where the user toggles several tags
 * and confirms them as a list. Pages of ten tags are fetched through getAllTags, either from show,
 * from pull-to-refresh or from load-more. Page 1 replaces the list and later pages append to it.
 * The shared tags list is the adapter's data, the source for the search filter and the source for
 * the confirmed result, while page and hasMore carry paging state between requests. Tapping an
 * item flips its select flag; confirm dismisses the popup and passes the selected tags to the
 * callback from setOnOkClickListener, so show must run before confirm to set the popup.
 */
package com.mivefen.socialcircle.widget.topiclistlayout;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.IndexedItemCallback;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTag;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.widget.BaseWidgetLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class TopicListLayout extends BaseWidgetLayout implements View.OnClickListener {

    ImageView closeButton;
    EditText searchInput;
    RecyclerView recyclerView;
    TextView confirmButton;
    TopicTagAdapter adapter;
    TopicTagAdapter resultAdapter;

    /**
     * Every loaded tag in request order; a page 1 reply replaces this list with a new one.
     */
    private List<CirTag> tags = new ArrayList<>();
    /**
     * Reused buffer for search results, cleared and refilled on every non-empty search.
     */
    private List<CirTag> filteredTags = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;

    private PopupWindow popup;
    private ResultCallback<List<CirTag>> mResultCallback;
    /**
     * Whether the last successful reply returned any tags; load-more requests another page only
     * while this is true.
     */
    private boolean hasMore = true;
    /**
     * 1-based number of the page most recently requested.
     */
    private int page = 1;

    public TopicListLayout(Context context) {
        super(context);
    }

    public TopicListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Posts {"page": page, "rows": 10} as JSON to getAllTags on the IO scheduler and handles the
     * reply on the main thread. The parameter shadows the field, so the callbacks below compare
     * against the page that was requested, not the current field value.
     */
    private void loadPage(int page) {

        JSONObject o = new JSONObject();
        try {
            o.put("page", page);
            o.put("rows", 10);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, o.toString());
        ApiClient.getService(context).getAllTags(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTag>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirTag>> listFSNewsResultBaseBean) {
                        // Cleared first so a reply without data stops further load-more requests
                        // until onRefresh sets it back.
                        hasMore = false;
                        // Ends the refresh or load-more spinner for every reply, including the
                        // early return below.
                        finishLoading();
                        if (listFSNewsResultBaseBean.getData() == null || listFSNewsResultBaseBean.getData().getContent() == null) {
                            ToastUtils2.showShortToastText(getContext(), listFSNewsResultBaseBean.getMsg());
                            return;
                        }
                        // The first page starts a fresh list; e.g. a refresh after three pages
                        // drops all 30 tags before adding the new ten.
                        if (page == 1 || tags == null) {
                            tags = new ArrayList<>();

                        }
                        // An empty page marks the end of the data and turns load-more off. A
                        // non-empty page is appended and the full list is rebound, which also
                        // replaces any search results on screen.
                        if (listFSNewsResultBaseBean.getData().getContent().size() > 0) {
                            hasMore = true;
                            refreshLayout.setEnableLoadMore(true);

                            tags.addAll(listFSNewsResultBaseBean.getData().getContent());
                            adapter.setItems(tags);
                        } else {
                            hasMore = false;
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls back the increment made by onLoadMore so the next load-more
                        // retries the same page; e.g. a failing page 3 sets page back to 2. The
                        // check against the field skips the rollback if a newer request, such as a
                        // refresh to page 1, has already changed it.
                        if (page > 1 && page == TopicListLayout.this.page) {
                            TopicListLayout.this.page--;
                        }
                        finishLoading();
                        ToastUtils2.showShortToastText(context, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Stops both indicators, since the layout does not track which gesture started the load.
     */
    private void finishLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Keeps the popup for the buttons to dismiss and restarts paging with a fresh fetch of page 1.
     */
    public void show(PopupWindow popup, List<CirTag> selectedTags) {
        this.popup = popup;
        this.page = 1;
        loadPage(this.page);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_topic_list;
    }

    @Override
    public void onClick(View v) {
        // Result order follows tags. Tags hidden by the current search filter are still included
        // if they are selected.
        if (v == this.confirmButton) {
            this.popup.dismiss();
            if (this.mResultCallback != null) {
                List<CirTag> resultTags = new ArrayList<>();
                for (int i = 0; i < this.tags.size(); i++) {
                    if (this.tags.get(i).isSelect()) {
                        resultTags.add(this.tags.get(i));
                    }
                }
                this.mResultCallback.onSuccess(resultTags);
            }
        } else if (v == this.closeButton) {
            if (this.popup != null) {
                this.popup.dismiss();
            }
        }
    }

    @Override
    protected void initViews() {

        this.searchInput = (EditText) findViewById(R.id.et_search);
        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.confirmButton = (TextView) findViewById(R.id.tv_ok);
        this.closeButton = (ImageView) findViewById(R.id.iv_close);

        this.confirmButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);

        this.adapter = new TopicTagAdapter();
        this.adapter.setItemClickListener(new IndexedItemCallback<CirTag>() {
            @Override
            public void onItemChanged(int index, CirTag updatedItem) {
                // Flips the selection on the shared CirTag object, so the flag survives filtering
                // and is read back by the confirm handler. The whole list is redrawn because the
                // index may refer to the filtered list.
                updatedItem.setSelect(!updatedItem.isSelect());
                adapter.notifyDataSetChanged();
            }
        });
        this.resultAdapter = new TopicTagAdapter();
        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchText = s.toString();
                // Selected tags always stay visible while searching; any other tag matches if its
                // name contains the text, case-sensitively. E.g. tags "Sports" (selected), "Music"
                // and "news" with the text "Mu" give [Sports, Music].
                if (!TextUtils.isEmpty(searchText)) {
                    filteredTags.clear();
                    for (int i = 0; i < tags.size(); i++) {
                        CirTag tag = tags.get(i);
                        if (tag.isSelect()) {
                            filteredTags.add(tag);
                        } else if (!TextUtils.isEmpty(tag.getName()) && tag.getName().contains(searchText)) {
                            filteredTags.add(tag);
                        }
                    }
                    adapter.setItems(filteredTags);
                } else {
                    // Clearing the search box shows the full loaded list again.
                    adapter.setItems(tags);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // load more
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // When the last page was empty, this only stops the spinner and tells the user
                // there is no more data.
                if (hasMore) {
                    page = page + 1;
                    loadPage(page);
                } else {
                    TopicListLayout.this.refreshLayout.setEnableLoadMore(false);
                    ToastUtils2.showShortToast(context, R.string.no_more_data);
                    finishLoading();
                }
            }

            // refresh
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets paging so that the reply to page 1 replaces the list.
                hasMore = true;
                page = 1;
                loadPage(page);
            }
        });
    }

    /**
     * Stores the callback that the confirm button feeds with the selected tags; if none is set,
     * confirm only dismisses the popup.
     */
    public void setOnOkClickListener(ResultCallback<List<CirTag>> resultCallback) {
        this.mResultCallback = resultCallback;
    }

}
