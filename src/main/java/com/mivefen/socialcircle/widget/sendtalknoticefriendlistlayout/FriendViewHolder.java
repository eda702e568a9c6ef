/*
 * Shows one friend's avatar by loading the user's header image into a rounded image view found in
 * initView.
 */
package com.mivefen.socialcircle.widget.sendtalknoticefriendlistlayout;

import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.WebUserDto;

public class FriendViewHolder extends BaseViewHolder<WebUserDto> {

    private RoundedImageView avatarView;

    public FriendViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        // Must be set before either bind method runs, since both load into this view.
        avatarView=itemView.findViewById(R.id.iv_avatar);
    }

    @Override
    public void onItemBound(int position, WebUserDto data) {
        // Adapter path: crops the image to a circle and shows image_default if loading fails.
        ImageLoader2.load(context, data.getHeaderImg()).apply(RequestOptions.circleCropTransform().error(R.mipmap.image_default)).into(avatarView);
    }

    @Override
    public void bindData(WebUserDto data) {
        // Loads the same image without the circle crop or the error fallback.
        ImageLoader2.load(context, data.getHeaderImg()).into(avatarView);
    }
}
