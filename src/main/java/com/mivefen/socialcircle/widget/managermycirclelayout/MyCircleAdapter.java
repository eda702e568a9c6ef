/*
 * Supplies CircleListAdapter with circle rows by inflating item_manager_my_circle without
 * attaching it, leaving that to the RecyclerView, and wrapping it in a MyCircleViewHolder.
 */
package com.mivefen.socialcircle.widget.managermycirclelayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirCircle;

public class MyCircleAdapter extends CircleListAdapter<CirCircle> {

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_manager_my_circle, parent, false);
        return new MyCircleViewHolder(rootView);
    }

}
