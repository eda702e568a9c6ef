/*
 * Adapter that binds each entry of the inherited items list to a NoticeFriendViewHolder inflated
 * from the friend item layout.
 */
package com.mivefen.socialcircle.widget.talkdetailnoticefriendlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.WebUserDto;

public class NoticeFriendAdapter extends SimpleListAdapter<NoticeFriendViewHolder> {


    @Override
    public void onBindViewHolder(@NonNull NoticeFriendViewHolder holder, int position) {
        // Items are cast to WebUserDto, so the list must hold only that type.
        holder.bindData((WebUserDto) items.get(position));
    }

    @NonNull
    @Override
    public NoticeFriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it; the RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_friend_layout, parent, false);
        return new NoticeFriendViewHolder(view);
    }
}
