/*
 * Shows a card built from three overlaid layouts, of which exactly one is visible at a time,
 * chosen from the item's fly-card show type. An action button on the card reports a retry to the
 * listener set through setListener. initContent finds the views, wires the button and starts on
 * the normal layout; onItemBound then switches layouts for each item it binds. Views are looked up
 * through itemView, which contains the inflated content frame.
 */
package com.mivefen.widget.newscardreaderlayout.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.widget.R;
import listener.SafeClickListener;

public class FlyCardHolder extends NewsCardHolder {
    private RelativeLayout layoutNormal, layoutTypeA, layoutTypeB;
    private ImageView actionButton, imageLeft, imageRight;
    public FlyCardHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initContent() {
        layoutTypeA = itemView.findViewById(R.id.rl_type_a);
        layoutNormal = itemView.findViewById(R.id.rl_normal);
        layoutTypeB = itemView.findViewById(R.id.rl_type_b);
        actionButton = itemView.findViewById(R.id.iv_action);
        actionButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The listener is read into a local once, so the null check and the call use the
                // same reference; with no listener set, a tap does nothing.
                ActionListener listener = FlyCardHolder.this.listener;
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });

        // This starting state matches the default branch of showLayoutForType, so a card that has
        // not been bound shows the normal layout.
        layoutNormal.setVisibility(View.VISIBLE);
        layoutTypeA.setVisibility(View.INVISIBLE);
        layoutTypeB.setVisibility(View.INVISIBLE);

        imageLeft = itemView.findViewById(R.id.iv_image_left);
        imageRight = itemView.findViewById(R.id.iv_image_right);
        // When themeMode is above 1, the three icons are loaded from their mipmap resources
        // through ImageLoader2 with AppConfig.themeTransformation applied; one options object
        // serves all three loads.
        if (AppConfig.themeMode > 1) {
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.transform(AppConfig.themeTransformation());
            ImageLoader2.loadResource(this.context, R.mipmap.ic_action).apply(options).into(actionButton);
            ImageLoader2.loadResource(this.context, R.mipmap.ic_image_left).apply(options).into(imageLeft);
            ImageLoader2.loadResource(this.context, R.mipmap.ic_image_right).apply(options).into(imageRight);
        }
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.layout_fly_card, null);
    }

    @Override
    public void onItemBound(int position, ChangShaNewsItem item) {
        showLayoutForType(item.getDocumentNewsFlyCardShowType());
    }

    /**
     * Exactly one of the three layouts ends VISIBLE and the other two INVISIBLE, so the hidden
     * ones still keep their space. For example, 99997 shows layoutTypeA and 99998 shows
     * layoutTypeB. Any other value, such as 0, falls to the default and shows layoutNormal.
     */
    public void showLayoutForType(int type) {
        switch (type) {
            case 99997:
                layoutNormal.setVisibility(View.INVISIBLE);
                layoutTypeA.setVisibility(View.VISIBLE);
                layoutTypeB.setVisibility(View.INVISIBLE);
                break;
            case 99998:
                layoutNormal.setVisibility(View.INVISIBLE);
                layoutTypeA.setVisibility(View.INVISIBLE);
                layoutTypeB.setVisibility(View.VISIBLE);
                break;
            default:
                layoutNormal.setVisibility(View.VISIBLE);
                layoutTypeA.setVisibility(View.INVISIBLE);
                layoutTypeB.setVisibility(View.INVISIBLE);
                break;
        }
    }
    @Override
    public void bindData(ChangShaNewsItem t) {

    }

}
