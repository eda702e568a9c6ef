/*
 * Shows a bottom popup for one parent comment. A header shows the parent's author, text, time,
 * avatar and like state, and a paged list of its replies sits below it. show binds the header and
 * first displays the replies the comment already carries. It then requests page 1 from the
 * commentary detail API, and that page replaces the list. Pull-to-refresh and load-more call
 * loadReplies through the shared pageIndex and hasMore fields. The header's reply button and the
 * input bar both open one reused text dialog that submits a reply to the parent.
 */
package com.mivefen.widget.verticalvideoviewerlayout.comment.child;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.dialog.TextInputDialog;
import com.mivefen.base.helper.NewsInteractHelper;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.databean.innerbean.AudioVisualCommentaryBeanList;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.CountFormatter;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StringUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.widget.R;
import com.mivefen.widget.topiconandbottomtextlayout.TopIconAndBottomTextLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;
import listener.SafeClickListener;

/**
 * describe：二级评论弹窗
 */

public class CommentReplyPopup extends BasePopupWindow {

    private ImageView closeButton;
    private LinearLayout inputLayout;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private TextView commentCountText;
    private TextInputDialog inputDialog;
    private CommentAdapter adapter;

    // 一级评论区
    private CircleImageView avatarImage;
    private TextView timeText;
    private TextView authorNameText;
    private TextView contentText;
    private TextView replyButton;
    private TopIconAndBottomTextLayout likeLayout;

    /**
     * Comment the popup is open for. Its item id and id key both the reply request and new
     * replies.
     */
    private CommentaryDTOListBean parentComment;
    /**
     * Starts as the parent's embedded sub-comments. A new list replaces it when page 1 arrives,
     * and later pages append to it.
     */
    private List<CommentaryDTOListBean> replies;
    private RequestOptions avatarOptions;

    /**
     * Cleared at the start of every response and set again only by a page with items. Load-more
     * requests another page only while it is true.
     */
    private boolean hasMore = true;
    /**
     * 1-based page last requested. Load-more increments it, and a failed load-more steps it back.
     */
    private int pageIndex = 1;

    public CommentReplyPopup(Context conn) {
        super(conn);
    }

    /**
     * Opens the shared input dialog after a login check. The listener reads parentComment when
     * text is submitted, so a reply goes to the comment shown at that moment, even if the dialog
     * was made for an earlier one.
     */
    private void showReplyDialog() {
        if (!LoginHelper.isLoggedIn(context)) {
            LoginHelper.openLoginActivity(context);
            return;
        }
        if (inputDialog == null) {
            inputDialog = new TextInputDialog(context);
            inputDialog.setListener(new TextInputDialog.InputListener() {
                @Override
                public void onInput(String content) {
                    // Submits with the parent's item id, its id and its replied-commentary id.
                    // Success only resets the dialog; the reply list is not reloaded.
                    NewsInteractHelper.submitComment(context, content,
                            parentComment.getItemId(), parentComment.getId(),
                            parentComment.getRepliedCommentaryId(),
                            new ResultCallback<Object>() {
                                @Override
                                public void onSuccess(Object result) {
                                    inputDialog.reset();
                                }

                                @Override
                                public void onFailure(Object result) {

                                }
                            });
                }
            });
        }
        inputDialog.show();
    }

    /**
     * Requests the given page of replies, ten per page, for the parent comment and applies the
     * result on the main thread.
     */
    private void loadReplies(int page) {
        ApiClient.getService(context)
                .getAudioVisualCommentaryDetail(parentComment.getItemId(), parentComment.getId(), page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<AudioVisualCommentaryBeanList>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull FSNewsResultBaseBean<AudioVisualCommentaryBeanList> response) {
                        finishRefreshing();
                        hasMore = false;
                        // A missing body, or a result code of zero or less, is ignored. The list
                        // stays as shown and hasMore stays false.
                        if (response == null || response.getData() == null || response.getResult() <= 0) {
                            return;
                        }
                        // Visibility follows the server's total count, not the size of this page,
                        // so a later empty page keeps the list visible.
                        if (response.getData().getTotalCount() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        // Page 1 starts a new list, which drops the embedded replies set in show.
                        if (page == 1) {
                            replies = new ArrayList<>();
                        }
                        if (response.getData().getResult().size() > 0) {
                            // The header count is updated only from pages that carry items.
                            commentCountText.setText(response.getData().getTotalCount() + "条评论");
                            replies.addAll(response.getData().getResult());
                            hasMore = true;
                            refreshLayout.setEnableLoadMore(true);
                        }
                        // The list is handed to the adapter after every accepted response, whether
                        // or not items were added.
                        adapter.setItems(replies);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // Only the failed request that pageIndex still points at rolls it back.
                        // For example, a failed page 2 returns pageIndex to 1, so the next
                        // load-more requests page 2 again.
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
     * Finds the header views for the parent comment and sets the avatar placeholder. initData runs
     * this first, so the views exist before bindParent fills them.
     */
    private void initHeader() {
        avatarImage = rootView.findViewById(R.id.civ_avatar);
        replyButton = rootView.findViewById(R.id.tv_reply);
        authorNameText = rootView.findViewById(R.id.tv_author_name);
        contentText = rootView.findViewById(R.id.tv_comment_content);
        timeText = rootView.findViewById(R.id.tv_comment_time);
        likeLayout = rootView.findViewById(R.id.like_layout);
        (avatarOptions = new RequestOptions()).placeholder(R.drawable.default_avatar);

        replyButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showReplyDialog();
            }
        });
    }

    /**
     * Stops both indicators after any response, failure or refused load-more.
     */
    private void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Fills the header from the parent comment. Text and author name go through nullToEmpty and
     * then decodeText. A decoding exception is printed and skips the header fields that follow it.
     */
    private void bindParent(CommentaryDTOListBean commentary) {
        try {
            likeLayout.setIconSelect(commentary.isLike());
            likeLayout.setText(CountFormatter.formatLongCount(commentary.getLikeCount()));
            contentText.setText(StringUtils2.decodeText(StringUtils.nullToEmpty(commentary.getTextContent())));
            authorNameText.setText(StringUtils2.decodeText(StringUtils.nullToEmpty(commentary.getAuthorName())));

            ImageLoader2.load(context, StringUtils.nullToEmpty(commentary.getUserHeaderImg()))
                    .apply(avatarOptions)
                    .into(avatarImage);
            timeText.setText(TimeFormatter2.formatRelativeOrDate(commentary.getCreateTime()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * parentComment must be set before bindParent and loadReplies read it. hasMore and pageIndex
     * are reset so that load-more continues after page 1.
     */
    public void show(View parent, CommentaryDTOListBean commentary) {
        this.parentComment = commentary;
        bindParent(commentary);
        hasMore = true;
        pageIndex = 1;

        // The comment's embedded replies are shown at once while page 1 loads. The header reads 评论
        // until a page with items sets the total.
        replies = commentary.getSubCommentarys();
        commentCountText.setText("评论");
        adapter.setItems(replies);


        // 以底部弹出的形式显示控件
        int statusBarHeight = ScreenUtils.hasNavigationBar(context) ? deviceType : 0;
        // Same bottom anchoring as the main comment popup: the y offset is deviceType when a
        // navigation bar is present, and 0 otherwise.
        showAtLocation(parent, Gravity.BOTTOM, 0, statusBarHeight);
        // Page 1 is requested after the window is shown.
        loadReplies(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_video_comment_reply;
    }

    @Override
    protected void initData() {
        // Header views are looked up before the list views. Both sets come from
        // popup_video_comment_reply.
        initHeader();

        refreshLayout = rootView.findViewById(R.id.srl_comment);
        inputLayout = rootView.findViewById(R.id.ll_comment_input);
        closeButton = rootView.findViewById(R.id.iv_close);
        recyclerView = rootView.findViewById(R.id.rv_comment);
        commentCountText = rootView.findViewById(R.id.tv_comment_count);

        // 为recycler view配置适配器
        adapter = new CommentAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // 弹出框的颜色
        ColorDrawable backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
        // 获取按下返回按钮事件和设置背景为全透明
        setBackgroundDrawable(backgroundDrawable);
        // 消失动画
        setAnimationStyle(R.style.CommentReplyPopupAnimation);

        // 关闭按钮的点击事件
        closeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        });

        // The input bar and the header's reply button open the same reply dialog.
        inputLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showReplyDialog();
            }
        });

        // Refresh resets hasMore and the page but does not turn load-more back on. Load-more is
        // enabled again when a page with items arrives.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                hasMore = true;
                pageIndex = 1;
                loadReplies(pageIndex);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (hasMore) {
                    pageIndex++;
                    loadReplies(pageIndex);
                } else {
                    CommentReplyPopup.this.refreshLayout.setEnableLoadMore(false);
                    ToastUtils2.showShortToast(context, R.string.no_more_data);
                    finishRefreshing();
                }
            }
        });
    }

    @Override
    protected boolean shouldDismissOnTouch() {
        return false;
    }
}
