/*
 * Renders one comment row as a nickname followed by the comment text. initView finds the views,
 * applies the mode-dependent nickname colour and attaches the nickname click handler. bindData
 * then stores the current review, so a tap opens the home page of the user who wrote the comment
 * now bound to this holder. Both texts pass through StringUtils2.decodeText before display.
 */
package com.mivefen.socialcircle.widget.circletalkcommentlistlayout;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTalkReview;
import com.mivefen.socialcircle.helper.SocialCircleHelper;

import java.io.UnsupportedEncodingException;

import listener.SafeClickListener;

public class CommentViewHolder extends BaseViewHolder<CirTalkReview> {

    private TextView nicknameView;
    private TextView contentView;
    private CirTalkReview review;

    public CommentViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        nicknameView = view.findViewById(R.id.tv_nickname);
        contentView = view.findViewById(R.id.tv_comment_content);
        if (AppConfig.mode>1){
            nicknameView.setTextColor(context.getColor(R.color.highlight_dark));
        }

        nicknameView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                // 点击用户昵称，跳转到用户个人信息页
                if (review != null) {
                    SocialCircleHelper.openUserHomePage(context, review.getUserId());
                }
            }
        });

    }

    @Override
    public void bindData(CirTalkReview data) {
        this.review = data;
        String nickName = data.getUserNickname();
        // A null or empty nickname is replaced by the anonymous-user label before decoding.
        nickName = TextUtils.isEmpty(nickName) ? "匿名用户" : nickName;
        // Both setText calls share one try block. If decoding the nickname throws, the content
        // line keeps whatever text it already had.
        try {
            nicknameView.setText(StringUtils2.decodeText(nickName));
            // The leading colon joins the comment text visually to the nickname shown beside it.
            contentView.setText(":" + StringUtils2.decodeText(data.getContent()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }
}
