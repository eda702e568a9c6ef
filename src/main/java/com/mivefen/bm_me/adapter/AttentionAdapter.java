/*
 * Shows ChangShaMediaItem entries as rows with a circular logo, the source host name and a
 * formatted creation date. It also supports an edit mode in which a tap toggles the item's own
 * select flag instead of opening it. The host supplies the list through setItems, which also
 * redraws every row, and a callback through setItemClickListener. setEditMode only stores the
 * flag, so rows show or hide their selection icon only when they are next bound. Selection state
 * is kept on the items themselves, so it is read back whenever a row is redrawn.
 */
package com.mivefen.bm_me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.R;
import com.mivefen.base.ItemCallbackWithIndex;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.interfacetoolkit.model.media.ChangShaMediaItem;

import java.util.List;

public class AttentionAdapter extends RecyclerView.Adapter<AttentionAdapter.AttentionViewHolder> {
    private List<ChangShaMediaItem> items;
    private RequestOptions imageOptions;
    private ItemCallbackWithIndex<ChangShaMediaItem> itemClickListener;
    /**
     * Read on every bind and on every tap; false means a tap opens the item through onItemClick.
     */
    private boolean editMode = false;// 编辑模式

    public AttentionAdapter() {
        // Built once and shared by all rows: a failed logo load shows the man placeholder, and
        // every logo is cropped to a circle.
        imageOptions = new RequestOptions().error(R.mipmap.man_placeholder).circleCrop();
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public void onBindViewHolder(AttentionViewHolder holder, final int position) {
        // The listener is attached only when a callback is already set, so rows bound before
        // setItemClickListener respond to taps only after they are bound again.
        if (null != itemClickListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!editMode){
                        itemClickListener.onItemClick(items.get(position));
                    }else{
                        // In edit mode the tap flips the item's select flag and swaps the icon in
                        // place without a rebind. It then reports the new state together with the
                        // row's position, e.g. an unselected item becomes selected and fires
                        // onItemSelected.
                        boolean selFlag=!items.get(position).isSelect();
                        items.get(position).setSelect(selFlag);
                        if(selFlag){
                            holder.selectIconView.setImageResource(R.mipmap.ic_attention_sel);
                            itemClickListener.onItemSelected(position,items.get(position));
                        }else{
                            holder.selectIconView.setImageResource(R.mipmap.ic_attention_nor);
                            itemClickListener.onItemDeselected(position,items.get(position));
                        }
                    }
                }
            });
        }
        ChangShaMediaItem item = items.get(position);
        // A null entry sets nothing, so the row keeps whatever content it showed before.
        if (null != item) {
            holder.titleView.setText(item.getSourceHostName());
            holder.timeView.setText(TimeFormatter2.formatRelativeOrDate(item.getCreateDate()));
            ImageLoader2.load(holder.itemView.getContext(),item.getLogoUploadFilePath())
                    .apply(imageOptions)
                    .into(holder.attentionIconView);

            // Visibility follows edit mode and the icon follows the item's stored flag, so a
            // recycled row never shows another item's selection icon.
            holder.selectIconView.setVisibility(editMode ? View.VISIBLE : View.GONE);
            if(item.isSelect()){
                holder.selectIconView.setImageResource(R.mipmap.ic_attention_sel);
            }else{
                holder.selectIconView.setImageResource(R.mipmap.ic_attention_nor);
            }
        }
    }

    @Override
    public AttentionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attention, parent,
                false);
        return new AttentionViewHolder(root);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * The list is kept by reference, not copied; a null list yields zero rows.
     */
    public void setItems(List<ChangShaMediaItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemCallbackWithIndex<ChangShaMediaItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class AttentionViewHolder extends RecyclerView.ViewHolder {
        private ImageView selectIconView, attentionIconView;
        private TextView titleView;
        private TextView timeView;

        private AttentionViewHolder(View itemView) {
            super(itemView);
            selectIconView = itemView.findViewById(R.id.iv_sel_status);
            attentionIconView = itemView.findViewById(R.id.iv_attention);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
