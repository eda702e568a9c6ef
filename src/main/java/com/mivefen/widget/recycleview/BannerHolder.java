/*
 * A full-width banner row at 16:9 that pages through the swiper items of one NewsItemBean. The
 * constructor sizes the banner, builds the image options and installs the loader and the click
 * handler. bind stores the bean and restarts auto-play with its items, and a tap opens the item
 * under the current position.
 */
package com.mivefen.widget.recycleview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerClickListener;
import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.R;
import com.mivefen.widget.mainswiper.FSNewsMainSwiper;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;

/** Banner */
public class BannerHolder extends BaseNewsHolder<NewsItemBean> {

  private FSNewsMainSwiper bannerView;

  /**
   * Built in configureBanner, which runs before the image loader is installed, so the options are
   * already in place when the first image loads.
   */
  private RequestOptions imageOptions;

  //轮播间隔
  private static final int SWIPE_INTERVAL = 2500;

  private NewsItemBean currentItem;

  /**
   * 构造方法
   *
   * @param itemView 当前itemView
   */
  public BannerHolder(View itemView) {

    super(itemView);

    bannerView = itemView.findViewById(R.id.fs_news_item_news_banner);

    //设置轮播控件
    configureBanner();

    // Each entry given to setImages is a swiper item bean and is passed to ImageLoader2.load
    // unchanged, resized and transformed by imageOptions.
    bannerView.setImageLoader(
        new ImageLoader() {
          @Override
          public void displayImage(Context context, Object path, ImageView imageView) {

            ImageLoader2.load(context, path).apply(imageOptions).into(imageView);
          }
        });
    bannerView.setBannerStyle(7);
    bannerView.setAutoPlay(true);
    bannerView.setDelayTime(SWIPE_INTERVAL);
    bannerView.setClipChildren(false);
    if (AppConfig.themeType > 1) {
      bannerView.setIndicatorDrawable(0, R.drawable.fs_news_item_news_shadow_trans);
    }
    bannerView.setIndicatorGravity(BannerConfig.CENTER);
    bannerView.setOnBannerClickListener(
        new OnBannerClickListener() {
          @Override
          public void OnBannerClick(int position) {

            // The click position is 1-based: with 3 items, positions 1 to 3 open indexes 0 to 2,
            // and a larger position is ignored.
            if (currentItem != null && currentItem.getSwiperItemBeans() != null) {

              if (position <= currentItem.getSwiperItemBeans().size()) {

                NewsNavigator.openNewsItemByType(
                    itemView.getContext(), currentItem.getSwiperItemBeans().get(position - 1));
              }
            }
          }
        });
  }

  /** 配置轮播控件 */
  private void configureBanner() {

    int width = ScreenUtils.getScreenWidth(itemView.getContext());
    // Integer division runs before the multiply: a 1080 px screen gives 1080 / 16 = 67, then 67 *
    // 9 = 603 px.
    int height = width / 16 * 9;

    bannerView.getLayoutParams().width = width;
    bannerView.getLayoutParams().height = height;

    imageOptions = new RequestOptions();
    imageOptions.transform(AppConfig.themeTransformation());
    imageOptions.override(width, height);
    imageOptions.placeholder(R.mipmap.transparent_16_9);
  }

  /**
   * 绑定数据
   *
   * @param bean 绑定数据
   */
  @Override
  public void bind(NewsItemBean bean) {

    this.currentItem = bean;

    // Auto-play is stopped before rebinding, so a recycled row does not keep cycling the old
    // images; with no items it simply stays stopped.
    bannerView.stopAutoPlay();

    if (bean != null && bean.getSwiperItemBeans() != null && bean.getSwiperItemBeans().size() > 0) {
      bannerView.setImages(bean.getSwiperItemBeans());
      bannerView.start();
    }
  }
}
