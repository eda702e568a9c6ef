/*
 * A row showing one news cover sized to the screen width minus 15 dp at about 16:9, with a status
 * badge. bind starts two loads of the cover: one draws it into the ImageView, and the other, as a
 * bitmap, switches between the placeholder holder and the image. It then picks the badge icon and
 * text from the status and starts the icon's animation when it is an AnimationDrawable.
 */
package com.mivefen.widget.recycleview;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.R;

/**
 * 新闻Item
 */
public class NewsItemHolder extends BaseNewsHolder<NewsItemBean> {

    private ImageView image;

    private ImageView loadingIcon;

    private TextView title;

    private LinearLayout holder;

    private ImageView badge;

    private int width;
    private int height;

    private RequestOptions imageOptions;
    private RequestOptions optionIcon;

    /**
     * 构造方法
     *
     * @param itemView 当前itemView
     */
    public NewsItemHolder(View itemView) {
        super(itemView);

        float padding = ScreenUtils.dp2px(itemView.getContext(), 15);
        // On a 1080 px wide screen at density 3, the padding is 45 px, so width is 1035 px and
        // height is (int) (1035 / 1.777) = 582 px.
        width = (int) (ScreenUtils.getScreenWidth(itemView.getContext())-padding);
        //保持16:9的宽高比
        height = (int) (width/1.777);

        image = itemView.findViewById(R.id.fs_news_item_news_image);
        loadingIcon = itemView.findViewById(R.id.fs_news_item_news_loading_icon);
        title = itemView.findViewById(R.id.fs_news_item_news_status_text);
        holder = itemView.findViewById(R.id.fs_news_item_news_holder);
        // The holder is only resized when it exists and already has layout params.
        if(holder!=null && holder.getLayoutParams()!=null){
            holder.getLayoutParams().width = width;
            holder.getLayoutParams().height = height;
        }

        // The cover is loaded at exactly the holder size, with a transparent placeholder and the
        // theme transform.
        imageOptions = new RequestOptions().override(width, height);
        imageOptions.placeholder(R.mipmap.transparent);
        imageOptions.transform(AppConfig.themeTransformation());

        optionIcon = new RequestOptions();
        optionIcon.transform(AppConfig.themeTransformation());

        badge = itemView.findViewById(R.id.fs_news_item_news_badge);
        // The badge is a square of 80 dp on each side.
        int badgeWidth = ScreenUtils.dp2px(itemView.getContext(), 80);
        badge.getLayoutParams().width = badgeWidth;
        badge.getLayoutParams().height = badgeWidth;

        // Gives the image new RelativeLayout params at the computed size, centred in its parent,
        // which replaces any size set in the layout file.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        image.setLayoutParams(layoutParams);

    }

    /**
     * 启用动态角标显示
     */
    private void startLoadingAnimation() {

        // Only an AnimationDrawable is started; any other drawable stays static.
        if(loadingIcon.getDrawable()!=null && loadingIcon.getDrawable() instanceof AnimationDrawable){
            ((AnimationDrawable)loadingIcon.getDrawable()).start();
        }

    }

    @Override
    public void bind(NewsItemBean bean) {

        // The image is hidden and the holder shown before the loads, so a recycled row does not
        // briefly show the previous cover.
        image.setVisibility(View.INVISIBLE);
        holder.setVisibility(View.VISIBLE);
        ImageLoader2.load(itemView.getContext(),bean.getCoverImage()).apply(imageOptions).into(image);

        // Once the bitmap is ready the image is shown and the holder hidden; onLoadCleared shows
        // the holder again when this load is cleared.
        ImageLoader2.loadBitmap(itemView.getContext(),bean.getCoverImage()).apply(imageOptions).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if(resource!=null){
                    image.setVisibility(View.VISIBLE);
                    holder.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                holder.setVisibility(View.VISIBLE);
                image.setVisibility(View.INVISIBLE);
            }
        });

        // The image is made visible right away, while the holder stays visible until the bitmap
        // target hides it.
        image.setVisibility(View.VISIBLE);

        // The preview icon is the default. A status other than 0, 1 or 2 keeps that icon and
        // leaves the text from the previous bind.
        int iconDrawable = R.drawable.fs_news_item_news_badge_icon_preview;
        if(bean.getStatus()==0){
            title.setText("预告");
        }else if(bean.getStatus()==1){
            iconDrawable = R.drawable.fs_news_item_news_badge_icon_live;
            title.setText("直播中");
        }else if(bean.getStatus()==2){
            iconDrawable = R.drawable.fs_news_item_news_badge_icon_playback;
            title.setText("回顾");
        }

        ImageLoader2.load(itemView.getContext(),iconDrawable).apply(optionIcon).into(loadingIcon);

        startLoadingAnimation();

    }
}
