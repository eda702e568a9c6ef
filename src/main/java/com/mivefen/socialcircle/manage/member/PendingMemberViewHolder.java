/*
 * Wires the two buttons of the pending-layout row to this holder. A tap on the secondary-action
 * button asks the review listener to reject the row's target, which the fragment confirms before
 * sending status 7.
 */
package com.mivefen.socialcircle.manage.member;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.socialcircle.R;

/**
 * ViewHolder
 */
public class PendingMemberViewHolder extends MemberViewHolder implements View.OnClickListener {

    private TextView approveButton;
    private TextView rejectButton;

    public PendingMemberViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        approveButton = itemView.findViewById(R.id.tv_approve);
        approveButton.setOnClickListener(this);

        // In this layout the reject action sits on the tv_secondary_action view, not on a
        // tv_reject view.
        rejectButton = itemView.findViewById(R.id.tv_secondary_action);
        rejectButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps before the adapter has set a listener are dropped.
        if (listener == null) {
            return;
        }
        if (v == approveButton) {

        } else if (v == rejectButton) {
            listener.reject(request);
        }
    }
}
