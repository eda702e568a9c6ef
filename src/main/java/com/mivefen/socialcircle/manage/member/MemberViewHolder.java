/*
 * Base row holder for member lists. It finds the avatar and nickname views, binds a user's decoded
 * nickname and rounded avatar, and keeps one review target whose id follows the bound user.
 * Subclasses extend initView with their buttons and pass that target to the review listener on
 * taps.
 */
package com.mivefen.socialcircle.manage.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.WebUserDto;
import com.mivefen.socialcircle.manage.ReviewAction;

import java.io.UnsupportedEncodingException;

/**
 * ViewHolder
 */
public abstract class MemberViewHolder extends BaseViewHolder<WebUserDto> {

    protected ReviewAction listener;
    private TextView nickname;
    private ImageView avatar;

    /**
     * There is one target per holder, reused across binds; bindData overwrites its id, so it
     * refers to the user bound most recently.
     */
    protected ReviewAction.ReviewTarget request = new ReviewAction.ReviewTarget();
    private WebUserDto member;
    private RequestOptions requestOptions = new RequestOptions();

    public MemberViewHolder(@NonNull View itemView) {
        super(itemView);
        // Replaces the options from the field initializer, so loads use this rounded
        // transformation and the default avatar as placeholder and error image.
        requestOptions = new RequestOptions();
        requestOptions.transform(new RoundedCornersTransformation(itemView.getContext(), 100.0F));
        requestOptions.placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar);
    }

    @Override
    protected void initView(View itemView) {
        avatar = itemView.findViewById(R.id.iv_avatar);
        nickname = itemView.findViewById(R.id.tv_nickname);
    }

    @Override
    public void bindData(WebUserDto bean) {
        member = bean;
        // The id must be set before the listener can receive this target, which only happens on a
        // tap after binding.
        request.setReviewId(bean.getId());
        try {
            nickname.setText(StringUtils2.decodeText(bean.getNickname()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ImageLoader2.load(context, bean.getHeaderImg()).apply(requestOptions).into(avatar);
    }

    public void setListener(ReviewAction listener) {
        this.listener = listener;
    }
}
