/*
 * Grid cell that loads a photo path into its image with ImageLoader2 and turns taps into listener
 * calls. The delete icon removes the photo at this cell's position, and the image reopens picking
 * for it. Its size follows the same three-per-row, 3:4 rule as the add cell.
 */
package com.mivefen.base.widget.photoselectedlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mivefen.base.R;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.ScreenUtils;

public class PhotoItemView extends BasePhotoItemView implements View.OnClickListener {

    private Context context;
    private View contentView;
    private ImageView imageView;
    private ImageView deleteButton;

    public PhotoItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.item_photo, null);
        this.addView(contentView);

        // findViewById searches this FrameLayout, so it finds the ids inside the item_photo layout
        // added just above.
        imageView = (ImageView) this.findViewById(R.id.ivPhoto);
        deleteButton = (ImageView) this.findViewById(R.id.ivDelete);
        imageView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // 每行三张，宽高比 3:4
        int picWidth = (ScreenUtils.getScreenWidth(context) - ((int) context.getResources().getDimension(R.dimen.photoItemSpacing) * 4)) / 3;
        imageView.getLayoutParams().width = picWidth;
        imageView.getLayoutParams().height = picWidth / 3 * 4;
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void onClick(View view) {

        // Both taps are ignored until a listener is set. The position reported is the one last
        // given to setFlag.
        if (null != listener) {
            if (view == deleteButton) {
                listener.onDeletePhoto(position);
            } else if (view == imageView) {
                listener.onPickPhoto(position);
            }
        }
    }

    @Override
    public void setData(String path) {
        ImageLoader2.load(context, path).into(imageView);
    }
}
