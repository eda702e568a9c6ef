/*
 * Binds a news-flash row by handing the list data of a list-type result bean to the flash layout.
 */
package com.mivefen.widget.recycleview.changshaviewholder;

import android.view.View;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemListDataBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.widget.R;
import com.mivefen.widget.newsflash.ChangShaNewsFlashLayout;
import com.mivefen.widget.recycleview.BaseNewsHolder;

public class ChangShaNewsFlashViewHolder extends BaseNewsHolder<ChangShaNewsItemResultBean> {

    private ChangShaNewsFlashLayout flashLayout;

    public ChangShaNewsFlashViewHolder(View itemView) {
        super(itemView);
        flashLayout = (ChangShaNewsFlashLayout) itemView.findViewById(R.id.news_flash_layout);
    }

    @Override
    public void onBindExtra(int position, ChangShaNewsItemResultBean item) {
       // Only ChangShaNewsItemListDataBaseBean results are shown; null or any other bean type
       // leaves the layout with whatever it last showed, which a recycled view can still display.
       if(item != null && item instanceof ChangShaNewsItemListDataBaseBean){
           ChangShaNewsItemListDataBaseBean flashData = (ChangShaNewsItemListDataBaseBean)item;
           flashLayout.setData(flashData.getData());
       }
    }

    @Override
    public void bind(ChangShaNewsItemResultBean item) {

    }
}
