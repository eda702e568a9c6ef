/*
 * Shows one channel column's name and, for non-fixed columns, an icon marking it as subscribed or
 * unsubscribed.
 */
package com.mivefen.widget.bottomsheetdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.interfacetoolkit.model.column.ChangShaTabChannelColumn;
import com.mivefen.widget.R;

public class ColumnViewHolder extends BaseViewHolder<ChangShaTabChannelColumn> {

    private TextView nameText;
    private ImageView iconView;
    /**
     * The last item given to onItemBound.
     */
    private ChangShaTabChannelColumn column;

    public ColumnViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        nameText = view.findViewById(R.id.tv_column_name);
        iconView = view.findViewById(R.id.iv_column_state);
    }

    @Override
    public void onItemBound(int position, ChangShaTabChannelColumn item) {
        this.column = item;
        nameText.setText(item.getClientColumnName());
        // Fixed columns hide the state icon entirely, and GONE also removes its space from the
        // row.
        if (item.getIsFixed() != 1) {
            iconView.setVisibility(View.VISIBLE);
            // Any positive value counts as subscribed. For example, hasSubscribe 2 shows the
            // subscribed icon, while 0 or a negative value shows the unsubscribed one.
            boolean isAdded = item.getHasSubscribe() > 0;
            if (isAdded) {
                iconView.setImageResource(R.drawable.ic_column_subscribed);
            } else {
                iconView.setImageResource(R.drawable.ic_column_unsubscribed);
            }
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindData(ChangShaTabChannelColumn item) {
        // Sets only the name and leaves the state icon and the stored column unchanged.
        nameText.setText(item.getClientColumnName());
    }
}
