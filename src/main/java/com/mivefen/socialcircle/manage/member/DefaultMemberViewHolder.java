/*
 * Shows a member row with approve and reject buttons. The base class fills in the avatar, the
 * nickname and the review target's id. This holder only wires the two buttons and passes the row's
 * target to the shared review listener on a tap.
 */
package com.mivefen.socialcircle.manage.member;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.socialcircle.R;

/**
 * ViewHolder
 */
public class DefaultMemberViewHolder extends MemberViewHolder implements View.OnClickListener {

    private TextView approveButton;
    private TextView rejectButton;

    public DefaultMemberViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        approveButton = itemView.findViewById(R.id.tv_approve);
        rejectButton = itemView.findViewById(R.id.tv_reject);

        approveButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before the adapter has set a listener are dropped.
        if (listener == null) {
            return;
        }
        if (v == approveButton) {
            listener.approve(request);
        } else if (v == rejectButton) {
            listener.reject(request);
        }
    }
}
