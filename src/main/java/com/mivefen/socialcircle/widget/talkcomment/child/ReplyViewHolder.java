/*
 * Shows one reply in a talk's comment thread and handles its three actions: opening the author's
 * page from the avatar, liking or unliking, and replying. onItemBound stores the row's position
 * and review, and the click handlers and sendReply read them later, so each action targets
 * whatever review is bound when it runs. Like requests go through SocialCircleHelper; on success
 * they update the review and the view and post a like or unlike event. A submitted reply goes
 * through sendReply, which builds a local CirTalkReview from the response and the stored profile,
 * posts it, and passes it to the adapter's listener.
 */
package com.mivefen.socialcircle.widget.talkcomment.child;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.mivefen.base.tool.CountFormatter;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ScreenUtils;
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
import span.VerticalCenterImageSpan;

public class ReplyViewHolder extends BaseViewHolder<CirTalkReview> {

    private CircleImageView avatar;

    private TextView contentText;
    private TextView bodyText;
    private TextView dateText;
    private TextView ipText;

    /**
     * Review and adapter position from the latest onItemBound; the click handlers read them when
     * they fire, not when they are set up.
     */
    private CirTalkReview review;
    private int position;
    private TextView replyButton;
    private TopIconAndBottomTextLayout likeLayout;

    /**
     * Created on the first reply tap and reused for later taps on this holder; its input listener
     * calls sendReply.
     */
    private TextInputDialog replyDialog;
    /**
     * Supplies the current user's nickname, avatar and id when sendReply builds its local copy of
     * a new reply.
     */
    private PreferenceStore prefs;

    private ReplyAdapter.OnReplyListener listener;
    /**
     * Created on the first sendReply and shown for each send until the request's callback
     * dismisses it.
     */
    private MessageDialog progressDialog;

    /**
     * True while a like or unlike request is in flight, and taps are ignored until a success or
     * failure callback clears it. The flag belongs to the holder, not the review, so after a
     * rebind, taps on the new row are also ignored until the earlier request ends.
     */
    private boolean likeBusy = false;

    /**
     * Shows the default avatar drawable while an avatar loads; built once here and applied on
     * every bind.
     */
    private RequestOptions requestOptions;

    public ReplyViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        this.prefs = PreferenceStore.getInstance(this.context);

        this.requestOptions = new RequestOptions();
        this.requestOptions
                .placeholder(R.drawable.ic_default_avatar);

        this.avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
        this.replyButton = view.findViewById(R.id.tv_reply);
        this.contentText = view.findViewById(R.id.tv_nickname);
        this.bodyText = view.findViewById(R.id.tv_content);
        this.dateText = view.findViewById(R.id.tv_date);
        this.ipText = view.findViewById(R.id.tv_ip_region);
        this.likeLayout = (TopIconAndBottomTextLayout) view.findViewById(R.id.like_layout);

        // Starts unselected; onItemBound then sets the real state from the review.
        this.likeLayout.setIconSelect(false);

        this.avatar.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Uses the user id of the review bound at tap time.
                SocialCircleHelper.openUserHomePage(context, review.getUserId());
            }
        });

        this.replyButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (replyDialog == null) {
                    replyDialog = new TextInputDialog(context);
                    replyDialog.setListener(new TextInputDialog.InputListener() {
                        @Override
                        public void onInput(String text) {
                            sendReply(text);
                        }
                    });
                }

                // The hint names the author of the bound review. The dialog is shared, so the
                // reply goes to whichever review is bound when the text is submitted.
                replyDialog.showWithHint("回复" + review.getUserNickname());
            }
        });

        this.likeLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (likeBusy) {
                    return;
                }
                likeBusy = true;
                // The callbacks keep the tapped review, since the holder may have been rebound to
                // another reply before they run.
                final CirTalkReview target = review;
                if (target != null) {
                    // Picks the request from the review's current like state: like when not yet
                    // liked, cancel otherwise.
                    if (!target.getMineLike()) {
                        // 未点赞
                        SocialCircleHelper.likeReview(context, target.getId(), new ResultCallback<String>() {
                            @Override
                            public void onFailure(String details) {
                                likeBusy = false;
                            }

                            @Override
                            public void onSuccess(String data) {
                                target.setMineLike(true);
                                // The count changes locally by one instead of being reloaded; for
                                // example, 4 becomes 5 here and returns to 4 after a cancel.
                                target.setLikeCount(target.getLikeCount() + 1);
                                if (review == target) {
                                    likeLayout.setIconSelect(true);
                                    likeLayout.setText(String.valueOf(target.getLikeCount()));
                                }
                                likeBusy = false;

                                // Posted after the local update, with only the review id, so other
                                // listeners can follow the change.
                                EventPoster.postNonSticky(MessageEvent.TYPE_REVIEW_LIKE, target.getId());
                            }
                        });
                    } else {
                        // 已点赞
                        SocialCircleHelper.cancelLikeReview(context, target.getId(), new ResultCallback<String>() {
                            @Override
                            public void onFailure(String details) {
                                likeBusy = false;
                            }

                            @Override
                            public void onSuccess(String data) {
                                target.setMineLike(false);
                                target.setLikeCount(target.getLikeCount() - 1);
                                if (review == target) {
                                    likeLayout.setIconSelect(false);
                                    likeLayout.setText(String.valueOf(target.getLikeCount()));
                                }
                                likeBusy = false;

                                EventPoster.postNonSticky(MessageEvent.TYPE_REVIEW_UNLIKE, target.getId());
                            }
                        });
                    }

                }
            }
        });

    }

    @Override
    public void onItemBound(int position, CirTalkReview item) {
        // Position and review are stored before any view work, so the click handlers and sendReply
        // refer to this row even if a later step throws.
        this.position = position;
        this.review = item;
        try {
            this.likeLayout.setIconSelect(item.getMineLike());
            this.likeLayout.setText(CountFormatter.formatLongCount(item.getLikeCount()));
            // Null content becomes an empty string before it is decoded.
            this.bodyText.setText(StringUtils2.decodeText(StringUtils.nullToEmpty(item.getContent())));

            ImageLoader2.load(this.context, StringUtils.nullToEmpty(item.getUserHeaderImg()))
                    .apply(this.requestOptions)
                    .into(this.avatar);

            this.dateText.setText(TimeFormatter2.formatRelativeTime(item.getCreateDate()));

            // The region line is hidden when the region is empty, so a recycled row does not keep
            // the previous row's region.
            if (!TextUtils.isEmpty(item.getIpregion())) {
                this.ipText.setText(item.getIpregion());
                this.ipText.setVisibility(View.VISIBLE);
            } else {
                this.ipText.setVisibility(View.GONE);
            }

            // A non-empty quoted name means this reply answers another reply. The line then shows
            // the author, an arrow icon, and the quoted name; otherwise it shows only the author.
            String quoteName = StringUtils2.decodeMaskedText(item.getQuoteUserNickname(), true);
            String userName = StringUtils2.decodeMaskedText(item.getUserNickname(), true);
            if (!TextUtils.isEmpty(quoteName)) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_reply_arrow);
                // The arrow is set to 10 dp square before the span draws it.
                int iconSize = ScreenUtils.dp2px(context, 10);
                drawable.setBounds(0, 0, iconSize, iconSize);
                VerticalCenterImageSpan span = new VerticalCenterImageSpan(drawable);
                // The label sits between two pairs of spaces, so it starts four characters and
                // ends two characters before the quoted name. For example, author "Ann" and quoted
                // "Bo" give a string of length 11, so the span covers indices 5 to 7.
                String contentString = userName + "  " + "回复" + "  " + quoteName;
                SpannableString spannable = new SpannableString(contentString);
                // 图标替换 "回复" 两个字
                spannable.setSpan(span, contentString.length() - quoteName.length() - 4, contentString.length() - quoteName.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.contentText.setText(spannable);
            } else {
                this.contentText.setText(userName);
            }
        } catch (UnsupportedEncodingException e) {
            // Reached when a decode step reports an unsupported encoding; binding stops there, so
            // views not yet set keep what the previous bind left.
            e.printStackTrace();
        }
    }

    /**
     * Left empty; the adapter binds this holder through onItemBound.
     */
    @Override
    public void bindData(CirTalkReview item) {

    }

    /**
     * Sends content as a reply to the bound review. Its talk id, id, nickname and content are
     * copied before the request, so the callback builds the new reply from the values that were
     * current at send time.
     */
    private void sendReply(String content) {
        if (this.progressDialog == null) {
            progressDialog = new MessageDialog(this.context);
        }

        this.progressDialog.show();

        final CirTalkReview target = this.review;
        String talkId = this.review.getTalkId();
        String quoteId = this.review.getId();
        String quoteNickname = this.review.getUserNickname();
        String quoteContent = this.review.getContent();
        SocialCircleHelper.replyTalk(
                this.context,
                talkId,
                quoteId,
                content,
                new ResultCallback<Pair<String, List>>() {
                    @Override
                    public void onFailure(Pair<String, List> details) {
                        // The first element of the pair is shown as the toast text.
                        progressDialog.dismiss();
                        ToastUtils2.showCenterToast(context, details.first);
                    }

                    @Override
                    public void onSuccess(Pair<String, List> data) {
                        progressDialog.dismiss();
                        ToastUtils2.showCenterToast(context, data.first);

                        // 回复成功，推送
                        CirTalkReview sub = new CirTalkReview();
                        // The new reply is built locally from the stored profile under the keys
                        // nickname, headImg and id, and is dated with the current time.
                        String nickName = prefs.getString("nickname", "");
                        String avatar = prefs.getString("headImg", "");
                        sub.setUserNickname(nickName);
                        sub.setUserHeaderImg(avatar);
                        sub.setTalkId(talkId);
                        sub.setQuote(quoteId);
                        sub.setQuoteUserNickname(quoteNickname);
                        sub.setContent(content);
                        sub.setQuoteContent(quoteContent);
                        sub.setCreateDate(System.currentTimeMillis());
                        // The response list is read by position: element 0 is the new reply's id,
                        // 1 its ip and 2 its ip region. Each is set only if the list is long
                        // enough, so a one-element list sets only the id.
                        if (data.second != null && data.second.size() > 0) {
                            sub.setId((String) data.second.get(0));
                            if (data.second.size() > 1) {
                                sub.setIp((String) data.second.get(1));
                                if (data.second.size() > 2) {
                                    sub.setIpregion((String) data.second.get(2));
                                }
                            }
                        }

                        sub.setUserId(prefs.getString("id", ""));


                        // Posted before the count update and the listener call, and carries the
                        // assembled reply.
                        EventPoster.postTalkReview(sub);

                        // Clears the dialog's input; replyDialog is non-null here because
                        // sendReply is only called from its listener.
                        replyDialog.reset();
                        // The answered review's sub-reply count goes up by one in either branch;
                        // for example, 0 becomes 1.
                        if (target.getSubCommentaryCount() == 0) {
                            target.setSubCommentaryCount(target.getSubCommentaryCount() + 1);//子评论数量+1
                        } else {
                            target.setSubCommentaryCount(target.getSubCommentaryCount() + 1);//子评论数量+1
                        }

                        // The reply is inserted after the answered row only while this holder
                        // still shows it; a rebound holder's position belongs to another row.
                        if (listener != null && review == target) {
                            listener.onReplyClick(position, sub);
                        }
                    }
                }
        );
    }

    /**
     * The adapter sets this before every onItemBound.
     */
    public void setListener(ReplyAdapter.OnReplyListener listener) {
        this.listener = listener;
    }
}
