/*
 * Base row holder for the talk review list: finds the avatar, nickname, date and title views and
 * fills them from a CirTalkDto. It keeps one review target whose id is rewritten on each bind.
 * Subclasses add the action buttons and pass that target to the listener the adapter assigns.
 */
package com.mivefen.socialcircle.manage.talk;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.tool.StringUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.manage.ReviewAction;

import java.io.UnsupportedEncodingException;

public abstract class TalkViewHolder extends BaseViewHolder<CirTalkDto> {

    private ImageView avatarView;
    private TextView nicknameView;
    private TextView dateView;
    private TextView titleView;
    private CirTalkDto talk;
    protected ReviewAction listener;

    /**
     * One target per holder, updated in place by bindData, so a click always carries the id of the
     * row last bound to this holder.
     */
    protected ReviewAction.ReviewTarget item = new ReviewAction.ReviewTarget();

    private RequestOptions imageOptions = new RequestOptions();

    public TalkViewHolder(@NonNull View itemView) {
        super(itemView);

        // Avatar options are built once per holder: a rounded-corner transform with radius 100,
        // and the default avatar as both placeholder and error image.
        this.imageOptions.transform(new RoundedCornersTransformation(itemView.getContext(), 100.0F));
        this.imageOptions.placeholder(R.drawable.ic_avatar_default);
        this.imageOptions.error(R.drawable.ic_avatar_default);
    }

    @Override
    protected void initView(View p_view) {
        this.avatarView = p_view.findViewById(R.id.iv_avatar);
        this.nicknameView = p_view.findViewById(R.id.tv_nickname);
        this.dateView = p_view.findViewById(R.id.tv_date);
        this.titleView = p_view.findViewById(R.id.tv_title);
    }

    @Override
    public void bindData(CirTalkDto p_data) {
        this.talk = p_data;
        this.item.setReviewId(p_data.getId());
        try {
            this.nicknameView.setText(StringUtils2.decodeText(p_data.getNickname()));
        } catch (UnsupportedEncodingException e_) {
            e_.printStackTrace();
        }
        // A null title shows as empty text.
        this.titleView.setText(StringUtils.nullToEmpty(p_data.getTitle()));
        this.dateView.setText(TimeFormatter2.formatRelativeFull(p_data.getCreateDate()));
        ImageLoader2.load(super.context, p_data.getHeaderImg()).apply(this.imageOptions).into(this.avatarView);
    }

    public void setListener(ReviewAction listener) {
        this.listener = listener;
    }
}
