/*
 * Base row holder that shows a review's author, time and text, plus an optional quote, and carries
 * the click target for the subclasses' buttons. bindData copies the review id into target and
 * fills the views. Subclasses call super.initView and then wire their own buttons to
 * reviewActions, which the adapter sets on each bind. The avatar is loaded with rounded corners
 * and a default image for loading and failure.
 */
package com.mivefen.socialcircle.manage.comment;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mivefen.socialcircle.dto.CirTalkReview;

import java.io.UnsupportedEncodingException;

public abstract class ReviewViewHolder extends BaseViewHolder<CirTalkReview> {
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView timeView;
    private TextView contentView;
    private CirTalkReview review;
    /**
     * 引用相关
     */
    private LinearLayout quoteLayout;
    private TextView quoteTextView;
    private TextView quoteContentView;
    private RequestOptions requestOptions = new RequestOptions();
    /**
     * One instance per holder, updated in place on every bind and handed to reviewActions on
     * clicks, so a kept reference follows whichever row this holder shows last.
     */
    protected com.mivefen.socialcircle.manage.ReviewAction.ReviewTarget target = new com.mivefen.socialcircle.manage.ReviewAction.ReviewTarget();
    protected com.mivefen.socialcircle.manage.ReviewAction reviewActions;
    public ReviewViewHolder(@NonNull View itemView) {
        super(itemView);
        this.requestOptions = new RequestOptions();
        // A radius of 100 rounds the avatar corners; placeholder and error both fall back to
        // default_avatar.
        requestOptions.transform(new RoundedCornersTransformation(itemView.getContext(), 100.0F));
        this.requestOptions.placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar);
    }

    @Override
    protected void initView(View itemView) {
        avatarView = itemView.findViewById(R.id.iv_avatar);
        nicknameView = itemView.findViewById(R.id.tv_nickname);
        timeView = itemView.findViewById(R.id.tv_time);
        contentView = itemView.findViewById(R.id.tv_content);
        quoteLayout = itemView.findViewById(R.id.ll_quote);
        quoteTextView = itemView.findViewById(R.id.tv_quote_title);
        quoteContentView = itemView.findViewById(R.id.tv_quote_content);
    }

    @Override
    public void bindData(CirTalkReview data) {
        this.review = data;
        target.setReviewId(data.getId());
        // If decoding the nickname throws, setting the content is skipped too, and both views keep
        // the text they showed before.
        try {
            nicknameView.setText(StringUtils2.decodeText(data.getUserNickname()));
            contentView.setText(StringUtils2.decodeText(data.getContent()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        timeView.setText(TimeFormatter2.formatRelativeFull(data.getCreateDate()));

        // The quote block is shown only when both the quote and its content are non-empty; null
        // counts as empty.
        if (TextUtils.isEmpty(StringUtils.nullToEmpty(data.getQuote())) || TextUtils.isEmpty(StringUtils.nullToEmpty(data.getQuoteContent()))) {
            quoteLayout.setVisibility(View.GONE);
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String nickName = StringUtils.nullToEmpty(data.getQuoteUserNickname());
            // An empty nickname is replaced by one space, so the colour span below never has zero
            // length.
            nickName = TextUtils.isEmpty(nickName) ? " " : nickName;
            spannableStringBuilder.append("引用");
            spannableStringBuilder.append(nickName);
            spannableStringBuilder.append("的发言");
            ForegroundColorSpan color = new ForegroundColorSpan(context.getResources().getColor(R.color.quote_nickname));
            spannableStringBuilder.toString();
            // The span starts at 2, just past the two-character prefix 引用. For example, the
            // nickname Tom gives 引用Tom的发言 with the span over indices 2 to 5, covering Tom.
            spannableStringBuilder.setSpan(color, 2,
                    2 + nickName.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            quoteTextView.setText(spannableStringBuilder);
            quoteContentView.setText(StringUtils.nullToEmpty(data.getQuoteContent()));
            quoteLayout.setVisibility(View.VISIBLE);
        }
        // 下载图片
        ImageLoader2.loadImage(context, data.getUserHeaderImg()).apply(requestOptions).into(avatarView);
    }

    public void setReviewActions(com.mivefen.socialcircle.manage.ReviewAction reviewActions) {
        this.reviewActions = reviewActions;
    }
}
