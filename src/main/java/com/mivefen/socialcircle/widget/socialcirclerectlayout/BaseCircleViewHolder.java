/*
 * Empty base holder for circle list items: initView and bindData do nothing here, so the adapter
 * can hold either subclass under one type and call bindData the same way for every row.
 */
package com.mivefen.socialcircle.widget.socialcirclerectlayout;

import android.view.View;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.socialcircle.dto.CirCircle;

/**
 * 基础圈子ViewHolder
 */
public class BaseCircleViewHolder extends BaseViewHolder<CirCircle> {

    public BaseCircleViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {

    }

    @Override
    public void bindData(CirCircle item) {

    }
}
