/*
 * Shows a list of CirCircle items, inflating item_cir_circle for each row and letting a
 * CircleViewHolder fill it; joining, quitting and opening the circle detail are all handled inside
 * the holder.
 */
package com.mivefen.socialcircle.circle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirCircle;

public class CircleListAdapter extends SimpleListAdapter<CircleViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull CircleViewHolder holder, int position) {
        holder.bindData((CirCircle) items.get(position));
    }

    @NonNull
    @Override
    public CircleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootLayout= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cir_circle, parent, false);
        return new CircleViewHolder(rootLayout);
    }
}
