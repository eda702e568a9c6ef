/*
 * Row holder for the review layout, adapter type 2. The approve button asks the review listener to
 * approve the row's target. The secondary-action button asks it to move the target back to
 * pending. The fragment confirms each request in a popup before sending the status.
 */
package com.mivefen.socialcircle.manage.member;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.socialcircle.R;

/**
 * ViewHolder
 */
public class ReviewMemberViewHolder extends MemberViewHolder implements View.OnClickListener {

    private TextView pendingButton;
    private TextView approveButton;

    public ReviewMemberViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        // Here the secondary-action view carries the return-to-pending action, while the pending
        // layout uses the same id for reject.
        pendingButton = itemView.findViewById(R.id.tv_secondary_action);
        approveButton = itemView.findViewById(R.id.tv_approve);
        pendingButton.setOnClickListener(this);
        approveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps before the adapter has set a listener are dropped.
        if (listener == null) {
            return;
        }
        if (v == approveButton) {
            listener.approve(request);
        } else if (v == pendingButton) {
            listener.markPending(request);
        }
    }
}
