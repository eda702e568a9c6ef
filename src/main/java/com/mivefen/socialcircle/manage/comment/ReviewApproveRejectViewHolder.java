/*
 * Row holder for reviews shown with approve and reject buttons. ReviewCommentAdapter uses it for
 * any view type other than 7, 9 and 100.
 */
package com.mivefen.socialcircle.manage.comment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.socialcircle.R;

public class ReviewApproveRejectViewHolder extends ReviewViewHolder implements View.OnClickListener {

    private TextView approveButton;
    private TextView rejectButton;
    public ReviewApproveRejectViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        approveButton = itemView.findViewById(R.id.tv_action_first);
        rejectButton = itemView.findViewById(R.id.tv_reject);
        approveButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until the adapter has set reviewActions. The target passed is the
        // holder's shared object, which holds the last bound review id.
        if (null != reviewActions ) {
            if (v == approveButton) {
               reviewActions.approve(target);
            } else if (v == rejectButton) {
                reviewActions.reject(target);
            }
        }
    }
}
