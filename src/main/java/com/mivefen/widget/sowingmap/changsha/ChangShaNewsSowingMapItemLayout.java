/*
 * Renders one news carousel card. init inflates the card layout once, finds its views and prepares
 * shared Glide request options; a click on the card opens the stored item through NewsNavigator. A
 * width call (setLayoutWidth, setWidthWithPadding or resize) sizes the card and images to a 16:9
 * frame and fixes the image load size. setData then fills title, source and date according to the
 * item's concrete type and loads the cover. The show-source flag is applied inside setData, so it
 * must be set before the data for a change to show.
 */
package com.mivefen.widget.sowingmap.changsha;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemWrap;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLiveNoColumnList;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsTopic;
import com.mivefen.widget.R;

public class ChangShaNewsSowingMapItemLayout extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private LayoutInflater inflater;
    private View contentView;

    private LinearLayout container;

    private RoundedImageView firstImage;
    private RoundedImageView secondImage;
    private TextView titleView;
    private TextView dateView;
    private TextView sourceView;
    /**
     * item宽
     */
    private int itemWidth;
    /**
     * item高
     */
    private int itemHeight;

    private RequestOptions requestOptions;

    private ChangShaNewsItemWrap item;

    /**
     * Default true, and read only inside setData.
     */
    private boolean showNewsUser = true;

    public ChangShaNewsSowingMapItemLayout(@NonNull Context context) {
        super(context);

        init(context);
    }

    public ChangShaNewsSowingMapItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.layout_chang_sha_sowing_map_item, null);
        // Centered and full width here; the card's real width and height are written later by the
        // width methods.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(contentView, layoutParams);

        container = contentView.findViewById(R.id.ll_content);

        firstImage = contentView.findViewById(R.id.iv_first_image);
        secondImage = contentView.findViewById(R.id.iv_second_image);
        titleView = contentView.findViewById(R.id.tv_title);
        sourceView = contentView.findViewById(R.id.tv_source);
        dateView = contentView.findViewById(R.id.tv_date);

        // One options object is reused by every load in this view, so the override size set by the
        // width methods applies to all later images.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.image_placeholder);

        requestOptions.transform(AppConfig.themeTransformation());

        contentView.setOnClickListener(this);
    }

    /**
     * 是否在该组件展示稿件来源用户昵称
     */
    public boolean getShowNewsUser() {
        return showNewsUser;
    }


    public void setWidthWithPadding(int width, int padding) {
        // Padding is removed on both sides, and setLayoutWidth then removes the margin too. For
        // example, width 1080 with padding 20 and a 24 px margin leaves 1040, then 992.
        width = width - 2 * padding;
        setLayoutWidth(width);
    }

    public void resize(int width, String uploadServerHost) {

        this.itemWidth = (int) (width - getContext().getResources().getDimension(R.dimen.sowing_map_item_margin) * 2);
        // Integer division runs before the multiply, so the height is rounded down to a multiple
        // of 9. For example, 1032 becomes 64 * 9 = 576.
        this.itemHeight = (this.itemWidth / 16) * 9;
        contentView.getLayoutParams().width = this.itemWidth;
        contentView.getLayoutParams().height = this.itemHeight;

        container.getLayoutParams().width = itemWidth;
        titleView.getLayoutParams().width = itemWidth;

        requestOptions.override(titleView.getLayoutParams().width, this.itemHeight);// 等比16:9

        firstImage.getLayoutParams().width = this.itemWidth;
        firstImage.getLayoutParams().height = (firstImage.getLayoutParams().width / 16) * 9;

        secondImage.getLayoutParams().width = this.itemWidth;
        // Three sevenths of the 16:9 height, with each division rounding down: a 1032 px width
        // gives 576, then 82, then 246.
        secondImage.getLayoutParams().height = (((secondImage.getLayoutParams().width / 16) * 9) / 7) * 3;

    }

    @Override
    public void onClick(View view) {

        if (item != null) {
            // Clicks before the first setData do nothing.
            NewsNavigator.openNewsWrap(getContext(), item);
        }
    }

    public void setData(ChangShaNewsItemWrap item) {

        this.item = item;

        // Defaults used when the item's type gives no value. Topics and live items keep the fixed
        // default source text, and live items also keep an empty date.
        String titleValue = "";
        String sourceValue = "示例来源";
        String dateValue = "";

        String imageUrl = "";

        if (item instanceof ChangShaNewsItem) {

            ChangShaNewsItem news = (ChangShaNewsItem) item;

            titleValue = news.getDocumentNewsTitle();
            sourceValue = news.getSourceName();
            dateValue = TimeFormatter2.formatRelativeOrDate(news.getShowFullDate());

            imageUrl = news.getTitlePic1UploadFilePath();

        } else if (item instanceof ChangShaNewsTopic) {

            ChangShaNewsTopic topic = (ChangShaNewsTopic) item;

            titleValue = topic.getColumnName();
            dateValue = TimeFormatter2.formatRelativeOrDate(topic.getShowFullDate());

            imageUrl = topic.getTitlePic1UploadFilePath();

        } else if (item instanceof ChangShaNewsLiveNoColumnList) {
            ChangShaNewsLiveNoColumnList live = (ChangShaNewsLiveNoColumnList) item;

            titleValue = live.getLiveTitle();
            imageUrl = live.getTitlePic1UploadFilePath();
        } else {
            sourceValue = "";
        }

        titleView.setText(titleValue);
        sourceView.setText(sourceValue);
        dateView.setText(dateValue);

        // setData never loads the second image view.
        ImageLoader2.load(context, imageUrl).apply(requestOptions).into(firstImage);

        // 是否在该组件展示稿件来源用户昵称
        if (this.showNewsUser) {
            sourceView.setVisibility(View.VISIBLE);
        } else {
            sourceView.setVisibility(View.GONE);
        }
    }

    public void setLayoutWidth(int width) {
        // Same sizing as resize, but reads the margin through the context stored in init.
        this.itemWidth = (int) (width - context.getResources().getDimension(R.dimen.sowing_map_item_margin) * 2);
        this.itemHeight = (this.itemWidth / 16) * 9;
        contentView.getLayoutParams().width = this.itemWidth;
        contentView.getLayoutParams().height = this.itemHeight;

        container.getLayoutParams().width = itemWidth;
        titleView.getLayoutParams().width = itemWidth;

        requestOptions.override(titleView.getLayoutParams().width, this.itemHeight);// 等比16:9

        firstImage.getLayoutParams().width = itemWidth;
        firstImage.getLayoutParams().height = (firstImage.getLayoutParams().width / 16) * 9;

        secondImage.getLayoutParams().width = itemWidth;
        secondImage.getLayoutParams().height = (((secondImage.getLayoutParams().width / 16) * 9) / 7) * 3;
    }

    /**
     * 设置是否在该组件展示稿件来源用户昵称
     */
    public void setShowNewsUser(boolean showNewsUser) {
        this.showNewsUser = showNewsUser;
    }

}
