/*
 * Cover-image variant of the share poster. initData sizes the cover ImageView to the screen width
 * less the side margins. bindParams picks the image URL and its height ratio, then hands over to
 * BaseSharePopup.bindParams, which fills the rest and shows the popup. The Glide override in
 * imageOptions is kept in step with the layout height, so the loaded bitmap matches the view.
 */
package com.mivefen.share;

import com.mivefen.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.FSNewsShareParams;
import com.mivefen.base.tool.ScreenUtils;

public class CoverSharePopup extends BaseSharePopup implements View.OnClickListener {

    /**
     * News type codes compared as strings with getNewsType(). For types 3, 4, 8, 10 and 12 the
     * cover is always 16:9.
     */
    private static final String NEWS_TYPE_8 = String.valueOf(8);
    private static final String NEWS_TYPE_10 = String.valueOf(10);
    private static final String NEWS_TYPE_12 = String.valueOf(12);

    private static final String NEWS_TYPE_3 = String.valueOf(3);
    private static final String NEWS_TYPE_4 = String.valueOf(4);

    // UI组件
    private ImageView coverView; // 封面图片
    private RequestOptions imageOptions; // 封面图片加载选项
    private int imageWidth;      // 封面图片宽度
    private int imageHeight;     // 封面图片高度

    public CoverSharePopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_n4;
    }

    @Override
    protected void initData() {
        // super.initData runs first, so the base views and fields are set up before the cover is
        // sized.
        super.initData();
        imageOptions = new RequestOptions();
        // Screen width minus twice share_J6, plus 1dp: on a 1080px screen with a 30px margin and
        // 3px per dp this gives 1080 - 60 + 3 = 1023.
        float width = ScreenUtils.getScreenWidth(context) - context.getResources().getDimension(R.dimen.share_J6) * 2 + ScreenUtils.dpToPx(context, 1.0F);
        imageWidth = (int) width;
        // Integer division truncates before the multiply: 1023 / 16 = 63, and 63 times 9 gives 567
        // rather than 575.
        imageHeight = imageWidth / 16 * 9;
        imageOptions.override(imageWidth, imageHeight);
        coverView = rootView.findViewById(R.id.K6);
        coverView.getLayoutParams().width = imageWidth;
        coverView.getLayoutParams().height = imageHeight;
    }

    /**
     * 获取海报宽度
     */
    @Override
    protected int getPosterWidth() {
        return (int) context.getResources().getDimension(R.dimen.share_vc);
    }

    @Override
    public void bindParams(View parent, FSNewsShareParams params) {
        String sharePostImg = params.getSharePostImg();
        // The listed types use the poster image, fall back to the cover image, and are always
        // 16:9. Other types are 16:9 when a poster image exists; otherwise they use the cover
        // image at 4:3, so a width of 1023 gives 1023 / 4 * 3 = 255 * 3 = 765.
        if (TextUtils.equals(NEWS_TYPE_4, params.getNewsType()) || TextUtils.equals(NEWS_TYPE_8, params.getNewsType()) || TextUtils.equals(NEWS_TYPE_10, params.getNewsType()) || TextUtils.equals(NEWS_TYPE_12, params.getNewsType()) || TextUtils.equals(NEWS_TYPE_3, params.getNewsType())) {
            if (TextUtils.isEmpty(sharePostImg)) {
                sharePostImg = params.getCoverImg();
            }
            imageHeight = imageWidth / 16 * 9;
        } else {
            if (!TextUtils.isEmpty(sharePostImg)) {
                imageHeight = imageWidth / 16 * 9;
            } else {
                sharePostImg = params.getCoverImg();
                imageHeight = imageWidth / 4 * 3;
            }

        }
        // The height is set on the view and in the Glide override before loading, so each bind
        // replaces the ratio chosen last time.
        coverView.getLayoutParams().height = imageHeight;
        imageOptions.override(imageWidth, imageHeight);
        ImageLoader2.load(context, sharePostImg).apply(imageOptions).into(coverView);
        super.bindParams(parent, params);
    }
}
