/*
 * Binds a goods card with its title, sales price, first image, and an original price that is
 * struck through when it differs from the sales price. A type label and a button text are picked
 * from the goods type code. setButtonText lets a caller replace the button text after binding, and
 * a later bindData resets it to the type's default.
 */
package com.mivefen.live.viewholder.changsha;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveGoodsAndCJItemBean;
import com.mivefen.live.R;

public class ChangShaLiveGoodsViewHolder extends BaseViewHolder<ChangShaLiveGoodsAndCJItemBean> {


    private RoundedImageView goodsImage;
    /**
     * Goods type codes are compared as strings in the switch in bindData; codes 7 and 3 share one
     * set of texts.
     */
    public static final String GOODS_TYPE_3="3";
    public static final String GOODS_TYPE_1="1";
    private TextView titleView;
    public static final String GOODS_TYPE_7="7";
    public static final String GOODS_TYPE_4="4";
    public static final String GOODS_TYPE_5="5";
    public static final String GOODS_TYPE_6="6";
    public static final String GOODS_TYPE_2="2";
    private TextView typeView;
    private TextView discountView;


    private TextView originalPriceView;

    private TextView buttonView;
    public ChangShaLiveGoodsViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        goodsImage = view.findViewById(R.id.iv_goods_image);
        titleView = view.findViewById(R.id.tv_goods_title);
        typeView=view.findViewById(R.id.tv_goods_type);
        discountView=view.findViewById(R.id.tv_discount_price);
        originalPriceView=view.findViewById(R.id.tv_original_price);
        buttonView=view.findViewById(R.id.tv_goods_button);

    }

    /**
     * Overwrites the button text chosen by bindData until the next bindData call.
     */
    public void setButtonText(String buttonText){
        buttonView.setText(buttonText);
    }

    @Override
    public void bindData(ChangShaLiveGoodsAndCJItemBean data) {
        String goodsPrice=data.getGoodsPrice();
        String goodsTitle=data.getGoodsTitle();
        String salesPrice=data.getDiscountGoodsPrice();

        // the struck-through original price is only shown when it differs from the sales price
        if (TextUtils.equals(salesPrice,goodsPrice)){
            // INVISIBLE keeps the price's space in the layout. TextUtils.equals also counts two
            // nulls as equal, so the original price is hidden when both prices are missing.
            originalPriceView.setVisibility(View.INVISIBLE);
        }else {
            originalPriceView.setVisibility(View.VISIBLE);
            originalPriceView.setText(goodsPrice);
            // setFlags replaces all paint flags with strike-through alone, so the next line has to
            // switch anti-aliasing back on.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceView.getPaint().setAntiAlias(true);// 抗锯齿
        }
        discountView.setText(salesPrice);
        titleView.setText(goodsTitle);
        // The image loads only when the list is non-empty and its first entry is non-null;
        // otherwise the view keeps its earlier image.
        if (data.getGoodsUploadFileList()!=null&&data.getGoodsUploadFileList().size()>0){
            if (data.getGoodsUploadFileList().get(0)!=null){
                ImageLoader2.load(context, data.getGoodsUploadFileList().get(0).getUploadFilePath()).into(goodsImage);
            }
        }
        // Default texts, kept for any code the switch does not match.
        String typeText ="外链商品";
        String buttonText="立即购买";
        // types 2, 5, 6 and unknown types keep the default texts
        switch (data.getGoodsType()){
            case GOODS_TYPE_7:
            case GOODS_TYPE_3:
                typeText="小程序";
                buttonText="进入购买";
                break;
            case GOODS_TYPE_1:
                typeText="口令商品";
                buttonText="点击复制";
                break;
            case GOODS_TYPE_4:
                typeText="刮刮卡外链";
                buttonText="点击抽奖";
                break;
        }
        typeView.setText(typeText);
        buttonView.setText(buttonText);
    }
}
