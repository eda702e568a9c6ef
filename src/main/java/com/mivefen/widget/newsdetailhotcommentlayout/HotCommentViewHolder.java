/*
 * Fills one hot-comment row from a CommentaryDTOListBean. initView looks up the name, avatar, time
 * and content views and sets up avatar options with a default placeholder. bindData then writes
 * the decoded name and text, loads the avatar through ImageLoader2 and shows a formatted creation
 * time, relying on the view fields initView has set.
 */
package com.mivefen.widget.newsdetailhotcommentlayout;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.tool.StringUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.widget.R;

import java.io.UnsupportedEncodingException;

public class HotCommentViewHolder extends BaseViewHolder<CommentaryDTOListBean> implements View.OnClickListener{

    private TextView nameView;
    private RoundedImageView avatarView;
    private TextView timeView;
    private TextView contentView;

    private RequestOptions imageOptions;

    private CommentaryDTOListBean bean;

    public HotCommentViewHolder(@NonNull View itemView) {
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
    }

    @Override
    public void bindData(CommentaryDTOListBean item) {
        bean = item;
        try {
            // nullToEmpty keeps null away from decodeText; if decoding throws, name and content
            // keep their inflated text and the stack trace is only printed.
            nameView.setText(StringUtils2.decodeText(StringUtils.nullToEmpty(item.getAuthorName())));
            contentView.setText(StringUtils2.decodeText(StringUtils.nullToEmpty(item.getTextContent())));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // This sits outside the try, so the avatar and time still bind after a decoding failure;
        // context is the field inherited from BaseViewHolder, and the placeholder shows while the
        // image loads.
        ImageLoader2.load(context, StringUtils.nullToEmpty(item.getAvatar())).apply(imageOptions).into(avatarView);

        timeView.setText(TimeFormatter2.formatRelativeOrDate(item.getCreateTime()));
    }

    @Override
    public void onClick(View view) {
    }
}
