/*
 * Shows the newest comments of one talk in a vertical list, with a label for the total count.
 * setComments stores the target id and the review list, and hands that same list to a
 * CommentListAdapter that displays at most three rows. The layout registers on the default
 * EventBus when its views are built. A review event whose message equals the stored targetId is
 * prepended through addReview, so the list and the adapter stay in step.
 */
package com.mivefen.socialcircle.widget.circletalkcommentlistlayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.eventbus.BusWhileAttached;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTalkReview;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.widget.BaseWidgetLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 圈子评论列表布局
 */
public class CircleTalkCommentListLayout extends BaseWidgetLayout {

    public RecyclerView recyclerView;
    private CommentListAdapter adapter;
    private List<CirTalkReview> reviews;
    private TextView commentCountView;

    private String targetId;

    public CircleTalkCommentListLayout(Context context) {
        super(context);
    }

    public CircleTalkCommentListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_talk_comment_list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent messageEvent) {
        int type = messageEvent.getCode();
        String id = messageEvent.getMessage();
        // Until setComments runs, targetId is null, so only an event whose message is also null
        // passes this check.
        if (type == MessageEvent.TYPE_REVIEW && TextUtils.equals(this.targetId, id)) {
            //发布评论
            CirTalkReview review = (CirTalkReview) messageEvent.getData();
            // A review event without a payload is dropped rather than inserted as a null row.
            if (review != null) {
                addReview(review);
            }
        }
    }

    @Override
    protected void initViews() {
        // Registration happens once the views are built, so onCircleOperatorEvent can receive
        // review events on the main thread.
        EventBus.getDefault().register(this);
        addOnAttachStateChangeListener(new BusWhileAttached(this));

        recyclerView = findViewById(R.id.rv_comment);
        commentCountView = findViewById(R.id.tv_more);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommentListAdapter();
        recyclerView.setAdapter(adapter);

    }

    public void addReview(CirTalkReview review) {

        if (reviews == null)
            reviews = new ArrayList<>();

        // Index 0 puts the newest review first. Because the adapter shows only the first three,
        // the oldest visible row is pushed out. This list is the same object passed to
        // setComments, so the caller's list is changed too.
        reviews.add(0, review);
        adapter.setItems(reviews);
    }

    public void setComments(String targetId, List<CirTalkReview> reviews, long totalCount) {

        this.targetId = targetId;
        // The list is stored without copying, and addReview later inserts into this same object.
        this.reviews = reviews;
        adapter.setItems(this.reviews);

        // The label appears only when there are more comments than the three rows shown. For
        // example, totalCount 5 shows the label with 5, while totalCount 3 hides it.
        if (totalCount > 3) {

            commentCountView.setText(String.format(context.getString(R.string.comment_count_format), totalCount));
            commentCountView.setVisibility(VISIBLE);
        } else {
            commentCountView.setVisibility(GONE);
        }


    }
}
