package com.mivefen.widget.bottomsheetdialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.ResultCallback;
import com.mivefen.base.SimpleListAdapter;
import com.mivefen.interfacetoolkit.model.column.ChangShaTabChannelColumn;
import com.mivefen.widget.R;

import listener.SafeClickListener;

/**
 * Binds channel columns to rows and forwards taps on non-fixed columns to one callback. Fixed
 * columns are shown but ignore taps.
 */
public class ColumnAdapter extends SimpleListAdapter<ColumnViewHolder> {

    /**
     * May be null, in which case taps do nothing.
     */
    private ResultCallback<ChangShaTabChannelColumn> listener;

    @Override
    public void onBindViewHolder(@NonNull ColumnViewHolder holder, final int position) {
        holder.onItemBound(position, (ChangShaTabChannelColumn) items.get(position));
        // A new listener is set on each bind because holders are recycled. It keeps the position
        // from this bind and looks the item up again at click time.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (((ChangShaTabChannelColumn) items.get(position)).getIsFixed() != 1) {
                    if (listener != null) {
                        listener.onResult((ChangShaTabChannelColumn) items.get(position));
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public ColumnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView adds the row itself while the
        // parent's layout params still apply.
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_channel_column, parent, false);
        return new ColumnViewHolder(root);
    }

    public void setOnColumnClickListener(ResultCallback<ChangShaTabChannelColumn> listener){
        this.listener = listener;
    }
}
