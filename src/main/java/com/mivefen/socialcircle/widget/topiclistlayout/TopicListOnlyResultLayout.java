/*
 * Shows a searchable, paged list of topic tags where a single tap picks one tag, or a leading
 * placeholder entry picks none, and reports the pick through the callback from
 * setOnOkClickListener. setData binds the popup, creates a loading dialog and fetches page 1;
 * pull-to-refresh and load-more then fetch further pages of ten through getAllTags. Every load
 * first clears the search box, and so does the popup's dismiss listener, so the list reopens
 * unfiltered. Page 1 replies rebuild the list starting with the placeholder and later pages
 * append, with page and hasMore shared between each request and its callbacks. setData must run
 * before any load or tap, because the callbacks dismiss the dialog and the item listener dismisses
 * the popup.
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
import com.mivefen.base.dialog.MessageDialog;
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

public class TopicListOnlyResultLayout extends BaseWidgetLayout implements View.OnClickListener {

    EditText searchInput;
    RecyclerView recyclerView;
    TopicTagAdapter adapter;
    TopicTagAdapter resultAdapter;
    private List<CirTag> tags = new ArrayList<>();
    private List<CirTag> filteredTags = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * Set by setData; dismissed after every item tap and by the close button.
     */
    PopupWindow popup;
    private ResultCallback<CirTag> mResultCallback;
    private boolean hasMore = true;
    private int page = 1;
    /**
     * Created once in setData and dismissed by every reply or error.
     */
    MessageDialog loadingDialog;


    TextView titleView;
    ImageView closeButton;

    public TopicListOnlyResultLayout(Context context) {
        super(context);
    }

    public TopicListOnlyResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sends the same request as the multi-select layout, {"page": page, "rows": 10} to getAllTags,
     * and handles the reply on the main thread; the parameter shadows the field.
     */
    private void loadPage(int page) {
        // Clearing the text fires the watcher, which rebinds the unfiltered tags before the new
        // page arrives.
        searchInput.setText("");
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
                        // Cleared first so a reply without data blocks further load-more until a
                        // refresh sets it back.
                        hasMore = false;
                        finishLoading();
                        // Dismissed for every reply, including the early return on missing data.
                        loadingDialog.dismiss();

                        if (listFSNewsResultBaseBean.getData() == null || listFSNewsResultBaseBean.getData().getContent() == null) {
                            ToastUtils2.showShortToastText(getContext(), listFSNewsResultBaseBean.getMsg());
                            return;
                        }
                        // A fresh list on page 1 always starts with a placeholder tag whose circle
                        // id is the string "null"; the item listener maps that entry to a null
                        // result. After two pages the list therefore holds 1 + 20 entries.
                        if (page == 1 || tags == null) {
                            tags = new ArrayList<>();
                            // first entry lets the user pick no topic at all
                            CirTag tag = new CirTag();
                            tag.setName("不选择任何话题");
                            tag.setCircleId("null");
                            tags.add(tag);
                        }
                        // An empty page ends paging and disables load-more; otherwise the page is
                        // appended and the full list is rebound.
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
                        // Undoes onLoadMore's increment so the next attempt retries that page,
                        // unless a newer request has already changed the field; e.g. a failing
                        // page 4 leaves page at 3.
                        if (page > 1 && page == TopicListOnlyResultLayout.this.page) {
                            TopicListOnlyResultLayout.this.page--;
                        }
                        loadingDialog.dismiss();
                        finishLoading();
                        ToastUtils2.showShortToastText(context, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Stops both spinners, because either gesture may have started the load.
     */
    private void finishLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_topic_list;
    }

    /**
     * Only the close button uses this listener; items report their taps through the adapter
     * callback instead.
     */
    @Override
    public void onClick(View v) {
       if (v == this.closeButton) {
            if (this.popup != null) {
                this.popup.dismiss();
            }
        }
    }

    @Override
    protected void initViews() {
        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        // Sets a fixed title on the shared layout_topic_list layout for single-pick mode.
        this.titleView.setText("选择话题");
        this.searchInput = (EditText) findViewById(R.id.et_search);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        this.closeButton = (ImageView) findViewById(R.id.iv_close);

        this.closeButton.setOnClickListener(this);
        this.adapter = new TopicTagAdapter();
        this.adapter.setItemClickListener(new IndexedItemCallback<CirTag>() {
            @Override
            public void onItemChanged(int index, CirTag clickedTag) {
                // Every tap dismisses the popup, whether or not a callback is set. With a
                // callback, the placeholder yields onSuccess(null) and any other tag is passed on
                // as it is.
                if (mResultCallback != null) {
                    // TextUtils.equals compares null-safely, so a tag with no circle id falls
                    // through to the normal branch.
                    if (clickedTag != null && TextUtils.equals(clickedTag.getCircleId(), "null")) {
                        mResultCallback.onSuccess(null);
                        popup.dismiss();
                        return;
                    }
                    mResultCallback.onSuccess(clickedTag);
                }
                popup.dismiss();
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
                // Search keeps tags whose select flag is set and tags whose name contains the
                // text, case-sensitively; e.g. "new" keeps "news" but not "News". The placeholder
                // stays only if its own name contains the text.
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
                    // An empty box restores the full list, including the placeholder.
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
                // With no more pages, this only stops the spinner and shows the no-more-data
                // toast.
                if (hasMore) {
                    page = page + 1;
                    loadPage(page);
                } else {
                    TopicListOnlyResultLayout.this.refreshLayout.setEnableLoadMore(false);
                    ToastUtils2.showShortToast(context, R.string.no_more_data);
                    finishLoading();
                }
            }

            // refresh
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarts paging; the page 1 reply replaces the list and adds the placeholder
                // again.
                hasMore = true;
                page = 1;
                loadPage(page);
            }
        });
    }

    /**
     * Binds the popup and its dismiss listener and creates the loading dialog on first use. It
     * then requests page 1 and shows the dialog while the request runs.
     */
    public void setData(PopupWindow showRemindPopupWindow) {
        this.popup = showRemindPopupWindow;
        this.popup.setOnDismissListener(dismissListener);

        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(context);
        }
        this.page = 1;
        loadPage(this.page);
        loadingDialog.show();
    }

    /**
     * Empties the search box on dismiss so the next showing starts with the full list.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            searchInput.setText("");
        }
    };

    /**
     * Replaces the callback that receives the picked tag, or null when the placeholder is picked.
     */
    public void setOnOkClickListener(ResultCallback<CirTag> resultCallback) {
        this.mResultCallback = resultCallback;
    }

}
