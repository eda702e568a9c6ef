/*
 * The same tag row as the ChangSha variant, driven by a NewsItemBean and the flags in its
 * NewsExtraConfigure; this version has no page-view counter. setData decides whether the row shows
 * at all, then sets each label's visibility. The mediaNameVisible flag, set through
 * setShowMediaName, further gates the topic and source labels. That flag is read at bind time, so
 * it must be set before setData to affect that bind.
 */
package com.mivefen.widget.newstaglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivefen.base.model.databean.innerbean.NewsExtraConfigure;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.widget.R;

/**
 * 新闻tags组件
 */
public class FSNewsTagsLayout extends FrameLayout {

    private Context context;
    private View contentView;

    private TextView adTag;
    private TextView originalTag;
    private TextView topicLabel;
    private TextView topTag;
    private TextView dateText;
    private TextView sourceText;

    public FSNewsTagsLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    private void initViews(Context context, AttributeSet attrs) {
        this.context = context;
        // A null parent drops the XML root's layout_ attributes; addView then applies
        // FrameLayout's default match-parent params.
        contentView = LayoutInflater.from(context).inflate(R.layout.item_fs_news_tags, null);
        addView(contentView);
        adTag = contentView.findViewById(R.id.fs_news_tags_ad_tag);
        originalTag = contentView.findViewById(R.id.fs_news_tags_original_tag);
        topicLabel = contentView.findViewById(R.id.fs_news_tags_topic_label);
        topTag = contentView.findViewById(R.id.fs_news_tags_top_tag);
        sourceText = contentView.findViewById(R.id.fs_news_tags_source_text);
        dateText = contentView.findViewById(R.id.fs_news_tags_date_text);
    }

    public void setData(NewsItemBean itemBean) {
        if (itemBean != null) {
            // Dereferenced without a check, so every item passed in needs a configure object.
            NewsExtraConfigure newsExtraConfigure = itemBean.getNewsExtraConfigure();
            // Only the original, top and ad flags count here; the date and topic labels do not
            // keep the row visible on their own.
            int weight = newsExtraConfigure.getIsOri() + newsExtraConfigure.getIsTop() + newsExtraConfigure.getIsAd();
            // With isOri, isTop and isAd all 0 and hideMediaName 1, the row is hidden even if the
            // date would show. With hideMediaName 0, it stays visible to show the source.
            if (weight == 0 && newsExtraConfigure.getHideMediaName() > 0) {
                this.setVisibility(GONE);
            } else {
                this.setVisibility(VISIBLE);
                // The text is set before hideDate is checked, so a hidden date label still holds
                // the current item's date.
                dateText.setText(TimeFormatter2.formatRelativeOrDate(itemBean.getCreateTime()));
                if (newsExtraConfigure.getIsAd()>0) {
                    adTag.setVisibility(VISIBLE);
                } else {
                    adTag.setVisibility(GONE);
                }
                if (newsExtraConfigure.getIsTop()>0) {
                    topTag.setVisibility(VISIBLE);
                } else {
                    topTag.setVisibility(GONE);
                }
                if (newsExtraConfigure.getIsOri()>0) {
                    originalTag.setVisibility(VISIBLE);
                } else {
                    originalTag.setVisibility(GONE);
                }
                // Only 0 shows the date; any other value hides it.
                if (newsExtraConfigure.getHideDate() == 0) {
                    dateText.setVisibility(VISIBLE);
                } else {
                    dateText.setVisibility(GONE);
                }
                // Type 4 items get the topic label, but only while the caller allows media names.
                if (itemBean.getType() == 4 && mediaNameVisible) {
                    topicLabel.setVisibility(VISIBLE);
                    topicLabel.setText("专题");
                } else {
                    topicLabel.setVisibility(GONE);
                }
                // The source needs both the configure flag at 0 and the caller's mediaNameVisible;
                // either one alone hides it.
                if(newsExtraConfigure.getHideMediaName()==0){
                    if(mediaNameVisible) {
                        sourceText.setVisibility(VISIBLE);
                        String newUserName = itemBean.getNewUserName();
                        sourceText.setText(newUserName);
                    }else{
                        sourceText.setVisibility(GONE);
                    }
                }else{
                    sourceText.setVisibility(GONE);
                }

                if(AppConfig.themeMode>1){
                    sourceText.setTextColor(context.getResources().getColor(R.color.white));
                    topicLabel.setTextColor(context.getResources().getColor(R.color.white));
                    topTag.setTextColor(context.getResources().getColor(R.color.white));
                    originalTag.setTextColor(context.getResources().getColor(R.color.white));
                    adTag.setTextColor(context.getResources().getColor(R.color.white));
                    adTag.setBackgroundResource(R.drawable.bg_border_white);
                }
            }
        }
    }

    /**
     * Defaults to true, so the topic and source labels are allowed until a caller turns them off.
     */
    private boolean mediaNameVisible = true;

    public void setShowMediaName(boolean showMediaName){
        mediaNameVisible = showMediaName;
    }

    public FSNewsTagsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }


    public FSNewsTagsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

}
