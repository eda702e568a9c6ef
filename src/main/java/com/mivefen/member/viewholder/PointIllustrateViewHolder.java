/*
 * Shows one row of the points explanation list: bind copies the item's title and explanation text
 * into two text views. A null item leaves whatever text the recycled row already shows.
 */
package com.mivefen.member.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.model.databean.PointIllustrateItem;
import com.mivefen.R;

/**
 * 积分说明
 */
public class PointIllustrateViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private TextView descView;

    public PointIllustrateViewHolder(View itemView) {
        super(itemView);

        this.titleView = (TextView) itemView.findViewById(R.id.title);
        this.descView = (TextView) itemView.findViewById(R.id.content);
    }

    public void bind(PointIllustrateItem item) {
        if (item != null) {
            this.titleView.setText(item.getTitle());
            this.descView.setText(item.getPointIllustrate());
        }
    }
}
