/*
 * Binds a live shopping item: cover image, title, current price, and original price when it
 * differs. The bean's type code is mapped to a type label and a button label.
 */
package com.mivefen.live.viewholder;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.live.R;
import com.mivefen.live.model.LiveBuyBean;

/**
 * 直播购物 viewholder
 */
public class LiveBuyViewHolder extends BaseViewHolder<LiveBuyBean> {
    /**
     * The type codes bindData understands. Any other value, including the bean's default "", takes
     * the default branch.
     */
    public static final String LINK_TYPE_ONE = "1";
    public static final String LINK_TYPE_TWO = "2";
    public static final String LINK_TYPE_THREE = "3";
    public static final String LINK_TYPE_FOUR = "4";

    private RoundedImageView coverImage;

    private TextView titleView,// 商品名
            typeView,// 购买类型
            subPrizeView,// 现价
            prizeView,// 原价
            actionView;// 购买按钮

    public LiveBuyViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        coverImage = itemView.findViewById(R.id.iv_goods_cover);
        titleView = itemView.findViewById(R.id.tv_goods_title);
        typeView = itemView.findViewById(R.id.tv_goods_type);
        subPrizeView = itemView.findViewById(R.id.tv_sub_prize);
        prizeView = itemView.findViewById(R.id.tv_prize);
        actionView = itemView.findViewById(R.id.tv_buy);
    }

    /**
     * bindData overwrites the button text on every bind, so a custom label must be set after
     * binding.
     */
    public void setActionText(String text) {
        actionView.setText(text);
    }

    @Override
    public void bindData(LiveBuyBean data) {
        String prize = data.getPrize();
        String subPrize = data.getSubPrize();
        String title = data.getTitle();
        // When subPrize equals prize, the original price is hidden as INVISIBLE, not GONE, so the row
        // keeps its layout width.
        if (TextUtils.equals(subPrize, prize)) {
            prizeView.setVisibility(View.INVISIBLE);
        } else {
            prizeView.setVisibility(View.VISIBLE);
            prizeView.setText(prize);
            // setFlags replaces every paint flag with strike-through alone. That is why
            // anti-aliasing is turned back on in the next line.
            prizeView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//给原价划一横线
            prizeView.getPaint().setAntiAlias(true);//抗锯齿
        }
        subPrizeView.setText(subPrize);
        titleView.setText(title);
        ImageLoader2.load(context, data.getImgUrl()).into(coverImage);
        String type = data.getType();
        String typeText, actionText;
        // Switching on a String requires type to be non-null. LiveBuyBean defaults it to "".
        switch (type) {
            case LINK_TYPE_ONE:
                typeText = "口令链接";
                actionText = "立即购买";
                break;
            case LINK_TYPE_TWO:
                typeText = "外链商品";
                actionText = "立即购买";
                break;
            case LINK_TYPE_THREE:
                typeText = "刮刮卡外链";
                actionText = "点击抽奖";
                break;
            case LINK_TYPE_FOUR:
                typeText = "小程序";
                actionText = "进入购买";
                break;
            // For example, type "5" or "" shows 答题抽奖 with the button 立即答题.
            default:
                typeText = "答题抽奖";
                actionText = "立即答题";
        }
        typeView.setText(typeText);
        actionView.setText(actionText);
    }
}
