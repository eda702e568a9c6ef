/*
 * ViewHolder for one column row: it finds the row's CurrentAffairsLayout once and passes the whole
 * column to it on each bind. That layout then decides its own visibility and news list.
 */
package com.mivefen.widget.currentaffairslayout;

import android.view.View;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.model.CurrentAffairsColumn;
import com.mivefen.widget.R;

/**
 * 每日时政的频道的适配器的ViewHolder
 *
 */
public class CurrentAffairsColumnViewHolder extends BaseViewHolder<CurrentAffairsColumn> {

    private CurrentAffairsLayout currentAffairsLayout;

    public CurrentAffairsColumnViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        currentAffairsLayout = (CurrentAffairsLayout) itemView.findViewById(R.id.current_affairs_layout);
    }

    @Override
    public void bindData(CurrentAffairsColumn data) {
        // A recycled row gets the new column here, which replaces the title and news items of the
        // previous one.
        currentAffairsLayout.setData(data);
    }
}
