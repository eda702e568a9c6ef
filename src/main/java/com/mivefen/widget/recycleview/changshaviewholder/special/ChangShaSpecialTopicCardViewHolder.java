/*
 * Shows a topic as a full-width card with a title, a badge and a cover. The constructor sizes the
 * cover to the screen width at roughly 16:9 and builds one Glide option set with the same size
 * override, a theme transform and a placeholder. onBindExtra fills the views from the topic's
 * inner data. It falls back to "专题" when the badge is empty, and clears the cover when there is no
 * image URL. bind is empty.
 */
package com.mivefen.widget.recycleview.changshaviewholder.special;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsTopicDataBaseBean;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.BaseNewsHolder;

public class ChangShaSpecialTopicCardViewHolder extends BaseNewsHolder<ChangShaNewsTopicDataBaseBean> {

    public TextView titleText; // 标题
    public TextView badgeText; // 标签
    public ImageView coverImage; // 封面图片

    private RequestOptions imageOptions;


    public ChangShaSpecialTopicCardViewHolder(View itemView) {
        super(itemView);

        titleText = itemView.findViewById(R.id.Rm);
        badgeText = itemView.findViewById(R.id.bn); // 标签
        coverImage = itemView.findViewById(R.id.b8);

        imageOptions = new RequestOptions();
        imageOptions.transform(AppConfig.themeTransformation());
        imageOptions.placeholder(R.mipmap.b);

        int width = ScreenUtils.getScreenWidth(itemView.getContext());
        // Integer division runs before multiplying; for example, 1080 / 16 = 67 and 67 × 9 = 603,
        // slightly under the exact 607.5.
        int height = (width / 16) * 9;

        RelativeLayout.LayoutParams coverImageLP = new RelativeLayout.LayoutParams(width, height);
        // The cover spans the full screen width, with no margin subtracted.
        coverImage.setLayoutParams(coverImageLP);

        // Decoding at the view's own size keeps loaded bitmaps no larger than the card.
        imageOptions.override(width, height);
    }

    @Override
    public void onBindExtra(int position, ChangShaNewsTopicDataBaseBean data) {
        // If data or its inner data is null, nothing is updated and the views keep their previous
        // content.
        if (data != null && data.getData() != null) {
            //  标题
            titleText.setText(data.getData().getColumnName());
            // 标签
            String badgeTextValue = data.getData().getBadgeText();
            // An empty or null badge falls back to "专题".
            if (TextUtils.isEmpty(badgeTextValue)) {
                badgeTextValue = "专题";
            }
            badgeText.setText(badgeTextValue);

            // 图片
            String imgUrl = data.getData().getTitlePic1UploadFilePath();

            // With no image URL any pending load is cleared and the placeholder is shown.
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader2.load(itemView.getContext(), imgUrl)
                        .apply(imageOptions)
                        .into(coverImage);
            } else {
                Glide.with(itemView.getContext()).clear(coverImage);
                coverImage.setImageResource(R.mipmap.b);
            }

            // Style modes above 1 use badge background Pb; others use Ob.
            if (AppConfig.styleMode > 1) {
                badgeText.setBackgroundResource(R.drawable.Pb);
            } else {
                badgeText.setBackgroundResource(R.drawable.Ob);
            }
        }
    }

    /**
     * Left empty; binding happens in onBindExtra.
     */
    @Override
    public void bind(ChangShaNewsTopicDataBaseBean data) {

    }
}
