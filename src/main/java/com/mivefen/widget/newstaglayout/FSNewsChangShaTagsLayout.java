/*
 * A one-row strip of news labels (ad, original, topic, top, date, source) plus a page-view
 * counter, built from the shared item_fs_news_tags layout. Every constructor calls initViews,
 * which finds each label once. Each later bind shows or hides those labels from one of three
 * inputs: a ChangShaNewsItem, a ChangShaNewsADItem, or a ChangShaNewsItem in live mode. When
 * AppConfig.themeMode is above 1, the labels a bind handles are recoloured white.
 */
package com.mivefen.widget.newstaglayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsADItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.widget.R;
import com.mivefen.widget.pageviewslayout.PageViewsLayout;

/**
 * 长沙使用新闻tags组件
 */
public class FSNewsChangShaTagsLayout extends FrameLayout {

    /**
     * Kept for the resource lookups in the theme branches, which run long after construction.
     */
    private Context context;
    private View contentView;

    private TextView adTag;
    private TextView originalTag;
    private TextView topicLabel;
    private TextView topTag;
    private TextView dateText;
    private TextView sourceText;

    /**
     * Fed only by the news and live-mode binds; the ad bind leaves it as the previous bind set it.
     */
    private PageViewsLayout pageViewsLayout;

    public FSNewsChangShaTagsLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    private void initViews(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflated with a null parent, so the XML root's layout_ attributes are dropped and
        // addView gives it FrameLayout's default match-parent params.
        contentView = LayoutInflater.from(context).inflate(R.layout.item_fs_news_tags, null);
        addView(contentView);
        adTag = contentView.findViewById(R.id.fs_news_tags_ad_tag);
        originalTag = contentView.findViewById(R.id.fs_news_tags_original_tag);
        topicLabel = contentView.findViewById(R.id.fs_news_tags_topic_label);
        topTag = contentView.findViewById(R.id.fs_news_tags_top_tag);
        sourceText = contentView.findViewById(R.id.fs_news_tags_source_text);
        dateText = contentView.findViewById(R.id.fs_news_tags_date_text);

        pageViewsLayout = contentView.findViewById(R.id.page_views_in_fs_news_list);
    }

    public void hidePageViews(){
        // INVISIBLE keeps the counter's space in the row, whereas GONE would let the other labels
        // shift into it.
        pageViewsLayout.setVisibility(INVISIBLE);
    }

    public void setData(ChangShaNewsItem itemBean) {
        if (itemBean != null) {
            // Sums the four display flags, so any positive flag makes the row worth showing; e.g.
            // isTop=0, isOriginal=0, isShowDate=1, isShowSource=0 gives weight 1 and the row stays
            // visible.
            int weight = itemBean.getIsOriginal() + itemBean.getIsTop() + itemBean.getIsShowDate() + itemBean.getIsShowSource();
            // The 13000 kind is the only case that shows the topic label, so it keeps the row
            // visible even when every flag is 0.
            if (weight == 0 && itemBean.getShowMutiPicInClientList() != 13000) {
                this.setVisibility(GONE);
            } else {
                this.setVisibility(VISIBLE);
                // News items never show the ad label; ad items go through the ChangShaNewsADItem
                // overload instead.
                adTag.setVisibility(GONE);

                if (itemBean.getIsTop()>0) {
                    topTag.setVisibility(VISIBLE);
                } else {
                    topTag.setVisibility(GONE);
                }
                if (itemBean.getIsOriginal()>0) {
                    originalTag.setVisibility(VISIBLE);
                } else {
                    originalTag.setVisibility(GONE);
                }
                if (itemBean.getIsShowDate()>0) {
                    // The formatter may return an empty string, in which case the date label is
                    // hidden even though the flag asks for it.
                    String dateString = TimeFormatter2.formatRelativeOrDate(itemBean.getShowFullDate());
                    if (TextUtils.isEmpty(dateString)) {
                        dateText.setVisibility(GONE);
                    } else {
                        dateText.setVisibility(VISIBLE);
                        dateText.setText(dateString);
                    }
                } else {
                    dateText.setVisibility(GONE);
                }
                if (itemBean.getShowMutiPicInClientList() == 13000) {
                    topicLabel.setVisibility(VISIBLE);
                    topicLabel.setText("专题");
                } else {
                    topicLabel.setVisibility(GONE);
                }
                if(itemBean.getIsShowSource()>0){
                    String sourceName = itemBean.getSourceName();
                    if (TextUtils.isEmpty(sourceName)) {
                        sourceText.setVisibility(GONE);
                    } else {
                        sourceText.setVisibility(VISIBLE);
                        sourceText.setText(sourceName);
                    }
                }else{
                    sourceText.setVisibility(GONE);
                }

                if (AppConfig.themeMode>1){
                    sourceText.setTextColor(context.getResources().getColor(R.color.white));
                    topicLabel.setTextColor(context.getResources().getColor(R.color.white));
                    topTag.setTextColor(context.getResources().getColor(R.color.white));
                    originalTag.setTextColor(context.getResources().getColor(R.color.white));
                    adTag.setTextColor(context.getResources().getColor(R.color.white));
                    adTag.setBackgroundResource(R.drawable.bg_border_white);
                }
            }
            // This sits outside the if/else, so the hit count is set even when the whole row has
            // just been hidden.
            pageViewsLayout.setData(itemBean.getHit());
        }
    }

    public void setData(ChangShaNewsADItem itemBean){
        // Defaults to 1, meaning hidden. If the first parse throws, both labels stay hidden. If
        // only the second parse fails, the parsed icon value is kept; e.g. "0" and "abc" show the
        // ad label and hide the source. A null itemBean throws inside the try and ends the same
        // way as a failed first parse.
        int hiddenIcon = 1;
        int hiddenSiteAdSource;
        try {
            hiddenIcon = Integer.parseInt(itemBean.getHiddenIcon());
            hiddenSiteAdSource = Integer.parseInt(itemBean.getHiddenSiteAdSource());
        }catch (Exception e){
            hiddenSiteAdSource = 1;
        }
        // Any value below 1 means show; "0" shows the label and "1" hides it.
        if(hiddenIcon < 1){
            adTag.setVisibility(VISIBLE);
        }else{
            adTag.setVisibility(GONE);
        }
        if(hiddenSiteAdSource < 1){
            sourceText.setVisibility(VISIBLE);
            sourceText.setText(itemBean.getSiteAdSource());
        }else{
            sourceText.setVisibility(GONE);
        }

        // Reads back the visibilities set just above, so the strip collapses only when neither the
        // ad label nor the source has anything to show.
        if(adTag.getVisibility() == GONE && sourceText.getVisibility() == GONE){
            this.setVisibility(GONE);
        }else {
            this.setVisibility(VISIBLE);
        }

        // The date label is not touched here and keeps the state the previous bind gave it.
        originalTag.setVisibility(GONE);
        topTag.setVisibility(GONE);
        topicLabel.setVisibility(GONE);
        if (AppConfig.themeMode>1){
            adTag.setTextColor(context.getResources().getColor(R.color.white));
            adTag.setBackgroundResource(R.drawable.bg_border_white);
            sourceText.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    /**
     * 适用于在直播模式时的显示
     */
    public void setLiveModeData(ChangShaNewsItem itemBean){

        // Live mode always shows the strip, even when the date ends up hidden and only the counter
        // is left.
        this.setVisibility(VISIBLE);

        originalTag.setVisibility(GONE);
        topTag.setVisibility(GONE);
        topicLabel.setVisibility(GONE);
        sourceText.setVisibility(GONE);
        adTag.setVisibility(GONE);

        // The date is formatted before the flag is checked; either an empty result or isShowDate
        // == 0 hides it.
        String dateString = TimeFormatter2.formatRelativeOrDate(itemBean.getShowFullDate());
        if (TextUtils.isEmpty(dateString) || itemBean.getIsShowDate() == 0) {
            dateText.setVisibility(GONE);
        } else {
            dateText.setVisibility(VISIBLE);
            dateText.setText(dateString);
        }
        pageViewsLayout.setData(itemBean.getHit());
    }

    private boolean mediaNameVisible = true;

    public void setShowMediaName(boolean showMediaName){
        mediaNameVisible = showMediaName;
    }

    public FSNewsChangShaTagsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }


    public FSNewsChangShaTagsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public void reset() {

    }

}
