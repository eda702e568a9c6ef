/*
 * A list row for a topic with a follow toggle. bindData shows the hashtag-wrapped name, a
 * following or follow label from the tag's attention flag, and the cover image. Tapping the toggle
 * checks that the user is logged in, shows a loading dialog and calls followTag or unfollowTag for
 * the tag shown at tap time. On success it flips that tag's flag, refreshes the label if the
 * holder still shows that tag, and posts a ResultEvent. While its view is attached, the holder
 * also receives MessageEvents carrying a tag id and updates the flag when the id matches its own
 * tag.
 */
package com.mivefen.socialcircle.widget.topiclistlayout.square;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import callback.ResultCallback;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.eventbus.BusWhileAttached;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.dialog.MessageDialog;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTag;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.eventbus.ResultEvent;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.util.HashtagFormatter;

import listener.SafeClickListener;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowTopicViewHolder extends BaseViewHolder<CirTag> {

    /**
     * The tag bound most recently. It is replaced on every bind and compared by identity in the
     * follow callbacks.
     */
    private CirTag tag;

    private TextView nameView;
    private TextView followView;
    private ImageView coverView;
    private MessageDialog loadingDialog;

    public FollowTopicViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Any flag above 0 counts as following, so 2 shows following, while 0 or a negative value
     * shows follow; the selected state drives the button's look.
     */
    private void updateFollowState(int followFlag) {
        boolean isFollow = (followFlag > 0);
        followView.setSelected(isFollow);

        if (isFollow) {
            followView.setText(this.context.getString(R.string.social_circle_tag_following));
        } else {
            followView.setText(this.context.getString(R.string.social_circle_tag_follow));
        }
    }

    /**
     * Posts a ResultEvent with code ResultEvent.RESULT_ERROR on the default bus. It is called only
     * after a follow or unfollow succeeds.
     */
    private void postFollowEvent() {
        ResultEvent resultEvent = new ResultEvent<>();
        // 结果编码
        resultEvent.setCode(ResultEvent.RESULT_ERROR);
        // 发布通知
        EventBus.getDefault().post(resultEvent);
    }

    @Override
    protected void initView(final View itemView) {
        // Each holder is registered on the bus only while its view is attached to a window.
        itemView.addOnAttachStateChangeListener(new BusWhileAttached(this));
        // One dialog per holder, reused for every tap on this row.
        this.loadingDialog = new MessageDialog(itemView.getContext());
        this.nameView = itemView.findViewById(R.id.label_text);
        this.followView = itemView.findViewById(R.id.flag);
        this.coverView = itemView.findViewById(R.id.vest_frightened_sand_wasp);

        this.followView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // A logged-out user is sent to login, with no dialog and no request.
                if (!LoginHelper.isLoggedIn(itemView.getContext())) {
                    LoginHelper.openLoginActivity(itemView.getContext());
                    return;
                }
                FollowTopicViewHolder.this.loadingDialog.show();
                // The toggle is based on the cached flag, so a stale tag sends the opposite
                // request. The callbacks keep the tapped tag, since the holder may have been
                // rebound to another row before the request returns.
                final CirTag target = FollowTopicViewHolder.this.tag;
                boolean isFollow = (target.getAttentionFlag() > 0);
                if (isFollow) {
                    SocialCircleHelper.unfollowTag(itemView.getContext(),
                            target.getId(), new ResultCallback<String>() {
                                @Override
                                public void onFailure(String errorMessage) {
                                    // On failure only the dialog is closed. The flag, the label
                                    // and the bus stay untouched.
                                    FollowTopicViewHolder.this.loadingDialog.dismiss();
                                }

                                @Override
                                public void onSuccess(String s) {
                                    FollowTopicViewHolder.this.loadingDialog.dismiss();
                                    // Updating the shared CirTag keeps the list data right, so the
                                    // row shows the new state when it is bound again.
                                    target.setAttentionFlag(0);
                                    if (tag == target) {
                                        updateFollowState(target.getAttentionFlag());
                                    }
                                    postFollowEvent();
                                }
                            });
                } else {
                    SocialCircleHelper.followTag(itemView.getContext(),
                            target.getId(), new ResultCallback<String>() {
                                @Override
                                public void onFailure(String errorMessage) {
                                    FollowTopicViewHolder.this.loadingDialog.dismiss();
                                }

                                @Override
                                public void onSuccess(String s) {
                                    FollowTopicViewHolder.this.loadingDialog.dismiss();
                                    // A successful follow stores 1, the value updateFollowState
                                    // reads as following.
                                    target.setAttentionFlag(1);
                                    if (tag == target) {
                                        updateFollowState(target.getAttentionFlag());
                                    }
                                    postFollowEvent();
                                }
                            });
                }
            }
        });
    }

    @Override
    public void bindData(CirTag tag) {
        this.tag = tag;
        try {
            // If wrapHashtag throws, the rest of the block is skipped, and the name, follow label
            // and cover keep whatever the previous bind left.
            String showName = HashtagFormatter.wrapHashtag(tag.getName());
            this.nameView.setText(showName);
            updateFollowState(tag.getAttentionFlag());

            ImageLoader2.load(context, tag.getCoverImage()).apply(
                            RequestOptions.circleCropTransform().error(R.mipmap.default_loading_photo)).
                    into(this.coverView);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent event) {
        int type = event.getCode();
        String dataId = event.getMessage();
        // The event's message carries a tag id. A match with TYPE_FORWARD sets the flag to 0 and
        // one with TYPE_TOPIC sets it to 1; other types and other ids are ignored.
        if (TextUtils.equals(dataId, this.tag.getId())) {
            if (type == MessageEvent.TYPE_FORWARD) {
                this.tag.setAttentionFlag(0);
                updateFollowState(this.tag.getAttentionFlag());
            } else if (type == MessageEvent.TYPE_TOPIC) {
                this.tag.setAttentionFlag(1);
                updateFollowState(this.tag.getAttentionFlag());
            }
        }
    }

}
