/*
 * Shows a bottom popup listing a news item's comments, with pull-to-refresh and paging.
 * showForNews stores the item, resets to page 1, requests comments and opens the window. A refresh
 * restarts at page 1, and load-more advances pageIndex; both go through loadComments. loadComments
 * posts the item id as JSON, fetches ten comments per page on an IO thread, and updates the list,
 * empty view and load-more state on the main thread. hasMore, pageIndex and comments are shared
 * across these callbacks. The views looked up in initData must exist before any response arrives.
 */
package com.mivefen.widget.newscardreaderlayout.commentpop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.model.CommentModle;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.widget.R;
import com.mivefen.widget.dialog.CommentInputDialog;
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

import org.json.JSONException;
import org.json.JSONObject;

public class CommentPopupWindow extends BasePopupWindow {

    private CommentListAdapter commentAdapter;
    private RecyclerView commentsView;

    private LinearLayout emptyLayout;
    private ImageView closeButton;
    private LinearLayout shareLayout;

    private CommentInputDialog shareDialog;
    private NewsItemBean newsItem;

    private SmartRefreshLayout refreshLayout;
    private List<CommentaryDTOListBean> comments;

    /**
     * hasMore is cleared when each response arrives and set again only when that page brought
     * comments. onLoadMore reads it to decide whether to fetch again.
     */
    private boolean hasMore = true;
    /**
     * pageIndex is the 1-based page last requested. A failed load-more rolls it back.
     */
    private int pageIndex = 1;

    public CommentPopupWindow(Context context) {
        super(context);
    }

    private void loadComments(final int page) {
        JSONObject param = new JSONObject();
        try {

            // newsItem must already be set by showForNews. If building the JSON fails, the request
            // is sent without these fields.
            param.put("itemId", newsItem.getId());
            param.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param.toString());
        // The page number and a fixed page size of 10 go with the JSON body.
        ApiClient.getApiService(context)
                .getCommentaryList(body, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CommentModle>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CommentModle> resultBaseBean) {
                        // Both indicators stop first, whatever the response holds.
                        finishRefresh();
                        hasMore = false;

                        // A null response or null data changes nothing else, but hasMore stays
                        // false.
                        if (resultBaseBean == null || resultBaseBean.getData() == null) {

                        } else {
                            // A positive result is treated as success and a negative one shows the
                            // server's message; zero is ignored.
                            if (resultBaseBean.getResult() > 0) {

                                // Zero total pages switches to the empty view and turns off
                                // load-more.
                                if (resultBaseBean.getData().getTotalPages() == 0) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    commentsView.setVisibility(View.GONE);
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    commentsView.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
                                }
                                // Page 1 starts a new list, and later pages append to it, so a
                                // later page relies on page 1 having loaded.
                                if (page == 1) {

                                    comments = new ArrayList<>();
                                }

                                // A non-empty page re-enables load-more. An empty later page
                                // leaves hasMore false, so the next load-more shows the no-more
                                // toast instead of fetching.
                                if (resultBaseBean.getData().getCommentaryDTOList().size() > 0) {
                                    comments.addAll(resultBaseBean.getData().getCommentaryDTOList());
                                    hasMore = true;
                                    refreshLayout.setEnableLoadMore(true);
                                }
                                // The same list object is passed each time. The adapter's notify
                                // rebinds rows with the appended items.
                                commentAdapter.setComments(comments);
                            } else if (resultBaseBean.getResult() < 0) {
                                ToastUtils2.showCenterToast(context, resultBaseBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        finishRefresh();
                        // A failed page 3 moves pageIndex from 3 back to 2, so the next load-more
                        // asks for page 3 again. The equality check keeps a refresh that reset
                        // pageIndex to 1 from being undone.
                        if (page > 1 && pageIndex == page) {
                            pageIndex--;
                        }
                        ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.network_error));

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Both are stopped because either a refresh or a load-more may be in progress.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    public void showForNews(View parent, NewsItemBean newsItem) {
        this.newsItem = newsItem;
        pageIndex = 1;
        loadComments(pageIndex);
        // The list is reset to page 1 for each news item. On a pad, the window's bottom offset
        // comes from deviceType.
        showAtLocation(parent, Gravity.BOTTOM, 0, ScreenUtils.isPad(context) ? deviceType : 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_news_comment;
    }

    @Override
    protected void initData() {

        emptyLayout = rootView.findViewById(R.id.ll_empty);
        shareLayout = rootView.findViewById(R.id.ll_share);
        closeButton = rootView.findViewById(R.id.iv_close);
        commentsView = rootView.findViewById(R.id.rv_comments);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);

        commentAdapter = new CommentListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentsView.setLayoutManager(layoutManager);
        commentsView.addItemDecoration(new DividerItemDecoration(context));
        commentsView.setAdapter(commentAdapter);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setAnimationStyle(R.style.popup_animation);

        closeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                hasMore = true;
                pageIndex = 1;
                loadComments(pageIndex);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The gesture has already started the load-more indicator, so finishRefresh must
                // stop it when there is nothing more to fetch.
                if (hasMore) {
                    pageIndex++;
                    loadComments(pageIndex);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                    ToastUtils2.showShortToast(context, R.string.no_more_data);
                    finishRefresh();
                }
            }
        });

        shareLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // A signed-out user is sent to login instead of the input dialog.
                if (!LoginHelper.isLoggedIn(context)) {
                    //  未登录则去登录
                    LoginHelper.openLoginActivity(context);
                } else {
                    // The dialog is created once and reused for later taps, always with type 1.
                    if (shareDialog == null) {
                        shareDialog = new CommentInputDialog(context);
                        shareDialog.setType(1);
                    }
                    shareDialog.showForItem(newsItem.getId(), newsItem.getShareLink());
                }
            }
        });
    }

    @Override
    protected boolean shouldDismissOnTouch() {
        return false;
    }
}
