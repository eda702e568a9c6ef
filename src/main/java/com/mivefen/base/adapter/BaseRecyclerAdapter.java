package com.mivefen.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common root of the lists that mix several holder types.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
