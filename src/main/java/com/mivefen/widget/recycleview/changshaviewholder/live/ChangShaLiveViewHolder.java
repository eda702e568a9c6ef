/*
 * Binds one live item to its views, and the constructor does the size work once per holder. It
 * computes the cover size from the screen width, applies it to the fallback container and to the
 * cover, and builds two Glide option sets that every bind reuses. bind sets the title and loads
 * the same cover path twice: once straight into the cover view, and once as a bitmap whose
 * callbacks switch visibility between the cover and the container. It then picks a state icon and
 * label from the live state, loads the icon, and starts the icon's animation if it is an
 * AnimationDrawable.
 */
package com.mivefen.widget.recycleview.changshaviewholder.live;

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
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLiveNoColumnList;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.BaseNewsHolder;

/**
 * Binds one live item: a 16:9 cover sized to the screen width minus a fixed margin, plus a state
 * icon and label chosen from the live state, and the live's title below.
 */
public class ChangShaLiveViewHolder extends BaseNewsHolder<ChangShaNewsLiveNoColumnList> {
    /**
     * Square logo view, sized in the constructor to 80 dp on each side.
     */
    private ImageView logoImage;

    private ImageView coverImage; // 封面
    private ImageView liveStateIcon; // 状态图标
    private TextView liveStateText; // 状态文字
    private TextView titleText;

    /**
     * Both sizes are fixed in the constructor and shared by the container, the cover view and the
     * Glide size override.
     */
    private int coverWidth; // 封面宽度
    private int coverHeight; // 封面高度

    private LinearLayout coverContainer;

    private RequestOptions liveCoverOptions;
    private RequestOptions iconOptions;

    public ChangShaLiveViewHolder(View itemView) {
        super(itemView);

        // 适配宽度
        int maxWidth = ScreenUtils.getScreenWidth(itemView.getContext());
        float offsetWidth = ScreenUtils.dp2px(itemView.getContext(), 15.0F); // 实际宽度偏移
        // The cast drops the fraction; for example, a 1080 px screen at density 3 gives 1080 - 45
        // = 1035.
        coverWidth = (int) (maxWidth - offsetWidth);

        double ratio = 1.777; // 宽高比例为 16:9
        // 1.777 approximates 16/9, so 1035 / 1.777 = 582.4, which truncates to 582 px.
        coverHeight = (int) ((double) coverWidth / ratio);

        coverImage = itemView.findViewById(R.id.V9);
        liveStateIcon = itemView.findViewById(R.id.W9);
        liveStateText = itemView.findViewById(R.id.X9);
        titleText = itemView.findViewById(R.id.tv_title);
        // This view may be absent from the inflated layout, so every later use of it is
        // null-checked.
        coverContainer = itemView.findViewById(R.id.xa);

        // Only existing layout params are resized; without params the container keeps whatever
        // size the layout gives it.
        if (coverContainer != null) {
            if (coverContainer.getLayoutParams() != null) {
                coverContainer.getLayoutParams().width = coverWidth;
                coverContainer.getLayoutParams().height = coverHeight;
            }
        }

        // 加载参数
        liveCoverOptions = new RequestOptions().override(coverWidth, coverHeight);
        // The override makes Glide decode at exactly the cover size, and the placeholder shows
        // until the image arrives.
        liveCoverOptions.placeholder(R.mipmap.b);
        liveCoverOptions.transform(AppConfig.themeTransformation());

        iconOptions = new RequestOptions();
        iconOptions.transform(AppConfig.themeTransformation());

        this.logoImage = itemView.findViewById(R.id.j8);
        int logoWidth = ScreenUtils.dp2px(itemView.getContext(), 80.0F);
        logoImage.getLayoutParams().width = logoWidth;
        logoImage.getLayoutParams().height = logoWidth;

        // 主图居中
        RelativeLayout.LayoutParams mainImageLP = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
        mainImageLP.addRule(RelativeLayout.CENTER_IN_PARENT); // 始终处于居中状态
        // Fresh RelativeLayout params replace the inflated ones, so the cover always has the
        // computed size and stays centred in its parent.
        coverImage.setLayoutParams(mainImageLP);
    }

    /**
     * 播放动画
     */
    private void startIconAnimation() {
        // 如果对应图标已经被加载出来
        if (null != liveStateIcon.getDrawable()) {
            // Only an AnimationDrawable can be started; any other drawable is left as it is.
            if (liveStateIcon.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) liveStateIcon.getDrawable()).start();
            }
        }
    }

    /**
     * bind resets visibility, starts both cover requests, then chooses the state icon and label.
     */
    @Override
    public void bind(ChangShaNewsLiveNoColumnList data) {

        // Visibility is reset first, so a recycled holder does not keep the previous item's cover
        // state.
        coverImage.setVisibility(View.INVISIBLE);
        if (coverContainer != null) {
            coverContainer.setVisibility(View.VISIBLE);
        }

        titleText.setText(data.getLiveTitle());

        ImageLoader2.load(itemView.getContext(), data.getTitlePic1UploadFilePath())
                .apply(liveCoverOptions)
                .into(coverImage);

        // The bitmap request exists only to learn whether the cover loaded; on success the
        // container is hidden, and on failure it is shown and the cover hidden.
        ImageLoader2.loadBitmap(itemView.getContext(), data.getTitlePic1UploadFilePath())
                .apply(liveCoverOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            coverImage.setVisibility(View.VISIBLE);
                            if (coverContainer != null) {
                                coverContainer.setVisibility(View.INVISIBLE);
                            }
                        }
                    }


                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (coverContainer != null) {
                            coverContainer.setVisibility(View.VISIBLE);
                        }
                        coverImage.setVisibility(View.INVISIBLE);
                    }
                });

        // The cover is made visible straight after the requests start; only onLoadFailed hides it
        // again later.
        coverImage.setVisibility(View.VISIBLE);

        // 请指定动画封面状态
        int liveStateIconResId = R.drawable.O8;

        // State 0 keeps the default icon O8 with "预告", 1 uses X2 with "直播中", and 2 uses Q8 with
        // "回顾"; any other value keeps O8 and leaves the label text from the previous bind.
        if (data.getLiveState() == 0) {
            // 直播预告
            liveStateText.setText("预告");
        } else if (data.getLiveState() == 1) {
            // 直播中
            liveStateIconResId = R.drawable.X2;
            liveStateText.setText("直播中");
        } else if (data.getLiveState() == 2) {
            // 直播回顾
            liveStateIconResId = R.drawable.Q8;
            liveStateText.setText("回顾");
        }

        ImageLoader2.loadResource(itemView.getContext(), liveStateIconResId)
                .apply(iconOptions)
                .into(liveStateIcon);

        // Animation starts only if the icon view already holds an AnimationDrawable at this
        // moment.
        startIconAnimation();

    }
}
