/*
 * A full-width banner row at 16:9 for a list of image items. bind collects the src of each item
 * for the banner and hides the banner when the list is null or empty. A tap opens the item's
 * target in the H5 screen, but only when that target contains "http".
 */
package com.mivefen.widget.recycleview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerClickListener;
import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.NewsImageItem;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.R;
import com.mivefen.widget.mainswiper.FSNewsMainSwiper;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;
import router.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

/** 图片类轮播图 */
public class ImageBannerHolder extends BaseNewsHolder<List<NewsImageItem>> {

  private FSNewsMainSwiper bannerView;

  private RequestOptions imageOptions;

  //轮播间隔
  private static final int SWIPE_INTERVAL = 2500;

  /**
   * Rebuilt as a new list on every bind with data, in the same order as imageItems, so a banner
   * position maps to the item with the same index.
   */
  private List<String> imageUrls;

  private List<NewsImageItem> imageItems;

  /**
   * 构造方法
   *
   * @param itemView 当前itemView
   */
  public ImageBannerHolder(View itemView) {

    super(itemView);

    bannerView = itemView.findViewById(R.id.fs_news_item_news_banner);

    //设置轮播控件
    configureBanner();

    bannerView.setImageLoader(
        new ImageLoader() {
          @Override
          public void displayImage(Context context, Object path, ImageView imageView) {

            // The cast holds because bind passes only the String URLs to setImages.
            ImageLoader2.load(context, (String) path).apply(imageOptions).into(imageView);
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

            if (imageItems != null) {

              // The position is 1-based here as well: position 1 opens index 0.
              if (position <= imageItems.size()) {

                String target = imageItems.get(position - 1).getTarget();
                // An empty target, or one without "http" anywhere in it, makes the tap do nothing.
                if (!TextUtils.isEmpty(target) && target.contains("http")) {
                  // The screen receives the target as "url", with sharing turned off.
                  Bundle bundle = new Bundle();
                  bundle.putString("url", imageItems.get(position - 1).getTarget());
                  bundle.putBoolean("isShowShare", false);
                  ActivityNavigator.startActivity(
                      itemView.getContext(),
                      "com.mivefen.main_activity.SimpleH5Activity",
                      bundle);
                }
              }
            }
          }
        });
  }

  /** 配置轮播控件 */
  private void configureBanner() {

    int width = ScreenUtils.getScreenWidth(itemView.getContext());
    // The same 1080 px to 603 px sizing as BannerHolder, but without a placeholder image.
    int height = width / 16 * 9;

    bannerView.getLayoutParams().width = width;
    bannerView.getLayoutParams().height = height;

    imageOptions = new RequestOptions();
    imageOptions.transform(AppConfig.themeTransformation());
    imageOptions.override(width, height);
  }

  /**
   * 绑定数据
   *
   * @param beans 绑定数据
   */
  @Override
  public void bind(List<NewsImageItem> beans) {

    // Stored even when null or empty, so clicks always use the list from the latest bind.
    this.imageItems = beans;
    bannerView.stopAutoPlay();
    if (beans != null && beans.size() > 0) {

      bannerView.setVisibility(View.VISIBLE);

      imageUrls = new ArrayList<>();
      for (int i = 0; i < beans.size(); i++) {
        imageUrls.add(beans.get(i).getSrc());
      }

      bannerView.setImages(imageUrls);
      bannerView.start();

    } else {
      // With no images the banner is hidden and stays stopped by the earlier stopAutoPlay call.
      bannerView.setVisibility(View.GONE);
    }
  }
}
