/*
 * Shows chat room messages in a RecyclerView with two row layouts: gift rows for messages whose
 * gift setting id is above zero and plain chat rows for the rest. Item count, view type and
 * binding all read the one list handed to setMessages, which the adapter keeps by reference and
 * redraws in full on each call. Taps on plain rows with a gift setting id of zero go to the
 * listener from setItemClickListener. Long presses are never consumed.
 */
package com.mivefen.live.adapter.changsha;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.tool.FsLog;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveChatRoomMessageBean;
import com.mivefen.live.R;
import com.mivefen.live.viewholder.changsha.ChangShaChatMessageViewHolder;
import com.mivefen.live.viewholder.changsha.ChangShaGiftMessageViewHolder;

import java.util.List;

public class ChangShaLiveChatRoomAdapter extends SimpleListAdapter<BaseViewHolder<ChangShaLiveChatRoomMessageBean>> {

    public interface ChatItemClickListener {
        void onItemLongClick(View view, int viewId);
        void onItemClick(View view, int viewId);
    }

    /**
     * View type codes shared by getItemViewType and onCreateViewHolder; any value other than
     * TYPE_GIFT inflates the plain chat layout.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_GIFT = 1;
    private List<ChangShaLiveChatRoomMessageBean> messages;
    private ChatItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (messages == null) {
            return TYPE_NORMAL;
        }
        // A message becomes a gift row only when its gift setting id is strictly positive; zero or
        // negative ids render as plain chat.
        if (messages.get(position).getChatRoomGiftSettingId() > 0) {
            return TYPE_GIFT;
        }
        return TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder<ChangShaLiveChatRoomMessageBean> holder, final int position) {
        // Returning false leaves the long press unconsumed, so the system goes on to its normal
        // handling and no listener callback fires.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id test here is == 0, not <= 0, so a row with a negative gift setting id is
                // drawn as plain chat but reports no taps.
                if (itemClickListener != null &&
                        messages.get(position).getChatRoomGiftSettingId() == 0
                        && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // Passes the holder's live adapter position as the viewId argument, not the
                    // position captured at bind time; a row with no position (-1) reports none.
                    itemClickListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
        holder.bindData(messages.get(position));
        // Logs the current list size on every bind.
        FsLog.logLong("===================" + messages.size());
    }

    @Override
    public BaseViewHolder<ChangShaLiveChatRoomMessageBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<ChangShaLiveChatRoomMessageBean> holder;
        // Each holder type gets its own layout, so a recycled view never moves between gift and
        // chat rows.
        if (viewType != TYPE_GIFT) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_changsha_chat_message, parent, false);
            holder = new ChangShaChatMessageViewHolder(view);
        } else {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_changsha_chat_gift, parent, false);
            holder = new ChangShaGiftMessageViewHolder(view);
        }
        return holder;
    }

    public void setMessages(List<ChangShaLiveChatRoomMessageBean> messages) {
        // The caller's list is kept as is, so later changes to it need another setMessages or
        // notify call before they show.
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ChatItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
