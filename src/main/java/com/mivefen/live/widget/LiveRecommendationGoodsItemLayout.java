/*
 * Wraps the live_buy_item layout and its LiveBuyViewHolder in a FrameLayout, so a single goods
 * card can be placed outside a list and bound with bindData.
 */
package com.mivefen.live.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivefen.live.R;
import com.mivefen.live.model.LiveBuyBean;
import com.mivefen.live.viewholder.LiveBuyViewHolder;

/**
 * Card of the goods recommended in a vertical live room, drawn like a goods list item.
 */
public class LiveRecommendationGoodsItemLayout extends FrameLayout {

    private final LiveBuyViewHolder holder;

    public LiveRecommendationGoodsItemLayout(Context context) {
        this(context, null);
    }

    public LiveRecommendationGoodsItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated against this parent without attaching it, so the XML layout params suit a
        // FrameLayout; the view is then added explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.live_buy_item, this, false);
        addView(view);
        holder = new LiveBuyViewHolder(view);
    }

    /**
     * Shows the goods; a non-empty button label replaces the one the goods type gives.
     */
    public void bindData(LiveBuyBean goods, String shareLink, String buttonText, String hint) {
        // Bound first, so the label set below overrides whatever the holder writes to the button.
        holder.bindData(goods);
        // Looked up in the inflated card; if tv_buy is missing or is not a TextView, the holder's
        // label stays.
        View button = findViewById(R.id.tv_buy);
        if (!TextUtils.isEmpty(buttonText) && button instanceof TextView) {
            ((TextView) button).setText(buttonText);
        }
    }
}
