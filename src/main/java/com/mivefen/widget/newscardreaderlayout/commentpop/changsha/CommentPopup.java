/*
 * Bottom popup that pages through one news item's comments from the API, ten per page, with
 * pull-to-refresh, load-more, an empty view and a button that opens a comment dialog for logged-in
 * users. show must come first: it sets newsItem, resets to page 1, clears the list and starts the
 * first load. The refresh listener, the bus handler and the network callback all share page,
 * hasMore and the comments list. loadComments appends each response to that list and tells the
 * adapter which rows were inserted; a TYPE_REFRESH_COMMENTS event reloads page 1 while the popup
 * is attached.
 */
package com.mivefen.widget.newscardreaderlayout.commentpop.changsha;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.eventbus.BusWhileAttached;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.widget.R;
import com.mivefen.widget.dialog.changsha.ChangShaSimpleCommentDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import listener.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 这个是信息流的评论弹出窗口
 */
public class CommentPopup extends BasePopupWindow {
    private LinearLayout emptyView;
    private LinearLayout commentButton;
    private ImageView closeButton;
    private RecyclerView commentList;
    private CommentAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Becomes false after a response with no usable items. onLoadMore then stops asking and shows
     * the no-more-data toast instead.
     */
    private boolean hasMore = true;
    /**
     * Last page requested, counted from 1. Load-more increments it before requesting, and a failed
     * load rolls it back.
     */
    private int page = 1;
    /**
     * After the first non-empty page this is the same list object the adapter reads, so it is only
     * changed in place, never replaced.
     */
    private List<ChangShaNewsCommentItem> comments = new ArrayList<>();
    private ChangShaNewsItem newsItem;
    /**
     * Created on the first comment tap and reused for later taps.
     */
    private ChangShaSimpleCommentDialog commentDialog;

    public CommentPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_news_comment;
    }


    @Override
    protected void initData() {
        // On the bus only while shown: registered as the popup's view is attached, and
        // unregistered as it is dismissed, so no event reaches it before show sets newsItem.
        rootView.addOnAttachStateChangeListener(new BusWhileAttached(this));

        emptyView = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        commentButton = (LinearLayout) rootView.findViewById(R.id.ll_comment);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        commentList = (RecyclerView) rootView.findViewById(R.id.rv_comments);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);

        this.adapter = new CommentAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        //垂直方向
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentList.setLayoutManager(linearLayoutManager);
        //分割线
        commentList.addItemDecoration(new DividerItemDecoration(this.context));
        commentList.setAdapter(adapter);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        setAnimationStyle(R.style.popup_anim);
        //关闭
        closeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                dismiss();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Resets paging so loads start again from page 1; loadComments clears the old rows
                // only once page 1 returns items.
                hasMore = true;
                page = 1;
                loadComments(page);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                if (hasMore) {
                    page += 1;
                    loadComments(page);
                } else {
                    // Turns off load-more and calls finishLoading so the footer spinner started by
                    // this pull stops, with no request sent.
                    refreshLayout.setEnableLoadMore(false);
                    ToastUtils2.showShortToast(context, R.string.no_more_data);
                    finishLoading();
                }
            }
        });


        commentButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // When not logged in, only the login screen opens and the dialog stays closed.
                if (!LoginHelper.isLoggedIn(context)) {
                    LoginHelper.openLoginActivity(context);
                    return;
                }

                if (commentDialog == null) {
                    commentDialog = new ChangShaSimpleCommentDialog(context);
                }
                // The bean is refilled from newsItem on every tap, so the reused dialog follows
                // whichever news item show set last.
                ChangShaSimpleCommentDialog.CommentAssistBean assistBean = new ChangShaSimpleCommentDialog.CommentAssistBean();
                assistBean.setId(newsItem.getDocumentNewsId());
                assistBean.setTitle(newsItem.getDocumentNewsTitle());
                assistBean.setUrl(newsItem.getDocumentNewsUrl());
                assistBean.setCommentType(newsItem.getClientDetailShowType());
                commentDialog.setAssistBean(assistBean);
                commentDialog.showWithComment(newsItem.getDocumentNewsId(), newsItem.getDocumentNewsUrl());

            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage message) {
        // Reloads page 1, which clears and refills the list when that page has items; hasMore and
        // load-more are then set from the response.
        if (message.getType() == EventMessage.TYPE_REFRESH_COMMENTS) {
            page = 1;
            loadComments(1);
        }

    }


    private void loadComments(int query) {

        // Requests ten comments for page query on an IO thread and handles the result on the main
        // thread, where views are touched.
        NewsApiClient.getApiService(context).listNewsComments(newsItem.getDocumentNewsId(), query, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaNewsCommentItem>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaNewsCommentItem> result) {

                        // Both indicators are stopped first so they end even when the response is
                        // null.
                        finishLoading();
                        // Starts false and becomes true only when items arrive, so a null or empty
                        // response ends paging.
                        hasMore = false;
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        // An empty page turns off load-more and leaves the rows already shown.
                        if (result.getData().size() == 0) {

                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            // Only page 1 replaces rows: the list is cleared and handed to the
                            // adapter, which also ties the adapter to this list for later pages.
                            if (query == 1) {
                                comments.clear();
                                adapter.setComments(comments);
                            }
                            // preSize marks where the new items start, so only rows from there on
                            // are inserted.
                            int preSize = comments.size();
                            if (result.getData().size() > 0) {
                                hasMore = true;
                                comments.addAll(result.getData());

                                refreshLayout.setEnableLoadMore(true);
                            } else {
                                if (query != 0) {
                                    ToastUtils2.showCenterToast(context, context.getString(R.string.no_more_data));
                                }
                            }
                            // Example: with 10 rows shown and page 2 bringing 10 items, preSize is
                            // 10 and rows 10 to 19 are inserted.
                            adapter.notifyItemRangeInserted(preSize, comments.size() - preSize);

                        }
                        // Checked after every response that has a list: when no rows are left, the
                        // empty view replaces the list and load-more is turned off.
                        if (comments.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            commentList.setVisibility(View.GONE);
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            commentList.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }


                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Rolls back the page increment only if this request is still the latest
                        // one. For example, load-more moved page from 2 to 3 and page 3 failed, so
                        // page goes back to 2 and the next load-more asks for 3 again. If a
                        // refresh has reset page to 1 in the meantime, page is left alone.
                        if (query > 1 && page == query) {
                            page--;
                        }
                        finishLoading();
                        ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.load_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Stops both indicators, since callers don't track whether a refresh or a load-more started
     * the request.
     */
    private void finishLoading() {

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Must be called before anything that reads newsItem. It resets to page 1 and clears the old
     * comments and their rows before loading.
     */
    public void show(View root, ChangShaNewsItem newsItem) {
        // Set before loadComments, which reads the news id from it.
        this.newsItem = newsItem;
        page = 1;
        this.comments.clear();
        // Before any page has arrived the adapter may hold no list yet, in which case it shows
        // zero rows.
        adapter.notifyDataSetChanged();
        this.loadComments(page);
        // Anchored at the bottom; the y offset is the base class's deviceType value when the
        // screen has a navigation bar, otherwise 0.
        this.showAtLocation(root, Gravity.BOTTOM, 0, ScreenUtils.hasNavigationBar(context) ? this.deviceType : 0);
    }


    @Override
    protected boolean shouldDismissOnTouch() {
        return false;
    }
}
