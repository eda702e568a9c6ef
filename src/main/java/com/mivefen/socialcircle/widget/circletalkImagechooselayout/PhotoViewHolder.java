/*
 * Shows one chosen path as a square thumbnail in the three-column grid and reports taps to the
 * shared listener. A tap on the image reports the position and path, and a tap on the delete
 * button reports the position. Each cell's size comes from the screen width minus the layout
 * margins and the two gaps between columns. Paths that resolve to a GIF file play through
 * GifDrawable; all others go through ImageLoader2 at that same size.
 */
package com.mivefen.socialcircle.widget.circletalkImagechooselayout;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.MediaUriUtils;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.UriUtils;
import com.mivefen.socialcircle.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class PhotoViewHolder extends BaseImageViewHolder {

    private ImageView imageView;
    private ImageView deleteButton;

    /**
     * Both values are refreshed on every bind, so the click handlers set up once in initView
     * always report the current item.
     */
    private int position;
    private String path;
    private RequestOptions options;

    public PhotoViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(String data) {
    }


    @Override
    protected void initView(View view) {
        imageView = (ImageView) view.findViewById(R.id.photo_view);
        options = new RequestOptions();
        // This adds up the two 5dp gaps between three columns.
        int space = ScreenUtils.dp2px(context, 5) * 2;
        // Width is screen width minus both side margins and the gaps, divided by 3. For example, a
        // 1080px screen with 30px margins and 30px of gaps gives (1080 - 60 - 30) / 3 = 330px.
        int width = (int) (ScreenUtils.getScreenWidth(context) - context.getResources().getDimension(R.dimen.social_circle_talk_layout_margin) * 2 - space) / 3;
        // The image request is decoded at the same square size as the cell.
        options.override(width, width);
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = width;

        deleteButton = (ImageView) view.findViewById(R.id.delete_image_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDelete(position);
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, path);
                }
            }
        });
    }

    @Override
    public void onItemBound(int position, String path) {
        this.position = position;
        this.path = path;
        // The path is turned into a file path so its extension can be checked, and a ".gif"
        // extension picks the animated GifDrawable route.
        String filePath = UriUtils.getPath(context, MediaUriUtils.parseFileUri(context, path));
        String suffix = "." + UriUtils.getExtension(filePath);
        if (!TextUtils.isEmpty(filePath) && suffix.contains(".gif")) {
            try {
                GifDrawable gifDrawable = new GifDrawable(filePath);
                imageView.setImageDrawable(gifDrawable);
            } catch (IOException e) {
                // If the GIF cannot be read, the exception is printed and no new drawable is set
                // on this view.
                e.printStackTrace();
            }
        } else {
            ImageLoader2.load(context, path).apply(options).into(imageView);
        }
    }
}
