/*
 * A row for one liked user: a rounded avatar that opens that user's home page when tapped.
 * initView runs once per holder and builds the image options and click listener. bindData runs on
 * every bind and records the user, so the single listener always targets the user currently shown
 * after the row is recycled.
 */
package com.mivefen.socialcircle.widget.circletalklikelayout;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.dto.WebUserDto;

import listener.SafeClickListener;

public class CircleTalkLikeViewHolder extends BaseViewHolder<WebUserDto> {

    private ImageView avatarView;

    /**
     * Built once in initView and reused for every bindData call.
     */
    private RequestOptions requestOptions;

    private WebUserDto user;

    public CircleTalkLikeViewHolder(@NonNull View view) {
        super(view);
    }

    @Override
    protected void initView(View view) {
        avatarView = (ImageView) view.findViewById(R.id.E7);

        // 加载头像
        requestOptions = new RequestOptions();
        // Rounded corners with radius 100, wrapped by AppConfig.themeTransformation, are applied
        // to every avatar load.
        requestOptions.transform(AppConfig.themeTransformation(new RoundedCornersTransformation(view.getContext(), 100.0F)));
        avatarView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Guards against a tap that arrives before bindData has set a user.
                if (user != null) {
                    SocialCircleHelper.openUserHomePage(context, user.getId());
                }
            }
        });
    }

    @Override
    public void bindData(WebUserDto user) {
        // Stored for the click listener, which reads it at tap time rather than capturing it.
        this.user = user;
        // user must be non-null here because getHeaderImg is called on it; if loading fails,
        // circle_K1 is shown instead.
        ImageLoader2.load(context, user.getHeaderImg()).apply(requestOptions).error(R.drawable.circle_K1).into(avatarView);
    }
}
