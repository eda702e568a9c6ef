/*
 * Turns each CurrentAffairsColumn in the list into one row holding a CurrentAffairsLayout,
 * inflated from item_current_affairs_column.
 */
package com.mivefen.widget.currentaffairslayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.model.CurrentAffairsColumn;
import com.mivefen.widget.R;

/**
 * 每日时政的频道的适配器
 *
 */
public class CurrentAffairsColumnAdapter extends SimpleListAdapter<CurrentAffairsColumnViewHolder> {

    @Override
    @NonNull
    public CurrentAffairsColumnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_current_affairs_column, parent, false);
        return new CurrentAffairsColumnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CurrentAffairsColumnViewHolder holder, int position) {
        // The base list is cast per item, so it must hold only CurrentAffairsColumn objects or
        // binding throws ClassCastException.
        holder.bindData((CurrentAffairsColumn) items.get(position));
    }
}
