/*
 * Binds one chat room message to a row showing its time, decoded content, masked nickname,
 * circular avatar, an optional quoted reply and the first attached picture. initView looks up the
 * views once and builds a RequestOptions whose override width is the screen width minus 85dp.
 * bindData reuses those options for the picture, and the load listener sizes the picture view to
 * that width while keeping the picture's aspect ratio. Rows are recycled, so the reply block and
 * the picture view are shown or hidden again on every bind.
 */
package com.mivefen.live.viewholder.changsha;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.interfacetoolkit.NewsUrlUtils;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveChatRoomMessageBean;
import com.mivefen.live.R;

import java.io.UnsupportedEncodingException;

public class ChangShaChatMessageViewHolder extends BaseViewHolder<ChangShaLiveChatRoomMessageBean> {
    private TextView nameView;

    private TextView timeView;

    private TextView contentView;

    private TextView replyView;

    private LinearLayout replyLayout;

    private TextView extraView;

    private ImageView avatarView;

    /**
     * Built once per holder in initView; onResourceReady reads its override width back as the
     * target width of the picture view.
     */
    private RequestOptions requestOptions;

    private android.widget.ImageView contentImageView;

    public ChangShaChatMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        timeView = view.findViewById(R.id.tv_time);
        contentView = view.findViewById(R.id.tv_content);
        nameView = view.findViewById(R.id.tv_name);
        avatarView = view.findViewById(R.id.iv_avatar);
        extraView = view.findViewById(R.id.tv_extra);
        replyView = view.findViewById(R.id.tv_reply_content);
        replyLayout = view.findViewById(R.id.ll_reply);
        contentImageView = view.findViewById(R.id.iv_content_image);

        requestOptions = new RequestOptions();
        // Example: a 1080px screen at density 3 gives 85dp = 255px, so the picture width is 1080 -
        // 255 = 825px.
        int maxWidth = ScreenUtils.getScreenWidth(view.getContext()) - ScreenUtils.dp2px(view.getContext(), 85);
        requestOptions.override(maxWidth, 0);

    }

    @Override
    public void bindData(ChangShaLiveChatRoomMessageBean item) {
        // All three texts share one try block, so if a decode throws, the remaining setText calls
        // are skipped and those views keep the previous item's text.
        try {
            timeView.setText(TimeFormatter2.formatRelativeOrDate(item.getCreateDate()));
            contentView.setText(StringUtils2.decodeText(item.getChatContent()));
            nameView.setText(StringUtils2.decodeMaskedText(item.getNickName(), true));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The avatar is circle-cropped, and a failed load shows the default avatar drawable.
        ImageLoader2.load(itemView.getContext(), item.getCreateUserHeaderImg()).apply(RequestOptions.circleCropTransform().error(R.drawable.ic_avatar_default)).into(avatarView);

        // A null reply and an empty reply both hide the whole reply block.
        if (item.getReplyContent() != null && !item.getReplyContent().equals("")) {
            replyView.setText(item.getReplyContent());
            replyLayout.setVisibility(View.VISIBLE);
        } else {
            replyLayout.setVisibility(View.GONE);
        }

        // Only the first path in the list is displayed, after NewsUrlUtils turns it into an
        // absolute URL.
        if (item.getUploadFilePaths() != null && item.getUploadFilePaths().size() > 0) {
            contentImageView.setVisibility(View.VISIBLE);
            ImageLoader2.load(itemView.getContext(), NewsUrlUtils.toAbsoluteUrl(item.getUploadFilePaths().get(0))).apply(requestOptions).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide's normal path, which
                    // applies nothing beyond the request's own settings here.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // scale the image view to the configured width, keeping the picture's aspect ratio
                    int picw = resource.getIntrinsicWidth();
                    int pich = resource.getIntrinsicHeight();
                    int divW = requestOptions.getOverrideWidth();
                    // Example: a 400x300 picture with divW 825 gives 300 * 825 / 400 = 618,
                    // because integer division drops the .75.
                    int divH = pich * divW / picw;
                    contentImageView.getLayoutParams().width = divW;
                    contentImageView.getLayoutParams().height = divH;
                    // The new size is written before this returns false, so it is already in place
                    // when Glide sets the drawable on the view.
                    return false;
                }
            }).into(contentImageView);
        } else {
            contentImageView.setVisibility(View.GONE);
        }
    }
}
