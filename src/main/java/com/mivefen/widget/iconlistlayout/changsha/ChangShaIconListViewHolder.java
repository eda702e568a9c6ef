/*
 * Renders one ChangShaFoShanRedItem as a square, rounded logo with its publish point name, and on
 * tap opens news tabs for the item's channel. initView computes the size and image options once
 * per holder. bindData stores the item, sets the name and loads the logo. The click listener acts
 * on whichever item was bound last.
 */
package com.mivefen.widget.iconlistlayout.changsha;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaFoShanRedItem;
import com.mivefen.widget.R;

import listener.SafeClickListener;

public class ChangShaIconListViewHolder extends BaseViewHolder<ChangShaFoShanRedItem> {

    private ImageView imageView;
    private TextView titleView;
    private ChangShaFoShanRedItem redItem;
    private RequestOptions requestOptions;

    public ChangShaIconListViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(final View itemView) {
        titleView = itemView.findViewById(R.id.tv_title);
        imageView = itemView.findViewById(R.id.iv_icon);
        requestOptions = new RequestOptions();
        int screenWith = ScreenUtils.getScreenWidth(context);
        float margin = context.getResources().getDimension(R.dimen.icon_list_margin);
        // five icons per row
        int imagSize_show = (int) ((screenWith - 15 * margin) / 5);
        requestOptions.transform(AppConfig.themeTransformation(new RoundedCornersTransformation(itemView.getContext(), 200)));
        requestOptions.override(imagSize_show,imagSize_show);
        requestOptions.placeholder(R.drawable.default_icon);
        // The view size is set to the same value passed to override, so the decoded logo and its
        // view stay the same square.
        imageView.getLayoutParams().width = imagSize_show;
        imageView.getLayoutParams().height = imagSize_show;
        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Stays null until bindData runs, so early taps are ignored.
                if(redItem != null){
                    NewsNavigator.openNewsTabs(itemView.getContext(),redItem.getChannelId(),redItem);
                }
            }
        });
    }

    @Override
    public void bindData(ChangShaFoShanRedItem t) {
        this.redItem = t;
        titleView.setText(t.getDocumentNewsPublishPointName());
        ImageLoader2.load(context,t.getDocumentNewsPublishPointLogoUploadFilePath()).apply(requestOptions).into(imageView);
    }
}
