/*
 * Shows one tag's name and, for the circle-name type, opens that circle's detail page on tap.
 * bindData stores the tag that the click handler reads later, so a tap always acts on the latest
 * bound tag.
 */
package com.mivefen.socialcircle.widget.talkdetailcirclenameandtaglayout;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTag;
import com.mivefen.socialcircle.helper.SocialCircleHelper;

import listener.SafeClickListener;

public class TagViewHolder extends BaseViewHolder<CirTag> {

    private TextView tagText;

    private CirTag tag;
    public TagViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        this.tagText = (TextView) view.findViewById(R.id.tv_tag);

        this.tagText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Taps on other tag types do nothing.
                if(tag.getItemType() == CirTag.TYPE_CIRCLE_NAME){
                    SocialCircleHelper.openSocialCircleDetail(context, tag.getCircleId());
                }
            }
        });
    }

    @Override
    public void bindData(CirTag item) {
        this.tag = item;
        // For example, a topic tag named travel shows as #travel#, while a circle name is shown
        // without the hash marks.
        if(item.getItemType() != CirTag.TYPE_CIRCLE_NAME){
            // 非圈子
            this.tagText.setText("#" + item.getName() + "#");
        }else{
            // 圈子，圈子名称不加#号
            this.tagText.setText(item.getName());
        }
    }
}
