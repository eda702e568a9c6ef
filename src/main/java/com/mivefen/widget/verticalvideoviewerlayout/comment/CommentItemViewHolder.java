/*
 * Binds one top-level comment row (author, avatar, decoded text, relative time, city, like count
 * and reply block) and handles its reply and like buttons. Both buttons send logged-out users to
 * login first. Reply opens a text dialog, posts the text through one of two backends chosen by the
 * comment's interface type, and on success onReplyAdded updates the reply count and the reply
 * layout. Like toggles through the matching backend, and likeInProgress blocks further taps until
 * a callback clears it. Callbacks keep the comment that was tapped and change views only while
 * commentBean still points to it, since the holder may be rebound in the meantime.
 */
package com.mivefen.widget.verticalvideoviewerlayout.comment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.helper.NewsInteractHelper;
import com.mivefen.base.dialog.TextInputDialog;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.tool.EventPoster;
import com.mivefen.base.tool.CountFormatter;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.StringUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;
import com.mivefen.interfacetoolkit.model.normal.ChangShaUserNormalOperatorResultBean;
import com.mivefen.widget.R;
import com.mivefen.widget.topiconandbottomtextlayout.TopIconAndBottomTextLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;

import callback.ResultCallback;
import converter.ChangShaCommentConverter;
import listener.SafeClickListener;

/**
 * 评论视图
 */
public class CommentItemViewHolder extends BaseViewHolder<CommentaryDTOListBean> {

    /// ///////////////////////////////////////////////////////////////////////////
    // 视图相关
    /// ///////////////////////////////////////////////////////////////////////////

    private CircleImageView avatarView;
    private TextView timeView, contentView, cityView, nameView;
    private OuterReplyLayoutNew replyLayout;
    private TopIconAndBottomTextLayout likeButton;
    private TextView replyButton;
    /**
     * Built once in initView with a placeholder avatar and applied to every avatar load.
     */
    private com.bumptech.glide.request.RequestOptions requestOptions;
    /**
     * Created on the first reply tap and shared by every comment this holder is later bound to;
     * onReplyAdded resets it after a successful post.
     */
    private TextInputDialog replyDialog;

    /// ///////////////////////////////////////////////////////////////////////////
    // 变量
    /// ///////////////////////////////////////////////////////////////////////////

    private CommentaryDTOListBean commentBean;
    /**
     * 点赞标记
     */
    private boolean likeInProgress = false;

    public CommentItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /// ///////////////////////////////////////////////////////////////////////////
    // 辅助方法
    /// ///////////////////////////////////////////////////////////////////////////

    private void onReplyAdded(CommentaryDTOListBean target, Object object, String textContent) {
        // Runs only from a reply request's success callback, so the dialog is cleared only after
        // the server accepts the reply. target is the comment replied to; the reply layout is
        // updated only while the holder still shows it.
        replyDialog.reset();
        // replyBean stays null when the result is not a CommentaryDTOListBean; the count is still
        // raised, but no reply row is inserted.
        CommentaryDTOListBean replyBean = null;
        if (object instanceof CommentaryDTOListBean) {
            replyBean = (CommentaryDTOListBean) object;
            // The reply gets the parent's news title, which is then sent with the statistics call
            // below.
            replyBean.setDocumentNewsTitle(target.getDocumentNewsTitle());
        }
        // On the first reply the count goes from 0 to 1 and the reply layout is rebuilt from the
        // comment with setData. With existing replies, for example 3, the count becomes 4 and the
        // new reply is appended through addReply.
        if (target.getSubCommentaryCount() == 0) {
            target.setSubCommentaryCount(target.getSubCommentaryCount() + 1);
            if (commentBean == target) {
                replyLayout.setData(target);
            }
        } else {
            target.setSubCommentaryCount(target.getSubCommentaryCount() + 1);
            if (replyBean != null && commentBean == target) {
                replyLayout.addReply(target, replyBean);
            }
        }
        // Posts a sticky event keyed by the comment's item id, with this holder's hashCode as a
        // string.
        EventPoster.postStickyEvent(target.getItemId(), String.valueOf(hashCode()));
        // 发送统计
        FSMediaStatisticHelper.trackCommentClick(context, target.getItemId(), target.getDocumentNewsTitle(), FSMediaStatisticHelper.CONTENT_TYPE.NEWS_COMMENT.value(), textContent);
    }

    /**
     * 变为已点赞状态
     */
    private void applyLike(CommentaryDTOListBean target) {
        // The bean is updated before the view, so the label shows the new count. For example, 12
        // becomes 13 and the label reads "13", set as plain text rather than through
        // CountFormatter. The view changes only while the holder still shows the liked comment.
        target.setLike(true);
        target.setLikeCount(target.getLikeCount() + 1);
        if (commentBean == target) {
            likeButton.setIconSelect(true);
            likeButton.setText(String.valueOf(target.getLikeCount()));
        }
        // Clearing the flag here, and in each failure callback, lets the next tap send a request
        // again.
        likeInProgress = false;
        FSMediaStatisticHelper.trackThumbUpClick(context, target.getId(), target.getTextContent(), FSMediaStatisticHelper.CONTENT_TYPE.NEWS_COMMENT.value());
    }

    /**
     * 变为未点赞状态
     */
    private void applyUnlike(CommentaryDTOListBean target) {
        target.setLike(false);
        // Mirrors applyLike: a count of 13 becomes 12 and is shown as plain text.
        target.setLikeCount(target.getLikeCount() - 1);
        if (commentBean == target) {
            likeButton.setIconSelect(false);
            likeButton.setText(String.valueOf(target.getLikeCount()));
        }
        likeInProgress = false;
        FSMediaStatisticHelper.trackThumbUpCancelClick(context, target.getId(), target.getTextContent(), FSMediaStatisticHelper.CONTENT_TYPE.NEWS_COMMENT.value());
    }

    /// ///////////////////////////////////////////////////////////////////////////
    // 实现父类方法
    /// ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onItemBound(int viewType, CommentaryDTOListBean item) {
        this.viewType = viewType;
        // The button callbacks compare against this field to tell whether the holder still shows
        // the comment they acted on.
        this.commentBean = item;
        // 设置回复
        replyLayout.setData(item);
        // 设置评论
        try {
            likeButton.setIconSelect(item.isLike());
            likeButton.setText(CountFormatter.formatLongCount(item.getLikeCount()));
            // decodeText can throw UnsupportedEncodingException. If it does, the remaining lines
            // in this try are skipped and those views keep what they showed for the previous item.
            contentView.setText(StringUtils2.decodeText(StringUtils.nullToEmpty(item.getTextContent())));
            nameView.setText(StringUtils2.decodeText(StringUtils.nullToEmpty(item.getAuthorName())));
            ImageLoader2.load(context, StringUtils.nullToEmpty(item.getUserHeaderImg())).apply(requestOptions).into(avatarView);
            timeView.setText(TimeFormatter2.formatRelativeOrDate(item.getCreateTime()));
            // The city view is hidden when the city is null or empty.
            if (!TextUtils.isEmpty(item.getCity())) {
                cityView.setText(item.getCity());
                cityView.setVisibility(View.VISIBLE);
            } else {
                cityView.setVisibility(View.GONE);
            }
        } catch (UnsupportedEncodingException e) {
            // A decoding failure is only printed; binding continues without an error to the
            // caller.
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(View view) {
        requestOptions = new com.bumptech.glide.request.RequestOptions();
        requestOptions.placeholder(R.drawable.default_avatar);
        replyLayout = view.findViewById(R.id.reply_layout);
        avatarView = view.findViewById(R.id.iv_avatar);
        replyButton = view.findViewById(R.id.tv_reply);
        nameView = view.findViewById(R.id.tv_name);
        contentView = view.findViewById(R.id.tv_content);
        timeView = view.findViewById(R.id.tv_time);
        cityView = view.findViewById(R.id.tv_city);
        likeButton = view.findViewById(R.id.like_layout);
        // The like icon starts unselected until onItemBound sets it from the comment.
        likeButton.setIconSelect(false);

        // 评论输入按钮
        replyButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // 如果未登录，需要登录
                if (!LoginHelper.isLoggedIn(context)) {
                    // Returns after opening login, so no dialog is shown on this tap.
                    LoginHelper.openLoginActivity(context);
                    return;
                }
                // The dialog and its listener are made once. The listener reads commentBean when
                // text is submitted, so the reply goes to whichever comment is bound at that
                // moment.
                if (replyDialog == null) {
                    replyDialog = new TextInputDialog(context);
                    replyDialog.setListener(new TextInputDialog.InputListener() {
                        @Override
                        public void onInput(String comment) {
                            // Captured so the reply callbacks update this comment even if the
                            // holder is rebound before they run.
                            final CommentaryDTOListBean target = commentBean;
                            // Comments of the ChangSha interface type reply through
                            // InteractionApiHelper, and the returned item is converted into a
                            // CommentaryDTOListBean before onReplyAdded.
                            if (target.getInterfaceType() == CommentaryDTOListBean.INTERFACE_TYPE_CHANGSHA) {
                                InteractionApiHelper.postCommentReply(context, comment, target.getItemId(), target.getId(), new ResultCallback<ChangShaNewsCommentItem>() {
                                    @Override
                                    public void onSuccess(ChangShaNewsCommentItem itemBean) {
                                        CommentaryDTOListBean commentaryDTOListBean = ChangShaCommentConverter.convert(itemBean);
                                        onReplyAdded(target, commentaryDTOListBean, comment);
                                    }

                                    // On failure reset is not called and the comment's count is
                                    // left unchanged.
                                    @Override
                                    public void onFailure(ChangShaNewsCommentItem errorBean) {
                                    }
                                });
                            } else {
                                // Other comments reply through NewsInteractHelper; the result is
                                // passed on as an Object, and onReplyAdded checks its type.
                                NewsInteractHelper.submitReply(context, comment, target.getItemId(), target.getId(), new ResultCallback<Object>() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        onReplyAdded(target, result, comment);
                                    }

                                    @Override
                                    public void onFailure(Object result) {
                                        // 发送失败
                                    }
                                });
                            }
                        }
                    });
                }
                // The hint is "回复" followed by the bound comment's author name.
                replyDialog.showWithHint("回复" + commentBean.getAuthorName());
            }
        });

        // 点赞
        likeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // 如果未登录，需要登录
                if (!LoginHelper.isLoggedIn(context)) {
                    LoginHelper.openLoginActivity(context);
                    return;
                }
                // 正在点赞中，忽略连续点赞请求
                if (likeInProgress) {
                    return;
                }
                // Set before any request is sent; applyLike, applyUnlike and the failure callbacks
                // clear it.
                likeInProgress = true;
                // 请求点赞接口; the callbacks keep the tapped comment, since the holder may have
                // been rebound before they run.
                final CommentaryDTOListBean target = commentBean;
                // No request is sent when no comment is bound.
                if (target != null) {
                    if (target.getInterfaceType() == CommentaryDTOListBean.INTERFACE_TYPE_CHANGSHA) {
                        // For ChangSha comments, an unliked comment calls
                        // sendOperatorNoLoginTypeNine and then applyLike; a liked one calls
                        // queryOperatorTypeNine and then applyUnlike.
                        if (!target.isLike()) {
                            InteractionApiHelper.sendOperatorNoLoginTypeNine(context, target.getId(), new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                                @Override
                                public void onFailure(ChangShaUserNormalOperatorResultBean errorBean) {
                                    // A failed request only clears the flag; the bean and the like
                                    // button stay as they were.
                                    likeInProgress = false;
                                }

                                @Override
                                public void onSuccess(ChangShaUserNormalOperatorResultBean responseBean) {
                                    applyLike(target);
                                }
                            });
                        } else {
                            InteractionApiHelper.queryOperatorTypeNine(context, target.getId(), new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                                @Override
                                public void onFailure(ChangShaUserNormalOperatorResultBean errorBean) {
                                    likeInProgress = false;
                                }

                                @Override
                                public void onSuccess(ChangShaUserNormalOperatorResultBean responseBean) {
                                    applyUnlike(target);
                                }
                            });
                        }
                    } else {
                        // For other comments, both states call likeCommentary with the bean;
                        // isLike, read at tap time, decides whether applyLike or applyUnlike runs
                        // on success.
                        if (!target.isLike()) {
                            NewsInteractHelper.likeCommentary(context, target, new ResultCallback<Object>() {
                                @Override
                                public void onFailure(Object result) {
                                    likeInProgress = false;
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    applyLike(target);
                                }
                            });
                        } else {
                            NewsInteractHelper.likeCommentary(context, target, new ResultCallback<Object>() {
                                @Override
                                public void onFailure(Object result) {
                                    likeInProgress = false;
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    applyUnlike(target);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Left empty; onItemBound does all the binding.
     */
    @Override
    public void bindData(CommentaryDTOListBean bean) {
    }

}
