/*
 * Renders one highlighted comment row: the commenter's name as a tappable span, then the comment
 * text, a reply count and a like count. bind fills the views from a CirTalkReview and keeps it in
 * review. onCircleOperatorEvent, delivered by EventBus on the main thread, changes that stored
 * review's like count when the event message equals its id, then refreshes the like label.
 * initViews looks up the child views, registers with the bus and applies night colours when
 * AppConfig.themeMode is above 1. bind must follow initViews, since it writes into the views found
 * there.
 */
package com.mivefen.socialcircle.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.base.eventbus.BusWhileAttached;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.CountFormatter;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTalkReview;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.widget.BaseWidgetLayout;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TalkItemBrightCommentLayout extends BaseWidgetLayout {
    private TextView contentView;

    private TextView replyCountView;
    private ImageView iconView;
    private TextView timeView;
    private TextView likeCountView;
    private LinearLayout containerLayout;

    /**
     * Last bound review; events are ignored until bind sets it, and like changes are written into
     * this same object.
     */
    private CirTalkReview review;

    public TalkItemBrightCommentLayout(Context context) {
        super(context);
    }

    public TalkItemBrightCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_talk_item_bright_comment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent event) {
        // Before any bind there is no id to match events against.
        if (review == null) return;
        int type = event.getCode();
        if (TextUtils.equals(event.getMessage(), review.getId())) {
            // Example: with 4 likes, a TYPE_LOGIN_BEFORE event for this id gives 5 and the label
            // "5赞", and a TYPE_LOGOUT_BEFORE event gives 3; any other code with a matching id just
            // redraws the current count.
            if (type == MessageEvent.TYPE_LOGIN_BEFORE) {
                review.setLikeCount(review.getLikeCount() + 1);
                likeCountView.setText("" + CountFormatter.formatLongCount(review.getLikeCount()) + "赞");
            } else if (type == MessageEvent.TYPE_LOGOUT_BEFORE) {
                review.setLikeCount(review.getLikeCount() - 1);
            }
            likeCountView.setText("" + CountFormatter.formatLongCount(review.getLikeCount()) + "赞");
            // A count of 0 or less hides the label, so 1 like followed by one TYPE_LOGOUT_BEFORE
            // hides it.
            likeCountView.setVisibility(review.getLikeCount() > 0 ? VISIBLE : GONE);
        }
    }

    @Override
    protected void initViews() {
        // Registers on every initViews() call; the view unregisters when detached from the window
        // and registers again when attached.
        EventBus.getDefault().register(this);
        addOnAttachStateChangeListener(new BusWhileAttached(this));
        contentView = (TextView) findViewById(R.id.tv_content);
        replyCountView = (TextView) findViewById(R.id.tv_extra);
        likeCountView = (TextView) findViewById(R.id.tv_like_count);
        timeView = (TextView) findViewById(R.id.tv_time);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);

        // Night styling is applied once, when the views are created, while the name span's colour
        // reads themeMode again on every draw.
        if (AppConfig.themeMode > 1) {
            replyCountView.setTextColor(context.getColor(R.color.night_text_color));
            timeView.setTextColor(Color.WHITE);
            iconView.setColorFilter(Color.GRAY);
            containerLayout.setBackgroundResource(R.mipmap.bg_bright_comment_night);
        }
    }

    public void bind(CirTalkReview review, long comment) {
        this.review = review;
        String userName = review.getUserNickname();
        if (TextUtils.isEmpty(userName)) {
            userName = "匿名用户";
        }
        try {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // Both the name and the content go through decodeText, which can throw
            // UnsupportedEncodingException; the catch then skips the rest of bind, leaving the
            // text, reply and like views as they were, although review has already been replaced.
            SpannableString spannableString = new SpannableString(StringUtils2.decodeText(userName) + "：");
            // The span covers the whole "name：" prefix; onClick reads the review field at tap
            // time, so a reused row opens the user from its latest bind.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View v) {
                    if (TalkItemBrightCommentLayout.this.review != null) {
                        SocialCircleHelper.openUserHomePage(
                                context,
                                TalkItemBrightCommentLayout.this.review.getUserId()
                        );
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    int colorR = R.color.nickname_color;
                    if (AppConfig.themeMode > 1) {
                        colorR = R.color.night_text_color;
                    }
                    // The colour is resolved on each draw, so it follows the current themeMode;
                    // dropping the underline makes the name look like plain coloured text.
                    ds.setColor(context.getResources().getColor(colorR));
                    ds.setUnderlineText(false);
                }
            }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
            spannableStringBuilder.append(StringUtils2.decodeText(review.getContent()));
            // LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setText(spannableStringBuilder);

            // The reply count is the caller's comment argument formatted into reply_count_format,
            // not a value taken from review.
            String replyTextStr = String.format(context.getString(R.string.reply_count_format), comment);
            replyCountView.setText(replyTextStr);
            long likeCount = review.getLikeCount();
            // A count of zero or below hides the label instead of showing "0赞".
            if (review.getLikeCount() > 0) {
                likeCountView.setVisibility(VISIBLE);
                likeCountView.setText("" + CountFormatter.formatLongCount(likeCount) + "赞");
            } else {
                likeCountView.setVisibility(GONE);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
