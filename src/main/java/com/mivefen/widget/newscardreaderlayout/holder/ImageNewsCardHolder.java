/*
 * Renders an image news card: a cover sized to the card width at 4:3, a title, an intro that falls
 * back to the article content, and a corner strip of two icons that is shaken once at setup.
 * initContent sizes the views and builds one set of Glide options, which onItemBound reuses for
 * every item it binds.
 */
package com.mivefen.widget.newscardreaderlayout.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ViewShakeAnimator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.widget.R;

public class ImageNewsCardHolder extends NewsCardHolder {

    private RoundedImageView coverImage;
    private TextView titleText;
    private TextView introText;
    private LinearLayout cornerLayout;
    private ImageView iconLeft;
    private ImageView iconRight;
    private RequestOptions requestOptions;

    public ImageNewsCardHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initContent() {
        coverImage = contentContainer.findViewById(R.id.iv_cover);
        titleText = contentContainer.findViewById(R.id.tv_title);
        introText = contentContainer.findViewById(R.id.tv_intro);

        // The placeholder covers both the loading state and a failed load.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.ic_placeholder);
        requestOptions.error(R.mipmap.ic_placeholder);

        // 4:3 cover matching the card width
        int cardHeight = cardWidth / 4 * 3;

        // The local cardHeight hides the inherited field, so the field keeps the screen card
        // height while the cover uses the 4:3 value. The division truncates before the multiply: a
        // width of 1000 px gives 1000 / 4 * 3 = 750, and 1002 px also gives 250 * 3 = 750.
        coverImage.getLayoutParams().width = cardWidth;
        coverImage.getLayoutParams().height = cardHeight;
        RoundedCornersTransformation rectCorner10 = new RoundedCornersTransformation(context, ScreenUtils.dp2px(context, 10.0F));
        rectCorner10.setCorners(false, false, true, true);
        requestOptions.transform(AppConfig.themeTransformation(rectCorner10));
        // Decoding at the cover's own width and 4:3 height means each bitmap already matches the
        // view.
        requestOptions.override(cardWidth, cardHeight);

        cornerLayout = contentContainer.findViewById(R.id.ll_corner);
        iconLeft = contentContainer.findViewById(R.id.iv_icon_left);
        iconRight = contentContainer.findViewById(R.id.iv_icon_right);
        // With themeMode above 1, both corner icons are tinted with the icon_tint color.
        if (AppConfig.themeMode > 1) {
            iconRight.setColorFilter(context.getColor(R.color.icon_tint));
            iconLeft.setColorFilter(context.getColor(R.color.icon_tint));
        }
        // The shake starts once, when the holder is set up, with 2 dp converted to pixels as its
        // argument; it is not restarted on each bind.
        ViewShakeAnimator.shakeView(cornerLayout, ScreenUtils.dp2px(context, 2.0F));
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.layout_image_news_card, null);
    }

    @Override
    public void onItemBound(int position, ChangShaNewsItem newsItem) {
        titleText.setText(newsItem.getDocumentNewsTitle());
        String intro = newsItem.getDocumentNewsIntro();
        // TextUtils.isEmpty treats null and an empty string alike, so either one falls back to the
        // article content.
        if (TextUtils.isEmpty(intro)) {
            intro = newsItem.getDocumentNewsContent();
        }
        introText.setText(intro);
        ImageLoader2.load(this.context, newsItem.getTitlePic1UploadFilePath()).apply(requestOptions).into(coverImage);
    }

    @Override
    public void bindData(ChangShaNewsItem t) {

    }

}
