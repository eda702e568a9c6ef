/*
 * Shows the pictures of either a news item (up to three title pictures) or a live message in a
 * three-column RecyclerView grid backed by UrlImageAdapter. A live message with exactly one
 * picture is shown instead in a separately sized ImageView. Tapping the grid opens the bound news
 * item through NewsNavigator, and tapping the single image opens a full-screen preview of the live
 * message's pictures. setOnlyImgRequestOptions must run before a single-picture bind, because that
 * bind sizes the image from the imageWidth it sets.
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
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveMessageBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemObjectDataBaseBean;
import com.mivefen.widget.R;

import listener.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 只带图片使用的组建
 */
public class ChangShaNormalGalleryComponent extends FrameLayout implements View.OnTouchListener{

    /**
     * Used for both the grid's column count and the spacing decoration, so the two stay in step.
     */
    private static final int SPAN_COUNT = 3;

    private RecyclerView recyclerView;

    private ImageView singleImage;

    private UrlImageAdapter adapter;

    /**
     * Holds only the grid's params; initViews declares a local of the same name for the single
     * image.
     */
    private FrameLayout.LayoutParams params;

    private ChangShaNewsItemObjectDataBaseBean newsObject;

    /**
     * Serves both as the source for the preview and as a marker that lets a finished image load
     * check whether the view has been rebound.
     */
    private ChangShaLiveMessageBean liveMessage;

    /**
     * Starts with a placeholder and is replaced by setOnlyImgRequestOptions. Every single-picture
     * load then changes its override size in place.
     */
    private RequestOptions requestOptions;

    /**
     * Taken from the override width of the options given to setOnlyImgRequestOptions; it stays 0
     * until that call.
     */
    private int imageWidth;

    private int imageHeight;

    public ChangShaNormalGalleryComponent(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.news_placeholder);

        recyclerView = new RecyclerView(context);
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(recyclerView, params);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        // Converts an 8 dp gap into pixels for the grid decoration.
        int spacing = ScreenUtils.dpToPx(getContext(), 8.0F);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(SPAN_COUNT, spacing , false);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new UrlImageAdapter();

        // 仅有图片时，图片显示的控件
        singleImage = new ImageView(getContext());
        singleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(singleImage, params);

        // This only acts when a live message is bound; news pictures are opened through the grid's
        // touch listener instead.
        singleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<>();
                String TAG = "FSNews";
                if(liveMessage!=null){
                    for (int i = 0; i < liveMessage.getPicUploadFileList().size(); i++) {
                        list.add(liveMessage.getPicUploadFileList().get(i).getUploadFilePath());
                    }
                    List<ImageInfo> imageInfoList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setOriginUrl(list.get(i));
                        imageInfo.setThumbnailUrl(list.get(i));
                        imageInfoList.add(imageInfo);
                    }

                    // Opens at the first picture with the download button off; the long-click
                    // handler returns true, so long presses are consumed.
                    FSNewsImagePreview.getInstance()
                            .setShowDownButton(false)
                            .setContext(getContext())
                            .setLongClickListener(new preview.ImageLongClickListener() {
                                @Override
                                public boolean onLongClick(Activity activity, View view, int position) {
                                    return true;
                                }
                            }).setIndex(0)
                            .setFolderName(TAG)
                            .setImageInfoList(imageInfoList)
                            .start();
                }
            }
        });
    }

    /**
     * Opens the bound news item, and does nothing when none is bound, as after setData for a live
     * message clears newsObject.
     */
    private SafeClickListener itemClickCallback = new SafeClickListener() {

        @Override
        public void onSafeClick(View v) {
            if (newsObject != null && newsObject.getData() != null) {
                NewsNavigator.openNewsItem(getContext(), newsObject.getData());
            }
        }
    };

    /**
     * New options are pushed into the adapter on every bind. Title pictures are collected in order
     * 1 to 3, skipping empty paths, so pictures 1 and 3 give a two-item grid. Unlike the live
     * path, a single picture still goes into the grid.
     */
    public void setObjectData(ChangShaNewsItemObjectDataBaseBean itemBean, RequestOptions options) {
        newsObject = itemBean;
        recyclerView.setOnTouchListener(this);
        List<String> imgArray = new ArrayList<>();
        adapter.setLoadOptions(options);
        recyclerView.setAdapter(adapter);
        if (newsObject != null && newsObject instanceof ChangShaNewsItemObjectDataBaseBean && newsObject.getData() != null) {
            ChangShaNewsItem data = newsObject.getData();

            if (!TextUtils.isEmpty(data.getTitlePic1UploadFilePath())) {
                imgArray.add(data.getTitlePic1UploadFilePath());
            }
            if (!TextUtils.isEmpty(data.getTitlePic2UploadFilePath())) {
                imgArray.add(data.getTitlePic2UploadFilePath());
            }
            if (!TextUtils.isEmpty(data.getTitlePic3UploadFilePath())) {
                imgArray.add(data.getTitlePic3UploadFilePath());
            }
        }
        if (imgArray.size() > 0) {
            singleImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Resets the height to wrap content so the grid sizes to its rows, whatever height an
            // earlier bind left.
            recyclerView.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
            adapter.setUrls(imgArray);
            setVisibility(View.VISIBLE);
        } else {
            // With no picture paths, the whole component collapses.
            setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Fires on ACTION_UP, so a touch that the list takes over for scrolling is cancelled and
        // does not open the item. Returning false lets the RecyclerView still get the event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (itemClickCallback != null) {
                itemClickCallback.onClick(v);
            }
        }
        return false;
    }

    /**
     * Clears newsObject so grid taps no longer open a news item. Reassigning liveMessage makes any
     * image load still pending from an earlier bind discard its result.
     */
    public void setData(ChangShaLiveMessageBean data){
        liveMessage = data;
        newsObject = null;
        recyclerView.setOnTouchListener(this);
        List<String> imgArray = new ArrayList<>();
        recyclerView.setAdapter(adapter);
        if (data != null && data.getPicUploadFileList() != null) {
            for(int i = 0; i < data.getPicUploadFileList().size(); i++) {
                imgArray.add(data.getPicUploadFileList().get(i).getUploadFilePath());
            }
        }
        if(imgArray.size() > 0) {
            if (imgArray.size() == 1) {
                recyclerView.setVisibility(GONE);
                singleImage.setVisibility(VISIBLE);
                if (requestOptions == null){
                    requestOptions = new RequestOptions();
                }
                // The first load only reads the picture's natural size; a second load, with the
                // computed override, fills the ImageView.
                ImageLoader2.load(getContext(), imgArray.get(0))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // Compares by reference with the data captured for this bind, so a
                                // view rebound to another message before the load finishes is left
                                // alone.
                                if (resource != null && liveMessage == data) {
                                    int intrinsicWidth = resource.getIntrinsicWidth();
                                    int intrinsicHeight = resource.getIntrinsicHeight();
                                    // Keeps the aspect ratio at the fixed width; e.g. imageWidth
                                    // 600 and a 800x400 picture give 600 * 400 / 800 = 300, with
                                    // the cast dropping any fraction.
                                    requestOptions.override(imageWidth, (int)(imageWidth * 1.0 * intrinsicHeight / intrinsicWidth));
                                    singleImage.getLayoutParams().width = imageWidth;
                                    singleImage.getLayoutParams().height = (int) (imageWidth * 1.0 * intrinsicHeight / intrinsicWidth);
                                    ImageLoader2.load(getContext(), imgArray.get(0)).apply(requestOptions).into(singleImage);
                                }
                            }
                        });
            } else {
                // Two or more pictures go to the grid, and the single image is hidden.
                singleImage.setVisibility(GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
                adapter.setUrls(imgArray);
            }
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Only the grid's load options change; the single-image options are left as they are.
     */
    public void setGalleryRequestOptions(RequestOptions requestOptions) {
        adapter.setLoadOptions(requestOptions);
    }

    public void setOnlyImgRequestOptions(RequestOptions requestOptions){
        // Adds its placeholder to the caller's options object itself, and hands the same object to
        // the adapter as thumbnail options.
        requestOptions.placeholder(R.mipmap.news_non_placeholder);
        this.requestOptions = requestOptions;
        imageWidth = requestOptions.getOverrideWidth();
        imageHeight = requestOptions.getOverrideHeight();
        this.adapter.setThumbnailOptions(requestOptions);
    }

    public ChangShaNormalGalleryComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChangShaNormalGalleryComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
