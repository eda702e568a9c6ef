/*
 * Renders the header and body of one short post: the author's avatar, nickname, date, view count,
 * text, circle and tag row, mentioned users, circle-host badge and a follow button. initViews
 * wires the views and the click handlers once, and setData fills them from a CirTalkDto kept in
 * the talk field. The follow button and the avatar read that field when clicked. A follow or
 * unfollow request updates talk's attention flag only after it succeeds, posts an event with the
 * user id, and then redraws the button from the flag.
 */
package com.mivefen.socialcircle.widget.socialtalkcontentlayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTag;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.widget.talkdetailcirclenameandtaglayout.TalkDetailCircleNameAndTagLayout;
import com.mivefen.socialcircle.widget.talkdetailnoticefriendlayout.TalkDetailNoticeFriendLayout;
import com.mivefen.widget.BaseWidgetLayout;
import callback.ResultCallback;
import listener.SafeClickListener;

import java.io.UnsupportedEncodingException;

/**
 * 短内容布局
 */
public class SocialTalkContentLayout extends BaseWidgetLayout {

    private PreferenceStore prefs;
    private RoundedImageView avatar;
    private ImageView hostBadge;
    private TalkDetailNoticeFriendLayout noticeFriendLayout;
    private TalkDetailCircleNameAndTagLayout circleTagLayout;
    private TextView nicknameText;
    private TextView dateText;
    private LinearLayout tagContainer;
    private TextView attentionButton;
    private TextView viewCountText;
    private TextView contentText;

    private RequestOptions imageOptions;

    private CirTalkDto talk;

    public SocialTalkContentLayout(Context context) {
        super(context);
    }

    public SocialTalkContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_social_talk_content_layout;
    }

    @Override
    protected void initViews() {
        // Needed by setData to compare the post's author with the stored "id" of the current user.
        prefs = PreferenceStore.getInstance(context);
        avatar = findViewById(R.id.img_avatar);
        hostBadge = findViewById(R.id.img_circle_host);
        nicknameText = findViewById(R.id.txt_nickname);
        dateText = findViewById(R.id.txt_create_date);
        tagContainer = findViewById(R.id.ll_tag_container);
        viewCountText = findViewById(R.id.txt_pageview);
        attentionButton = findViewById(R.id.txt_attention);
        circleTagLayout = findViewById(R.id.layout_circle_name_and_tag);
        noticeFriendLayout = findViewById(R.id.layout_notice_friend);

        // The avatar opens the author's home page using the talk field, which setData must have
        // set first.
        avatar.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                SocialCircleHelper.openUserHomePage(context, talk.getUserId());
            }
        });

        // Visible by default; setData later hides it for the user's own posts.
        attentionButton.setVisibility(View.VISIBLE);
        attentionButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (talk != null) {
                    // The current attention flag decides the request: unfollowed users get
                    // followUser, followed users get unfollowUser.
                    if (!talk.isMineAttention()) {
                        SocialCircleHelper.followUser(getContext(), talk.getUserId(), new ResultCallback<String>() {
                            @Override
                            public void onFailure(String msg) {
                                // On failure the server message is shown as a toast, and the flag
                                // and the button stay unchanged.
                                ToastUtils2.showShortToastText(getContext(), msg);
                            }

                            @Override
                            public void onSuccess(String data) {
                                talk.setMineAttention(true);
                                // A follow posts MessageEvent.TYPE_KEYWORD with the user id, while
                                // an unfollow posts TYPE_SEARCH.
                                EventPoster.postEvent(MessageEvent.TYPE_KEYWORD, talk.getUserId());
                                updateAttentionButton();
                            }
                        });
                    } else {
                        SocialCircleHelper.unfollowUser(getContext(), talk.getUserId(), new ResultCallback<String>() {
                            @Override
                            public void onFailure(String msg) {
                                ToastUtils2.showShortToastText(getContext(), msg);
                            }

                            @Override
                            public void onSuccess(String data) {
                                talk.setMineAttention(false);
                                EventPoster.postEvent(MessageEvent.TYPE_SEARCH, talk.getUserId());
                                updateAttentionButton();
                            }
                        });
                    }
                }
            }
        });

        contentText = findViewById(R.id.txt_content);

        // Avatar loads fall back to default_image on error and are decoded at a fixed 55 dp
        // square.
        imageOptions = new RequestOptions();
        int size = ScreenUtils.dpToPx(context, 55);
        imageOptions.error(R.drawable.default_image);
        imageOptions.override(size, size);
    }

    /**
     * 设置内容数据
     *
     * @param item
     */
    public void setData(CirTalkDto item) {
        this.talk = item;

        // Both decodes share one try block, so if the nickname decode throws, the content text is
        // not set either.
        try {
            nicknameText.setText(StringUtils2.decodeText(item.getNickname()));
            contentText.setText(StringUtils2.decodeText(item.getTalkDetail().getContent()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        dateText.setText(TimeFormatter2.formatRelativeTime(item.getCreateDate()));
        // Shows the stored view count plus one, e.g. a pageview of 41 displays "42".
        viewCountText.setText("" + (item.getPageview() + 1L));

        //更新头像
        ImageLoader2.load(context, item.getHeaderImg()).apply(imageOptions).into(avatar);

        // 不是广场的帖子时 将圈子名作为标签放进标签列表
        if (!TextUtils.equals(item.getCircleName(), "square")) {
            CirTag cirTag = new CirTag();
            cirTag.setItemType(CirTag.TYPE_CIRCLE_NAME);
            cirTag.setCircleId(item.getCircleId());
            cirTag.setName(item.getCircleName());
            // 放在最前面
            item.getTags().add(0, cirTag);
        }

        circleTagLayout.setData(item.getTags());
        noticeFriendLayout.setData(item.getMentionUser());

        //判断是否关注,如果是自己 那么不显示关注按钮
        if (!item.getUserId().equals(prefs.getString("id", ""))) {
            attentionButton.setVisibility(View.VISIBLE);
            updateAttentionButton();
        } else {
            attentionButton.setVisibility(View.INVISIBLE);
        }

        // 是否圈主
        if (item.getCircleHostFlag() == 1) {
            hostBadge.setVisibility(View.VISIBLE);
        } else {
            hostBadge.setVisibility(View.GONE);
        }
    }

    /**
     * 按钮显示样式更新
     */
    private void updateAttentionButton() {
        if (talk.isMineAttention()) {
            attentionButton.setSelected(true);
            attentionButton.setText("已关注");
        } else {
            attentionButton.setSelected(false);
            attentionButton.setText("+关注");
        }
    }
}
