/*
 * Shows one topic as a row with a cover image and its name wrapped by HashtagFormatter, and opens
 * that topic's detail page when the row is tapped. initView looks up the views, attaches the click
 * listener and builds the image options once. onItemBound then stores the item and fills the
 * views, so the listener acts on the most recently bound topic.
 */
package com.mivefen.socialcircle.widget.circlemytopiclayout.simpletopicitem;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTag;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.util.HashtagFormatter;

import java.io.UnsupportedEncodingException;

import listener.SafeClickListener;

public class TopicItemViewHolder extends BaseViewHolder<CirTag> {

    /**
     * Last bound item; it stays null until the first bind, which the click listener checks for.
     */
    private CirTag tag;

    private TextView title;//话题名称
    private RoundedImageView coverImage;//话题封面图

    private RequestOptions imageOptions;


    public TopicItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(final View root) {
        coverImage = root.findViewById(R.id.iv_cover);
        title = root.findViewById(R.id.tv_name);

        root.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if(tag!=null){
                    SocialCircleHelper.openTopicDetail(root.getContext(),tag.getId());
                }
            }
        });

        // Built once per holder and reused on each bind, so every cover gets the theme
        // transformation.
        imageOptions = new RequestOptions();
        imageOptions.transform(AppConfig.themeTransformation());
    }

    @Override
    public void onItemBound(int position, final CirTag item) {
        tag = item;
        try {
            ImageLoader2
                    .loadImage(itemView.getContext(),item.getCoverImage())
                    .apply(imageOptions).error(R.drawable.ic_topic_default)
                    .into(coverImage);

            title.setText(HashtagFormatter.wrapHashtag(item.getName()));
        }catch (UnsupportedEncodingException e){
            // The exception is only printed; steps after the throwing call are skipped for this
            // bind.
            e.printStackTrace();
        }

    }

    public void onRecycle(CirTag item) {

    }
}
