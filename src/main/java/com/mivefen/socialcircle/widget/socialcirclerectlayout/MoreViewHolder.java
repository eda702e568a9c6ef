/*
 * Fixed trailing tile of the circle list that opens the user's circle management screen. It shows
 * no item data, so bindData is empty. Under theme modes above 1 the cover image is tinted gray
 * when the holder is created.
 */
package com.mivefen.socialcircle.widget.socialcirclerectlayout;

import android.graphics.Color;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.SocialCircleManagerMyCircleActivity;
import com.mivefen.socialcircle.dto.CirCircle;
import router.ActivityNavigator;
import listener.SafeClickListener;

/**
 * 关注更多圈子viewHolder
 */
public class MoreViewHolder extends BaseCircleViewHolder {


    private RoundedImageView avatar;
    private RequestOptions requestOptions = new RequestOptions();

    public MoreViewHolder(View itemView) {
        super(itemView);
        requestOptions.transform(AppConfig.themeTransformation());
        // The click target does not depend on any item, so the listener is set once in the
        // constructor.
        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ActivityNavigator.startActivity(context, SocialCircleManagerMyCircleActivity.class);
            }
        });

        // 样式值大于1时将图标置灰
        if (AppConfig.themeMode > 1) {
            avatar.setColorFilter(Color.GRAY);
        }
    }

    @Override
    protected void initView(View itemView) {
        avatar = itemView.findViewById(R.id.img_circle_cover);
    }

    /**
     * Nothing to bind; the adapter never calls bindData for the trailing position anyway.
     */
    @Override
    public void bindData(CirCircle item) {
    }
}
