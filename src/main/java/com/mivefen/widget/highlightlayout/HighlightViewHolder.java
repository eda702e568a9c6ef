/*
 * Cell for one highlight title. initView finds tv_title, and bindData sets the string on it.
 * titleView is public so HighlightAdapter can toggle its selected state directly.
 */
package com.mivefen.widget.highlightlayout;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.widget.R;

public class HighlightViewHolder extends BaseViewHolder<String> {
    public TextView titleView;

    public HighlightViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        titleView = view.findViewById(R.id.tv_title);
    }

    @Override
    public void bindData(String data) {
        titleView.setText(data);
    }
}
