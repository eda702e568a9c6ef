/*
 * Builds one inflated view per news item, already bound, for a list that does not recycle its
 * views. The constructor prepares three Glide option sets from the application context held by
 * DeviceAppInfo: rounded covers sized for three across a row, plain placeholders, and small
 * circular avatars. createView chooses a layout and holder from the item type, gives the holder
 * the options, and binds the item once.
 */
package com.mivefen.widget.recommendationlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.interfacetoolkit.NewsItemTypes;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.BaseNewsHolder;
import com.mivefen.widget.recycleview.changshaviewholder.ChangShaNewsViewHolder;
import com.mivefen.widget.recycleview.changshaviewholder.ChangShaTitleViewHolder;

/**
 * 为每个列表项创建新的 view
 */
public class ChangShaItemFactory {

    private RequestOptions coverOptions;
    private RequestOptions defaultOptions;
    private RequestOptions iconOptions;

    public ChangShaItemFactory() {

        RoundedCornersTransformation cornersTransformation = new RoundedCornersTransformation(DeviceAppInfo.getInstance().getContext(), DeviceAppInfo.getInstance().getContext().getResources().getDimension(R.dimen.cover_corner_radius));

        coverOptions = new RequestOptions();

        int margin = (int) DeviceAppInfo.getInstance().getContext().getResources().getDimension(R.dimen.list_horizontal_margin);
        int divide = ScreenUtils.dpToPx(DeviceAppInfo.getInstance().getContext(),8);
        int screenWidth = ScreenUtils.getScreenWidth(DeviceAppInfo.getInstance().getContext());
        // The width left after two outer margins and two 8 dp gaps, split three ways. For example,
        // a 1080 px screen with a 45 px margin and a 24 px gap gives (1080-90-48)/3 = 314.
        int coverWidth = (screenWidth - margin * 2 - divide * 2) / 3;

        // Height is 3/4 of width in integer steps: 314/4 = 78, times 3 = 234, slightly under the
        // exact 235.5.
        coverOptions.override(coverWidth, coverWidth / 4 * 3);
        coverOptions.transform(cornersTransformation);

        defaultOptions = new RequestOptions();
        iconOptions = RequestOptions.circleCropTransform();
        int avatarWH = ScreenUtils.dpToPx(DeviceAppInfo.getInstance().getContext(),15);
        // A 15 dp square avatar, circle-cropped.
        iconOptions.override(avatarWH,avatarWH);

    }


    public View createView(Context context, ChangShaNewsItem item) {

        View view;
        BaseNewsHolder<ChangShaNewsItemResultBean> holder ;

        int type = NewsItemTypes.getItemType(item);

        // Only type 3 gets the title layout. Every other type, including unknown ones, uses the
        // news item layout.
        if (type != 3
        ) {
            view = LayoutInflater.from(context).inflate(R.layout.item_changsha_news,null);
            holder = new ChangShaNewsViewHolder(view);
        }
        else
        {
            view = LayoutInflater.from(context).inflate(R.layout.item_changsha_title,null);
            holder = new ChangShaTitleViewHolder(view);
        }

        holder.setCoverOptions(coverOptions);
        holder.setPlaceholderOptions(defaultOptions);
        holder.setAvatarOptions(iconOptions);
        // Binds with position 0 for every item. The holder is not kept, so showing changed data
        // means creating a new view.
        holder.onBindExtra(0,item);

        return view;
    }


}
