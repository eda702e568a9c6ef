/*
 * Shows one topic item as one of three alternative layouts held in the same view: a picture
 * container, a news swiper or a text container. The constructor hides all three, along with the
 * tags and icon, and sizes the cover once. onBindExtra then reveals exactly one layout according
 * to getClientShowType: 3 for the picture, 4 for the swiper, anything else for text. View ids and
 * the placeholder come from the base module's R class.
 */
package com.mivefen.widget.recycleview.changshaviewholder.special;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.R;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsTopicDataBaseBean;
import com.mivefen.widget.newstaglayout.FSNewsChangShaTagsLayout;
import com.mivefen.widget.recycleview.BaseNewsHolder;

public class ChangShaSpecialTopicViewHolder extends BaseNewsHolder<ChangShaNewsTopicDataBaseBean> {

    private ChangShaNewsTopicDataBaseBean topicData;

    public ImageView iconImage; // 图标
    public TextView titleText; // 标题文字
    public FSNewsChangShaTagsLayout tagsLayout; // 标签布局
    public RelativeLayout newsContainer; // 新闻容器
    public RelativeLayout pictureContainer; // 图片容器

    public ImageView coverImage;

    private ChangShaNewsSpecialNewsSwiper swiper;

    private int coverWidth; // 封面宽度
    private int coverHeight; // 封面高度

    private RequestOptions imageOptions;

    public ChangShaSpecialTopicViewHolder(View itemView) {
        super(itemView);

        newsContainer = itemView.findViewById(R.id.Nc);
        titleText = itemView.findViewById(R.id.Rh);
        tagsLayout = itemView.findViewById(R.id.Tf);
        // The tag layout and icon are hidden here, and nothing in this class shows them again.
        tagsLayout.setVisibility(View.GONE);
        iconImage = itemView.findViewById(R.id.m7);
        iconImage.setVisibility(View.GONE);

        pictureContainer = itemView.findViewById(R.id.Fc);
        coverImage = itemView.findViewById(R.id.w6);
        swiper = itemView.findViewById(R.id.Z4);
        swiper.setVisibility(View.GONE);

        pictureContainer.setVisibility(View.GONE);
        newsContainer.setVisibility(View.GONE);

        // This must follow the lookup of coverImage, which setupCoverSize resizes.
        setupCoverSize();
    }

    /**
     * 设置封面大小
     */
    private void setupCoverSize() {

        // 适配宽度
        int maxWidth = ScreenUtils.getScreenWidth(itemView.getContext());
        float offsetWidth = ScreenUtils.dp2px(itemView.getContext(), 15.0F); // 实际宽度偏移
        // For example, 1080 px minus 15 dp (45 px at density 3) gives 1035 px.
        coverWidth = (int) (maxWidth - offsetWidth);

        double ratio = 1.777; // 宽高比例为 16:9
        // 1035 / 1.777 = 582.4, which truncates to 582 px.
        coverHeight = (int) ((double) coverWidth / ratio);

        // 主图居中
        RelativeLayout.LayoutParams coverImageLP = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
        coverImageLP.addRule(RelativeLayout.CENTER_IN_PARENT); // 始终处于居中状态
        // The new params replace the inflated ones, so the cover keeps the computed size and stays
        // centred.
        coverImage.setLayoutParams(coverImageLP);

        // The size override matches the view, and a placeholder shows while the cover loads.
        imageOptions = new RequestOptions().override(coverWidth, coverHeight);
        imageOptions.placeholder(R.mipmap.b);
        imageOptions.transform(AppConfig.themeTransformation());
    }

    @Override
    public void onBindExtra(int position, ChangShaNewsTopicDataBaseBean data) {
        this.topicData = data;
        // Without inner data, all three layouts are hidden and nothing else is updated.
        if (data.getData() == null) {
            swiper.setVisibility(View.GONE);
            pictureContainer.setVisibility(View.GONE);
            newsContainer.setVisibility(View.GONE);
            return;
        }
        // 区分布局
        switch (data.getData().getClientShowType()) {
            case 3: // 图片
                swiper.setVisibility(View.GONE);
                pictureContainer.setVisibility(View.VISIBLE);
                newsContainer.setVisibility(View.GONE);

                if (data.getData() != null) {
                    // The stored path is passed to the loader unchanged.
                    ImageLoader2.load(itemView.getContext(), data.getData().getTitlePic1UploadFilePath())
                            .apply(imageOptions)
                            .into(coverImage);
                }

                break;
            case 4: // 新闻轮播
                pictureContainer.setVisibility(View.GONE);
                newsContainer.setVisibility(View.GONE);
                swiper.setVisibility(View.VISIBLE);
                // setData checks the nested levels itself and keeps its list hidden when the news
                // list is missing.
                swiper.setData(data);
                break;
            // Every show type other than 3 and 4 falls through to the text layout.
            default: // 文字
                swiper.setVisibility(View.GONE);
                pictureContainer.setVisibility(View.GONE);
                newsContainer.setVisibility(View.VISIBLE);
                // The title is set only in the text case; the other layouts leave it untouched.
                titleText.setText(data.getData().getColumnName());
                break;
        }

    }

    /**
     * Left empty; binding happens in onBindExtra.
     */
    @Override
    public void bind(ChangShaNewsTopicDataBaseBean data) {
    }
}
