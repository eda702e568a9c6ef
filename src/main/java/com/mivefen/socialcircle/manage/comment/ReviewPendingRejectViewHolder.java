/*
 * Row holder for status 9 rows, with a move-to-pending button on tv_action_first and a reject
 * button on tv_action_second.
 */
package com.mivefen.socialcircle.manage.comment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.socialcircle.R;

public class ReviewPendingRejectViewHolder extends ReviewViewHolder implements View.OnClickListener {

    private TextView pendingButton;
    private TextView rejectButton;
    public ReviewPendingRejectViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        pendingButton = itemView.findViewById(R.id.tv_action_first);
        rejectButton = itemView.findViewById(R.id.tv_action_second);

        pendingButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until reviewActions is set. After that, the holder's shared target
        // goes to markPending or reject, and in ReviewListFragment each of these only opens a
        // confirmation.
        if (null != reviewActions) {
            if (v == pendingButton) {
                reviewActions.markPending(target);
            } else if (v == rejectButton) {
                reviewActions.reject(target);
            }
        }
    }
}
