/*
 * Shows a talk's images in a swiper and opens a full-screen preview when a page is tapped. setData
 * copies each item's URL into imageUrls in the same order, hands them to the swiper, starts it and
 * resizes the first page to that item's width and height. After that, onPageSelected resizes each
 * newly selected page from the same items list. The click handler builds the preview list from
 * imageUrls. Both listeners read the items and imageUrls fields that setData fills, so they only
 * have data after setData has run.
 */
package com.mivefen.socialcircle.widget.talkdetailimageviewerlayout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import cc.shinichi.library.bean.ImageInfo;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.FSNewsImagePreview;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.loader.MyTalkDetailImageLoader;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTalkAudiovisual;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.mainswiper.FSNewsMainSwiper;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

import preview.ImageLongClickListener;
import com.youth.banner.listener.OnBannerClickListener;

/**
 * 圈子详情-- 图片预览
 */
public class TalkDetailImageViewerLayout extends BaseWidgetLayout {

    private FSNewsMainSwiper swiper;
    /**
     * Kept in the same order as items, so one swiper position points to both an item and its URL;
     * setData clears and refills this list rather than replacing it.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private RequestOptions requestOptions;
    private static final int AUTO_PLAY_INTERVAL = 2500;
    private List<CirTalkAudiovisual> items;

    public TalkDetailImageViewerLayout(Context context) {
        super(context);
    }

    public TalkDetailImageViewerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.talk_detail_image_viewer_layout;
    }

    @Override
    protected void initViews() {
        // Created once here and applied to every image load from the loader below.
        requestOptions = new RequestOptions();
        swiper = (FSNewsMainSwiper) findViewById(R.id.swiper);

        swiper.setImageLoader(new MyTalkDetailImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                ImageLoader2.load(context, (String) path)
                        .apply(requestOptions)
                        .into(imageView);

            }


            @Override
            public void displayImage(Context context, Object path, ImageView imageView, int width, int height) {
                // Sizes both the Glide request and the ImageView's layout params to the given
                // width and height, so the view must already have layout params when this runs.
                requestOptions.override(width, height);
                imageView.getLayoutParams().width = width;
                imageView.getLayoutParams().height = height;
                ImageLoader2.load(context, (String) path)
                        .apply(requestOptions)
                        .into(imageView);
            }

        });
        swiper.setBannerStyle(6);
        swiper.setAutoPlay(false);
        swiper.setDelayTime(AUTO_PLAY_INTERVAL);
        // Lets pages draw outside the swiper's own bounds.
        swiper.setClipChildren(false);

        swiper.setBannerAnimation(Transformer.Default);

        swiper.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {

                // With no images there is nothing to preview, so the tap is ignored.
                if (imageUrls == null || imageUrls.size() <= 0) {
                    return;
                }

                // Each URL becomes both the original and the thumbnail of one ImageInfo, so the
                // preview list keeps the order of imageUrls.
                List<ImageInfo> imageInfoList = new ArrayList<>();
                for (int i = 0; i < imageUrls.size(); i++) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setOriginUrl(imageUrls.get(i));
                    imageInfo.setThumbnailUrl(imageUrls.get(i));
                    imageInfoList.add(imageInfo);
                }

                // One is subtracted from the click position to get the preview index, so a click
                // reported at position 1 opens imageInfoList index 0. The download button is
                // hidden and the folder name is fixed.
                FSNewsImagePreview.getInstance()
                        .setShowDownloadButton(false)
                        .setContext(getContext())
                        .setLongClickListener(new ImageLongClickListener() {
                            @Override
                            public boolean onLongClick(Activity activity, View view, int position) {
                                // Returning true marks the long press as handled.
                                return true;
                            }
                        })
                        .setIndex(position - 1)
                        .setFolderName("FSNews")
                        .setImageInfoList(imageInfoList)
                        .start();
            }
        });

        swiper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


                // Only positions inside items are resized; with 3 items, for example, a reported
                // position of 3 or more is skipped.
                if (position < items.size()) {

                    int height = items.get(position).getHeight();
                    int width = items.get(position).getWidth();

                    // Gives the selected page its own item's stored width and height, which the
                    // loader's sized displayImage applies to both the view and the request.
                    swiper.resizeItem(position, width, height, items.get(position).getUrl());

                }
            }
        });
    }

    /**
     * Replaces the data and rebuilds imageUrls before the swiper restarts; a null list leaves the
     * swiper with no images. The first page is resized directly here, and later pages are resized
     * in onPageSelected.
     */
    public void setData(List<CirTalkAudiovisual> items) {
        // Stored for onPageSelected, which reads width, height and URL by position.
        this.items = items;
        imageUrls.clear();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                imageUrls.add(items.get(i).getUrl());
            }
        }
        swiper.setImages(imageUrls);
        swiper.start();

        if (items != null && items.size() > 0) {

            swiper.resizeItem(0, items.get(0).getWidth(), items.get(0).getHeight(), items.get(0).getUrl());
        }


    }
}
