/*
 * Pages through image urls with one zoomable PhotoView per page, and closes the hosting activity
 * when a photo is tapped. The first time a position is seen, instantiateItem inflates a page,
 * starts the image load and caches the view by position. destroyItem only detaches the view, so
 * returning to a page re-adds the cached view without reloading the image.
 */
package com.mivefen.weight.photo_viewpager;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.mivefen.R;
import com.mivefen.base.common.ImageLoader2;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> imageUrls;
    private ViewGroup container;
    /**
     * Keyed by position and never cleared, so every page visited stays in memory for the life of
     * the adapter.
     */
    private SparseArray<View> cachedViews;

    public PhotoPagerAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.cachedViews = new SparseArray<View>(imageUrls.size());
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        if (this.container == null) this.container = container;
        View view = cachedViews.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.vp_item_image, container, false);
            view.setTag(Integer.valueOf(position));
            PhotoView photoView = (PhotoView) view.findViewById(R.id.image);
            // The cast means the context passed to the constructor must be an Activity.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity)context).finish();
                }
            });
            ImageLoader2.load(context, imageUrls.get(position)).into(photoView);
            cachedViews.put(position, view);
        }
        // A cached view was detached in destroyItem, so it has no parent when it is added again
        // here.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
