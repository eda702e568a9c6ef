/*
 * Binds one top-level talk comment into a list row and handles three taps on it: the avatar opens
 * the author's page, reply sends a second-level comment, and the like icon toggles a like.
 * initView runs once per holder to find views and attach listeners. onItemBound may then run many
 * times as the holder is recycled, replacing the review field that every listener reads at tap
 * time. Network results arrive later through ResultCallback, so the like and reply callbacks keep
 * the review they started with and touch the views only while the holder still shows it.
 */
package com.mivefen.socialcircle.widget.talkcomment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.dialog.MessageDialog;
import com.mivefen.base.dialog.TextInputDialog;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.tool.CountFormatter;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.StringUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.dto.CirTalkReview;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.R;
import com.mivefen.widget.topiconandbottomtextlayout.TopIconAndBottomTextLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.List;

import callback.ResultCallback;
import listener.SafeClickListener;

public class TalkCommentItemViewHolder extends BaseViewHolder<CirTalkReview> {
    private TalkCommentOuterReplyLayout replyLayout;
    private CircleImageView avatarView;
    private TextView replyButton;
    private TextView nicknameView;
    private TextView contentView;
    private TextView timeView;
    private TopIconAndBottomTextLayout likeLayout;
    private TextView ipRegionView;

    /**
     * The comment currently bound, reassigned on every onItemBound; the click listeners read it
     * when tapped, so they act on the row's current comment rather than the one bound at setup.
     */
    private CirTalkReview review;
    private int viewType;

    /**
     * Belongs to the holder, not the comment: while a like or unlike request is pending, further
     * taps are dropped, even after a rebind to another comment.
     */
    private boolean likeInProgress = false;
    /**
     * Placeholder avatar options, built once in initView and reused for every bind.
     */
    private RequestOptions requestOptions;

    /**
     * Created on the first reply and reused; shown while the reply request is pending.
     */
    private MessageDialog progressDialog;
    private TextInputDialog replyDialog; // 二级评论对话框
    /**
     * Source of the signed-in user's nickname, avatar and id when building the local copy of a
     * posted reply.
     */
    private PreferenceStore userPrefs;

    public TalkCommentItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void onItemBound(int viewType, CirTalkReview data) {
        this.viewType = viewType;
        // Set before anything else so pending callbacks that compare against review see the new
        // row.
        this.review = data;
        // Outside the try, so the nested reply list is set even if text decoding throws.
        this.replyLayout.setData(this.review);

        // If decodeText throws, the later steps in this block are skipped and the exception is
        // only printed.
        try {
            this.likeLayout.setIconSelect(review.getMineLike());
            this.likeLayout.setText(CountFormatter.formatLongCount(review.getLikeCount()));
            this.contentView.setText(StringUtils2.decodeText(StringUtils.nullToEmpty(review.getContent())));
            this.nicknameView.setText(StringUtils2.decodeText(StringUtils.nullToEmpty(review.getUserNickname())));

            // 加载头像
            ImageLoader2.load(context, StringUtils.nullToEmpty(review.getUserHeaderImg()))
                    .apply(requestOptions)
                    .into(avatarView);

            // 时间
            this.timeView.setText(TimeFormatter2.formatRelativeTime(review.getCreateDate()));
            // Null and empty regions both hide the row; a recycled holder shows it again when the
            // new comment has a region.
            if (!TextUtils.isEmpty(review.getIpregion())) {
                this.ipRegionView.setText(review.getIpregion());
                this.ipRegionView.setVisibility(View.VISIBLE);
            } else {
                this.ipRegionView.setVisibility(View.GONE);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(View view) {
        // No comment is bound yet at this point, so listeners set up here may read review only
        // when clicked.
        userPrefs = PreferenceStore.getInstance(context);

        (requestOptions = new RequestOptions()).placeholder(R.drawable.default_avatar);
        replyLayout = view.findViewById(R.id.outer_reply_layout);
        avatarView = view.findViewById(R.id.iv_avatar);
        replyButton = view.findViewById(R.id.tv_reply);
        nicknameView = view.findViewById(R.id.tv_nickname);
        contentView = view.findViewById(R.id.tv_content);
        timeView = view.findViewById(R.id.tv_time);
        ipRegionView = view.findViewById(R.id.tv_ip_region);
        likeLayout = view.findViewById(R.id.like_layout);
        // Starts unselected; onItemBound sets the real state from getMineLike.
        likeLayout.setIconSelect(false);

        avatarView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                SocialCircleHelper.openUserHomePage(context, review.getUserId());
            }
        });
        replyButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Guests are sent to the login screen and nothing else happens.
                if (!LoginHelper.isLoggedIn(context)) {
                    LoginHelper.openLoginActivity(context);
                    return;
                }
                // The input dialog and its listener are made once and reused, so sendSecondComment
                // replies to whatever review is bound when the text is entered.
                if (replyDialog == null) {
                    replyDialog = new TextInputDialog(context);
                    replyDialog.setListener(new TextInputDialog.InputListener() {

                        @Override
                        public void onInput(String text) {
                            sendSecondComment(text);
                        }
                    });

                }
                // The hint joins the reply label to the author's nickname as stored, without the
                // decoding used for the row's nickname.
                replyDialog.showWithHint("回复" + review.getUserNickname());
            }
        });
        likeLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (!LoginHelper.isLoggedIn(context)) {
                    LoginHelper.openLoginActivity(context);
                    return;
                }
                // A request is still pending; the tap is dropped, not queued.
                if (likeInProgress) {
                    return;
                }

                likeInProgress = true;
                if (review == null) {
                    return;
                }

                // The cached mineLike flag decides between like and unlike. The local count
                // changes only after the server confirms, e.g. 12 becomes 13 on a like and goes
                // back to 12 on an unlike. The callbacks keep the tapped review, since the holder
                // may have been rebound to another comment before they run.
                final CirTalkReview target = review;
                if (!target.getMineLike()) {
                    // 点赞
                    SocialCircleHelper.likeReview(context, target.getId(), new ResultCallback<String>() {
                        @Override
                        public void onFailure(String result) {
                            // On failure only the guard is released; the icon and count were never
                            // changed, so nothing is rolled back.
                            likeInProgress = false;
                        }

                        @Override
                        public void onSuccess(String result) {
                            target.setMineLike(true);
                            target.setLikeCount(target.getLikeCount() + 1L);
                            if (review == target) {
                                likeLayout.setIconSelect(true);
                                likeLayout.setText(String.valueOf(target.getLikeCount()));
                            }
                            likeInProgress = false;
                            // Posted after the local state changes, carrying the review id.
                            EventPoster.postNonSticky(MessageEvent.TYPE_LIKE_REVIEW, target.getId());
                        }
                    });
                } else {
                    // 取消点赞
                    SocialCircleHelper.cancelLikeReview(context, target.getId(), new ResultCallback<String>() {
                        @Override
                        public void onFailure(String result) {
                            likeInProgress = false;
                        }

                        @Override
                        public void onSuccess(String result) {
                            target.setMineLike(false);
                            target.setLikeCount(target.getLikeCount() - 1L);
                            if (review == target) {
                                likeLayout.setIconSelect(false);
                                likeLayout.setText(String.valueOf(target.getLikeCount()));
                            }
                            likeInProgress = false;
                            EventPoster.postNonSticky(MessageEvent.TYPE_CANCEL_LIKE_REVIEW, target.getId());
                        }
                    });
                }
            }
        });
    }

    /**
     * Left empty; binding for this holder is done in onItemBound, which also receives the view
     * type.
     */
    @Override
    public void bindData(CirTalkReview data) {
    }


    /**
     * 发送二级回复评论
     *
     * @param content 评论内容
     */
    private void sendSecondComment(final String content) {
        // The progress dialog is made on first use and shown until either callback dismisses it.
        if (progressDialog == null) {
            progressDialog = new MessageDialog(context);
        }
        progressDialog.show();
        // The parent and its ids are copied into finals so the callback builds the reply from the
        // comment that was replied to, even if the holder has been rebound meanwhile.
        final CirTalkReview parent = review;
        final String talkId = review.getTalkId();
        final String id = review.getId();
        // The new reply inherits the parent's own quote nickname and quote text, not the parent's
        // author and content.
        final String quoteUserNickname = review.getQuoteUserNickname();
        final String quoteContent = review.getQuoteContent();
        // The parent's id is passed as the quote id; the popup passes an empty string there for a
        // first-level comment.
        SocialCircleHelper.replyTalk(context, talkId, id, content, new ResultCallback<Pair<String, List>>() {
            @Override
            public void onFailure(Pair<String, List> data) {
                progressDialog.dismiss();
                // data.first carries the message shown to the user on both failure and success.
                ToastUtils2.showCenterToast(context, data.first);
            }

            @Override
            public void onSuccess(Pair<String, List> data) {
                progressDialog.dismiss();
                ToastUtils2.showCenterToast(context, data.first);

                // This local review shadows the field; the bound comment is reached below as
                // TalkCommentItemViewHolder.this.review.
                CirTalkReview review = new CirTalkReview();
                String nickname = userPrefs.getString("nickname", "");
                String headImg = userPrefs.getString("headImg", "");
                review.setUserNickname(nickname);
                review.setUserHeaderImg(headImg);
                review.setTalkId(talkId);
                review.setQuote(id);
                review.setQuoteUserNickname(quoteUserNickname);
                review.setContent(content);
                review.setQuoteContent(quoteContent);
                // The creation time comes from the device clock.
                review.setCreateDate(System.currentTimeMillis());
                // The list is read by position: index 0 is the new id, 1 the IP, 2 the IP region;
                // a two-element list, for example, sets id and IP but leaves the region unset.
                if (data.second != null && data.second.size() > 0) {
                    review.setId((String) data.second.get(0));
                    if (data.second.size() > 1) {
                        review.setIp((String) data.second.get(1));
                        if (data.second.size() > 2) {
                            review.setIpregion((String) data.second.get(2));
                        }

                    }
                }

                // With no stored id the user id is an empty string.
                review.setUserId(userPrefs.getString("id",""));
                // 发送到EventBus
                EventPoster.postTalkReview(review);

                // Reports the parent comment's id and text together with the reply text. Here
                // review is the new reply and parent the comment that was replied to.
                FSMediaStatisticHelper.trackCommentClick(context, review.getQuote(), parent.getContent(),
                        FSMediaStatisticHelper.CONTENT_TYPE.TALK_SECOND_COMMENT.value(), content);
                // The dialog is reset only on success; the failure path leaves it as it is.
                replyDialog.reset();
                // 二级评论放在一级评论下面
                // The reply layout is updated only while this holder still shows parent.
                boolean bound = TalkCommentItemViewHolder.this.review == parent;
                // A parent with no replies has its reply layout rebuilt with the count now 1;
                // otherwise the new reply is appended to the shown ones. The count is raised even
                // when the holder shows another comment, so the stored parent carries it when
                // bound again.
                if (parent.getSubCommentaryCount() == 0) {
                    parent.setSubCommentaryCount(parent.getSubCommentaryCount() + 1);
                    if (bound) {
                        replyLayout.setData(parent);
                    }
                } else {
                    parent.setSubCommentaryCount(parent.getSubCommentaryCount() + 1);
                    if (bound) {
                        replyLayout.appendReply(parent, review);
                    }

                }
            }
        });
    }
}
