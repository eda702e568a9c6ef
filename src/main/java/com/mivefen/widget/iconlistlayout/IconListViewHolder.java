/*
 * Shows one icon entry as a square, rounded image with its title, and opens a news page for it on
 * tap. initView computes the image size and builds the image request options once per holder.
 * bindData runs for each position, stores the item, sets the title and loads the icon with those
 * shared options. The click handler reads whatever item the latest bindData stored.
 */
package com.mivefen.widget.iconlistlayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.model.databean.innerbean.IconListNews;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.R;

import java.util.HashMap;
import java.util.Map;

import listener.SafeClickListener;

public class IconListViewHolder extends BaseViewHolder<IconListNews> {
    private ImageView imageView;
    private TextView titleView;
    private IconListNews newsItem;
    private RequestOptions requestOptions;

    public IconListViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        titleView = itemView.findViewById(R.id.tv_title);
        imageView = itemView.findViewById(R.id.iv_icon);
        requestOptions = new RequestOptions();
        int screenWith = ScreenUtils.getScreenWidth(context);
        float margin = context.getResources().getDimension(R.dimen.icon_list_margin);
        // five icons per row
        int image_size_show = (int) ((screenWith - 15 * margin) / 5);
        requestOptions.transform(AppConfig.themeTransformation(new RoundedCornersTransformation(itemView.getContext(), 200)));
        // The image is decoded at the same square size the view is given below, so the loaded
        // bitmap matches the view.
        requestOptions.override(image_size_show,image_size_show);
        requestOptions.placeholder(R.drawable.default_icon);
        imageView.getLayoutParams().width = image_size_show;
        imageView.getLayoutParams().height = image_size_show;
        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Null until the first bindData, so a tap before binding does nothing.
                if (newsItem != null) {
                    Map<String,Object> map = new HashMap<>();
                    // The navigator gets a fixed type value together with the item's category id
                    // and the whole item.
                    map.put("newsType",115);
                    map.put("id",newsItem.getCategoryId());
                    map.put("iconNews",newsItem);
                    NewsNavigator.openNewsWithParams(context, map);
                }
            }
        });
    }

    @Override
    public void bindData(IconListNews t){
        this.newsItem = t;
        titleView.setText(t.getTitle());
        ImageLoader2.load(context,t.getIconUrl()).apply(requestOptions).into(imageView);
    }
}
