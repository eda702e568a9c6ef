/*
 * Binds a list of ChangShaMediaItem hosts into rows that show a name, a subscriber count, a
 * subscribe toggle and a circular logo. It reports row taps and toggle taps to an
 * AttentionActionListener. The owner supplies data through setItems, which replaces the list
 * reference and redraws every row. The adapter never changes subscription state itself, so after a
 * toggle request succeeds the owner must update the item and notify that row.
 */
package com.mivefen.bm_attention.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.R;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.interfacetoolkit.model.media.ChangShaMediaItem;

import java.util.List;

public class AddAttentionAdapter extends RecyclerView.Adapter<AddAttentionAdapter.AddAttentionHolder>{

    class AddAttentionHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView countView;
        private TextView attentionView;
        private ImageView logoView;

        private AddAttentionHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            countView = itemView.findViewById(R.id.tv_count);
            attentionView = itemView.findViewById(R.id.tv_attention);
            logoView = itemView.findViewById(R.id.iv_attention);
        }
    }

    private List<ChangShaMediaItem> items;
    private AttentionActionListener listener;
    /**
     * Shared by every row: a failed logo load shows the placeholder mipmap, and every logo is
     * cropped to a circle.
     */
    private RequestOptions requestOptions = new RequestOptions().error(R.mipmap.man_placeholder)
            .circleCrop();

    @Override
    public int getItemCount() {
        // A null list, which is the state before setItems is first called, counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(AddAttentionHolder holder, int position) {
        // Row clicks are wired only when a listener was set before binding; rows bound earlier get
        // no row click handler until they are rebound.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, items.get(position));
                }
            });
        }
        holder.titleView.setText(items.get(position).getSourceHostName());
        holder.countView.setText(items.get(position).getSubscribeNum() + " 订阅");
        // Besides the text, the selected state lets the layout's drawables style the subscribed
        // and unsubscribed looks apart.
        if (items.get(position).isSubscribed()) {
            holder.attentionView.setText("已订阅");
            holder.attentionView.setSelected(true);
        } else {
            holder.attentionView.setText("+订阅");
            holder.attentionView.setSelected(false);
        }

        // The position captured here is the row's index at bind time, so the owner receives the
        // index the row had when it was last bound.
        holder.attentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSubscribeClick(position, items.get(position));
            }
        });

        ImageLoader2.load(holder.itemView.getContext(), items.get(position).getLogoUploadFilePath())
                .apply(requestOptions)
                .into(holder.logoView);
    }

    @Override
    public AddAttentionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_add_attention, parent, false);
        return new AddAttentionHolder(view);
    }

    public void setListener(AttentionActionListener listener) {
        this.listener = listener;
    }

    /**
     * The list is held by reference, so later changes the caller makes to it show up here once a
     * notify call redraws the rows.
     */
    public void setItems(List<ChangShaMediaItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public interface AttentionActionListener {
        void onItemClick(int postion, ChangShaMediaItem item);
        void onSubscribeClick(int postion, ChangShaMediaItem item);
    }

}
