/*
 * Shows one user row with an avatar, a nickname and a follow button. The button label comes from
 * mineAttention and mineFans. A tap follows the user when mineAttention is 0; otherwise it asks
 * for confirmation in a ConfirmPopup and then unfollows. Both success paths update the WebUserDto,
 * post an EventPoster message and record a statistic. The holder is registered on EventBus, and
 * onCircleOperatorEvent changes the label when a MessageEvent carries this row's user id. bindData
 * must run before the button is tapped, because onClick reads user without a null check.
 */
package com.mivefen.socialcircle.mine.attention;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestBuilder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivefen.base.eventbus.BusWhileAttached;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.pop.ConfirmPopup;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.WebUserDto;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.helper.SocialCircleHelper;

import java.io.UnsupportedEncodingException;

import callback.ResultCallback;
import listener.SafeClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionViewHolder extends BaseViewHolder<WebUserDto> implements View.OnClickListener {

    private RoundedImageView avatar;
    private TextView nickname;
    private TextView attentionButton;

    /**
     * The record bound to this row; it stays null until the first bindData. setMineAttention calls
     * change the object the adapter handed in.
     */
    private WebUserDto user;

    public AttentionViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        // Registration comes before the first bind, so an event that arrives then finds user
        // still null and is ignored by the handler below.
        EventBus.getDefault().register(this);
        itemView.addOnAttachStateChangeListener(new BusWhileAttached(this));
        avatar = itemView.findViewById(R.id.iv_avatar);
        nickname = itemView.findViewById(R.id.tv_nickname);
        attentionButton = itemView.findViewById(R.id.tv_attention);

        attentionButton.setOnClickListener(this);

        // The null check covers a tap on the avatar before any data has been bound.
        avatar.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if(user!=null) {
                SocialCircleHelper.openUserHomePage(context, user.getId());
                }
            }
        });
    }

    @Override
    public void bindData(WebUserDto user) {
        this.user = user;
        try {
            // If decodeText throws, the rest of bindData is skipped, so the avatar and button
            // label keep their values from the previous bind.
            nickname.setText(StringUtils2.decodeText(user.getNickname()));


            // If the image load fails, default_avatar is shown instead.
            RequestBuilder requestBuilder = (RequestBuilder) ImageLoader2
                    .load(context, user.getHeaderImg())
                    .error(R.drawable.default_avatar);

           requestBuilder.into(avatar);

            // mineAttention 1 counts as followed; any other value shows the follow label.
            updateAttentionText(user.getMineAttention() == 1);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the label as follows: not followed gives "关注", followed with mineFans 1 gives
     * "相互关注", and followed with any other mineFans gives "已关注". It reads user, so user must be
     * set.
     */
    private void updateAttentionText(boolean isAttention) {
        if (isAttention) {
            if (user.getMineFans() == 1) {
                attentionButton.setText("相互关注");
            } else {
                attentionButton.setText("已关注");
            }
        } else {
            attentionButton.setText("关注");
        }
    }


    // 其他页面关注或取消关注该用户时，同步按钮状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent event) {

        // The event code selects the action, and the message holds the id of the affected user.
        int messageType = event.getCode();
        String userId = event.getMessage();

        if (user != null && TextUtils.equals(user.getId(), userId)) {
            // TYPE_KEYWORD marks the user as followed and TYPE_SEARCH as not followed; other codes
            // and other users' ids are ignored.
            if (messageType == MessageEvent.TYPE_KEYWORD) {
                user.setMineAttention(1);
                updateAttentionText(true);
            } else if (messageType == MessageEvent.TYPE_SEARCH) {
                user.setMineAttention(0);
                updateAttentionText(false);
            }
        }
    }

    /**
     * Created on the first unfollow tap and reused for later taps on this holder.
     */
    private ConfirmPopup popup;

    /**
     * One listener serves every show; onConfirm reads user when it runs, which is the row bound at
     * that moment.
     */
    private ConfirmPopup.ConfirmListener popupListener = new ConfirmPopup.ConfirmListener() {
        @Override
        public void onConfirm() {

            // On unfollow success the local state is reset, other screens are told through
            // EventPoster.postKeywordC, and a statistic is recorded. The callback keeps the user
            // that was confirmed, since the holder may have been rebound to another row before
            // the request returns.
            final WebUserDto target = user;
            SocialCircleHelper.unfollowUser(context, target.getId(), new ResultCallback<String>() {
                @Override
                public void onFailure(String message) {
                    ToastUtils2.showShortToastText(context, message);
                }

                @Override
                public void onSuccess(String data) {
                    target.setMineAttention(0);
                    // The label is refreshed only if this holder still shows the same object; the
                    // record itself is updated in either case.
                    if (user == target) {
                        updateAttentionText(false);
                    }

                    EventPoster.postKeywordC(target.getId());

                    // A decode failure here skips only the statistic; the state change and the
                    // event have already happened.
                    try {
                        FSMediaStatisticHelper.trackVppCancelAttentionClick(context
                                , target.getId()
                                , StringUtils2.decodeText(target.getNickname())
                                , FSMediaStatisticHelper.CONTENT_TYPE.CIRCLE_USER.value());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    public void onClick(View v) {

        // Any value other than 0 leads to the unfollow confirmation rather than a follow request.
        if (user.getMineAttention() == 0) {
            // On follow success the local state is set, other screens are told through
            // EventPoster.postKeywordA, and a statistic is recorded. The callback keeps the user
            // that was tapped, since the holder may have been rebound to another row before the
            // request returns.
            final WebUserDto target = user;
            SocialCircleHelper.followUser(context, target.getId(), new ResultCallback<String>() {
                @Override
                public void onFailure(String message) {
                    ToastUtils2.showShortToastText(context, message);
                }

                @Override
                public void onSuccess(String data) {
                    target.setMineAttention(1);
                    if (user == target) {
                        updateAttentionText(true);
                    }

                    EventPoster.postKeywordA(target.getId());

                    try {
                        FSMediaStatisticHelper.trackVppAttentionClick(context
                                , target.getId()
                                , StringUtils2.decodeText(target.getNickname())
                                , FSMediaStatisticHelper.CONTENT_TYPE.CIRCLE_USER.value());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            if (popup == null) {
                popup = new ConfirmPopup(context);
            }
            // The popup is anchored to the button, and popupListener performs the unfollow if the
            // user confirms.
            popup.show(attentionButton, "是否取消关注", "", popupListener);
        }
    }
}
