/*
 * Turns a list of user records into rows: onCreateViewHolder inflates item_attention_user into an
 * AttentionViewHolder, and onBindViewHolder passes the item at each position to that holder's
 * bindData.
 */
package com.mivefen.socialcircle.mine.attention;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.WebUserDto;

public class AttentionAdapter extends SimpleListAdapter<AttentionViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull AttentionViewHolder holder, int position) {
        // The cast assumes that every item put into the list is a WebUserDto.
        holder.bindData((WebUserDto) items.get(position));
    }

    @NonNull
    @Override
    public AttentionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attention_user, parent, false);
        return new AttentionViewHolder(view);
    }


}
