/*
 * RecyclerView adapter for review rows, where one view type set on the adapter picks the row
 * layout and button set for every row. Each bind wires a row click to open the talk's detail page,
 * passes the action handler to the holder and binds the review data.
 */
package com.mivefen.socialcircle.manage.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTalkReview;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.manage.ReviewAction;

import listener.SafeClickListener;

public class ReviewCommentAdapter extends SimpleListAdapter<ReviewViewHolder> {
    private int viewType = 0;
    private ReviewAction reviewActions;
    @Override
    public void onBindViewHolder(@NonNull ReviewViewHolder holder, int position) {
        // The position is captured when the row is bound, and the click reads items at that
        // position, which must hold a CirTalkReview or the cast throws.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                SocialCircleHelper.openTalkDetail(view.getContext(), ((CirTalkReview) items.get(position)).getTalkId());
            }
        });

        // The handler is set on every bind, so a recycled holder follows the adapter's current
        // handler.
        holder.setReviewActions(reviewActions);
        // 发言状态：1，待审核，9，正常，7，未通过
        holder.bindData((CirTalkReview) items.get(position));
    }

    @NonNull
    @Override
    public ReviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ReviewViewHolder viewHolder = null;
        // Switches on the field set by setViewType, not on the viewType parameter, so all rows get
        // one layout. Java matches case labels regardless of their order, so 100 still reaches its
        // own branch even though it is written after default; status 1, for example, falls to
        // default.
        switch (this.viewType) {
            // 未通过：可转待审核或通过
            case 7:
                View pendingApproveView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review_pending_approve, null);
                viewHolder = new ReviewPendingApproveViewHolder(pendingApproveView);
                break;
            // 已通过：可转待审核或拒绝
            case 9:
                View pendingRejectView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review_pending_reject, null);
                viewHolder = new ReviewPendingRejectViewHolder(pendingRejectView);
                break;
            // 其余（如待审核）：可通过或拒绝
            default:
                View approveRejectView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review_approve_reject, null);
                viewHolder = new ReviewApproveRejectViewHolder(approveRejectView);
                break;
            // 只读
            case 100:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review_read_only, null);
                viewHolder = new ReviewReadOnlyViewHolder(view);
                break;
        }
        return viewHolder;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setReviewActions(ReviewAction reviewActions) {
        this.reviewActions = reviewActions;
    }
}
