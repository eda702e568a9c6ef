/*
 * Shows one NewsItemBean as a card with cover, short title, relative or formatted creation date,
 * author name and an optional round avatar. Request options are prepared once in initView and
 * reused by each bindData call; bindData keeps the bean, starts the image loads through
 * ImageLoader2 and fills the texts.
 */
package com.mivefen.widget.subjectswiper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.widget.R;

public class NewsItemViewHolder extends BaseViewHolder<NewsItemBean> {
    private NewsItemBean item;

    private ImageView coverImage;

    private TextView titleText;
    private TextView dateText;
    private TextView sourceText;

    private ImageView avatarImage;

    private RequestOptions coverOptions;
    private RequestOptions avatarOptions;

    public NewsItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {

        coverImage = view.findViewById(R.id.coverImage);

        titleText = view.findViewById(R.id.titleText);
        dateText = view.findViewById(R.id.dateText);
        sourceText = view.findViewById(R.id.sourceText);
        avatarImage = view.findViewById(R.id.avatarImage);


        coverOptions = new RequestOptions();
        coverOptions.placeholder(R.drawable.defaultCover);
        int w = ScreenUtils.dp2px(view.getContext(), 180);
        // Integer division comes first: if w is 200, 200 / 16 = 12 and h = 108 instead of 112.5,
        // so h can fall a few pixels short of 16:9.
        int h = w / 16 * 9;
        coverOptions.override(w, h);
        // The image view gets the same height, so the placeholder and the loaded image occupy one
        // fixed box.
        coverImage.getLayoutParams().height = h;

        RoundedCornersTransformation cornersTransformation = new RoundedCornersTransformation(view.getContext(), ScreenUtils.dp2px(view.getContext(), 5));
        cornersTransformation.setCorners(false, false, true, true);
        coverOptions.transform(AppConfig.themeTransformation(cornersTransformation));

        avatarOptions = RequestOptions.circleCropTransform();
        avatarOptions.placeholder(R.drawable.defaultAvatar);
        // Square 20 dp target for the avatar, converted using the context held by DeviceAppInfo
        // rather than the view's.
        int avatarW = ScreenUtils.dp2px(DeviceAppInfo.getInstance().getContext(), 20);
        avatarOptions.override(avatarW, avatarW);
        avatarOptions.transform(AppConfig.themeTransformation());
    }

    @Override
    public void bindData(NewsItemBean resultBeanInner) {
        // On null nothing is changed, so a reused card keeps its previous content.
        if (resultBeanInner == null) {
            return;
        }
        this.item = resultBeanInner;

        ImageLoader2.load(itemView.getContext(), item.getCoverImage()).apply(coverOptions).into(coverImage);

        dateText.setText(TimeFormatter2.formatRelativeOrDate(item.getCreateTime()));
        titleText.setText(item.getShortTitle());

        sourceText.setText(item.getNewUserName());
        // TextUtils.isEmpty treats null and empty alike: either one hides the avatar with GONE so
        // it takes no space; otherwise it is made visible and loaded with avatarOptions.
        String userPortraitUploadPath = item.getNewUserAvatar();
        if (!TextUtils.isEmpty(userPortraitUploadPath)) {
            avatarImage.setVisibility(View.VISIBLE);
            ImageLoader2.load(itemView.getContext(), userPortraitUploadPath).apply(avatarOptions).into(avatarImage);
        } else {
            avatarImage.setVisibility(View.GONE);
        }

    }
}
