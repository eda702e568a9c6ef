/*
 * Draws a live-stream card in the Changsha news list, made of a cover, a state icon and a state
 * label. The constructor sizes the card once and builds the Glide options that every bind reuses.
 * bind is empty, and onBindExtra does the drawing. There the cover is loaded twice; the second
 * load fetches a bitmap whose callbacks switch between the cover and a fallback content layout.
 */
package com.mivefen.widget.recycleview.changshaviewholder;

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
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLiveDataBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLiveNoColumnList;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.BaseNewsHolder;

public class ChangShaLiveViewHolder extends BaseNewsHolder<ChangShaNewsItemResultBean> {

    private ImageView coverImage;
    private ImageView liveIcon;
    private TextView stateText;
    private RequestOptions liveCoverOptions;
    private RequestOptions iconOptions;
    private LinearLayout contentLayout;
    /**
     * Card size in pixels, fixed at construction: the width is the screen width less 15dp, and the
     * height is that width divided by 1.777.
     */
    private int itemWidth;
    private int itemHeight;
    private ImageView avatarImage;

    public ChangShaLiveViewHolder(View itemView) {
        super(itemView);

        float padding = ScreenUtils.dpToPx(itemView.getContext(), 15.0F);
        itemWidth = (int) (ScreenUtils.getScreenWidth(itemView.getContext()) - padding);
        // Example: on a 1080px-wide screen where 15dp converts to 45px, the width is 1035 and the
        // height is (int)(1035 / 1.777) = 582, because the cast drops the fraction.
        itemHeight = (int) (itemWidth / 1.777);

        coverImage = itemView.findViewById(R.id.iv_live_cover);
        liveIcon = itemView.findViewById(R.id.iv_live_state);
        stateText = itemView.findViewById(R.id.tv_live_state);

        contentLayout = itemView.findViewById(R.id.ll_live_content);
        // The content layout may be absent, so it is null-checked here and at every later use.
        // When it exists it is forced to the card size, so the fallback fills the same box as the
        // cover.
        if (contentLayout != null && contentLayout.getLayoutParams() != null) {
            contentLayout.getLayoutParams().width = itemWidth;
            contentLayout.getLayoutParams().height = itemHeight;
        }

        // 图
        liveCoverOptions = new RequestOptions().override(itemWidth, itemHeight);
        // Cover loads are requested at exactly the card size and show a placeholder until the
        // image arrives.
        liveCoverOptions.placeholder(R.drawable.placeholder_live_cover);
        liveCoverOptions.transform(AppConfig.themeTransformation());

        iconOptions = new RequestOptions();
        iconOptions.transform(AppConfig.themeTransformation());


        avatarImage = itemView.findViewById(R.id.iv_live_avatar);
        // The avatar is fixed at an 80dp square whatever the screen width, which requires the view
        // to already have layout params.
        int size = ScreenUtils.dpToPx(itemView.getContext(), 80.0F);
        avatarImage.getLayoutParams().width = size;
        avatarImage.getLayoutParams().height = size;

        // Replacing the cover's layout params centers it in its RelativeLayout parent at the card
        // size, and discards any params set in the layout file.
        RelativeLayout.LayoutParams coverLayoutParam = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        coverLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        coverImage.setLayoutParams(coverLayoutParam);
    }

    @Override
    public void bind(ChangShaNewsItemResultBean newsItem) {

    }

    /**
     * Starts the state icon only when its current drawable is a frame animation; a missing or
     * static drawable is left alone.
     */
    private void startAnimation() {
        if (liveIcon.getDrawable() == null) {
            return;
        }
        if (liveIcon.getDrawable() instanceof AnimationDrawable) {
            final AnimationDrawable animationDrawable = (AnimationDrawable)liveIcon.getDrawable();
            animationDrawable.start();
        }
    }

    @Override
    public void onBindExtra(int position, ChangShaNewsItemResultBean newsItem) {
        // A null item, or any type other than the live data bean, leaves the card exactly as the
        // previous bind left it.
        if (newsItem == null) {
            return;
        }
        if (newsItem instanceof ChangShaNewsLiveDataBaseBean) {
            ChangShaNewsLiveNoColumnList dataItem = ((ChangShaNewsLiveDataBaseBean) newsItem).getData();

            coverImage.setVisibility(View.INVISIBLE);
            if (contentLayout != null) {
                contentLayout.setVisibility(View.VISIBLE);
            }

            // The first request puts the cover into the image view. The second fetches the same
            // path as a bitmap only so its callbacks can toggle visibility.
            ImageLoader2.load(itemView.getContext(), dataItem.getTitlePic1UploadFilePath()).apply(liveCoverOptions).into(coverImage);
            ImageLoader2.loadBitmap(itemView.getContext(), dataItem.getTitlePic1UploadFilePath()).apply(liveCoverOptions).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // A loaded bitmap shows the cover and hides the fallback layout; clearing the
                    // request reverses this, showing the fallback and hiding the cover.
                    if (resource != null) {
                        coverImage.setVisibility(View.VISIBLE);
                        if (contentLayout != null) {
                            contentLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    if (contentLayout != null) {
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                    coverImage.setVisibility(View.INVISIBLE);
                }
            });
            coverImage.setVisibility(View.VISIBLE);

            // The preview icon is the default, so a state other than 0, 1 or 2 keeps that icon and
            // leaves the label with whatever text it already had.
            int liveIconId = R.drawable.ic_live_preview;

            if (dataItem.getLiveState() == 0) {
                stateText.setText("预告");
            } else if (dataItem.getLiveState() == 1) {
                liveIconId = R.drawable.ic_live_playing;
                stateText.setText("直播中");
            } else if (dataItem.getLiveState() == 2) {
                liveIconId = R.drawable.ic_live_review;
                stateText.setText("回顾");
            }
            ImageLoader2.loadResource(itemView.getContext(), liveIconId).apply(iconOptions).into(liveIcon);

            this.startAnimation();
        }

    }
}
