/*
 * Shows one mentioned user as a decoded nickname with "@" in front, and opens that user's home
 * page when the nickname is tapped.
 */
package com.mivefen.socialcircle.widget.talkdetailnoticefriendlayout;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.WebUserDto;
import com.mivefen.socialcircle.helper.SocialCircleHelper;

import java.io.UnsupportedEncodingException;

import listener.SafeClickListener;

public class NoticeFriendViewHolder extends BaseViewHolder<WebUserDto> {

    private TextView nicknameView;
    /**
     * Set in bindData and read when the nickname is tapped, so a tap uses the user last bound to
     * this recycled holder.
     */
    private WebUserDto user;

    public NoticeFriendViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        nicknameView = (TextView) view.findViewById(R.id.friend_nickname);
        nicknameView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                // A tap before any data is bound does nothing.
                if (user != null) {
                    SocialCircleHelper.openUserHomePage(context, user.getId());
                }
            }
        });
    }

    @Override
    public void bindData(WebUserDto data) {
        this.user = data;
        // If decoding throws, the exception is only printed and the view's text is not updated.
        try {
            nicknameView.setText("@" + StringUtils2.decodeText(data.getNickname()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
