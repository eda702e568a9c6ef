/*
 * Fills one hot-comment row from a ChangShaNewsCommentItem, adding a city line to the name,
 * avatar, time and content that the general holder shows. initView finds the five views and
 * prepares avatar options with a default placeholder. bindData reads the nickname and avatar from
 * the nested user info, decodes the name and content, formats the creation date, and shows or
 * hides the city.
 */
package com.mivefen.widget.newsdetailhotcommentlayout.changsha;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.StringUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;
import com.mivefen.widget.R;

import java.io.UnsupportedEncodingException;

public class ChangShaHotCommentViewHolder extends BaseViewHolder<ChangShaNewsCommentItem> implements View.OnClickListener {

    private TextView nameView;
    private RoundedImageView avatarView;
    private TextView timeView;
    private TextView contentView;
    private TextView cityView;

    private RequestOptions imageOptions;

    private ChangShaNewsCommentItem item;

    public ChangShaHotCommentViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        imageOptions = new RequestOptions();
        imageOptions.placeholder(R.drawable.defaultAvatar);

        nameView = view.findViewById(R.id.nameText);
        avatarView = view.findViewById(R.id.avatarImage);
        timeView = view.findViewById(R.id.timeText);
        contentView = view.findViewById(R.id.contentText);
        cityView = view.findViewById(R.id.cityText);
    }

    @Override
    public void bindData(ChangShaNewsCommentItem item) {
        this.item = item;
        // Every step sits inside the try, so an UnsupportedEncodingException skips all later
        // steps: a failure on the nickname leaves content, time and city as inflated.
        try {
            // Without user info, the name and avatar are not touched at all; no placeholder load
            // is started either.
            if(item.getUserInfo() != null){
                nameView.setText(StringUtils2.decodeText(StringUtils.nullToEmpty(item.getUserInfo().getNickname())));
                ImageLoader2.load(context, StringUtils.nullToEmpty(item.getUserInfo().getHeaderImg())).apply(imageOptions).into(avatarView);
            }
            contentView.setText(StringUtils2.decodeText(StringUtils.nullToEmpty(item.getContent())));
            timeView.setText(TimeFormatter2.formatRelativeOrDate(item.getCreateDate()));
            // TextUtils.isEmpty treats null and "" alike, so both hide the city; setting
            // visibility in both branches keeps the result independent of the layout's default.
            if(!TextUtils.isEmpty(item.getCity())){
                cityView.setText(item.getCity());
                cityView.setVisibility(View.VISIBLE);
            } else {
                cityView.setVisibility(View.GONE);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
    }
}
