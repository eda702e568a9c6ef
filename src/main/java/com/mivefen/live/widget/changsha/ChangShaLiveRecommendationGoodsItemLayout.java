/*
 * Hosts one item_changsha_live_goods card and its ChangShaLiveGoodsViewHolder in a FrameLayout, so
 * a single ChangShaLiveGoodsAndCJItemBean can be shown outside a list.
 */
package com.mivefen.live.widget.changsha;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mivefen.interfacetoolkit.model.live.ChangShaLiveGoodsAndCJItemBean;
import com.mivefen.live.R;
import com.mivefen.live.viewholder.changsha.ChangShaLiveGoodsViewHolder;

/**
 * Card of the goods recommended in a vertical live room, drawn like a goods list item.
 */
public class ChangShaLiveRecommendationGoodsItemLayout extends FrameLayout {

    private final ChangShaLiveGoodsViewHolder holder;

    public ChangShaLiveRecommendationGoodsItemLayout(Context context) {
        this(context, null);
    }

    public ChangShaLiveRecommendationGoodsItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without attaching it, so the XML layout params suit this FrameLayout; the view
        // is then added once.
        View view = LayoutInflater.from(context).inflate(R.layout.item_changsha_live_goods, this, false);
        addView(view);
        holder = new ChangShaLiveGoodsViewHolder(view);
    }

    /**
     * Shows the goods; a non-empty button label replaces the one the goods type gives.
     */
    public void bindGoods(ChangShaLiveGoodsAndCJItemBean goods, String shareLink, String buttonText, String hint) {
        // Bound before the label override, so the holder's own button text does not replace the
        // custom one.
        holder.bindData(goods);
        // A null or empty label keeps the text the holder chose.
        if (!TextUtils.isEmpty(buttonText)) {
            holder.setButtonText(buttonText);
        }
    }
}
