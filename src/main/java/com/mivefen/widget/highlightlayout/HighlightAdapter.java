/*
 * Single-selection list of string titles. selectedPosition marks the highlighted cell. A tap sets
 * it, rebinds every cell so only that one shows as selected, and reports the index to the optional
 * ResultCallback.
 */
package com.mivefen.widget.highlightlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.ResultCallback;
import com.mivefen.base.SimpleListAdapter;
import com.mivefen.widget.R;

public class HighlightAdapter extends SimpleListAdapter<HighlightViewHolder> {
    private ResultCallback<Integer> listener;
    /**
     * -1 matches no position, so every cell starts unselected.
     */
    private int selectedPosition = -1;
    @Override
    public void onBindViewHolder(@NonNull HighlightViewHolder holder, int position) {
        // Both branches set the state, because a recycled view would otherwise keep the selected
        // look of an earlier item.
        if (position == selectedPosition) {
            holder.titleView.setSelected(true);
        } else {
            holder.titleView.setSelected(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds all visible cells, clearing the old highlight and
                // drawing the new one before the listener is told.
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onResult(position);
                }
            }
        });
        // items must hold Strings, since each is cast before binding.
        holder.bindData((String) items.get(position));
    }

    @NonNull
    @Override
    public HighlightViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_highlight,null);
        return new HighlightViewHolder(view);
    }

    public void setListener(ResultCallback<Integer> listener) {
        this.listener = listener;
    }
}
