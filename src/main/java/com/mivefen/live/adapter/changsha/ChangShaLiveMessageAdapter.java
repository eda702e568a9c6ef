/*
 * Fills a ListView with live text posts: anchor name, avatar, date, body, an optional video cover
 * or first video, and a picture grid. When displayMode is above zero it also draws the like list,
 * the comments and two action icons. Login state, nickname and user id come from PreferenceStore
 * at construction and again in setLiveMessages, and each icon tap reads login once more. A tap
 * stores its row's message in selectedMessage, which the network callbacks then use. One loading
 * dialog is shown before each request and dismissed in both callbacks.
 */
package com.mivefen.live.adapter.changsha;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.dialog.MessageDialog;
import com.mivefen.base.dialog.TextInputDialog;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.UserInfo;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveMessageBean;
import com.mivefen.interfacetoolkit.model.normal.ChangShaUserNormalOperatorResultBean;
import com.mivefen.interfacetoolkit.model.resource.ChangShaNewsImageItemBean;
import com.mivefen.live.R;
import com.mivefen.live.viewholder.changsha.ChangShaLiveViewHolder;
import com.mivefen.widget.livenewscommentslayout.ChangShaLiveNewsCommentsLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;
import router.ActivityNavigator;

/***
 *  直播消息适配器
 *
 **/
public class ChangShaLiveMessageAdapter extends BaseAdapter {

    private static final String HIGHLIGHT_COLOR_HEX = "#576b95";
    /**
     * Parsed once when the class loads; used for the heart, each liker's name and the like count.
     */
    private static final int HIGHLIGHT_COLOR = Color.parseColor(HIGHLIGHT_COLOR_HEX);

    /**
     * The message of the last tapped icon. The comment dialog and the like callback read it later,
     * so a second tap made before a request returns changes which message they act on.
     */
    private ChangShaLiveMessageBean selectedMessage;

    public interface LiveMessageActionListener {
        void onItemAction(int position, int type);

        void onImageClick(int position);
    }

    private LiveMessageActionListener itemActionListener;
    private List<ChangShaLiveMessageBean> liveMessages;
    private Context context;
    /**
     * Built on the first comment tap and then reused, so its listener always reads the current
     * selectedMessage instead of a message captured at creation.
     */
    private TextInputDialog commentDialog;
    private String columnId;
    private RequestOptions smallImageOptions;
    private RequestOptions thumbnailOptions;
    private RequestOptions videoImageOptions;
    protected RequestOptions pictureOptions;
    protected RequestOptions avatarOptions;
    protected RequestOptions coverOptions;
    private float itemWidth;
    private float imageHeight;
    /**
     * Starts equal to itemWidth and is used only to size the small-image options.
     */
    private float cellWidth;
    private String nickname;
    private String userId;
    private boolean loggedIn;
    private String sourceName = "";
    private String sourceId = "";
    /**
     * Above zero turns on the like, comment and action sections in getView; zero or below hides
     * them.
     */
    private int displayMode;

    private ListView listView;

    /**
     * One dialog for both comment and like requests; each callback dismisses it on success and on
     * failure.
     */
    private MessageDialog loadingDialog;


    public int getDisplayMode() {
        return displayMode;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }


    public ChangShaLiveMessageAdapter(Context context, ListView listView, float itemWidth, float imageHeight, String columnId) {
        super();
        this.context = context;
        this.listView = listView;
        this.columnId = columnId;
        this.imageHeight = imageHeight;
        this.itemWidth = itemWidth;
        this.cellWidth = itemWidth;
        smallImageOptions = new RequestOptions();
        videoImageOptions = new RequestOptions();
        thumbnailOptions = new RequestOptions();
        // Video frames use 16:9 of the item width, computed in float then truncated; for a width
        // of 1080 that is 1080 / 16 * 9 = 607.5, stored as 607.
        videoImageOptions.override((int) this.itemWidth, (int) (this.itemWidth / 16 * 9));
        // Integer math: a cell width of 1080 gives 1080 / 3 = 360, then 360 / 4 * 3 = 270, a 4:3
        // tile a third of the width.
        smallImageOptions.override((int) (this.cellWidth) / 3, (int) (this.cellWidth) / 3 / 4 * 3);
        thumbnailOptions.override((int) itemWidth, (int) imageHeight);
        loadingDialog = new MessageDialog(this.context);
        nickname = PreferenceStore
                .getInstance(this.context)
                .getString("nickname", "");
        userId = PreferenceStore
                .getInstance(this.context)
                .getString("id", "");
        // Cached state; setLiveMessages reads these again, and the icon taps read login again
        // before acting.
        loggedIn = PreferenceStore.getInstance(this.context).getBoolean("isLogin",false);
    }


    /**
     * Posts the text as a comment on the given live post. On success it clears the dialog, awards
     * member points for that post and shows a toast. A failure or a null result only shows the
     * failure toast. The list is not updated locally.
     */
    private void submitComment(final String columnId, final String liveTextId, final String content) {
        loadingDialog.show();
        InteractionApiHelper.postNewsComment(this.context,
                content, liveTextId, new ResultCallback<ChangShaNewsCommentItem>() {
                    @Override
                    public void onFailure(ChangShaNewsCommentItem item) {
                        loadingDialog.dismiss();
                        ToastUtils2.showShortToast(context,R.string.comment_failed);
                    }

                    @Override
                    public void onSuccess(ChangShaNewsCommentItem item) {
                        loadingDialog.dismiss();
                        // commentDialog is non-null here because this method is only reached from
                        // that dialog's input listener.
                        commentDialog.reset();
                        if (item == null) {
                            ToastUtils2.showShortToast(context,R.string.comment_failed);
                            return;
                        }
                        // Points are granted only after a non-null server reply, keyed by the live
                        // post id.
                        PointTaskManager.getInstance().doMemberPoint(context,1,new TaskSubmitInfo(liveTextId));
                        ToastUtils2.showShortToast(context,R.string.comment_success);
                    }
                });
    }

    /**
     * Sends the like request for the given post id. On a non-null reply it shows a toast and adds
     * the like locally to selectedMessage. A null reply closes the dialog silently, and a failure
     * shows the failure toast.
     */
    private void likeMessage(final String columnId, final String shareId) {
        this.loadingDialog.show();

        InteractionApiHelper.sendOperatorTypeEleven(this.context,
                shareId,
                new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                    @Override
                    public void onFailure(ChangShaUserNormalOperatorResultBean object) {
                        loadingDialog.dismiss();
                        ToastUtils2.showShortToast(context,R.string.like_failed);
                    }

                    @Override
                    public void onSuccess(ChangShaUserNormalOperatorResultBean object) {
                        loadingDialog.dismiss();
                        if (object == null) {
                            return;
                        }
                        ToastUtils2.showShortToast(context,R.string.like_success);
                        // Uses selectedMessage as it stands when the reply arrives, not the
                        // message tapped when the request began.
                        addLikeLocally(selectedMessage);
                    }
                });
    }


    /**
     * Appends the current user's nickname and id to the message's liker list, creating the list if
     * there is none, sets the like flag and redraws. getView then rebuilds the like line from this
     * list.
     */
    private void addLikeLocally(ChangShaLiveMessageBean list) {
        List<UserInfo> userAgree = list.getUserAgreeList();
        if (userAgree == null) {
            userAgree = new ArrayList<>();
        }
        UserInfo currentUserInfo = new UserInfo();
        currentUserInfo.setNickname(this.nickname);
        currentUserInfo.setUserId(this.userId);
        list.setIsLike(1);
        userAgree.add(currentUserInfo);
        list.setUserAgreeList(userAgree);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return liveMessages == null ? 0 : liveMessages.size();
    }

    @Override
    public Object getItem(int i) {
        return liveMessages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        RecyclerView.ViewHolder holder;
        View itemView;
        // Standard ListView reuse: a new row inflates the layout and stores its holder in the view
        // tag, and a recycled row takes the holder back from that tag.
        if (view == null) {
            itemView = LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.item_changsha_live_message, null);
            holder = new ChangShaLiveViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (RecyclerView.ViewHolder) view.getTag();
            itemView = view;
        }
        final ChangShaLiveMessageBean liveMessage = liveMessages.get(position);
        // The like flag is worked out again on every bind: it is cleared here and set to 1 only
        // when a liker's nickname equals the stored nickname, so a flag from addLikeLocally holds
        // only while that nickname is in the list.
        liveMessage.setIsLike(0);
        ChangShaLiveViewHolder localHolder = (ChangShaLiveViewHolder) holder;
        localHolder.nameView.setText(liveMessage.getAnchorPerson());
        localHolder.titleView.setVisibility(liveMessage.getIsImportant() == 0 ? View.GONE : View.VISIBLE);
        localHolder.contentTextView.setVisibility(liveMessage.getIsTopInLive() == 0 ? View.GONE : View.VISIBLE);
        localHolder.dateView.setText(liveMessage.getShowFullDate());
        String liveFace = liveMessage.getAnchorPersonAvatarUploadFilePath();
        // override with one size sets both width and height, so the circle avatar is requested at
        // a square of the item width.
        ImageLoader2
                .load(holder.itemView.getContext(), liveFace)
                .apply(RequestOptions.circleCropTransform().override((int) this.itemWidth))
                .into(localHolder.avatarView);
            // Turns each occurrence of that spacing run into a line break, then hides all media
            // views before the media section below shows the ones it needs.
            String desc = liveMessage.getLiveTextContent().replaceAll(" 　　", "\n");
            localHolder.descView.setText(desc);
            localHolder.firstView.setVisibility(View.GONE);
            localHolder.imageContainer.setVisibility(View.GONE);
            localHolder.topImageView.setVisibility(View.GONE);
            localHolder.extraView.setVisibility(View.GONE);
            localHolder.bottomImageView.setVisibility(View.GONE);
        // 直播评论展开回调
        localHolder.commentsLayout.setTag(liveMessage);
        // Collapsing comments scrolls the list back to this row, since the row gets shorter and
        // could scroll out of view.
        localHolder.commentsLayout.setCommentExpandListener(new ChangShaLiveNewsCommentsLayout.CommentExpandListener() {
            @Override
            public void onExpand() {
            }

            @Override
            public void onCollapse() {
                listView.smoothScrollToPosition(position);
            }
        });

        // 设置赞和评论等相关属性
        if (displayMode > 0) {
            // The tag carries the bound message into the click handler, so a recycled view reports
            // the message it shows now.
            localHolder.setExtrasVisible(true);
            localHolder.likeIconView.setTag(liveMessage);
            // This icon opens the comment input dialog. It sends a user who is not logged in to
            // the login screen instead.
            localHolder.likeIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 判断是否已登录，如果未登录则跳转到登录界面
                    loggedIn = PreferenceStore.getInstance(context).getBoolean("isLogin",false);
                    // Login is read again on each tap, so logging in after binding takes effect
                    // without a rebind.
                    if (!loggedIn) {
                        ToastUtils2.showShortToast(context, R.string.please_login);
                        ActivityNavigator.open(context, "com.mivefen.main_activity.LoginActivity");
                        return;
                    }
                    selectedMessage = (ChangShaLiveMessageBean) view.getTag();
                    if (commentDialog == null) {
                        commentDialog = new TextInputDialog(context);
                        commentDialog.setListener(new TextInputDialog.InputListener() {
                            @Override
                            public void onInput(String content) {
                                submitComment(columnId, selectedMessage.getLiveTextId(), content);
                                FSMediaStatisticHelper.trackCommentClick(context, columnId, sourceId, FSMediaStatisticHelper.CONTENT_TYPE.LIVE_NEWS.value(), content);
                            }
                        });
                    }
                    commentDialog.show();
                }
            });
            localHolder.shareIconView.setTag(liveMessage);
            // This icon sends the like request. It refuses when the bound message's like flag is
            // already 1.
            localHolder.shareIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 判断是否已登录，如果未登录则跳转到登录界面
                    loggedIn = PreferenceStore.getInstance(context).getBoolean("isLogin",false);
                    if (!loggedIn) {
                        ToastUtils2.showShortToast(context, R.string.please_login);
                        ActivityNavigator.open(context, "com.mivefen.main_activity.LoginActivity");
                        return;
                    }

                    selectedMessage = (ChangShaLiveMessageBean) view.getTag();
                    // 判断是否已经赞过
                    if (selectedMessage.getIsLike() == 1) {
                        // The flag checked here was set during the last bind of this row, from the
                        // nickname match.
                        ToastUtils2.showShortToast(context, R.string.already_liked);
                        return;
                    } else {
                        likeMessage(columnId, selectedMessage.getLiveTextId());
                        FSMediaStatisticHelper.trackThumbUpClick(context, selectedMessage.getLiveTextId(), sourceId, FSMediaStatisticHelper.CONTENT_TYPE.LIVE_NEWS.value());
                    }
                }
            });

            // 处理赞的相关信息
            boolean hasLike = false;
            // hasLike records whether the like line is shown; it drives the bottom bar and action
            // bar below.
            List<UserInfo> userAgree = liveMessage.getUserAgreeList();
            if (userAgree != null && userAgree.size() > 0) {
                hasLike = true;
                // Holds the start and end of each liker's highlighted range, one row per liker, in
                // list order.
                int[][] positions = new int[userAgree.size()][2];
                localHolder.setLikeVisible(true);
                Spannable spannable;
                SpannableStringBuilder span = new SpannableStringBuilder();
                span.append(" ♡ ");
                try {
                    for (int i = 0; i < userAgree.size(); i++) {
                        // Each range starts before the separating space. With decoded names A and
                        // B the text after the heart is " ♡ " (length 3), then " A" giving range 3
                        // to 5, ",", then " B" giving range 6 to 8, and a final ",".
                        positions[i][0] = span.length();
                        span.append(" ");
                        UserInfo agreeInfo = userAgree.get(i);
                        span.append(StringUtils2.decodeMaskedText(agreeInfo.getNickname(),true));
                        positions[i][1] = span.length();
                        span.append(",");
                        if (TextUtils.equals(agreeInfo.getNickname(), nickname)) {
                            liveMessage.setIsLike(1);
                        }
                    }
                } catch (UnsupportedEncodingException exception) {
                    exception.printStackTrace();
                    FsLog.logLong(exception.toString());
                }
                // Drops the trailing comma, so the A and B example ends as " ♡  A, B" with length
                // 8.
                span.delete(span.length() - 1, span.length());
                // The count suffix appears only for two or more likers. In the example, " 等"
                // brings the length to 10 and "2" fills 10 to 11, which is coloured, then the
                // fixed closing text follows.
                if(userAgree.size()> 1) {
                    int[] countPosition = new int[]{0, 0};
                    span.append(" 等");
                    countPosition[0] = span.length();
                    span.append(userAgree.size() + "");
                    countPosition[1] = span.length();
                    span.append("人赞;");
                    ForegroundColorSpan countSpan = new ForegroundColorSpan(HIGHLIGHT_COLOR);
                    span.setSpan(countSpan, countPosition[0], countPosition[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                spannable = span;
                ForegroundColorSpan heartSpan = new ForegroundColorSpan(HIGHLIGHT_COLOR);
                // The heart is the first symbol in the text, at index 1, and gets both the
                // highlight colour and bold.
                int heartIndex = spannable.toString().indexOf("♡");
                spannable.setSpan(heartSpan, heartIndex, heartIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                spannable.setSpan(boldSpan, heartIndex, heartIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                for (int i = 0; i < positions.length; i++) {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(HIGHLIGHT_COLOR);
                    spannable.setSpan(foregroundColorSpan, positions[i][0], positions[i][1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                localHolder.likeLayout.setText(spannable);
                // Lets the like line grow to as many lines as the names need.
                localHolder.likeLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else {
                localHolder.setLikeVisible(false);
            }
            // The like icon's image follows the flag worked out above, so it shows selected only
            // for a nickname match.
            if (liveMessage.getIsLike() == 0) {
                localHolder.shareIconView.setImageResource(R.drawable.ic_like_normal);
            } else {
                localHolder.shareIconView.setImageResource(R.drawable.ic_like_selected);
            }

            // 加载评论
            boolean hasComment = false;
            List<ChangShaNewsCommentItem> comments = liveMessage.getCommentList();
            if (comments != null && comments.size() > 0) {
                hasComment = true;
                localHolder.commentsLayout.setVisibility(View.VISIBLE);
                localHolder.commentsLayout.setComments(comments, false);
            } else {
                localHolder.commentsLayout.setVisibility(View.GONE);
            }
            // The bottom bar appears if there are comments or likes, and the action bar only if
            // there are both.
            if (!hasComment && !hasLike) {
                localHolder.bottomBarView.setVisibility(View.GONE);
            } else {
                localHolder.bottomBarView.setVisibility(View.VISIBLE);
            }
            // 只有同时有评论和赞时才显示
            if (!hasComment || !hasLike) {
                localHolder.actionBarView.setVisibility(View.GONE);
            } else {
                localHolder.actionBarView.setVisibility(View.VISIBLE);
            }
        } else {
            localHolder.setExtrasVisible(false);
        }
        // 加载图片等多媒体
        if(liveMessage.getVideoUploadFileList() != null && liveMessage.getVideoUploadFileList().size() > 0) {
            // The first video view gets the fixed image height for every row that has at least one
            // video.
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) localHolder.firstView.getLayoutParams();
            imageParams.height = (int) this.imageHeight;
            localHolder.firstView.setLayoutParams(imageParams);
            // The null check, the size and the first entry are all read from the video title
            // picture list.
            if(liveMessage.getVideoTitlePicUploadFileList() != null &&
                    liveMessage.getVideoTitlePicUploadFileList().size() > 0 &&
                    liveMessage.getVideoTitlePicUploadFileList().get(0) != null
                    ) {
                // 显示视频封面图
                localHolder.firstView.setVisibility(View.GONE);
                // With a title picture, the cover image container stands in for the video view and
                // loads the first picture with the thumbnail size.
                localHolder.imageContainer.setVisibility(View.VISIBLE);
                localHolder.imageContainer.getLayoutParams().height = (int) this.imageHeight;
                localHolder.topImageView.setVisibility(View.VISIBLE);
                localHolder.extraView.setVisibility(View.VISIBLE);
                localHolder.bottomImageView.setVisibility(View.VISIBLE);
                ImageLoader2
                        .load(holder.itemView.getContext(), liveMessage.getVideoTitlePicUploadFileList().get(0).getUploadFilePath())
                        .apply(thumbnailOptions)
                        .into(localHolder.topImageView);
                localHolder.imageContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // itemActionListener must be set before the user taps media; the handler
                        // calls it without a null check.
                        itemActionListener.onImageClick(position);
                    }
                });
            } else {
                localHolder.firstView.setVisibility(View.VISIBLE);
                localHolder.imageContainer.setVisibility(View.GONE);
                localHolder.topImageView.setVisibility(View.GONE);
                localHolder.extraView.setVisibility(View.GONE);
                localHolder.bottomImageView.setVisibility(View.GONE);
                // Without a title picture, the first video's path is parsed as a URI and shown in
                // the first view.
                String videoImagePath = liveMessage.getVideoUploadFileList().get(0).getUploadFilePath();
                final Uri uri = Uri.parse(videoImagePath);
                localHolder.firstView.setImageUri(uri);
                localHolder.firstView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemActionListener.onImageClick(position);
                    }
                });
            }
        } else {
            localHolder.firstView.setVisibility(View.GONE);
        }
        // The picture grid always gets the full item width from the video options, and it gets the
        // picture list as it is, even when empty or null.
        localHolder.imageRectLayout.setImages(videoImageOptions.getOverrideWidth(), liveMessage.getPicUploadFileList());
        return itemView;
    }

    public void setItemActionListener(LiveMessageActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    /***
     *  设置直播消息列表
     * @param liveMessages
     */
    public void setLiveMessages(List<ChangShaLiveMessageBean> liveMessages) {
        // Replaces the list by reference and reads nickname, id and login again, so like matching
        // and the like flag use the account current at that moment.
        this.liveMessages = liveMessages;
        this.nickname = PreferenceStore
                .getInstance(this.context)
                .getString("nickname", "");
        this.userId = PreferenceStore
                .getInstance(this.context)
                .getString("id", "");
        this.loggedIn = PreferenceStore.getInstance(this.context).getBoolean("isLogin",false);
        notifyDataSetChanged();
    }
}
