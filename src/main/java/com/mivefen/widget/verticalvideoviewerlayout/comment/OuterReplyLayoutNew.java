/*
 * Shows a comment's replies beneath it and fetches them three at a time on demand. setData resets
 * the shared reply list and page counters from the parent comment. Clicks on the expand row then
 * call loadReplies, which picks one of two services by the parent's interface type, appends each
 * fetched page and advances currentPage. The state field, written by updateExpandState, setData,
 * addReply and the click handler, decides whether the next click loads a page or collapses the
 * list. setData must run before addReply, loadReplies or a click, because it creates the comments
 * list they all use.
 */
package com.mivefen.widget.verticalvideoviewerlayout.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.databean.innerbean.AudioVisualCommentaryBeanList;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.dialog.MessageDialog;
import com.mivefen.base.tool.EventPoster;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.interfacetoolkit.model.ChangShaCommonItemResultBean;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItemResultBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.DividerDecoration;
import com.mivefen.widget.verticalvideoviewerlayout.comment.child.CommentReplyPopup;
import com.mivefen.widget.verticalvideoviewerlayout.comment.child.child.CommentReplyAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import converter.ChangShaCommentConverter;

public class OuterReplyLayoutNew extends BaseWidgetLayout {
    /**
     * Values of state: EXPAND and LOAD_MORE both make a click load the next page, COLLAPSE means
     * the last page is shown and a click clears the list, and HIDDEN makes a click do nothing.
     */
    public static final int STATE_HIDDEN = 0;
    public static final int STATE_EXPAND = 1;
    public static final int STATE_LOAD_MORE = 2;
    public static final int STATE_COLLAPSE = 3;

    /**
     * Page size sent with every request, and also the divisor setData uses to work out pageCount.
     */
    private final int pageSize = 3;
    /**
     * One-based number of the next page to request, advanced only after a response passes the body
     * checks.
     */
    private int currentPage = 1;
    /**
     * Page total worked out locally from the parent's reply count; only the second service branch
     * reads it, while the first takes its total from the response.
     */
    private int pageCount = 1;
    private int state = 0;
    private int totalCount = 0;

    /**
     * Reply list shared with the adapter; each setData call creates a fresh one, which is then
     * filled page by page.
     */
    private List<CommentaryDTOListBean> comments;
    private LinearLayout expandLayout;
    private TextView expandText;
    private ImageView arrowView;
    private RecyclerView recyclerView;
    private SimpleListAdapter adapter;
    private CommentReplyPopup childCommentView;
    /**
     * Created on the first request and reused for every later one.
     */
    private MessageDialog loadingDialog;

    /**
     * Parent comment whose replies are shown; it supplies the ids, the reply count and the news
     * title.
     */
    private CommentaryDTOListBean parentComment;

    public OuterReplyLayoutNew(Context context) {
        super(context);

    }

    public OuterReplyLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * 分页加载子评论
     */
    private void loadReplies(int page) {
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(getContext());
        }
        loadingDialog.show();
        // Interface type 0 selects the audio-visual service, keyed by item id and comment id; any
        // other value selects the comment-by-id service.
        if (parentComment.getInterfaceType() == 0) {
            ApiClient.getApiService(context)
                    .getAudioVisualCommentaryDetail(parentComment.getItemId(), parentComment.getId(), page, pageSize)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<FSNewsResultBaseBean<AudioVisualCommentaryBeanList>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull FSNewsResultBaseBean<AudioVisualCommentaryBeanList> body) {
                            loadingDialog.dismiss();

                            // A response counts only if it has a body, data and a positive result;
                            // otherwise only the dialog closes and nothing else changes.
                            if (null != body && null != body.getData() && body.getResult() > 0) {
                                int totalPage = body.getData().getTotalPages();
                                // State is chosen from the server's total before currentPage
                                // advances. For example, with totalPage 3, currentPage 1 gives
                                // EXPAND, 2 gives LOAD_MORE and 3 gives COLLAPSE with the arrow
                                // selected.
                                if (totalPage > currentPage) {
                                    if (currentPage == 1) {
                                        updateExpandState(STATE_EXPAND, "展开剩余评论", false);
                                    } else {
                                        updateExpandState(STATE_LOAD_MORE, "展开剩余评论", false);
                                    }
                                }
                                if (totalPage == currentPage) {
                                    updateExpandState(STATE_COLLAPSE, "收起", true);
                                }
                                // The page is appended, the whole list is handed to the adapter
                                // again, and then currentPage moves on to the next page.
                                comments.addAll(body.getData().getResult());
                                adapter.setItems(comments);
                                currentPage = currentPage + 1;
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // A failure leaves currentPage and the list untouched, so the next
                            // click asks for the same page again.
                            loadingDialog.dismiss();
                            ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.request_failed));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            NewsApiClient.getApiService(context)
                    .getCommentByCommentId(parentComment.getId(), page, pageSize)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ChangShaCommonItemResultBean<ChangShaNewsCommentItemResultBean>>() {
                        @Override
                        public void onSubscribe(@androidx.annotation.NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@androidx.annotation.NonNull ChangShaCommonItemResultBean<ChangShaNewsCommentItemResultBean> body) {
                            loadingDialog.dismiss();

                            if (null != body && null != body.getData() && null != body.getData().getComments()) {
                                // This branch compares against the pageCount that setData
                                // computed, not a total from the server.
                                if (pageCount > currentPage) {
                                    if (currentPage == 1) {
                                        updateExpandState(STATE_EXPAND, "展开剩余评论", false);
                                    } else {
                                        updateExpandState(STATE_LOAD_MORE, "展开剩余评论", false);
                                    }
                                }
                                if (pageCount == currentPage) {
                                    updateExpandState(STATE_COLLAPSE, "收起", true);
                                }
                                comments.addAll(ChangShaCommentConverter.toCommentaryList(body.getData().getComments()));
                                // The parent's title is written onto every item in the list,
                                // including items from earlier pages, not only onto the new ones.
                                for (int i = 0; i < comments.size(); i++) {
                                    comments.get(i).setDocumentNewsTitle(parentComment.getDocumentNewsTitle());
                                }
                                adapter.setItems(comments);
                                currentPage = currentPage + 1;
                            } else {
                                // An empty page after the first one means no replies are left, so
                                // the row switches to its collapse text.
                                if (currentPage > 1) {
                                    updateExpandState(STATE_COLLAPSE, "收起", true);
                                }
                            }
                        }

                        @Override
                        public void onError(@androidx.annotation.NonNull Throwable e) {
                            loadingDialog.dismiss();
                            ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.request_failed));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Keeps the state field and the row's text and arrow in step; the arrow is selected only for
     * the collapse state.
     */
    private void updateExpandState(int status, String text, boolean selected) {
        this.state = status;
        expandText.setText(text);
        arrowView.setSelected(selected);
    }


    /**
     * If every page is already shown, the reply is appended in place. Otherwise the row goes back
     * to EXPAND, with its text built from the parent's sub-commentary count, and the reply appears
     * only when pages are loaded. comments and currentPage are not reset here.
     */
    public void addReply(CommentaryDTOListBean parentCommentary, CommentaryDTOListBean replyBean) {
        this.parentComment = parentCommentary;
        if (state == STATE_COLLAPSE) {
            comments.add(replyBean);
            adapter.notifyDataSetChanged();
        } else {
            state = STATE_EXPAND;
            expandLayout.setVisibility(VISIBLE);
            expandText.setText("展开" + parentCommentary.getSubCommentaryCount() + "条评论");
            arrowView.setSelected(false);
            this.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the CommentReplyAdapter and wires its listener on the first call; later calls return
     * the same instance.
     */
    protected SimpleListAdapter getAdapter() {
        if (null == adapter) {
            adapter = new CommentReplyAdapter();
            ((CommentReplyAdapter) adapter).setListener(new CommentReplyAdapter.OnReplyActionListener() {
                // The reply is inserted directly after the item it answers; replying at position 2
                // inserts it at 3. A sticky event then carries the parent's item id and this
                // layout's hash code as a string, followed by a comment-click statistic for the
                // reply.
                @Override
                public void onReplyAdded(int parentPos, CommentaryDTOListBean reply) {
                    //增加回复
                    comments.add(parentPos + 1, reply);
                    adapter.notifyDataSetChanged();
                    EventPoster.postStickyEvent(parentComment.getItemId(), String.valueOf(OuterReplyLayoutNew.this.hashCode()));

                    //统计
                    FSMediaStatisticHelper.trackCommentClick(context, reply.getFatherCommentaryId(),
                            reply.getDocumentNewsTitle(), FSMediaStatisticHelper.CONTENT_TYPE.NEWS_SECOND_COMMENT.value(), reply.getTextContent());
                }

                // Records only a statistic, with newState choosing between thumb-up and thumb-up
                // cancel.
                @Override
                public void onLikeChanged(int pos, int result, boolean newState, String commentId, String newsTitle) {
                    if (newState) {//点赞
                        //统计
                        FSMediaStatisticHelper.trackThumbUpClick(getContext(), commentId,
                                newsTitle, FSMediaStatisticHelper.CONTENT_TYPE.NEWS_SECOND_COMMENT.value());
                    } else {//取消点赞
                        //统计
                        FSMediaStatisticHelper.trackThumbUpCancelClick(getContext(), commentId,
                                newsTitle, FSMediaStatisticHelper.CONTENT_TYPE.NEWS_SECOND_COMMENT.value());
                    }
                }
            });
        }
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_outer_reply_new;
    }

    @Override
    protected void initViews() {
        expandLayout = findViewById(R.id.ll_expand);
        expandText = findViewById(R.id.tv_expand);
        arrowView = findViewById(R.id.iv_arrow);
        recyclerView = findViewById(R.id.rv_replies);
        // EXPAND and LOAD_MORE both request currentPage. COLLAPSE resets to page 1, clears the
        // shared list and restores the expand text, so expanding again reloads from the start.
        // HIDDEN matches no case and does nothing.
        expandLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (state) {
                    case STATE_EXPAND:
                        loadReplies(currentPage);
                        break;
                    case STATE_LOAD_MORE:
                        loadReplies(currentPage);
                        break;
                    case STATE_COLLAPSE:
                        state = STATE_EXPAND;
                        expandText.setText("展开" + parentComment.getSubCommentaryCount() + "条评论");
                        arrowView.setSelected(false);
                        currentPage = 1;
                        comments.clear();
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        // setData calls setItems on the adapter assigned here.
        adapter = this.getAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        //设置item之间的间隔
        DividerDecoration itemDecoration = new DividerDecoration(context, DividerItemDecoration.VERTICAL);
        // Divider height is 1 dp converted to pixels for the current screen.
        itemDecoration.setDivider(0, ScreenUtils.dp2px(getContext(), 1.0F));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
    }

    public void setData(CommentaryDTOListBean commentBean) {
        this.parentComment = commentBean;
        // A new list replaces any earlier one, which drops replies loaded for a previous parent.
        this.comments = new ArrayList<>();
        adapter.setItems(this.comments);
        ((CommentReplyAdapter) adapter).setDocumentNewsTitle(commentBean.getDocumentNewsTitle());
        expandLayout.setVisibility(VISIBLE);
        currentPage = 1;
        totalCount = commentBean.getSubCommentaryCount();
        // pageCount is the ceiling of totalCount / pageSize and at least 1. For example, 7 replies
        // give 7 / 3 = 2 plus one for the remainder, so 3 pages, while 0 replies give 0, which is
        // raised to 1.
        pageCount = totalCount / pageSize;
        if (totalCount % pageSize != 0) {
            pageCount++;
        }
        if (0 == pageCount) {
            pageCount = 1;
        }
        // With replies, the view and the expand row are shown in EXPAND. With none, both are
        // hidden and state is HIDDEN, so clicks have no effect.
        if (totalCount > 0) {
            state = STATE_EXPAND;
            expandLayout.setVisibility(VISIBLE);
            expandText.setText("展开" + totalCount + "条评论");
            arrowView.setSelected(false);
            this.setVisibility(View.VISIBLE);
        } else {
            state = STATE_HIDDEN;
            expandLayout.setVisibility(GONE);
            this.setVisibility(View.GONE);
        }
    }
}
