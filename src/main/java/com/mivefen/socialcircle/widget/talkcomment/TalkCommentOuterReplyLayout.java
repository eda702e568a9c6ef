/*
 * Shows the second-level replies of one comment in a vertical list and loads them from the server
 * ten at a time when the toggle row is tapped. setData resets the list, the page counter and
 * expandState from the comment's reply count. Each toggle tap either fetches the page in
 * currentPage or, once everything is shown, collapses by clearing the list. loadReplies sets
 * expandState and the toggle label from the returned total page count and appends the results.
 * appendReply and the ReplyAdapter listener add new replies locally without fetching again.
 */
package com.mivefen.socialcircle.widget.talkcomment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.dialog.MessageDialog;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.EventPoster;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTalkReview;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.socialcircle.widget.talkcomment.child.ReplyAdapter;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.socialcircle.R;
import com.mivefen.widget.recycleview.DividerDecoration;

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

/**
 * 评论下的二级回复列表，可分页展开和收起
 */
public class TalkCommentOuterReplyLayout extends BaseWidgetLayout {

    private RecyclerView replyList;
    private LinearLayout toggleLayout;
    private TextView toggleText;
    private ImageView toggleArrow;

    /**
     * Created once through getAdapter in initViews and shared by the loading, appending and
     * collapsing paths.
     */
    private SimpleListAdapter adapter;
    /**
     * Replaced with a fresh list on every setData, so replies from a previously bound comment are
     * dropped. It must be non-null before loadReplies or appendReply runs.
     */
    private List<CirTalkReview> replies;

    // 是回复的评论
    private CirTalkReview parentReview;

    private final int pageSize = 10;
    /**
     * 1-based, and always the next page to fetch: it rises by one after each accepted response and
     * returns to 1 on setData and on collapse.
     */
    private int currentPage = 1;

    /**
     * STATE_COLLAPSED and STATE_LOADING both load currentPage on tap. COLLAPSED is set before any
     * page and after a first page that leaves more, while LOADING is set after later pages that
     * still leave more.
     */
    private int expandState = STATE_NONE;
    /**
     * 该评论没有二级回复
     */
    public static final int STATE_NONE = 0;
    /**
     * 二级回复已经收起
     */
    public static final int STATE_COLLAPSED = 1;
    /**
     * 还有下一页可以加载
     */
    public static final int STATE_LOADING = 2;
    /**
     * 展开了所有二级回复
     */
    public static final int STATE_EXPANDED = 3;

    private MessageDialog loadingDialog;

    public TalkCommentOuterReplyLayout(Context context) {
        super(context);
    }

    public TalkCommentOuterReplyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fetches one page of replies for parentReview, with the sort value "new", and shows a
     * progress dialog until a response or error arrives. Its only caller passes currentPage.
     */
    private void loadReplies(int page) {
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(getContext());
        }
        loadingDialog.show();
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("rows", pageSize);
            json.put("talkId", parentReview.getTalkId());
            json.put("fatherId", parentReview.getId());
            json.put("isGood", 0);
            json.put("orderType", "new");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request runs on the io scheduler and the observer runs on the main thread, which
        // lets onNext update the views directly.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        ApiClient.getService(getContext())
                .getReviewDetail(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkReview>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkReview>> response) {
                        loadingDialog.dismiss();
                        // A null body or a result of zero or less closes the dialog but leaves the
                        // list, state and page counter unchanged, so the next tap asks for the
                        // same page.
                        if (response != null && response.getData() != null && response.getResult() > 0) {
                            int totalPages = response.getData().getTotalPages();
                            // 判断是否显示展开剩余评论
                            if (totalPages > currentPage) {
                                if (currentPage == 1) {
                                    expandState = STATE_COLLAPSED;
                                    toggleText.setText("展开剩余评论");
                                    toggleArrow.setSelected(false);
                                } else {
                                    expandState = STATE_LOADING;
                                    toggleText.setText("展开剩余评论");
                                    toggleArrow.setSelected(false);
                                }
                            }
                            // If totalPages is below currentPage, for instance 0, neither branch
                            // runs and the state and label keep their previous values. The page is
                            // still appended and the counter still advances.
                            if (totalPages == currentPage) {
                                expandState = STATE_EXPANDED;
                                toggleText.setText("收起");
                                toggleArrow.setSelected(true);
                            }
                            // Results are appended, not replaced, so pages build up in the order
                            // they were loaded.
                            replies.addAll(response.getData().getContent());
                            adapter.setItems(replies);
                            currentPage ++;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors leave the state and page counter untouched, so tapping again
                        // repeats the same page.
                        loadingDialog.dismiss();
                        ToastUtils2.show(context,
                                context
                                        .getResources()
                                        .getString(R.string.network_error));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Receives a newly posted reply. When every page is already shown, it is appended at the end
     * of the list. Otherwise it is not added locally: the row switches to the collapsed label with
     * the parent's current reply count and the layout is made visible.
     */
    public void appendReply(CirTalkReview parentReview, CirTalkReview review) {
        this.parentReview = parentReview;
        if (expandState == STATE_EXPANDED) {
            replies.add(review);
            adapter.notifyDataSetChanged();
        } else {
            expandState = STATE_COLLAPSED;
            toggleLayout.setVisibility(VISIBLE);
            toggleText.setText("展开" + parentReview.getSubCommentaryCount() + "条评论");
            toggleArrow.setSelected(false);
            setVisibility(VISIBLE);
        }
    }

    /**
     * Creates the ReplyAdapter once. Its listener inserts a new reply just below the item it
     * answers, so a reply to index 2 lands at index 3. It then refreshes the list, posts a sticky
     * event with the parent id and this layout's hash code as a string, and records a statistics
     * event.
     */
    protected SimpleListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ReplyAdapter();
            ((ReplyAdapter) adapter)
                    .setListener(new ReplyAdapter.OnReplyListener() {
                        // 评论成功之后直接显示下，不用刷新了
                        @Override
                        public void onReplyClick(int dataIndex, CirTalkReview dataItem) {
                            replies.add(dataIndex + 1, dataItem);
                            adapter.notifyDataSetChanged();
                            EventPoster.postStickyEvent(parentReview.getId(), String.valueOf(TalkCommentOuterReplyLayout.this.hashCode()));
                            //统计代码
                            FSMediaStatisticHelper.trackCommentClick(context,
                                    dataItem.getQuote(),
                                    dataItem.getQuoteContent(),
                                    FSMediaStatisticHelper.CONTENT_TYPE.TALK_SECOND_COMMENT.value(),
                                    dataItem.getContent());
                        }
                    });
        }
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_talk_comment_outer_reply;
    }

    @Override
    protected void initViews() {
        toggleLayout = (LinearLayout) findViewById(R.id.ll_expand);
        toggleText = (TextView) findViewById(R.id.tv_expand);
        toggleArrow = (ImageView) findViewById(R.id.iv_expand_arrow);
        replyList = (RecyclerView) findViewById(R.id.rv_reply);

        // Tap handling follows expandState: collapsed or loading fetches the next page, expanded
        // collapses, and STATE_NONE does nothing.
        toggleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (expandState) {
                    case STATE_COLLAPSED:
                    case STATE_LOADING:
                        loadReplies(currentPage);
                        break;
                    case STATE_EXPANDED:
                        // Collapsing drops all loaded replies and resets currentPage to 1, so
                        // expanding again starts from the first page on the server.
                        expandState = STATE_COLLAPSED;
                        toggleText.setText("展开" + parentReview.getSubCommentaryCount() + "条评论");
                        toggleArrow.setSelected(false);
                        currentPage = 1;
                        replies.clear();
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                }
            }
        });

        // The adapter has to exist before setData runs, since setData calls adapter.setItems.
        adapter = getAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        replyList.setLayoutManager(manager);
        DividerDecoration dividerItemDecoration = new DividerDecoration(context, RecyclerView.VERTICAL);
        dividerItemDecoration.setDivider(0, ScreenUtils.dp2px(getContext(), 1));
        replyList.addItemDecoration(dividerItemDecoration);
        replyList.setAdapter(adapter);
    }

    /**
     * Binds a comment by installing a fresh list and resetting currentPage. A positive reply count
     * shows the expand row with that count and STATE_COLLAPSED, while zero or less hides the whole
     * layout with STATE_NONE. Example: a count of 5 shows the expand label with 5, and the first
     * tap loads page 1.
     */
    public void setData(CirTalkReview review) {
        parentReview = review;
        replies = new ArrayList<>();
        adapter.setItems(replies);
        toggleLayout.setVisibility(VISIBLE);
        currentPage = 1;
        int subCommentaryCount = review.getSubCommentaryCount();
        if (subCommentaryCount > 0) {
            expandState = STATE_COLLAPSED;
            toggleLayout.setVisibility(VISIBLE);
            toggleText.setText("展开" + subCommentaryCount + "条评论");
            toggleArrow.setSelected(false);
            setVisibility(VISIBLE);
        } else {
            expandState = STATE_NONE;
            toggleLayout.setVisibility(GONE);
            setVisibility(GONE);
        }
    }

}
