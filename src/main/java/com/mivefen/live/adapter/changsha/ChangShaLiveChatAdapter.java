/*
 * Shows chat room messages as a list of text rows: every position, whatever its view type, is
 * inflated from the chat text layout and handed with its message bean to a
 * ChangShaChatTextViewHolder, which fills in the row.
 */
package com.mivefen.live.adapter.changsha;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.SimpleListAdapter;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveChatRoomMessageBean;
import com.mivefen.live.R;
import com.mivefen.live.viewholder.changsha.ChangShaChatTextViewHolder;

public class ChangShaLiveChatAdapter extends SimpleListAdapter<BaseViewHolder<ChangShaLiveChatRoomMessageBean>> {

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<ChangShaLiveChatRoomMessageBean> holder, int position) {
        // The cast assumes every entry in items is a ChangShaLiveChatRoomMessageBean.
        holder.onItemBound(position, (ChangShaLiveChatRoomMessageBean) items.get(position));
    }

    @NonNull
    @Override
    public BaseViewHolder<ChangShaLiveChatRoomMessageBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_changsha_chat_text,parent,false);
        return new ChangShaChatTextViewHolder(view);
    }
}
