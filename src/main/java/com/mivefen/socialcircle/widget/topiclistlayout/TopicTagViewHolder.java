/*
 * Binds one CirTag to a row showing its name, a joined or join label picked from the tag's select
 * flag, and a circle-cropped cover image. initView looks the views up once and each bindData call
 * reuses them.
 */
package com.mivefen.socialcircle.widget.topiclistlayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTag;

public class TopicTagViewHolder extends BaseViewHolder<CirTag> {

    private CirTag tag;

    private TextView nameView;
    private TextView selectView;
    private ImageView coverView;

    public TopicTagViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        this.nameView = itemView.findViewById(R.id.label_text);
        this.selectView = itemView.findViewById(R.id.flag);
        this.coverView = itemView.findViewById(R.id.vest_frightened_sand_wasp);
    }

    @Override
    public void bindData(CirTag tag) {
        this.tag = tag;
        this.nameView.setText(tag.getName());
        // The selected state is cleared on every bind, so only the label text shows whether the
        // tag is selected.
        this.selectView.setSelected(false);

        if (tag.isSelect()) {
            this.selectView.setText(context.getString(R.string.social_circle_event_detail_joined));
        } else {
            this.selectView.setText(context.getString(R.string.social_circle_event_list_join));
        }

        // Loads the cover with a circle crop and falls back to the default photo if loading fails.
        ImageLoader2.load(context, tag.getCoverImage()).apply(
                        RequestOptions.circleCropTransform().error(R.mipmap.default_loading_photo)).
                into(this.coverView);
    }

}
