/*
 * Reuses the generic circle list adapter from the manager-my-circle widget for CirCircle items,
 * changing only how item views are made: each row inflates item_select_circle and is bound by this
 * package's CircleViewHolder.
 */
package com.mivefen.socialcircle.widget.sendtalkselectcirclelayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirCircle;

public class CircleListAdapter extends com.mivefen.socialcircle.widget.managermycirclelayout.CircleListAdapter<CirCircle> {
	@Override
	public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_circle, parent, false);
		return new CircleViewHolder(v);
	}
}
