/*
 * Shows either one large image or a three-column grid, fed either by a news item through
 * setNewsData or by a live message through setData. initViews stacks a RecyclerView and a single
 * ImageView in this FrameLayout once. Each data setter picks one of them by visibility and hides
 * the whole component when there are no images. News grids use NewsImageAdapter, with touches
 * routed to onTouch and the click handler that opens the news item. Live grids use
 * LiveMediaAdapter, whose cells open the image preview themselves. setOnlyImgRequestOptions
 * supplies the width a single live image is scaled to, so it runs before setData.
 */
package com.mivefen.widget.normalgallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.bean.ImageInfo;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivefen.base.common.FSNewsImagePreview;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.LiveMediaImgBean;
import com.mivefen.base.model.databean.innerbean.LiveMessageBean;
import com.mivefen.base.model.databean.innerbean.NewsImageItem;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.R;
import preview.ImageLongClickListener;
import listener.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通图片集
 * 内容：
 * 1. 负责将直播的多图和图集内容加载和展示到界面中
 * 2. 负责排列九宫格布局
 * 3. 如果图集只有一张图片，显示大图。如果多于一张图片，显示九宫格
 * 4. 负责监听点击事件，触发图片预览或进入资讯详情
 */
public class NormalGalleryComponent extends FrameLayout implements View.OnTouchListener {

    /**
     * Column count of the grid, and also the most news images setNewsData shows.
     */
    private static final int SPAN_COUNT = 3;

    private RecyclerView recyclerView;

    private RequestOptions singleImageOptions;
    private ImageView singleImage;

    /**
     * Read from the override size in setOnlyImgRequestOptions; imageWidth stays 0 until that
     * setter runs and is the width a single live image is scaled to.
     */
    private int imageWidth;
    private int imageHeight;

    private LayoutParams galleryLayoutParams;

    // 直播多图数据和组件
    private LiveMessageBean liveMessage;
    private LiveMediaAdapter liveAdapter;

    // 新闻图集数据和组件
    private NewsItemBean newsItem;
    private NewsImageAdapter newsAdapter;
    /**
     * When true, a non-live click replaces the news id with frequencyId before opening.
     */
    private boolean frequencyIdToNewsId = false;

    /**
     * If both zhiboId and frequencyId are set, the id becomes frequencyId, the item opens by type,
     * and for types 8, 10 and 12 the host is cast to Activity and finished. Otherwise the item
     * opens with its type, with the id swapped only when frequencyIdToNewsId is true. setId
     * changes the caller's bean, so the swapped id stays after the click.
     */
    private SafeClickListener touchListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (null != newsItem) {
                if(!TextUtils.isEmpty(newsItem.getZhiboId()) && !TextUtils.isEmpty(newsItem.getFrequencyId())){
                    //有直播标志存在
                    newsItem.setId(newsItem.getFrequencyId());
                    NewsNavigator.openNewsItemByType(getContext(), newsItem);
                    if (newsItem.getType() == 8
                            || newsItem.getType() == 10
                            || newsItem.getType() == 12) {
                        ((Activity) getContext()).finish();
                    }
                }else{
                    if (frequencyIdToNewsId) {
                        newsItem.setId(newsItem.getFrequencyId());
                    }
                    NewsNavigator.openNewsItem(getContext(), newsItem, newsItem.getType());
                }
            }
        }
    };

    public NormalGalleryComponent(Context context) {
        super(context);
        initViews(context);
    }

    public NormalGalleryComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NormalGalleryComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Called from every constructor. Both children are added here once, and later calls only
     * toggle which one is visible.
     */
    private void initViews(Context context) {
        singleImageOptions = new RequestOptions();
        singleImageOptions.placeholder(R.drawable.gallery_placeholder);
        // 初始化组件，包括九宫格列表和单张大图
        recyclerView = new RecyclerView(context);
        galleryLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(recyclerView, galleryLayoutParams);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        // 间距
        int space = ScreenUtils.dpToPx(getContext(), 8.0F);
        // An 8dp gap split evenly between the three columns, with no spacing on the outer edges.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(SPAN_COUNT, space, false);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        // 设置直播图集的Adapter
        liveAdapter = new LiveMediaAdapter();
        // 设置图集的Adapter
        newsAdapter = new NewsImageAdapter();
        // The same touchListener is also called from onTouch on ACTION_UP.
        newsAdapter.setOnItemClickListener(touchListener);

        singleImage = new ImageView(getContext());
        singleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams singleImageLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(singleImage, singleImageLayoutParams);
        // With a live message, previews all its images starting at the first. Otherwise, with a
        // news item, it opens the news by id and type. The live branch wins whenever liveMessage
        // has been set, because nothing clears it.
        singleImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> imgList = new ArrayList<String>();
                if (liveMessage != null) {
                    for (int i = 0; i < liveMessage.getMediaImg().size(); i++) {
                        imgList.add(liveMessage.getMediaImg().get(i).getUrl());
                    }
                    List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
                    for (int i = 0; i < imgList.size(); i++) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setOriginUrl(imgList.get(i));
                        imageInfo.setThumbnailUrl(imgList.get(i));
                        imageInfos.add(imageInfo);
                    }
                    FSNewsImagePreview
                            .getInstance()
                            .setShowDownButton(false)
                            .setContext(getContext())
                            .setBigImageLongClickListener(new ImageLongClickListener() {
                                @Override
                                public boolean onLongClick(Activity context, View view, int position) {
                                    return true;
                                }
                            })
                            .setIndex(0)
                            .setFolderName("FSNews")
                            .setImageInfoList(imageInfos)
                            .start();
                } else if (newsItem != null) {
                    for (int i = 0; i < newsItem.getFrequencyImagesList().size(); i++) {
                        imgList.add(newsItem.getFrequencyImagesList().get(i).getSrc());
                    }

                    NewsNavigator.openNewsById(getContext(), newsItem.getId(), newsItem.getType());
                }
            }
        });
    }

    /**
     * options becomes the news adapter's load options before the layout is chosen. One image shows
     * as a 16:9 single image, and more show in the grid, capped at SPAN_COUNT.
     */
    public void setNewsData(NewsItemBean newsItem, RequestOptions options) {
        this.newsItem = newsItem;
        // Touches on the grid are routed to onTouch, which opens the news item on ACTION_UP.
        recyclerView.setOnTouchListener(this);
        // Null item, null list or empty list hides the component and returns, but by then the
        // touch listener is already attached.
        if (null == this.newsItem
                || null == this.newsItem.getFrequencyImagesList()
                || this.newsItem.getFrequencyImagesList().size() <= 0) {
            setVisibility(GONE);
            return;
        }
        List<NewsImageItem> newsImageItemList = this.newsItem.getFrequencyImagesList();
        newsAdapter.setLoadOptions(options);
        recyclerView.setAdapter(newsAdapter);

        if (newsImageItemList.size() == 1) {
            // 如果只有一张图片，循环布局设置为隐藏，ImageView设置为可见
            recyclerView.setVisibility(View.GONE);
            singleImage.setImageResource(R.drawable.single_image_placeholder);
            singleImage.setVisibility(View.VISIBLE);

            // 设置单张图片为大图，宽高比为16:9
            if(null == singleImageOptions){
                singleImageOptions = new RequestOptions();
                singleImageOptions.placeholder(R.drawable.single_image_placeholder);
            }
            // Screen width minus page_horizontal_padding on both sides; the height uses integer
            // math, e.g. 1080 - 2*32 = 1016, 1016/16 = 63, 63*9 = 567.
            singleImage.getLayoutParams().width = (int) (ScreenUtils.getScreenWidth(getContext()) - getContext().getResources().getDimension(R.dimen.page_horizontal_padding) * 2.0F);
            singleImage.getLayoutParams().height = singleImage.getLayoutParams().width / 16 * 9;

            ImageLoader2.load(getContext(), newsItem.getFrequencyImagesList().get(0).getSrc())
                    .apply(singleImageOptions)
                    .into(singleImage);
        } else {
            // 如果超过一张，循环布局设置为可见，ImageView设置为不可见
            singleImage.setVisibility(GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            int count = newsItem.getFrequencyImagesList().size();
            // A list of 7 binds only items 0 to 2; subList is a view backed by the bean's list,
            // not a copy.
            if (newsItem.getFrequencyImagesList().size() > SPAN_COUNT) {
                count = SPAN_COUNT;
            }
            newsAdapter.setItems(newsItem.getFrequencyImagesList().subList(0, count));
        }
        setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The action fires on ACTION_UP, so a scroll taken over by a parent does not trigger it.
        // Returning false still lets the RecyclerView handle the event.
        if (event.getAction() == MotionEvent.ACTION_UP  && null != touchListener) {
                // v is the RecyclerView, so touchListener gets the grid rather than the touched
                // cell.
                touchListener.onClick(v);
        }
        return false;
    }

    public void setData(LiveMessageBean liveMessage) {
        this.liveMessage = liveMessage;
        // Unlike setNewsData, a null liveMessage throws here, and the grid shows every image
        // without the SPAN_COUNT cap.
        List<LiveMediaImgBean> liveImages = liveMessage.getMediaImg();
        if (liveImages == null || liveImages.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        recyclerView.setAdapter(liveAdapter);
        if (liveImages.size() == 1) {
            // 如果只有一张图片，循环布局设置为隐藏，ImageView设置为可见
            recyclerView.setVisibility(View.GONE);
            singleImage.setImageResource(R.drawable.gallery_placeholder);
            singleImage.setVisibility(View.VISIBLE);

            if(singleImageOptions == null){
                singleImageOptions = new RequestOptions();
            }
            // The first load only measures the picture. The callback sizes the view and loads
            // again with override sizes. The identity check drops results for a message that a
            // later setData call has replaced.
            ImageLoader2.load(getContext(), liveImages.get(0).getUrl())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            if (null != drawable && liveMessage == NormalGalleryComponent.this.liveMessage) {
                                int pictureWidth = drawable.getIntrinsicWidth();
                                int pictureHeight = drawable.getIntrinsicHeight();
                                // 按图片原始比例换算高度
                                singleImageOptions.override(imageWidth, (int) (pictureHeight * 1.0 * imageWidth / pictureWidth));
                                singleImage.getLayoutParams().width = imageWidth;
                                singleImage.getLayoutParams().height = (int) (pictureHeight * 1.0 * imageWidth / pictureWidth);
                                ImageLoader2.load(getContext(), liveMessage.getMediaImg().get(0).getUrl())
                                        .apply(singleImageOptions)
                                        .into(singleImage);
                            }
                        }
                    });
        } else {
            // 如果超过一张，循环布局设置为可见，ImageView设置为不可见
            singleImage.setVisibility(GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            liveAdapter.setItems(liveMessage.getMediaImg());
        }
        setVisibility(VISIBLE);
    }

    /**
     * 为true时，打开新闻前使用frequencyId作为新闻Id
     */
    public void setFrequencyIdToNewsId(boolean frequencyIdToNewsId) {
        this.frequencyIdToNewsId = frequencyIdToNewsId;
    }

    public void setGalleryRequestOptions(RequestOptions options) {
        // Only the live adapter gets these; the news adapter's load options come from setNewsData.
        liveAdapter.setLoadOptions(options);
    }

    public void setOnlyImgRequestOptions(RequestOptions options) {
        // The same instance serves as the single-image options, the override size source for
        // imageWidth, and the live adapter's thumbnail options, so the placeholder added below
        // reaches all three.
        singleImageOptions = options;
        imageWidth = options.getOverrideWidth();
        imageHeight = options.getOverrideHeight();
        options.placeholder(R.drawable.single_image_placeholder);
        liveAdapter.setThumbnailOptions(options);
    }

}
