/*
 * Lays out a talk's images in one of two forms. A single image goes into a card sized by its
 * orientation and loads with placeholder and theme transform options. Two or more images go into a
 * NineGridView backed by a new NineGridViewWithClickAdapter. initViews hides both containers until
 * setImages chooses one. The images field is shared with the single-image click handler, which
 * opens a preview at index 0 with long presses consumed. setImages must run after initViews,
 * because it relies on the views and request options built there.
 */
package com.mivefen.socialcircle.widget.circletalkimagerectlayout;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.request.RequestOptions;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.mivefen.base.common.FSNewsImagePreview;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTalkAudiovisual;
import com.mivefen.widget.BaseWidgetLayout;

import java.util.ArrayList;
import java.util.List;

import preview.ImageLongClickListener;
import listener.SafeClickListener;

public class CircleTalkImageRectLayout extends BaseWidgetLayout {

    private NineGridView gridView;
    private NineGridViewWithClickAdapter gridAdapter;

    private CardView imageCard;
    private ImageView singleImageView;

    private RequestOptions requestOptions;

    private List<CirTalkAudiovisual> images;

    public CircleTalkImageRectLayout(Context context) {
        super(context);
    }

    public CircleTalkImageRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_talk_image_rect;
    }

    @Override
    protected void initViews() {
        // The options are built once and reused for every single-image load: a placeholder while
        // loading, plus the theme transformation from AppConfig.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.image_placeholder);
        requestOptions.transform(AppConfig.themeTransformation());

        gridView = findViewById(R.id.nine_grid_view);
        imageCard = findViewById(R.id.card_image);
        singleImageView = findViewById(R.id.iv_single_image);

        // Both containers start hidden, so nothing shows until setImages picks a mode.
        imageCard.setVisibility(GONE);
        gridView.setVisibility(GONE);

        singleImageView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The guard covers a tap that arrives before setImages, or after it was given a
                // null or empty list.
                if (images != null && images.size() > 0) {
                    String url = images.get(0).getUrl();
                    // A null url is turned into an empty string before it reaches the preview
                    // builder.
                    url = TextUtils.isEmpty(url) ? "" : url;
                    FSNewsImagePreview.getInstance()
                            .setShowDownButton(false)
                            .setContext(getContext())
                            .setLongClickListener(new ImageLongClickListener() {
                                @Override
                                public boolean onLongClick(Activity activity, View view, int position) {
                                    // Returning true consumes the long press inside the preview,
                                    // so it triggers no further action.
                                    return true;
                                }
                            })
                            .setIndex(0)
                            .setFolderName("FSNews")
                            .setImage(url)
                            .start();
                }
            }
        });

    }

    /**
     * width is the target width in pixels for a single image. The grid path ignores it.
     */
    public void setImages(int width, List<CirTalkAudiovisual> images) {
        this.images = images;
        List<ImageInfo> imageInfos = new ArrayList<>();

        // A null list returns without touching visibility, so the previous mode stays on screen.
        // An empty list falls through to the grid branch and shows an empty grid.
        if (images == null) {
            return;
        }
        if (images.size() == 1) {
            imageCard.setVisibility(VISIBLE);
            gridView.setVisibility(GONE);

            String url = images.get(0).getUrl();
            int imgWidth = images.get(0).getWidth();
            int imgHeight = images.get(0).getHeight();
            // Sizing depends on the reported dimensions. With width 1000, a landscape image gets
            // 1000x600. A portrait image gets 1000 by 0.8 times the screen width, for example 864
            // on a 1080-pixel screen. Equal dimensions, including both zero, give 1000x1000.
            if (imgWidth > imgHeight) {
                singleImageView.getLayoutParams().width = width;  // 横图
                int height = (int) (width * 0.6);
                singleImageView.getLayoutParams().height = height;
                // The card is given the same size as the image view, so its rounded frame wraps
                // the image exactly.
                imageCard.getLayoutParams().width = width;
                imageCard.getLayoutParams().height = height;
            } else if (imgWidth < imgHeight) {
                singleImageView.getLayoutParams().width = width;
                int height = (int) (ScreenUtils.getScreenWidth(context) * 0.8);  // 图长
                singleImageView.getLayoutParams().height = height;
                imageCard.getLayoutParams().width = width;
                imageCard.getLayoutParams().height = height;
            } else {
                singleImageView.getLayoutParams().width = width;
                singleImageView.getLayoutParams().height = width; // 图正方形
                imageCard.getLayoutParams().width = width;
                imageCard.getLayoutParams().height = width;
            }
            ImageLoader2.load(context, url)
                    .apply(requestOptions)
                    .into(singleImageView);
        } else {

            imageCard.setVisibility(GONE);
            gridView.setVisibility(VISIBLE);

            for (int i = 0; i < images.size(); i++) {
                CirTalkAudiovisual image = images.get(i);
                ImageInfo info = new ImageInfo();
                // The same url serves as both thumbnail and full-size image for each grid cell.
                info.setThumbnailUrl(image.getUrl());
                info.setBigImageUrl(image.getUrl());
                imageInfos.add(info);
            }
            // A new adapter is built on every call, so the grid is rebuilt from the current list
            // each time.
            gridAdapter = new NineGridViewWithClickAdapter(getContext(), imageInfos);
            gridView.setAdapter(gridAdapter);

        }


    }

}
