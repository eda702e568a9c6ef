/*
 * Holds the image and two text views of one gift cell and fills them from a LiveGift. initView
 * looks the views up by id, and bindData shows the name, the cost followed by a points suffix, and
 * the gift image.
 */
package com.mivefen.widget.giftpop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.LiveGift;
import com.mivefen.widget.R;

public class GiftViewHolder extends BaseViewHolder<LiveGift> {
    private ImageView giftImage;
    private TextView nameView;
    private TextView costView;
    private LiveGift gift;
    public GiftViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        // bindData writes to these fields, so they must be found before any bind.
        giftImage = view.findViewById(R.id.iv_image);
        nameView = view.findViewById(R.id.tv_name);
        costView = view.findViewById(R.id.tv_cost);
    }


    @Override
    public void bindData(LiveGift data) {
        this.gift = data;
        // A null gift writes nothing, so the views keep whatever they showed before.
        if (gift != null) {
            nameView.setText(gift.getName());
            // A cost of 50 is shown as 50 followed by the fixed suffix.
            costView.setText(gift.getCost() + "积分");
            ImageLoader2.load(itemView.getContext(), gift.getImage()).into(giftImage);
        }
    }
}
