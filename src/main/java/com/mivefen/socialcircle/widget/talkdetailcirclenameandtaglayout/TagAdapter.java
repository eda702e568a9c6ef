/*
 * Binds CirTag items into tag rows and picks the layout from each tag's item type: circle-name
 * tags use item_talk_circle_name and every other type uses item_talk_tag. Both layouts go to
 * TagViewHolder, which looks up tv_tag, so both must contain that view.
 */
package com.mivefen.socialcircle.widget.talkdetailcirclenameandtaglayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTag;

public class TagAdapter extends SimpleListAdapter<TagViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        holder.bindData((CirTag) this.items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // With no list set, the base view type is returned instead of reading a tag.
        if(this.items == null){
            return super.getItemViewType(position);
        }else{
            return ((CirTag)this.items.get(position)).getItemType();
        }
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Any type other than the circle name falls back to the plain tag layout.
        if(viewType != CirTag.TYPE_CIRCLE_NAME){
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_tag, parent, false);
        }else{
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_circle_name, parent, false);
        }

        return new TagViewHolder(itemView);
    }
}
