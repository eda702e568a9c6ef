package com.mivefen.socialcircle.widget.circletalkImagechooselayout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.MediaUriUtils;
import com.mivefen.base.tool.UriUtils;
import com.mivefen.socialcircle.R;

import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

public class PreviewPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<String> photos;
    private PhotoPreviewDialog previewDialog;

    public PreviewPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * This keeps references to the caller's list and popup, not copies. Deletes made elsewhere in
     * that list show up after the next notifyDataSetChanged.
     */
    public void setData(ArrayList<String> photos,PhotoPreviewDialog previewDialog) {
        this.previewDialog = previewDialog;
        this.photos = photos;
        this.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page's key object is its inflated view itself, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public int getCount() {
        // Before setData is called the pager has no pages.
        return photos == null ? 0 : photos.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.social_circle_talk_photo_preview_holder, container, false);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.photo);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping any page closes the whole preview, which needs setData to have provided
                // the popup first.
                previewDialog.dismiss();
            }
        });
        String path = photos.get(position);
        // An empty path still adds a page, but that page shows no image.
        if (!TextUtils.isEmpty(path)) {
            // Web addresses are loaded as URLs, and only other paths are resolved to files for the
            // GIF check.
            if (path.contains("https://") || path.contains("http://")) {
                ImageLoader2.loadUrl(context, photos.get(position)).into(photoView);
            } else {
                String filePath = UriUtils.getPath(context, MediaUriUtils.parseFileUri(context, path));
                String suffix = "." + UriUtils.getExtension(filePath);
                if (!TextUtils.isEmpty(filePath) && suffix.contains(".gif")) {
                    try {
                        GifDrawable gifDrawable = new GifDrawable(filePath);
                        photoView.setImageDrawable(gifDrawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    ImageLoader2.load(context, path).into(photoView);
                }
            }
        }
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Treats every existing page as gone on each change, so a delete from the middle cannot
        // leave a page showing a stale path.
        return POSITION_NONE;
    }
}
