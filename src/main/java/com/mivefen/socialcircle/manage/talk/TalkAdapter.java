/*
 * Binds each row of the talk review list to a CirTalkDto and hands the row the review listener.
 * Tapping the row opens the talk's detail page, while the action buttons inside it go to the
 * listener instead. One layout is chosen for the whole adapter through setViewType rather than per
 * row.
 */
package com.mivefen.socialcircle.manage.talk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.manage.ReviewAction;

import listener.SafeClickListener;

public class TalkAdapter extends SimpleListAdapter<TalkViewHolder> {
    private int viewType = 0;
    private ReviewAction listener;

    @Override
    public void onBindViewHolder(@NonNull final TalkViewHolder holder, final int position) {
        // The listener is set on every bind, so recycled holders also pick up the fragment's
        // listener.
        holder.setListener(this.listener);
        holder.bindData((CirTalkDto) items.get(position));
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                SocialCircleHelper.openTalkDetail(holder.itemView.getContext(), ((CirTalkDto) items.get(position)).getId());
            }
        });
    }

    @NonNull
    @Override
    public TalkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        TalkViewHolder vh = null;

        // This switches on the field, not the viewType parameter, so every row gets the layout set
        // through setViewType. For example, 2 gives PassedTalkViewHolder and 5 falls to the
        // pending layout.
        switch (this.viewType) {
            case 1:
                View lockedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_manage_locked, null);
                vh = new LockedTalkViewHolder(lockedView);
                break;
            case 2:
                View passedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_manage_passed, null);
                vh = new PassedTalkViewHolder(passedView);
                break;
            default:
                View pendingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_manage_pending, null);
                vh = new PendingTalkViewHolder(pendingView);
        }

        return vh;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setListener(ReviewAction listener) {
        this.listener = listener;
    }
}
