/*
 * Shows one comment (a CirTalkReview) in a row: bindData fills the nickname, text, avatar,
 * relative time, like state, delete-button visibility and an optional quote block, and keeps the
 * bound review in a field that the click handlers read. Reply, like and forward taps go through
 * onClick, each acting on that stored review; a like changes local state only after
 * SocialCircleHelper reports success, and also posts a bus event. The owning adapter must call
 * setCurrentUserId before bindData, since bindData compares the stored user id with the review
 * author.
 */
package com.mivefen.socialcircle.talk.comment;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StringUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.CommentDialog;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTalkReview;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.widget.icontextlayout.IconTextLayout;

import java.io.UnsupportedEncodingException;

import callback.ResultCallback;

import listener.SafeClickListener;

public class CommentViewHolder extends BaseViewHolder<CirTalkReview> implements View.OnClickListener {
    private RoundedImageView avatar;
    private TextView nickname;
    private TextView content;
    private LinearLayout quoteLayout;
    private TextView quoteTitle;
    private TextView quoteContent;
    private IconTextLayout forwardButton;
    private IconTextLayout replyButton;
    private IconTextLayout likeButton;
    private RelativeLayout operationLayout;
    private CirTalkReview review;
    private TextView deleteButton;
    /**
     * Starts empty so the author check in bindData has a value even if no id was set; the adapter
     * may overwrite it with null, and TextUtils.equals treats two nulls as equal.
     */
    private String currentUserId = "";
    private RequestOptions requestOptions;
    private TextView floorLabel;
    private TextView time;

    /**
     * Created on the first reply tap and reused for later replies from this holder, whatever
     * review it is then bound to.
     */
    private CommentDialog replyDialog;

    public CommentViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        nickname = view.findViewById(R.id.tv_nickname);
        avatar = view.findViewById(R.id.riv_avatar);
        time = view.findViewById(R.id.tv_time);
        deleteButton = view.findViewById(R.id.tv_delete);
        floorLabel = view.findViewById(R.id.tv_follow);
        // The floor label is hidden once here, and nothing else in this class shows it again.
        floorLabel.setVisibility(View.GONE);
        content = view.findViewById(R.id.tv_content);
        quoteLayout = view.findViewById(R.id.ll_quote);
        quoteTitle = view.findViewById(R.id.tv_quote_title);
        quoteContent = view.findViewById(R.id.tv_quote_content);
        operationLayout = view.findViewById(R.id.rl_operation);
        replyButton = view.findViewById(R.id.itl_reply);
        likeButton = view.findViewById(R.id.itl_like);
        forwardButton = view.findViewById(R.id.itl_forward);
        replyButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        // Avatar loads are decoded at a 55dp square, show the default comment avatar while loading
        // and on error, and get the theme transformation.
        requestOptions = new RequestOptions();
        int viewSize = ScreenUtils.dpToPx(context, 55);
        requestOptions.override(viewSize, viewSize);
        requestOptions.error(R.drawable.ic_comment_avatar_default);
        requestOptions.placeholder(R.drawable.ic_comment_avatar_default);
        requestOptions.transform(AppConfig.themeTransformation());

        avatar.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // With no bound review there is no user id to open, so only a short toast is
                // shown.
                if (review != null) {
                    SocialCircleHelper.openUserHomePage(context, review.getUserId());
                } else {
                    ToastUtils2.showShortToastText(context, "该用户已注销");
                }
            }
        });

    }

    public void setCurrentUserId(String userId) {
        this.currentUserId = userId;
    }

    @Override
    public void onClick(View v) {
        if (v == replyButton) {
            // Replying needs a logged-in user; otherwise the login screen opens and nothing else
            // happens.
            if (!LoginHelper.isLoggedIn(context)) {
                LoginHelper.openLoginActivity(context);
                return;
            }
            if (replyDialog == null) {
                replyDialog = new CommentDialog(context);
            }
            // The hint and the reply target are read from the review bound at tap time: talk id,
            // review id, nickname and quoted content.
            replyDialog.setInputHint("回复 " + review.getUserNickname() + ":");
            replyDialog.showReply(review.getTalkId(), review.getId(), review.getUserNickname(), review.getContent(), null);
        } else if (v == likeButton) {
            // When getMineLike() is true this calls cancelLikeReview and on success clears the flag;
            // the other branch calls likeReview and sets it. Local state and the posted event change
            // only after the server call succeeds. The callbacks keep the tapped review, since the
            // holder may have been rebound to another row before they run.
            final CirTalkReview target = review;
            if (target.getMineLike()) {
                SocialCircleHelper.cancelLikeReview(context, target.getId(), new ResultCallback<String>() {
                    @Override
                    public void onFailure(String errorMessage) {
                        ToastUtils2.showShortToastText(context, errorMessage);
                    }

                    @Override
                    public void onSuccess(String successMessage) {
                        target.setMineLike(false);
                        if (review == target) {
                            likeButton.setIconSelect(false);
                        }
                        EventPoster.postNonSticky(MessageEvent.REVIEW_UNLIKED, target.getId());
                    }
                });
            } else {
                SocialCircleHelper.likeReview(context, target.getId(), new ResultCallback<String>() {
                    @Override
                    public void onFailure(String errorMessage) {
                        ToastUtils2.showShortToastText(context, errorMessage);
                    }

                    @Override
                    public void onSuccess(String successMessage) {
                        target.setMineLike(true);
                        if (review == target) {
                            likeButton.setIconSelect(true);
                        }
                        EventPoster.postNonSticky(MessageEvent.REVIEW_LIKED, target.getId());
                    }
                });
            }
        } else if (v == forwardButton) {
            // The forward button sends SocialCircleHelper.reportTalk for this review's id with an
            // empty text argument, and toasts whatever message comes back, on success or failure.
            SocialCircleHelper.reportTalk(context, 2, review.getId(), "", new ResultCallback<String>() {
                @Override
                public void onFailure(String errorMessage) {
                    ToastUtils2.showShortToastText(context, errorMessage);
                }

                @Override
                public void onSuccess(String successMessage) {
                    ToastUtils2.showShortToastText(context, successMessage);
                }
            });
        }
    }

    @Override
    public void bindData(CirTalkReview data) {
        // Stored before any view is filled; the click handlers and the like callbacks compare
        // against this field.
        review = data;
        // If decoding the nickname throws, the content text is skipped as well and keeps whatever
        // the recycled view showed before.
        try {
            nickname.setText(StringUtils2.decodeText(StringUtils.orEmpty(data.getUserNickname())));
            content.setText(StringUtils2.decodeText(StringUtils.orEmpty(data.getContent())));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ImageLoader2.load(context, StringUtils.orEmpty(data.getUserHeaderImg()))
                .apply(requestOptions)
                .into(avatar);
        time.setText(TimeFormatter2.formatRelativeTime(data.getCreateDate()));
        // The like icon is reset from the review on every bind, so a recycled row does not keep
        // the previous review's state.
        likeButton.setIconSelect(data.getMineLike());

        // The delete button appears only on the viewer's own comments, matched by user id.
        if (TextUtils.equals(currentUserId, data.getUserId())) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        // The quote block shows only when the review has non-empty quote text.
        if (TextUtils.isEmpty(StringUtils.orEmpty(data.getQuote()))) {
            quoteLayout.setVisibility(View.GONE);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String userNickName = StringUtils.orEmpty(data.getQuoteUserNickname());
            // An empty quoted nickname is replaced by a fixed fallback text, and the coloured span
            // below is sized from whichever text is used.
            if (TextUtils.isEmpty(userNickName)) {
                userNickName = "111222333";
            }
            builder.append("引用");
            builder.append(userNickName);
            builder.append("的发言");
            // The title is built as 引用 + nickname + 的发言, so the nickname starts at index 2, after
            // the two-character prefix. For the nickname abc the span covers indices 2 to 5,
            // colouring exactly those three characters.
            ForegroundColorSpan color_510c33 = new ForegroundColorSpan(context.getResources().getColor(R.color.quote_nickname));//设置要变色的字体以及颜色
            builder.toString();
            //改变字符串中要变颜色的字符的范围
            builder.setSpan(color_510c33, 2, 2 + userNickName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            quoteTitle.setText(builder);
            quoteContent.setText(StringUtils.orEmpty(data.getQuoteContent()));
            quoteLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles rl_operation right away; the adapter calls this on every bind, so recycled rows
     * follow the adapter's current flag.
     */
    public void setHideOperation(boolean hideOperation) {
        if (hideOperation) {
            operationLayout.setVisibility(View.GONE);
        } else {
            operationLayout.setVisibility(View.VISIBLE);
        }
    }
}
