/*
 * Row holder for the passed list: the primary button forwards an approve request and the secondary
 * button a mark-pending request. Both carry the review target filled in by bindData to the
 * listener the adapter set.
 */
package com.mivefen.socialcircle.manage.talk;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.socialcircle.R;

public class PassedTalkViewHolder extends TalkViewHolder implements View.OnClickListener {

    private TextView lockButton;
    private TextView passButton;

    public PassedTalkViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View p_view) {
        super.initView(p_view);

        this.lockButton = p_view.findViewById(R.id.tv_secondary);
        this.passButton = p_view.findViewById(R.id.tv_primary);

        this.lockButton.setOnClickListener(this);
        this.passButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks on either button are ignored.
        if (this.listener != null) {
            if (v == this.passButton) {
                this.listener.approve(item);
            } else if (v == this.lockButton) {
                this.listener.markPending(item);
            }
        }
    }
}
