/*
 * Shows one reply in a comment thread and handles its reply and like buttons. onItemBound stores
 * the bean and its position in fields that both click handlers read later, so each action works on
 * whichever reply is bound when it runs. When the bean's interface type is the ChangSha one,
 * requests go through InteractionApiHelper; otherwise they go through NewsInteractHelper.
 * Successful results end in onReplySent, like or cancelLike, which update the bean and report to
 * the adapter's listener. A busy flag drops like taps while an earlier like request is still
 * pending.
 */
package com.mivefen.widget.verticalvideoviewerlayout.comment.child.child;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.dialog.TextInputDialog;
import com.mivefen.base.helper.NewsInteractHelper;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.tool.CountFormatter;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StringUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;
import com.mivefen.interfacetoolkit.model.normal.ChangShaUserNormalOperatorResultBean;
import com.mivefen.widget.R;
import com.mivefen.widget.topiconandbottomtextlayout.TopIconAndBottomTextLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;

import callback.ResultCallback;
import listener.SafeClickListener;
import converter.ChangShaCommentConverter;
import span.VerticalCenterImageSpan;

public class CommentReplyViewHolder extends BaseViewHolder<CommentaryDTOListBean> {

    private CircleImageView avatarView;
    private TextView replyButton;
    private TextView authorText;
    private TextView contentText;
    private TextView timeText;
    private TextView cityText;
    private TopIconAndBottomTextLayout likeButton;

    /**
     * Shared by every avatar load in this holder; shows the default avatar until the image
     * arrives.
     */
    private RequestOptions imageOptions;
    private CommentReplyAdapter.OnReplyActionListener listener;
    /**
     * True from a like tap until that request succeeds or fails.
     */
    private boolean mIsLikeIng = false;
    /**
     * Created on the first reply tap and reused for every later tap on this holder.
     */
    private TextInputDialog ipmDialog;
    /**
     * The bean currently bound; both click handlers read it when they run.
     */
    private CommentaryDTOListBean comment;
    /**
     * Bean and position captured when a like request starts, so the response updates that bean
     * even if the holder has since been rebound to another reply.
     */
    private CommentaryDTOListBean likeTarget;
    private int likePosition;

    public CommentReplyViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View root) {
        imageOptions = new RequestOptions();
        imageOptions.placeholder(R.drawable.ic_default_avatar);

        avatarView = root.findViewById(R.id.iv_avatar);
        replyButton = root.findViewById(R.id.tv_reply);
        authorText = root.findViewById(R.id.tv_author);
        contentText = root.findViewById(R.id.tv_content);
        timeText = root.findViewById(R.id.tv_time);
        cityText = root.findViewById(R.id.tv_city);
        likeButton = root.findViewById(R.id.layout_like);
        // Starts unselected; onItemBound sets the real state.
        likeButton.setIconSelect(false);

        replyButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The dialog's input listener reads comment when text is submitted, not when the
                // dialog is built, so one dialog serves every bean this holder later shows.
                if (ipmDialog == null) {
                    ipmDialog = new TextInputDialog(context);
                    ipmDialog.setListener(new TextInputDialog.InputListener() {
                        @Override
                        public void onInput(String content) {
                            // The ChangSha service returns its own comment type, which is
                            // converted first; the other path passes its raw result to
                            // onReplySent, which forwards only CommentaryDTOListBean results.
                            if (comment.getInterfaceType() == CommentaryDTOListBean.INTERFACE_TYPE_CHANGSHA) {
                                InteractionApiHelper.postCommentReply(
                                        context,
                                        content,
                                        comment.getItemId(),
                                        comment.getFatherCommentaryId(),
                                        new ResultCallback<ChangShaNewsCommentItem>() {
                                            @Override
                                            public void onSuccess(ChangShaNewsCommentItem dataBean) {
                                                onReplySent(ChangShaCommentConverter.convert(dataBean));
                                            }

                                            @Override
                                            public void onFailure(ChangShaNewsCommentItem operatorResultBean) {
                                            }
                                        }
                                );
                            } else {
                                // Unlike the ChangSha call, this one also sends the replied-to
                                // comment's own id.
                                NewsInteractHelper.replyComment(
                                        context,
                                        content,
                                        comment.getItemId(),
                                        comment.getFatherCommentaryId(),
                                        comment.getId(),
                                        new ResultCallback<Object>() {
                                            @Override
                                            public void onSuccess(Object o) {
                                                onReplySent(o);
                                            }

                                            @Override
                                            public void onFailure(Object o) {
                                            }
                                        }
                                );
                            }
                        }
                    });
                }
                // The hint names the author of the reply that is bound when the button is tapped.
                ipmDialog.showWithHint("回复" + comment.getAuthorName());
            }
        });

        likeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Drops the tap while an earlier like request is still pending.
                if (mIsLikeIng) {
                    return;
                }
                mIsLikeIng = true;
                if (comment != null) {
                    likeTarget = comment;
                    // viewType holds the position stored by onItemBound.
                    likePosition = viewType;
                    // The current like state picks the call: an unliked reply is liked and a liked
                    // one is unliked. On failure only the busy flag is cleared, so the bean and
                    // the button stay unchanged.
                    if (comment.getInterfaceType() == CommentaryDTOListBean.INTERFACE_TYPE_CHANGSHA) {
                        if (!comment.isLike()) {
                            InteractionApiHelper.sendOperatorTypeEleven(
                                    context,
                                    comment.getId(),
                                    new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                                        @Override
                                        public void onFailure(ChangShaUserNormalOperatorResultBean operatorResultBean) {
                                            mIsLikeIng = false;
                                        }

                                        @Override
                                        public void onSuccess(ChangShaUserNormalOperatorResultBean dataBean) {
                                            like();
                                        }
                                    }
                            );
                        } else {
                            InteractionApiHelper.queryOperatorTypeEleven(
                                    context,
                                    comment.getId(),
                                    new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                                        @Override
                                        public void onFailure(ChangShaUserNormalOperatorResultBean operatorResultBean) {
                                            mIsLikeIng = false;
                                        }

                                        @Override
                                        public void onSuccess(ChangShaUserNormalOperatorResultBean dataBean) {
                                            cancelLike();
                                        }
                                    }
                            );
                        }
                    } else {
                        if (!comment.isLike()) {
                            // Both directions use the same toggle call; the success handler,
                            // chosen by the like state at tap time, decides whether the count goes
                            // up or down.
                            NewsInteractHelper.toggleCommentLike(
                                    context,
                                    comment,
                                    new ResultCallback<Object>() {
                                        @Override
                                        public void onFailure(Object operatorResultBean) {
                                            mIsLikeIng = false;
                                        }

                                        @Override
                                        public void onSuccess(Object dataBean) {
                                            like();
                                        }
                                    }
                            );
                        } else {
                            NewsInteractHelper.toggleCommentLike(
                                    context,
                                    comment,
                                    new ResultCallback<Object>() {
                                        @Override
                                        public void onFailure(Object operatorResultBean) {
                                            mIsLikeIng = false;
                                        }

                                        @Override
                                        public void onSuccess(Object dataBean) {
                                            cancelLike();
                                        }
                                    }
                            );
                        }
                    }
                }
            }
        });
    }

    /**
     * Reverses a like. It clears the like flag on likeTarget, lowers its count by one, and
     * repaints the button only if that bean is still the bound one. For example, with 5 likes the
     * bean ends at 4, and the listener receives the captured position, 4 and false.
     */
    private void cancelLike() {
        likeTarget.setLike(false);
        likeTarget.setLikeCount(likeTarget.getLikeCount() - 1);
        if (likeTarget == comment) {
            likeButton.setIconSelect(false);
            likeButton.setText(String.valueOf(comment.getLikeCount()));
        }
        // Clearing the flag here lets the next tap start a new request.
        mIsLikeIng = false;

        if (listener != null) {
            listener.onLikeChanged(
                    likePosition,
                    likeTarget.getLikeCount(),
                    false,
                    likeTarget.getId(),
                    likeTarget.getTextContent()
            );
        }
    }

    /**
     * Runs after a successful reply. It clears the dialog and passes the new reply, carrying the
     * bound comment's news title, to the listener with this holder's position as the parent
     * position.
     */
    private void onReplySent(Object data) {
        ipmDialog.reset();
        if (listener != null) {
            // Results of any other type are dropped without notifying the listener.
            if (data instanceof CommentaryDTOListBean) {
                CommentaryDTOListBean bean = (CommentaryDTOListBean) data;
                bean.setDocumentNewsTitle(comment.getDocumentNewsTitle());
                listener.onReplyAdded(viewType, bean);
            }
        }
    }

    /**
     * Mirror of cancelLike: marks likeTarget liked and raises its count by one, so 5 becomes 6,
     * then reports true.
     */
    private void like() {
        likeTarget.setLike(true);
        likeTarget.setLikeCount(likeTarget.getLikeCount() + 1);
        // The identity check stops a late response from repainting a row that now shows a
        // different reply.
        if (likeTarget == comment) {
            likeButton.setIconSelect(true);
            likeButton.setText(String.valueOf(comment.getLikeCount()));
        }
        mIsLikeIng = false;

        if (listener != null) {
            listener.onLikeChanged(
                    likePosition,
                    likeTarget.getLikeCount(),
                    true,
                    likeTarget.getId(),
                    likeTarget.getTextContent()
            );
        }
    }

    @Override
    public void onItemBound(int position, CommentaryDTOListBean bean) {
        // Stored in viewType so the click handlers can report this row's position.
        viewType = position;
        comment = bean;
        // Every binding step sits in one try block, so an encoding exception skips all steps after
        // the one that threw.
        try {
            likeButton.setIconSelect(bean.isLike());
            // Binding shows a count from CountFormatter, while like and cancelLike write the plain
            // number.
            likeButton.setText(CountFormatter.formatLongCount(bean.getLikeCount()));
            contentText.setText(StringUtils2.decodeText(StringUtils.nullToEmpty(bean.getTextContent())));
            ImageLoader2.load(context, StringUtils.nullToEmpty(bean.getUserHeaderImg()))
                    .apply(imageOptions)
                    .into(avatarView);
            timeText.setText(TimeFormatter2.formatRelativeOrDate(bean.getCreateTime()));
            // The city line is hidden when there is no city.
            if (!TextUtils.isEmpty(bean.getCity())) {
                cityText.setVisibility(View.VISIBLE);
                cityText.setText(bean.getCity());
            } else {
                cityText.setVisibility(View.GONE);
            }

            String replyName = StringUtils2.decodeMaskedText(bean.getRepliedName(), true);
            String authorName = StringUtils2.decodeMaskedText(bean.getAuthorName(), true);
            // A non-empty replied name means this reply answers another reply; it is shown as the
            // author, an arrow icon and the replied name.
            if (!TextUtils.isEmpty(replyName)) {
                Drawable replyIcon = context.getResources().getDrawable(
                        R.drawable.ic_reply_arrow
                );
                int iconSize = ScreenUtils.dpToPx(context, 10);
                // The span draws the icon at these bounds, a 10dp square.
                replyIcon.setBounds(0, 0, iconSize, iconSize);
                VerticalCenterImageSpan iconSpan = new VerticalCenterImageSpan(replyIcon);

                // The icon span replaces the reply marker between the author and the replied name
                StringBuilder sb = new StringBuilder(authorName);
                String replyPrefix = "  ";
                String replyFix = "  ";
                String replyChar = "回复";
                sb.append(replyPrefix);
                final String replySpace = "  ";
                sb.append(replyChar + replyFix + replyName);
                String replyFull = sb.toString();
                SpannableString spannable = new SpannableString(replyFull);
                // The range counts back from the end and relies on replySpace being as long as
                // replyFix. With author Al and replied name Bo, the text is 10 chars long, so the
                // start is 10 - 2 - 2 - 2 = 4 and the end is 6, which covers exactly the
                // two-character marker.
                spannable.setSpan(
                        iconSpan,
                        replyFull.length()
                                - replySpace.length()
                                - replyName.length()
                                - 2,
                        replyFull.length()
                                - replySpace.length()
                                - replyName.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                authorText.setText(spannable);
            } else {
                // Without a replied name, only the author is shown.
                authorText.setText(authorName);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindData(CommentaryDTOListBean bean) {
    }

    /**
     * The adapter sets this on every bind.
     */
    public void setListener(CommentReplyAdapter.OnReplyActionListener listener) {
        this.listener = listener;
    }

}
