/*
 * Row holder for status 7 rows, with an approve button on tv_action_first and a move-to-pending
 * button on tv_action_second.
 */
package com.mivefen.socialcircle.manage.comment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.socialcircle.R;

public class ReviewPendingApproveViewHolder extends ReviewViewHolder implements View.OnClickListener {
    private TextView pendingButton;
    private TextView approveButton;
    public ReviewPendingApproveViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        // These ids map to the opposite actions in ReviewPendingRejectViewHolder, where
        // tv_action_first means pending, so each layout must label its buttons to match.
        pendingButton = itemView.findViewById(R.id.tv_action_second);
        approveButton = itemView.findViewById(R.id.tv_action_first);

        pendingButton.setOnClickListener(this);
        approveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until reviewActions is set; after that, the holder's shared target
        // goes to approve or markPending.
        if (null != reviewActions) {
            if (v == approveButton) {
                reviewActions.approve(target);
            } else if (v == pendingButton) {
                reviewActions.markPending(target);
            }
        }
    }
}
