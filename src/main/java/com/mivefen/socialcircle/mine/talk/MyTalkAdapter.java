/*
 * Turns the adapter's item list into rows: each position's item is cast to CirTalkDto and handed
 * to a MyTalkViewHolder built from item_my_talk.
 */
package com.mivefen.socialcircle.mine.talk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTalkDto;

public class MyTalkAdapter extends SimpleListAdapter<MyTalkViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull MyTalkViewHolder holder, int position) {
        holder.bindData((CirTalkDto) this.items.get(position));
    }

    @NonNull
    @Override
    public MyTalkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null parent means the layout's root layout_ attributes are not applied to the row.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_talk, null);
        return new MyTalkViewHolder(rootView);
    }
}
