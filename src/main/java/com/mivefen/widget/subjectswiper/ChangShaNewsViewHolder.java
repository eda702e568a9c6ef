/*
 * Shows one ChangShaNewsItem as a card with a cover image, title, relative or formatted date and
 * source name. Glide request options for the cover and avatar are built once in initView and
 * reused by every bindData call, so initView must have run before any bind. bindData stores the
 * item, starts the cover load through ImageLoader2 and sets the texts.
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
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.widget.R;

public class ChangShaNewsViewHolder extends BaseViewHolder<ChangShaNewsItem> {
    private ChangShaNewsItem item;

    private ImageView coverImage;

    private TextView titleText;
    private TextView dateText;
    private TextView sourceText;

    private ImageView avatarImage;

    private RequestOptions coverOptions;
    private RequestOptions avatarOptions;

    public ChangShaNewsViewHolder(@NonNull View itemView) {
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
        // The cover is 180 dp wide with a 16:9 height, and integer division runs first: if w is
        // 360, 360 / 16 = 22 and h = 198 rather than 202.5, so h can fall up to about 8 px short
        // of a true 16:9.
        int h = w / 16 * 9;
        coverOptions.override(w, h);
        // The image view gets the same height, so the placeholder and the loaded image fill one
        // fixed box.
        coverImage.getLayoutParams().height = h;

        RoundedCornersTransformation cornersTransformation = new RoundedCornersTransformation(view.getContext(), ScreenUtils.dp2px(view.getContext(), 5));
        // Only two of the four corners are rounded, with a 5 dp radius.
        cornersTransformation.setCorners(false, false, true, true);
        coverOptions.transform(AppConfig.themeTransformation(cornersTransformation));

        avatarOptions = RequestOptions.circleCropTransform();
        avatarOptions.placeholder(R.drawable.defaultAvatar);
        int avatarW = ScreenUtils.dp2px(DeviceAppInfo.getInstance().getContext(), 20);
        // Square target so the avatar is requested at 20 dp on both sides; the size comes from the
        // context held by DeviceAppInfo, not from the view.
        avatarOptions.override(avatarW, avatarW);
        avatarOptions.transform(AppConfig.themeTransformation());
    }

    @Override
    public void bindData(ChangShaNewsItem resultBeanInner) {
        // A null item returns before anything is set, so a reused card keeps the previous item's
        // image and texts.
        if (resultBeanInner == null) {
            return;
        }
        this.item = resultBeanInner;

        // The cover comes from the item's title-picture upload path, loaded with the shared
        // coverOptions.
        ImageLoader2.load(itemView.getContext(), item.getTitlePic1UploadFilePath()).apply(coverOptions).into(coverImage);

        dateText.setText(TimeFormatter2.formatRelativeOrDate(item.getShowFullDate()));
        titleText.setText(item.getDocumentNewsTitle());

        sourceText.setText(item.getSourceName());
        String userPortraitUploadPath = "";
        if (!TextUtils.isEmpty(userPortraitUploadPath)) {
            avatarImage.setVisibility(View.VISIBLE);
            ImageLoader2.load(itemView.getContext(), userPortraitUploadPath).apply(avatarOptions).into(avatarImage);
        } else {
            avatarImage.setVisibility(View.GONE);
        }

    }
}
