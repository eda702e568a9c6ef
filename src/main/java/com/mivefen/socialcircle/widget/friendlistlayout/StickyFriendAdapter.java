/*
 * Lists friends under sticky letter headers, following the timehop StickyRecyclerHeadersAdapter
 * contract. Rows whose getHeaderId values are equal share a header, and that value is the first
 * char of the nickname's pinyin. The header view is a LetterHeaderViewHolder that shows this same
 * char. A tap on a row is only passed on to the listener, with no selection or limit logic.
 */
package com.mivefen.socialcircle.widget.friendlistlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.IndexedItemCallback;
import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.tool.PinyinUtils;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.WebUserDto;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class StickyFriendAdapter extends SimpleListAdapter<FriendViewHolder>
        implements
        StickyRecyclerHeadersAdapter {

    private IndexedItemCallback<WebUserDto> itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_friend_letter_header, parent, false);
        return new LetterHeaderViewHolder(v);
    }

    /**
     * The cast holds because onCreateHeaderViewHolder only ever creates a LetterHeaderViewHolder.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        ((LetterHeaderViewHolder) viewholder).bindData((WebUserDto) items.get(position));
    }

    @Override
    public long getHeaderId(int position) {
        // An empty or null list returns -1 without reading any nickname.
        if (items == null || items.size() == 0) return -1;
        // The char widens to a long, so a pinyin that starts with 'z' gives the id 122, and all
        // such rows share that header id.
        return PinyinUtils.getPinyin(((WebUserDto) items.get(position)).getNickname()).charAt(0);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, final int position) {
        // Each bind replaces the listener, so the position it captured matches the row's current
        // bind.
        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap is ignored when no listener has been set.
                        if (itemClickListener != null) {
                            itemClickListener.onItemChanged(position, (WebUserDto) items.get(position));
                        }
                    }
                }
        );
        holder.bindData((WebUserDto) items.get(position));
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_friend_select, parent, false);
        return new FriendViewHolder(v);
    }

    public void setItemClickListener(IndexedItemCallback<WebUserDto> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
