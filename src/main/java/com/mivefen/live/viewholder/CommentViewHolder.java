/*
 * Binds a full comment row: creation time, decoded content, masked author name and a circular
 * avatar. It also shows a reply block only when a reply exists, and a picture only when one is
 * set. The picture is loaded at a fixed size worked out once in initView.
 */
package com.mivefen.live.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.live.R;

import java.io.UnsupportedEncodingException;

/**
 * 直播评论
 */
public class CommentViewHolder extends BaseViewHolder<CommentaryDTOListBean> {

    private TextView timeView,
            contentView,
            authorView,
            infoView,
            replyView;
    private ImageView avatarView, picView;
    private RequestOptions requestOptions;
    private LinearLayout replyLayout;

    public CommentViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        timeView = itemView.findViewById(R.id.tv_time);
        contentView = itemView.findViewById(R.id.tv_content);
        authorView = itemView.findViewById(R.id.tv_name);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        infoView = itemView.findViewById(R.id.tv_info);
        replyView = itemView.findViewById(R.id.tv_reply);
        replyLayout = itemView.findViewById(R.id.ll_reply);
        picView = itemView.findViewById(R.id.iv_pic);
        requestOptions = new RequestOptions();
        // Screen width minus 85dp. Height follows at 16:9.
        int width = ScreenUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dp2px(itemView.getContext(), 85.0F);
        // Division happens before multiplying, so the height rounds down in steps of 9. For
        // example, a width of 835 gives 835 / 16 = 52, then 52 × 9 = 468 rather than 469.
        int height = width / 16 * 9;
        requestOptions.override(width, height);
    }

    @Override
    public void bindData(CommentaryDTOListBean data) {
        timeView.setText(data.getCreateTime());
        // Both decodes share one try. If decoding the content throws, the author name is not set
        // for this bind.
        try {
            contentView.setText(StringUtils2.decodeText(data.getTextContent()));
            authorView.setText(StringUtils2.decodeMaskedText(data.getAuthorName(), true));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Circle-cropped. ic_avatar_default is shown when the load fails.
        ImageLoader2.load(itemView.getContext(), data.getAvatar()).apply(RequestOptions.circleCropTransform().error(R.drawable.ic_avatar_default)).into(avatarView);
        // The reply layout is shown only for a non-null, non-empty reply. Otherwise the whole
        // block is GONE, so it takes no space.
        if (data.getReply() != null && !data.getReply().equals("")) {
            replyView.setText(data.getReply());
            replyLayout.setVisibility(View.VISIBLE);
        } else {
            replyLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getPic())) {
            picView.setVisibility(View.VISIBLE);
            // Uses the size override from initView, so every picture is requested at the same 16:9
            // box.
            ImageLoader2.load(itemView.getContext(), data.getPic()).apply(requestOptions).into(picView);
        } else {
            picView.setVisibility(View.GONE);
        }

    }

}
