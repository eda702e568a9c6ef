/*
 * Displays one circle tile in the horizontal circle list: the cover image, the name and an
 * optional corner badge. The constructor builds two Glide option sets once per holder, one for the
 * cover and one for the badge, and registers a click handler. bindData stores the bound circle and
 * reapplies every view state. The click handler reads that stored circle, so it opens the detail
 * page of whichever item was bound last.
 */
package com.mivefen.socialcircle.widget.socialcirclerectlayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirCircle;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import listener.SafeClickListener;

/**
 * 圈子的viewHolder
 */
public class CircleViewHolder extends BaseCircleViewHolder {

    private RoundedImageView coverImage;
    private ImageView badgeIcon;
    private TextView nameText;
    private RequestOptions coverOptions = new RequestOptions();
    /**
     * Badge options add a 5 dp rounded-corner transformation in which only the first of the four
     * corner flags is off, wrapped by the theme transformation.
     */
    private RequestOptions badgeOptions;

    private int lastPosition;

    private com.mivefen.socialcircle.dto.CirCircle circle;

    public CircleViewHolder(final View itemView) {
        super(itemView);
        coverOptions.transform(AppConfig.themeTransformation());
        badgeOptions = new RequestOptions();
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(itemView.getContext(), ScreenUtils.dpToPx(itemView.getContext(), 5));
        transformation.setCorners(false, true, true, true);
        badgeOptions.transform(AppConfig.themeTransformation(transformation));

        // The listener reads the circle field when it fires rather than capturing an item, so a
        // recycled holder opens the item it currently shows.
        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                SocialCircleHelper.openSocialCircleDetail(itemView.getContext(), circle.getId());
            }
        });
    }


    @Override
    protected void initView(View itemView) {
        badgeIcon = itemView.findViewById(R.id.img_social_circle_icon);
        coverImage = itemView.findViewById(R.id.img_circle_cover);
        nameText = itemView.findViewById(R.id.txt_circle_name);

        initOptions();
    }

    @Override
    public void bindData(CirCircle item) {
        // Kept for the click handler set up in the constructor.
        this.circle = item;
        String imageUrl = item.getCoverImg();
        String name = item.getName();
        nameText.setText(name);

        // The cover is reloaded on every bind, so a reused holder never keeps the previous item's
        // image.
        ImageLoader2.load(itemView.getContext(), imageUrl).apply(coverOptions).into(coverImage);
        // A joined circle takes priority over push: the badge is shown, its width is
        // set to 33 dp and the joined flag image is loaded.
        if (item.isMineJoined()) {
            badgeIcon.setVisibility(View.VISIBLE);
            badgeIcon.getLayoutParams().width = ScreenUtils.dpToPx(context, 33);

            ImageLoader2.loadResource(itemView.getContext(), R.mipmap.icon_has_join_flag).apply(badgeOptions).into(badgeIcon);
        }
        // 如果有推送 ,展现加小红点角标
        else if (item.getPush() == 1) {
            badgeIcon.setVisibility(View.VISIBLE);
            badgeIcon.getLayoutParams().width = ScreenUtils.dpToPx(context, 25);
            ImageLoader2.loadResource(itemView.getContext(), R.mipmap.icon_has_join_red).apply(badgeOptions).into(badgeIcon);
        } else {
            // Holders are reused by RecyclerView, so the badge must be hidden explicitly, or a
            // previous item's badge would remain.
            badgeIcon.setVisibility(View.GONE);
        }
    }

    public void initOptions() {
        int uiStyle = AppConfig.themeMode;
    }

}
