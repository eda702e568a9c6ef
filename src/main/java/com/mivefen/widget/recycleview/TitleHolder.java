/*
 * Plain header holder that only looks up the title TextView; there is no bind method, so callers
 * set its text directly.
 */
package com.mivefen.widget.recycleview;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.widget.R;

public class TitleHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public TitleHolder(View itemView) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.tv_header_title);
    }
}
