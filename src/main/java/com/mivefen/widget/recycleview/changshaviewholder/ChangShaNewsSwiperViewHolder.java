/*
 * Drives an auto-playing image banner in the Changsha news list. The constructor sizes the banner
 * to a roughly 16:9 box and builds shared image options. It also installs an image loader that
 * stretches each page to the banner's size and wires clicks to open the matching news item. Each
 * onBindExtra stops playback, then restarts it with the new bean's news list only when that bean
 * is a swiper result with data.
 */
package com.mivefen.widget.recycleview.changshaviewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaSwiperResultBean;
import com.mivefen.widget.R;
import com.mivefen.widget.mainswiper.FSNewsMainSwiper;
import com.mivefen.widget.recycleview.BaseNewsHolder;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;
import com.youth.banner.listener.OnBannerClickListener;

public class ChangShaNewsSwiperViewHolder extends BaseNewsHolder<ChangShaNewsItemResultBean> {

    /**
     * Delay between pages in milliseconds, passed to setDelayTime.
     */
    private static final int AUTO_PLAY_INTERVAL = 2500;

    private FSNewsMainSwiper swiper;
    private RequestOptions imageOptions;
    private ChangShaNewsItemResultBean swiperData;

    public ChangShaNewsSwiperViewHolder(View itemView) {
        super(itemView);

        swiper = itemView.findViewById(R.id.main_swiper);

        initSwiper();

        swiper.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.getLayoutParams().width = swiper.getLayoutParams().width;
                imageView.getLayoutParams().height = swiper.getLayoutParams().height;
                ImageLoader2.load(context, path).apply(imageOptions).into(imageView);
            }
        });
        //设置样式，里面有很多种样式可以自己都看看效果
        swiper.setBannerStyle(7);
        swiper.setAutoPlay(true);
        swiper.setDelayTime(AUTO_PLAY_INTERVAL);
        swiper.setClipChildren(false);
        // A custom indicator drawable is used only above style level 1; otherwise the banner's
        // default indicator stays.
        if (AppConfig.styleLevel > 1) {
            swiper.setIndicatorDrawable(0, R.drawable.bg_banner_indicator);
        }
        swiper.setIndicatorGravity(BannerConfig.CENTER);

        swiper.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                if (swiperData == null) {
                    return;
                }
                try {
                    // Positions are read as one-based, so position 1 opens the first news item.
                    // Any exception, such as a bad index or a bean that is not a swiper result, is
                    // swallowed and the click does nothing.
                    NewsNavigator.openNewsWrap(itemView.getContext(), ((ChangShaSwiperResultBean) swiperData).getData().getDocumentNewsList().get(position - 1).getNewsItemWrap());
                } catch (Exception e) {

                }
            }
        });
    }

    private void initSwiper() {
        int screenWidth = ScreenUtils.getScreenWidth(itemView.getContext());
        // Integer math divides before multiplying: a 1080px width gives 1080 / 16 = 67, and 67 × 9
        // = 603 rather than 607.
        int screenHeight = (screenWidth / 16 * 9);

        swiper.getLayoutParams().width = screenWidth;
        swiper.getLayoutParams().height = screenHeight;
        imageOptions = new RequestOptions();
        imageOptions.transform(AppConfig.themeTransformation());
        imageOptions.override(screenWidth, screenHeight);
        imageOptions.placeholder(R.drawable.placeholder_banner);
    }

    @Override
    public void bind(ChangShaNewsItemResultBean swiperBean) {

    }

    @Override
    public void onBindExtra(int position, ChangShaNewsItemResultBean resultBean) {
        this.swiperData = resultBean;
        // Playback stops on every bind, so a bean without usable data leaves the banner stopped on
        // its previous images.
        swiper.stopAutoPlay();

        if (resultBean != null && resultBean instanceof ChangShaSwiperResultBean && ((ChangShaSwiperResultBean) resultBean).getData() != null) {
            ChangShaSwiperResultBean swiperBean = (ChangShaSwiperResultBean) resultBean;
            swiper.setImages(swiperBean.getData().getDocumentNewsList());
            swiper.start();
        }
    }
}
