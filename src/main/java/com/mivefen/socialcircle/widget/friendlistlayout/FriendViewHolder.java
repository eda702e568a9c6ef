/*
 * Binds one WebUserDto to a friend row: the decoded nickname, a check mark whose selected and
 * enabled states follow the user's isSelect and isEnable, and a circle-cropped avatar. initView
 * finds the three views once for each holder, and bindData updates them each time the row is
 * reused.
 */
package com.mivefen.socialcircle.widget.friendlistlayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.WebUserDto;

import java.io.UnsupportedEncodingException;

public class FriendViewHolder extends BaseViewHolder<WebUserDto> {

    private TextView nameView;

    private ImageView checkView;

    private ImageView avatarView;

    private WebUserDto user;

    public FriendViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        this.nameView = itemView.findViewById(R.id.tv_name);
        this.checkView = itemView.findViewById(R.id.iv_check);
        this.avatarView = itemView.findViewById(R.id.iv_avatar);
    }

    @Override
    public void bindData(WebUserDto user) {
        this.user = user;
        try {
            // decodeMaskedText can throw UnsupportedEncodingException. When it does, the catch
            // skips the check and avatar updates, so a recycled row keeps the state from its
            // previous bind.
            this.nameView.setText(StringUtils2.decodeMaskedText(user.getNickname(), true));
            this.checkView.setSelected(user.isSelect());
            // The check mark is disabled on unselected rows once the adapter's limit of five picks
            // is reached.
            this.checkView.setEnabled(user.isEnable());
            // If the image fails to load, the row shows the default avatar instead.
            ImageLoader2.load(context, user.getHeaderImg()).apply(RequestOptions.circleCropTransform().error(R.mipmap.default_avatar)).into(this.avatarView);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
