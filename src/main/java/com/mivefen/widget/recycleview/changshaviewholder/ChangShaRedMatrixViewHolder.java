/*
 * Binds a ChangSha red-matrix row by passing the bean's data to the icon list layout; bind and
 * onClick do nothing.
 */
package com.mivefen.widget.recycleview.changshaviewholder;

import android.view.View;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaFoShanRedMatrixResultBean;
import com.mivefen.widget.R;
import com.mivefen.widget.iconlistlayout.changsha.ChangShaIconListLayout;
import com.mivefen.widget.recycleview.BaseNewsHolder;

public class ChangShaRedMatrixViewHolder extends BaseNewsHolder<ChangShaFoShanRedMatrixResultBean> implements View.OnClickListener{

    private ChangShaIconListLayout iconListLayout;

    public ChangShaRedMatrixViewHolder(View itemView) {
        super(itemView);
        // The view with this id must be a ChangShaIconListLayout for the cast to succeed.
        iconListLayout = (ChangShaIconListLayout)itemView.findViewById(R.id.icon_list_layout);
    }

    @Override
    public void onBindExtra(int position, ChangShaFoShanRedMatrixResultBean item) {
        // The bean is dereferenced without a check, so binding requires a non-null item.
        iconListLayout.setData(item.getData());
    }

    @Override
    public void bind(ChangShaFoShanRedMatrixResultBean item) {

    }

    @Override
    public void onClick(View v) {

    }
}
