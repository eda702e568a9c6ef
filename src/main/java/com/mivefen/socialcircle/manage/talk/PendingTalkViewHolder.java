/*
 * Row holder for the pending list: the primary button forwards an approve request and the reject
 * button forwards a reject request. Both carry the holder's review target to the listener the
 * adapter set.
 */
package com.mivefen.socialcircle.manage.talk;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.socialcircle.R;

public class PendingTalkViewHolder extends TalkViewHolder implements View.OnClickListener {

    private TextView passButton;
    private TextView rejectButton;

    public PendingTalkViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View p_view) {
        super.initView(p_view);

        this.passButton = p_view.findViewById(R.id.tv_primary);
        // Unlike the other two holders, this one looks up its reject button by its own id rather
        // than the secondary one.
        this.rejectButton = p_view.findViewById(R.id.tv_reject);

        this.passButton.setOnClickListener(this);
        this.rejectButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (this.listener != null) {
            if (v == this.passButton) {
                this.listener.approve(item);
            } else if (v == this.rejectButton) {
                this.listener.reject(item);
            }
        }
    }

}
