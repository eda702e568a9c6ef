/*
 * Grid cell that shows the add-photo layout and, when tapped, asks the listener to pick a photo
 * for its own position. It holds no image, so setData ignores the path it is given.
 */
package com.mivefen.base.widget.photoselectedlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mivefen.base.R;
import com.mivefen.base.tool.ScreenUtils;

public class AddPhotoItemView extends BasePhotoItemView implements View.OnClickListener {

    private Context context;
    private View contentView;

    public AddPhotoItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.item_add_photo, null);
        this.addView(contentView);
        contentView.setOnClickListener(this);

        // 每行三张，宽高比 3:4
        int picWidth = (ScreenUtils.getScreenWidth(context) - ((int) context.getResources().getDimension(R.dimen.photoItemSpacing) * 4)) / 3;
        contentView.getLayoutParams().width = picWidth;
        contentView.getLayoutParams().height = picWidth / 3 * 4;
    }

    @Override
    public void onClick(View view) {
        // Without a listener the tap is dropped; PhotoViewHolder sets the listener only when one
        // is given.
        if (null != listener) {
            listener.onPickPhoto(position);
        }
    }

    @Override
    public void setData(String path) {

    }
}
