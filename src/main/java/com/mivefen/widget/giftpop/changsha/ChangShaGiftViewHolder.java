/*
 * Fills one gift cell from a ChangShaLiveGift. initView finds the image and two text views by id,
 * and bindData shows the gift name, the integral value followed by a points suffix, and the image
 * loaded from an absolute URL.
 */
package com.mivefen.widget.giftpop.changsha;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.ChangShaLiveGift;
import com.mivefen.interfacetoolkit.NewsUrlUtils;
import com.mivefen.widget.R;

public class ChangShaGiftViewHolder extends BaseViewHolder<ChangShaLiveGift> {
    private ImageView giftImage;
    private TextView nameView;
    private TextView costView;
    private ChangShaLiveGift gift;
    public ChangShaGiftViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        giftImage = view.findViewById(R.id.iv_image);
        nameView = view.findViewById(R.id.tv_name);
        costView = view.findViewById(R.id.tv_cost);
    }


    @Override
    public void bindData(ChangShaLiveGift data) {
        this.gift = data;
        // When data is null, nothing is written and the cell keeps its earlier content.
        if (gift != null) {
            nameView.setText(gift.getGiftName());
            // An integral of 30 appears as 30 followed by the fixed suffix.
            costView.setText(gift.getIntegral() + "积分");
            // The stored image value is passed through NewsUrlUtils.toAbsoluteUrl before loading.
            ImageLoader2.load(itemView.getContext(), NewsUrlUtils.toAbsoluteUrl(gift.getGiftImg()) ).into(giftImage);
        }
    }
}
