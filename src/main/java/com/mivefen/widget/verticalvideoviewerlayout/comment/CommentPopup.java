/*
 * Shows a bottom-anchored popup that lists the comments of one news item and lets a logged-in user
 * post a new comment on it. Comments are loaded from the comment API ten per page. initData finds
 * the views, builds the adapter and wires the close, refresh, load-more and input listeners.
 * showForNews uses the adapter, animation and header view made there, so initData has to have run
 * first. Pull-to-refresh and load-more both go through loadComments and share the pageIndex and
 * hasMore fields, and each response updates the comments list that the adapter shows.
 */
package com.mivefen.widget.verticalvideoviewerlayout.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.dialog.TextInputDialog;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.tool.EventPoster;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.widget.R;
import com.mivefen.widget.verticalvideoviewerlayout.comment.child.CommentReplyPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;
import listener.SafeClickListener;
import converter.ChangShaCommentConverter;

/**
 * describe：Comment popup windows used by video page
 */

public class CommentPopup extends BasePopupWindow {

    private LinearLayout emptyLayout;
    private LinearLayout commentInputLayout;
    private ImageView closeButton;
    private RecyclerView recyclerView;
    private CommentaryAdapter adapter;
    private TextView commentCountText;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout rootLayout;
    private Animation showAnimation;
    private CommentReplyPopup replyPopup;
    private ColorDrawable backgroundDrawable;
    /**
     * Running total shown in the header. showForNews sets it from the news item, and
     * increaseCommentCount adds one to it.
     */
    private long commentCount = 0;
    /**
     * Item whose comments are shown, set in showForNews. Its document news id keys both the list
     * request and new posts.
     */
    private ChangShaNewsItem newsItem;
    private TextInputDialog inputDialog;
    /**
     * Every response sets this to false first, and only a page with items sets it back to true.
     * Load-more requests another page only while it is true; a refresh resets it.
     */
    private boolean hasMore = true;
    /**
     * 1-based page last requested. Load-more increments it before calling loadComments, and a
     * failed load-more steps it back.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with every comment request.
     */
    private final int pageSize = 10;
    /**
     * Comments shown by the adapter. Page 1 clears it, later pages append to it, and a newly
     * posted comment is inserted at index 0.
     */
    private List<CommentaryDTOListBean> comments = new ArrayList<>();

    public CommentPopup(Context conn) {
        super(conn);
    }

    /**
     * Requests one page of comments for newsItem on the IO scheduler and handles the result on the
     * main thread. A non-empty page 1 replaces the list, and later pages append to it.
     */
    private void loadComments(int page) {
        NewsApiClient.getApiService(context)
                .listNewsComments(newsItem.getDocumentNewsId(), page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaNewsCommentItem>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaNewsCommentItem> result) {
                        // Both the refresh and the load-more indicators are stopped, whichever
                        // gesture started the request.
                        finishRefreshing();
                        hasMore = false;
                        // A missing body ends handling here with hasMore still false, so the next
                        // load-more shows the no-more-data toast instead of sending a request.
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        // An empty page turns off load-more and leaves the list as it was, even on
                        // page 1. The empty-state check below still runs.
                        if (result.getData().size() == 0) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            // Page 1 clears the list and hands it to the adapter before appending,
                            // so a refresh starts from an empty list.
                            if (page == 1) {
                                comments.clear();
                                adapter.setItems(comments);
                            }
                            // Start index for the insertion notice. With 10 comments already shown
                            // and a page of 10, this gives notifyItemRangeInserted(10, 10); after
                            // a page-1 clear it gives (0, n).
                            int position = comments.size();
                            if (result.getData().size() > 0) {
                                hasMore = true;
                                comments.addAll(ChangShaCommentConverter.toCommentaryList(result.getData()));
                                refreshLayout.setEnableLoadMore(true);
                            } else if (page != 0) {
                                ToastUtils2.showCenterToast(context, context.getString(R.string.no_more_data));
                            }
                            adapter.notifyItemRangeInserted(position, comments.size() - position);
                        }
                        // If the list is still empty after this response, the empty-state view is
                        // shown and load-more is turned off.
                        if (comments.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // The indicators are stopped and a failed load-more steps pageIndex back,
                        // so the same page is requested on the next load-more.
                        if (page > 1 && pageIndex == page) {
                            pageIndex--;
                        }
                        finishRefreshing();
                        ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.load_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Stops both indicators. It is called after every response, after every failure and when
     * load-more is refused, so the layout does not stay in a loading state.
     */
    private void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Adds one to the local total and redraws the header with the 条评论 suffix. The list itself is
     * not changed.
     */
    public void increaseCommentCount() {
        commentCount += 1;
        commentCountText.setText(commentCount + "条评论");
    }

    /**
     * Sets the header to the given text plus the 条评论 suffix. commentCount is not changed.
     */
    public void setCommentCountText(String count) {
        commentCountText.setText(count + "条评论");
    }

    /**
     * Header becomes the count, then 条, then the suffix chosen by the caller.
     */
    public void setCommentCountWithSuffix(String count, String suffix) {
        commentCountText.setText(count + "条" + suffix);
    }

    /**
     * Stores the item and requests page 1, plays the show animation, sets the header count and
     * then shows the window. The request starts before the window appears.
     */
    @SuppressLint("ResourceType")
    public void showForNews(View parent, ChangShaNewsItem newsItem) {
        this.newsItem = newsItem;
        adapter.setDocumentNewsTitle(newsItem.getDocumentNewsTitle());
        // Resetting to page 1 makes reopening for another item start from the top. A non-empty
        // first page replaces the previous item's comments.
        pageIndex = 1;
        loadComments(pageIndex);

        // 执行布局显示动画
        rootLayout.startAnimation(showAnimation);

        // 设置评论数
        commentCount = newsItem.getCommentCount();
        // A count of zero or less shows the plain 评论 label instead of a number.
        if (newsItem.getCommentCount() > 0) {
            setCommentCountText(String.valueOf(newsItem.getCommentCount()));
        } else {
            commentCountText.setText("评论");
        }

        // 以底部弹出的形式显示控件
        int statusBarHeight = ScreenUtils.hasNavigationBar(context) ? deviceType : 0;
        // Anchored at the bottom of parent's window. The y offset is deviceType when a navigation
        // bar is detected, and 0 otherwise.
        showAtLocation(parent, Gravity.BOTTOM, 0, statusBarHeight);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_video_comment;
    }

    @SuppressLint("ResourceType")
    @Override
    protected void initData() {
        // 显示动画
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_show);
        // 找到弹框布局上的控件
        rootLayout = rootView.findViewById(R.id.rl_comment_root);
        emptyLayout = rootView.findViewById(R.id.ll_comment_empty);
        commentInputLayout = rootView.findViewById(R.id.ll_comment_input);
        closeButton = rootView.findViewById(R.id.iv_close);
        recyclerView = rootView.findViewById(R.id.rv_comment);
        refreshLayout = rootView.findViewById(R.id.srl_comment);
        commentCountText = rootView.findViewById(R.id.tv_comment_count);

        // 为recycler view配置适配器
        adapter = new CommentaryAdapter();
        // Vertical list; the adapter starts empty and loadComments fills it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // 弹出框的颜色
        backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
        // 获取按下返回按钮事件和设置背景为全透明
        setBackgroundDrawable(backgroundDrawable);
        // 消失动画
        setAnimationStyle(R.style.CommentPopupAnimation);

        // 关闭按钮的点击事件
        closeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        });

        // Refresh turns load-more back on, resets hasMore and restarts at page 1. Load-more
        // requests the next page only while hasMore is true. Otherwise it turns load-more off,
        // shows the no-more-data toast and stops the indicator without sending a request.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                hasMore = true;
                CommentPopup.this.refreshLayout.setEnableLoadMore(true);
                pageIndex = 1;
                loadComments(pageIndex);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (hasMore) {
                    pageIndex++;
                    loadComments(pageIndex);
                } else {
                    CommentPopup.this.refreshLayout.setEnableLoadMore(false);
                    ToastUtils2.showShortToast(context, R.string.no_more_data);
                    finishRefreshing();
                }
            }
        });

        // 评论按钮的点击事件
        commentInputLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // A user who is not logged in is sent to the login screen instead of the input
                // dialog. The dialog and its listener are built on the first tap and reused on
                // later taps.
                if (!LoginHelper.isLoggedIn(context)) {
                    LoginHelper.openLoginActivity(context);
                    return;
                }
                if (inputDialog == null) {
                    inputDialog = new TextInputDialog(context);
                    inputDialog.setListener(new TextInputDialog.InputListener() {
                        @Override
                        public void onInput(String content) {
                            // Login is checked again at submit time, because the reused dialog can
                            // be submitted after the state seen when it was opened has changed.
                            if (!LoginHelper.isLoggedIn(context)) {
                                LoginHelper.openLoginActivity(context);
                                return;
                            }
                            InteractionApiHelper.postCommentReply(context, content,
                                    newsItem.getDocumentNewsId(), "",
                                    new ResultCallback<ChangShaNewsCommentItem>() {
                                @Override
                                public void onSuccess(ChangShaNewsCommentItem result) {
                                    // On success the dialog is cleared and the converted comment
                                    // is put at the top of the list before the whole list is
                                    // redrawn. A sticky event carrying the news id and this
                                    // popup's hash code is posted, and the comment is recorded for
                                    // statistics as video content.
                                    inputDialog.reset();
                                    CommentaryDTOListBean newComment =
                                            ChangShaCommentConverter.toCommentary(result);
                                    comments.add(0, newComment);
                                    adapter.notifyDataSetChanged();
                                    EventPoster.postStickyEvent(newsItem.getDocumentNewsId(), String.valueOf(CommentPopup.this.hashCode()));
                                    FSMediaStatisticHelper.trackCommentClick(context,
                                            newsItem.getDocumentNewsId(), newsItem.getDocumentNewsTitle(),
                                            FSMediaStatisticHelper.CONTENT_TYPE.VIDEO.value(), content);
                                }

                                @Override
                                public void onFailure(ChangShaNewsCommentItem result) {

                                }
                            });
                        }
                    });
                }
                inputDialog.show();
            }
        });
    }

    @Override
    protected boolean shouldDismissOnTouch() {
        return false;
    }
}
