/*
 * Abstract base for talk list rows: it binds the shared parts of a CirTalkDto (avatar, nickname,
 * text and tags, mentioned friends, time, follow button, circle tag, operation bar, one
 * highlighted comment). It leaves the content area to subclasses, which fill it through
 * addContentView from their initView after calling super. Click handlers and the bus handler read
 * the talk stored by bindData. Follow taps only call the server and post an event; the button
 * changes when onCircleOperatorEvent receives that event, in holders showing that user.
 * setDetailMode affects only later bindData calls.
 */
package com.mivefen.socialcircle.talk.item;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivefen.base.eventbus.BusWhileAttached;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.CommentDialog;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.SocialTalkDetailActivity;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.share.SharePopup;
import com.mivefen.socialcircle.widget.TalkItemBrightCommentLayout;
import com.mivefen.socialcircle.widget.circletalkimagerectlayout.MoreTextLayout;
import com.mivefen.socialcircle.widget.circletalklistoperationlayout.CircleTalkListOperationLayoutNew;
import com.mivefen.socialcircle.widget.sendtalknoticefriendlistlayout.TalkListNoticeFriendLayout;

import java.io.UnsupportedEncodingException;

import callback.ResultCallback;

import router.ActivityNavigator;
import listener.SafeClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class TalkItemHolder extends BaseViewHolder<CirTalkDto> {
    private RoundedImageView avatar;
    private TextView nickname;
    private MoreTextLayout moreText;
    private TextView time;
    private CommentDialog replyDialog;
    private SharePopup sharePopup;
    protected FrameLayout contentContainer;

    /**
     * Half the screen width in pixels, set in the constructor after super returns, so subclass
     * constructors can use it; a 1080px screen gives 540.
     */
    protected int halfScreenWidth = 0;
    private LinearLayout circleLayout;
    private ImageView circleIcon;
    private TextView circleName;
    private TalkListNoticeFriendLayout noticeFriendLayout;
    /**
     * Read in bindData for the logged-in user's id, stored under the key id.
     */
    private PreferenceStore userPreferences;
    private TextView followButton;


    private TalkItemBrightCommentLayout commentLayout;
    private CircleTalkListOperationLayoutNew operationLayout;


    private RequestOptions requestOptions;

    public TalkItemHolder(@NonNull View itemView) {
        super(itemView);
        halfScreenWidth = ScreenUtils.getScreenWidth(context) / 2;
        userPreferences = PreferenceStore.getInstance(context);
        // 注册EventBus
        itemView.addOnAttachStateChangeListener(new BusWhileAttached(this));
    }

    @Override
    protected void initView(View view) {
        contentContainer = view.findViewById(R.id.fl_content);
        avatar = view.findViewById(R.id.riv_avatar);
        moreText = view.findViewById(R.id.more_text_layout);
        time = view.findViewById(R.id.tv_time);
        nickname = view.findViewById(R.id.tv_nickname);
        noticeFriendLayout = view.findViewById(R.id.notice_friend_layout);

        circleLayout = view.findViewById(R.id.ll_circle);
        circleIcon = view.findViewById(R.id.iv_circle);
        circleName = view.findViewById(R.id.tv_circle_name);
        commentLayout = view.findViewById(R.id.bright_comment_layout);
        followButton = view.findViewById(R.id.tv_follow);
        // When AppConfig.themeMode is above 1, the follow button gets the dark text colour and
        // background; otherwise the layout's own styling stays.
        if (AppConfig.themeMode > 1) {
            followButton.setTextColor(context.getResources().getColor(R.color.follow_text_dark));
            followButton.setBackgroundResource(R.mipmap.bg_follow_dark);
        }
        // The avatar and the nickname both open the talk author's home page.
        avatar.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                SocialCircleHelper.openUserHomePage(context, talk.getUserId());
            }
        });
        nickname.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                SocialCircleHelper.openUserHomePage(context, talk.getUserId());
            }
        });

        followButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Follow state is not changed here; the posted follow/unfollow event flows back
                // through onCircleOperatorEvent to every holder showing that user. The callbacks
                // keep the tapped talk, since the holder may have been rebound before they run.
                final CirTalkDto target = talk;
                // A tap before the first bind does nothing.
                if (target != null) {
                    if (!target.isMineAttention()) {
                        SocialCircleHelper.followUser(context, target.getUserId(), new ResultCallback<String>() {
                            @Override
                            public void onFailure(String errorMessage) {
                                ToastUtils2.showShortToastText(context, errorMessage);
                            }

                            @Override
                            public void onSuccess(String successMessage) {
                                // The follow event is posted before tracking, so a decode failure
                                // in the tracking call only skips the statistic.
                                EventPoster.postFollowEvent(target.getUserId());
                                try {
                                    FSMediaStatisticHelper.trackVppAttentionClick(context, target.getUserId(),
                                            StringUtils2.decodeText(target.getNickname()),
                                            FSMediaStatisticHelper.CONTENT_TYPE.CIRCLE_USER.value());
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        SocialCircleHelper.unfollowUser(context, target.getUserId(), new ResultCallback<String>() {
                            @Override
                            public void onFailure(String errorMessage) {
                                ToastUtils2.showShortToastText(context, errorMessage);
                            }

                            @Override
                            public void onSuccess(String successMessage) {
                                EventPoster.postUnfollowEvent(target.getUserId());
                                try {
                                    FSMediaStatisticHelper.trackVppCancelAttentionClick(context, target.getUserId(),
                                            StringUtils2.decodeText(target.getNickname()),
                                            FSMediaStatisticHelper.CONTENT_TYPE.CIRCLE_USER.value());
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        });

        operationLayout = view.findViewById(R.id.operation_layout);
        // Avatar loads use the default talk avatar as placeholder, a 55dp square decode size and
        // the theme transformation.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_talk_avatar_default);
        int viewSize = ScreenUtils.dpToPx(context, 55);
        requestOptions.override(viewSize, viewSize);
        requestOptions.transform(AppConfig.themeTransformation());

        // Tapping the row itself opens SocialTalkDetailActivity with the talk id under the key
        // talkId.
        view.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("talkId", talk.getId());
                ActivityNavigator.startActivity(context, SocialTalkDetailActivity.class, bundle);
            }
        });
    }

    /**
     * Delivered on the main thread, so the follow button can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent event) {
        int code = event.getCode();
        String data = event.getMessage();
        // An event reaching a holder that is not yet bound is ignored.
        if (talk == null) {
            return;
        }
        FsLog.logLong(hashCode() + "=========" + talk.getId() + "================bbbbbb:" + data);
        // The event message carries a user id; only follow and unfollow events for this talk's
        // author change anything, and other codes are ignored.
        if (TextUtils.equals(talk.getUserId(), data)) {
            if (code == MessageEvent.USER_FOLLOWED) {
                // The talk object itself is updated, so a later rebind of the same talk keeps the
                // new follow state.
                talk.setMineAttention(true);
                updateFollowButton();
            } else if (code == MessageEvent.USER_UNFOLLOWED) {
                talk.setMineAttention(false);
                updateFollowButton();
            }
        }
    }

    /**
     * contentContainer is looked up in initView, so callers must run after super.initView.
     */
    protected void addContentView(View view) {
        contentContainer.addView(view);
    }

    /**
     * The bound talk; null until the first bindData.
     */
    private CirTalkDto talk;
    /**
     * When true, bindData hides the follow button and the operation bar; it is read only in
     * bindData, so set it before binding.
     */
    private boolean detailMode = false;

    @Override
    public void bindData(CirTalkDto data) {
        // Each bind stores the talk first, then resets the shared views from it, so a recycled row
        // does not show its previous talk.
        talk = data;
        ImageLoader2.load(itemView.getContext(), data.getHeaderImg())
                .apply(requestOptions)
                .into(avatar);
        // If the nickname fails to decode, the view keeps its previous text.
        try {
            nickname.setText(StringUtils2.decodeText(data.getNickname()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        noticeFriendLayout.setData(data.getMentionUser());
        // The expandable text is shown when the talk has at least one tag or a non-empty
        // introduction, and is hidden otherwise.
        if ((data.getTags() != null && data.getTags().size() > 0) || !TextUtils.isEmpty(data.getIntroduction())) {
            moreText.setVisibility(View.VISIBLE);
            moreText.setText(data);
        } else {
            moreText.setVisibility(View.GONE);
        }
        time.setText(TimeFormatter2.formatRelativeTime(data.getCreateDate()));

        if (!detailMode) {
            // The follow button shows only on other users' talks, compared with the id stored in
            // preferences; on the user's own talk it is INVISIBLE, which keeps its space in the
            // header.
            if (!TextUtils.equals(data.getUserId(), userPreferences.getString("id", ""))) {
                followButton.setVisibility(View.VISIBLE);
                updateFollowButton();
            } else {
                followButton.setVisibility(View.INVISIBLE);
            }
            operationLayout.setVisibility(View.VISIBLE);
            operationLayout.setData(data);
        } else {
            // In detail mode the follow button keeps its space but is hidden, and the operation
            // bar is removed from the layout entirely.
            followButton.setVisibility(View.INVISIBLE);
            operationLayout.setVisibility(View.GONE);
        }


        String circleName = data.getCircleName();
        // The circle tag shows only for a non-empty circle name other than square. Its background,
        // text colour and icon tint follow the same rule of themeMode above 1 as the follow
        // button, with the tint cleared in the light case.
        if (!TextUtils.isEmpty(circleName) && !TextUtils.equals(circleName, "square")) {
            circleLayout.setVisibility(View.VISIBLE);
            this.circleName.setText(circleName);
            if (AppConfig.themeMode > 1) {
                circleLayout.setBackgroundResource(R.mipmap.bg_circle_tag_dark);
                this.circleName.setTextColor(context.getColor(R.color.circle_name_dark));
                circleIcon.setColorFilter(context.getColor(R.color.circle_icon_dark));
            } else {
                circleLayout.setBackgroundResource(R.mipmap.bg_circle_tag);
                this.circleName.setTextColor(context.getColor(R.color.circle_name));
                circleIcon.setColorFilter(null);
            }
        } else {
            circleLayout.setVisibility(View.GONE);
        }
        // Comments
        if (data.getTalkReviews() != null && data.getTalkReviews().size() > 0) {
            // Only the first review in the list is shown, together with the talk's good review
            // count.
            commentLayout.bind(data.getTalkReviews().get(0), data.getGoodReviewCount());
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            commentLayout.setVisibility(View.GONE);
        }
    }

    private void updateFollowButton() {
        // The selected state drives the button's drawable states, and the text switches between
        // the followed and follow labels; a talk must already be bound.
        if (talk.isMineAttention()) {
            followButton.setSelected(true);
            followButton.setText("已关注");
        } else {
            followButton.setSelected(false);
            followButton.setText("关注TA");
        }
    }

    public boolean isDetailMode() {
        return detailMode;
    }

    public void setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
    }
}
