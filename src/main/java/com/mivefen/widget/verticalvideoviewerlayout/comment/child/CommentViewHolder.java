/*
 * Shows one comment row: avatar, author line, text, time, like state and the nested reply layout,
 * with a button to reply to that comment. onItemBound stores the bound item in a field that the
 * reply dialog reads when text is submitted, so a recycled holder replies to the item it shows at
 * that moment. When the comment answers a different user, the author line becomes the author name,
 * a reply icon and the replied-to name.
 */
package com.mivefen.widget.verticalvideoviewerlayout.comment.child;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.mivefen.widget.R;
import com.mivefen.widget.topiconandbottomtextlayout.TopIconAndBottomTextLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;

import callback.ResultCallback;
import listener.SafeClickListener;
import span.VerticalCenterImageSpan;

/**
 * comment Holder
 */
public class CommentViewHolder extends BaseViewHolder<CommentaryDTOListBean> {

    private CircleImageView avatarImage;
    private TextView timeText;
    private TextView authorNameText;
    private TextView contentText;
    private TextView replyButton;
    private TopIconAndBottomTextLayout likeLayout;

    /**
     * Created on the first reply tap and reused for every item this holder later shows.
     */
    private TextInputDialog replyDialog;
    private RequestOptions avatarOptions;

    /**
     * Last bound item. The reply listener and the dialog hint read it.
     */
    private CommentaryDTOListBean comment;

    public CommentViewHolder(@NonNull View view) {
        super(view);
    }

    @Override
    protected void initView(View view) {
        (avatarOptions = new RequestOptions()).placeholder(R.drawable.default_avatar);

        replyLayout = view.findViewById(R.id.comment_reply_layout);
        avatarImage = view.findViewById(R.id.civ_avatar);
        replyButton = view.findViewById(R.id.tv_reply);
        authorNameText = view.findViewById(R.id.tv_author_name);
        contentText = view.findViewById(R.id.tv_comment_content);
        timeText = view.findViewById(R.id.tv_comment_time);
        likeLayout = view.findViewById(R.id.like_layout);
        // The like icon starts unselected; onItemBound sets it for each item.
        likeLayout.setIconSelect(false);

        replyButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (replyDialog == null) {
                    replyDialog = new TextInputDialog(context);
                    replyDialog.setListener(new TextInputDialog.InputListener() {
                        @Override
                        public void onInput(String content) {
                            // Submits with the item's id, its father-commentary id and its own id
                            // as the comment being replied to. Success only resets the dialog.
                            NewsInteractHelper.submitComment(context, content,
                                    comment.getItemId(), comment.getFatherCommentaryId(),
                                    comment.getId(),
                                    new ResultCallback<Object>() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            replyDialog.reset();
                                        }

                                        @Override
                                        public void onFailure(Object result) {

                                        }
                                    });
                        }
                    });
                }
                // The hint names the author of the comment currently bound.
                replyDialog.showWithHint("回复" + comment.getAuthorName());
            }
        });
    }

    private innerCommentReplyLayout replyLayout;

    @Override
    public void onItemBound(int position, CommentaryDTOListBean item) {
        this.comment = item;
        // The nested reply layout is filled before the try block, so it is set even when decoding
        // below fails.
        replyLayout.setData(item);
        // A decoding exception skips the avatar, time and author-name binding that follow the text
        // for this row.
        try {
            // 是否被点赞
            likeLayout.setIconSelect(item.isLike());
            likeLayout.setText(CountFormatter.formatLongCount(item.getLikeCount()));

            // 评论内容，解码
            contentText.setText(StringUtils2.decodeText(StringUtils.nullToEmpty(item.getTextContent())));

            // 头像地址
            ImageLoader2.load(context, StringUtils.nullToEmpty(item.getUserHeaderImg()))
                    .apply(avatarOptions)
                    .into(avatarImage);

            // 发表时间
            timeText.setText(TimeFormatter2.formatRelativeOrDate(item.getCreateTime()));

            // 用户昵称
            String repliedName = StringUtils.nullToEmpty(item.getRepliedName());
            String authorName = StringUtils.nullToEmpty(item.getAuthorName());
            // Reply styling applies only when a replied-to name exists and differs from the
            // author's name.
            if (!TextUtils.isEmpty(repliedName) && !TextUtils.equals(authorName, repliedName)) {
                Drawable replyToDrawable = context.getResources().getDrawable(R.drawable.ic_reply_to);
                // The icon is sized to a 10dp square.
                int size = ScreenUtils.dpToPx(context, 10.0F);
                replyToDrawable.setBounds(0, 0, size, size);
                VerticalCenterImageSpan imageSpan = new VerticalCenterImageSpan(replyToDrawable);

                String replyStr = authorName + "  ";
                String replyToStr = "  " + repliedName;
                // Text is author, two spaces, 回复, two spaces, replied-to name.
                String replyText = replyStr + "回复" + replyToStr;
                SpannableString spannable = new SpannableString(replyText);

                // The span covers the two characters of 回复. For example, author A and replied name
                // B give "A  回复  B" of length 8 and a span from 8-3-2=3 to 5, so 回复 is drawn as
                // the icon.
                spannable.setSpan(imageSpan,
                        replyText.length() - replyToStr.length() - 2, replyText.length() - replyToStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                authorNameText.setText(spannable);
            } else {
                // Otherwise only the author name is shown, without decodeText.
                authorNameText.setText(authorName);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty; all binding is done in onItemBound.
     */
    @Override
    public void bindData(CommentaryDTOListBean data) {
    }
}
