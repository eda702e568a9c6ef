/*
 * Builds the rows for a member review list. One holder class is chosen for the whole list from a
 * configured view type, not per position. Each bound holder gets the shared review listener and
 * its row's user. The fragment calls setViewType and setListener in createAdapter, before any row
 * exists. Both setters affect only rows created or bound after the call.
 */
package com.mivefen.socialcircle.manage.member;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.WebUserDto;
import com.mivefen.socialcircle.manage.ReviewAction;

/**
 * Adapter
 */
public class MemberAdapter extends SimpleListAdapter<MemberViewHolder> {

    /**
     * 1 selects PendingMemberViewHolder, 2 selects ReviewMemberViewHolder, and any other value,
     * including the default 0, selects DefaultMemberViewHolder.
     */
    private int viewType = 0;

    private ReviewAction listener;

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        // The listener is set again on every bind, so recycled holders always carry the current
        // one.
        holder.setListener(listener);
        // Items are cast to WebUserDto, so any other item type would throw ClassCastException
        // here.
        holder.bindData((WebUserDto) items.get(position));
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MemberViewHolder viewHolder = null;
        // This switches on the field, not on the viewType parameter, so every row of one adapter
        // uses the same layout.
        switch (this.viewType) {
            case 1:
                viewHolder =  new PendingMemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_pending, null));
                break;
            case 2:
                viewHolder =  new ReviewMemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_review, null));
                break;
            default:
                viewHolder =  new DefaultMemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_default, null));
                break;
        }
        return viewHolder;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setListener(ReviewAction listener) {
        this.listener = listener;
    }
}
