/*
 * Adapts a list of IconListNews items to a RecyclerView: each row is inflated from item_icon_list
 * into an IconListViewHolder, and binding hands the item at that position to that holder.
 */
package com.mivefen.widget.iconlistlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.model.databean.innerbean.IconListNews;
import com.mivefen.widget.R;

public class IconListAdapter  extends SimpleListAdapter<IconListViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull IconListViewHolder holder, int position) {
        // The base adapter keeps items untyped, so this cast throws ClassCastException if the list
        // holds anything other than IconListNews.
        holder.bindData((IconListNews) items.get(position));
    }

    @NonNull
    @Override
    public IconListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_list, parent, false);
        return new IconListViewHolder(view);
    }
}
