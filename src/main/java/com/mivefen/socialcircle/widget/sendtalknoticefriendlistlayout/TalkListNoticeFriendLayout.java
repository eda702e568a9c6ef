/*
 * Renders a list of users as one run of clickable "@nickname " mentions, where tapping a mention
 * opens that user's home page through SocialCircleHelper with the user's id. setData builds one
 * span per user and joins them, and a null or empty list hides the layout.
 */
package com.mivefen.socialcircle.widget.sendtalknoticefriendlistlayout;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mivefen.base.tool.StringUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.WebUserDto;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.widget.BaseWidgetLayout;

import java.io.UnsupportedEncodingException;
import java.util.List;

import listener.SafeClickListener;

/**
 * 圈子列表页面的好友提醒布局，主要是展示@人的逻辑
 *
 */
public class TalkListNoticeFriendLayout extends BaseWidgetLayout {

    private TextView contentText;

    private List<WebUserDto> friends;

    public TalkListNoticeFriendLayout(Context context) {
        super(context);
    }

    public TalkListNoticeFriendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_talk_list_notice_friend;
    }

    @Override
    protected void initViews() {
        contentText=findViewById(R.id.tv_talk_notice_friends);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan
        // mentions.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setData(List<WebUserDto> friends){
        this.friends=friends;
        if(friends==null||friends.size()<=0){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        SpannableStringBuilder objects = new SpannableStringBuilder();
        // 遍历所有的好友
        for (int j = 0; j < friends.size(); j++) {
            // Mentions are appended back to back; the trailing space inside each span keeps them
            // apart.
            objects.append(buildMentionSpan(friends.get(j)));
        }
        contentText.setText(objects);
    }

    private SpannableString buildMentionSpan(final WebUserDto user) {
        SpannableString userNameSpan;
        try {
            // For nickname A the span text is "@" followed by decodeMaskedText of "A ", so the
            // trailing space goes through that call with the name.
            userNameSpan = new SpannableString("@" + StringUtils2.decodeMaskedText(user.getNickname() + " ",false));
            int mentionStart = 0;
            // The click span covers the whole text, from the @ sign through the trailing space.
            int mentionEnd = userNameSpan.length();
            MentionClickSpan mentionClickSpan = new MentionClickSpan(context, new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    SocialCircleHelper.openUserHomePage(
                            context,
                            user.getId()
                    );
                }
            });
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of this span out of it.
            userNameSpan.setSpan(mentionClickSpan, mentionStart, mentionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Fallback is the raw nickname, with no @, no space and no click span.
            userNameSpan = new SpannableString(user.getNickname());
        }
        return userNameSpan;
    }

    /**
     * Forwards span clicks to the given listener, here the SafeClickListener built in
     * buildMentionSpan.
     */
    private static class MentionClickSpan extends ClickableSpan implements android.view.View.OnClickListener {
        private final View.OnClickListener clickListener;
        private Context context;

        public MentionClickSpan(Context context,View.OnClickListener clickListener) {
            this.context=context;
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View view) {
            clickListener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link look: every mention is drawn in event_tint_color with no
            // underline.
            ds.setColor(context.getResources().getColor(R.color.event_tint_color));
            ds.setUnderlineText(false);
        }
    }
}
