/*
 * Row holder for the locked list: once the shared row views are found, the primary button asks to
 * mark the talk pending and the secondary button asks to reject it. Both pass the holder's review
 * target to the listener the adapter set.
 */
package com.mivefen.socialcircle.manage.talk;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.socialcircle.R;

public class LockedTalkViewHolder extends TalkViewHolder implements View.OnClickListener {

    private TextView lockButton;
    private TextView rejectButton;

    public LockedTalkViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View p_view) {
        super.initView(p_view);

        this.lockButton = p_view.findViewById(R.id.tv_primary);
        this.lockButton.setOnClickListener(this);

        this.rejectButton = p_view.findViewById(R.id.tv_secondary);
        this.rejectButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until the adapter has set a listener.
        if (this.listener != null) {
            if (v == this.lockButton) {
                this.listener.markPending(item);
            } else if (v == this.rejectButton) {
                this.listener.reject(item);
            }
        }
    }
}
