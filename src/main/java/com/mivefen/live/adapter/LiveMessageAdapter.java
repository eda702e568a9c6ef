/*
 * Binds live-feed messages to two kinds of RecyclerView rows, an HTML row rendered in a WebView
 * and a detail row with text, media, likes and comments. getItemViewType passes each message's
 * transit value to onCreateViewHolder, and onBindViewHolder fills the matching holder. Like and
 * comment buttons first check the stored login flag, record the tapped message in selectedMessage,
 * then post JSON to the same endpoint with a different type code. A successful like updates the
 * message's star list and calls notifyDataSetChanged. User id, nickname and login state are cached
 * from PreferenceStore and re-read in setMessages and on each button tap.
 */
package com.mivefen.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.adapter.BaseRecyclerAdapter;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.dialog.MessageDialog;
import com.mivefen.base.dialog.TextInputDialog;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.LikeAndCommentInfo;
import com.mivefen.base.model.NormalResponseInfo;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.databean.innerbean.LiveMessageBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.CommentsLayout;
import com.mivefen.live.R;
import com.mivefen.live.viewholder.LiveDetailViewHolder;
import com.mivefen.live.viewholder.WebViewHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import router.ActivityNavigator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetTextI18n")
public class LiveMessageAdapter extends BaseRecyclerAdapter {

    private Context context;
    private RecyclerView recyclerView;
    private TextInputDialog commentDialog;
    private List<LiveMessageBean> messages;
    /**
     * Message whose like or comment button was tapped last; the like callback and the comment
     * dialog's input listener read it when they run, not when the request starts.
     */
    private LiveMessageBean selectedMessage;
    private String userId, nickname, liveVideoId;
    /**
     * Pixel sizes from the constructor: maxHeight is the video and cover height, and imageWidth
     * and coverWidth both start as the given picture width.
     */
    private float maxHeight, imageWidth, coverWidth;
    private boolean isLogin;
    private LiveAdapterListener listener;
    private MessageDialog progressDialog;
    /**
     * Any value above zero shows the like and comment area on detail rows; zero or below hides it.
     */
    private int commentMode;
    private String searchKeyword = "";
    /**
     * Glide size options built once in the constructor and given to every detail row's media
     * layout or cover image.
     */
    private RequestOptions galleryRequestOptions, onlyImgRequestOptions, coverRequestOptions;

    private static final String linkColorHex = "#576b95";
    /**
     * Parsed once when the class loads and shared by every span that colours liker names, the like
     * count and the heart.
     */
    private static final int linkColor = Color.parseColor(linkColorHex);


    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setCommentMode(int commentMode) {
        this.commentMode = commentMode;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setListener(LiveAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list by reference, with no copy, so later changes to the caller's list show up
     * on the next bind. It also refreshes cached user state in case the login changed since
     * construction.
     */
    public void setMessages(List<LiveMessageBean> liveMessageBeans) {
        this.messages = liveMessageBeans;
        nickname = PreferenceStore.getInstance(context).getString("nickname", "");
        userId = PreferenceStore.getInstance(context).getString("id", "");
        isLogin = PreferenceStore.getInstance(context).getBoolean("isLogin", false);
        notifyDataSetChanged();
    }

    /**
     * Host callbacks; only onImageClick is called in this class, from the cover and video click
     * handlers.
     */
    public interface LiveAdapterListener {
        void onItemChanged(int position, int changeHeight);

        void onImageClick(int position);
    }

    /**
     * picWidth sets both imageWidth and coverWidth, and picHeight becomes maxHeight and the cover
     * size.
     */
    public LiveMessageAdapter(Context context, RecyclerView recyclerView, float picWidth, float picHeight, String liveVideoId) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.liveVideoId = liveVideoId;
        maxHeight = picHeight;
        imageWidth = picWidth;
        coverWidth = picWidth;
        galleryRequestOptions = new RequestOptions();
        onlyImgRequestOptions = new RequestOptions();
        coverRequestOptions = new RequestOptions();

        // Forces a 16:9 box; for a width of 720 this gives 720 × (720 / 16 × 9) = 720 × 405.
        onlyImgRequestOptions.override((int) imageWidth, (int) (imageWidth / 16 * 9));
        // The cast applies before the divisions, so the maths is integer: a width of 721 gives 721
        // / 3 = 240 and 240 / 4 × 3 = 180, a 240 × 180 gallery cell.
        galleryRequestOptions.override((int) coverWidth / 3, (int) coverWidth / 3 / 4 * 3);
        coverRequestOptions.override((int) picWidth, (int) picHeight);

        progressDialog = new MessageDialog(this.context);
        nickname = PreferenceStore.getInstance(this.context).getString("nickname", "");
        userId = PreferenceStore.getInstance(this.context).getString("id", "");
        isLogin = PreferenceStore.getInstance(this.context).getBoolean("isLogin", false);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setMessages is
        // called.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Transit 0 selects the web row in onCreateViewHolder; any other value selects the detail
        // row.
        return messages.get(position).getTransit();
    }

    /**
     * Posts a comment as type 2 to the endpoint submitLike also uses. The progress dialog shows at
     * once and is dismissed on both success and error.
     */
    private void submitComment(String liveVideoId, String newsId, final String _comment) {
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("newsId", newsId);
            jsonObject.put("liveVideoId", liveVideoId);
            jsonObject.put("type", 2);
            jsonObject.put("comment", _comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        ApiClient.getService(context)
                .postCommentResult(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<NormalResponseInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<NormalResponseInfo> response) {
                        progressDialog.dismiss();
                        // commentDialog is always non-null here, since this method is only reached
                        // from that dialog's input listener.
                        commentDialog.reset();
                        // A null body or null data ends the call quietly, with no toast, after the
                        // dialog has been dismissed.
                        if (response == null || response.getData() == null) return;
                        // Any positive result counts as success here, while submitLike accepts
                        // only exactly 1.
                        if (response.getResult() > 0) {
                            // Member points are credited only after the server accepts the
                            // comment.
                            PointTaskManager.getInstance().doMemberPoint(context, 1, new TaskSubmitInfo(newsId));
                            ToastUtils2.showShortToast(context, R.string.comment_success);
                        } else {
                            ToastUtils2.showShortToast(context, R.string.comment_failed);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        FsLog.logLong(e.toString());
                        ToastUtils2.showShortToast(context, R.string.comment_failed);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Adds a comment under the cached nickname to a message's list, creating the list when it is
     * null, and stores it back; it neither redraws nor calls the server.
     */
    private void addCommentLocally(String _comment, LiveMessageBean message) {
        List<LikeAndCommentInfo> comments = message.getComments();
        if (comments == null) comments = new ArrayList<>();
        LikeAndCommentInfo commentInfo = new LikeAndCommentInfo();
        commentInfo.setComment(_comment);
        commentInfo.setNickName(nickname);
        comments.add(commentInfo);
        message.setComments(comments);
    }

    /**
     * Posts a like as type 1. The message is marked liked locally only after a result of 1, so a
     * failed request leaves the like button usable.
     */
    private void submitLike(String _liveVideoId, String newsId) {
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("newsId", newsId);
            jsonObject.put("liveVideoId", _liveVideoId);
            jsonObject.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        ApiClient.getService(context)
                .postCommentResult(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<NormalResponseInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<NormalResponseInfo> response) {
                        progressDialog.dismiss();
                        if (response == null || response.getData() == null) return;
                        // On any other result the server's own message is shown instead of a fixed
                        // string.
                        if (response.getResult() != 1) {
                            ToastUtils2.showShortToastText(context, response.getMsg());
                            return;
                        }
                        ToastUtils2.showShortToast(context, R.string.like_success);
                        // Uses selectedMessage as it stands when the response arrives.
                        addStarLocally(selectedMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        FsLog.logLong(e.toString());
                        ToastUtils2.showShortToast(context, R.string.like_failed);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Appends the current user as a star and sets the liked flag. The full redraw rebuilds the
     * stars text and turns the like button red on the next bind.
     */
    private void addStarLocally(LiveMessageBean message) {
        List<LikeAndCommentInfo> starList = message.getStars();
        if (starList == null) starList = new ArrayList<>();
        LikeAndCommentInfo starInfo = new LikeAndCommentInfo();
        starInfo.setNickName(nickname);
        starInfo.setUserId(userId);
        message.setLiked(true);
        starList.add(starInfo);
        message.setStars(starList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final LiveMessageBean message = messages.get(position);
        // The flag is cleared on every bind and set again only if the stars loop finds the cached
        // userId, so the liked state always comes from the star list.
        message.setLiked(false);
        // Web rows fill their views and return early; none of the like, comment or media code
        // below runs for them.
        if (holder.getItemViewType() == 0) {
            WebViewHolder viewHolder = (WebViewHolder) holder;
            viewHolder.nameView.setText(message.getModeratorName());
            viewHolder.titleView.setVisibility(message.getIsimportant() == 0 ? View.GONE : View.VISIBLE);
            viewHolder.timeView.setVisibility(message.getIstop() == 0 ? View.GONE : View.VISIBLE);
            viewHolder.contentView.setText(message.getDate());
            // A single-argument override gives a square target, which the circle crop then fills.
            ImageLoader2.load(holder.itemView.getContext(), message.getModeratorAvatar()).apply(RequestOptions.circleCropTransform().override((int) imageWidth)).into(viewHolder.coverView);
            viewHolder.webView.getSettings().setJavaScriptEnabled(true);
            // The inline styles make images fit the WebView width and set line spacing before the
            // message's HTML.
            viewHolder.webView.loadDataWithBaseURL(null, "<style>p{line-height:28px;}</style>" +
                    "<style>img{max-width:100%;width:100%;}</style>" + message.getContent(), "text/html", "utf-8", null);
            return;
        }
        final LiveDetailViewHolder viewHolder = (LiveDetailViewHolder) holder;
        viewHolder.nameView.setText(message.getModeratorName());
        viewHolder.importantView.setVisibility(message.getIsimportant() == 0 ? View.GONE : View.VISIBLE);
        viewHolder.topView.setVisibility(message.getIstop() == 0 ? View.GONE : View.VISIBLE);
        viewHolder.dateView.setText(message.getDate());
        ImageLoader2.load(holder.itemView.getContext(), message.getModeratorAvatar()).apply(RequestOptions.circleCropTransform().override((int) imageWidth)).into(viewHolder.avatarView);
        viewHolder.contentView.setText(message.getContent());
        // Every media view is hidden first so a recycled holder never shows the last message's
        // video or cover; the video block below turns back on only what this message needs.
        viewHolder.videoView.setVisibility(View.GONE);
        viewHolder.coverLayout.setVisibility(View.GONE);
        viewHolder.coverImageView.setVisibility(View.GONE);
        viewHolder.coverMaskView.setVisibility(View.GONE);
        viewHolder.playIconView.setVisibility(View.GONE);

        // The expand listener captures this bind's position and scrolls there when the comments
        // open.
        viewHolder.commentsLayout.setTag(message);
        viewHolder.commentsLayout.setCommentExpandListener(new CommentsLayout.CommentExpandListener() {
            @Override
            public void onExpand() {
                recyclerView.smoothScrollToPosition(position);
            }

            @Override
            public void onCollapse() {

            }
        });
        // When interaction is off, the star and comment lists are never read, and the liked flag
        // stays false from the reset above.
        if (commentMode > 0) {
            viewHolder.setInteractionVisible(true);

            viewHolder.commentButton.setTag(message);
            viewHolder.commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is re-read on each tap because the user may sign in or out while the
                    // list is on screen.
                    isLogin = PreferenceStore.getInstance(context).getBoolean("isLogin", false);
                    if (!isLogin) {
                        ToastUtils2.showShortToast(context, R.string.please_login);
                        ActivityNavigator.startActivity(context, "com.mivefen.main_activity.LoginActivity");
                        return;
                    }
                    // The tag set at bind time points to the row's current message, so recycled
                    // rows report the correct one.
                    selectedMessage = (LiveMessageBean) v.getTag();
                    // The dialog and its listener are built once and reused; the listener reads
                    // selectedMessage when the text is sent.
                    if (commentDialog == null) {
                        commentDialog = new TextInputDialog(context);
                        commentDialog.setListener(new TextInputDialog.InputListener() {
                            @Override
                            public void onInput(String s) {
                                submitComment(liveVideoId, selectedMessage.getTxId(), s);
                            }
                        });
                    }
                    commentDialog.show();
                }
            });
            viewHolder.likeButton.setTag(message);
            viewHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isLogin = PreferenceStore.getInstance(context).getBoolean("isLogin", false);
                    if (!isLogin) {
                        ToastUtils2.showShortToast(context, R.string.please_login);
                        ActivityNavigator.startActivity(context, "com.mivefen.main_activity.LoginActivity");
                        return;
                    }
                    selectedMessage = (LiveMessageBean) v.getTag();
                    // The liked flag was set during bind if the user's id is among the stars,
                    // which blocks a second like request.
                    if (selectedMessage.isLiked()) {
                        ToastUtils2.showShortToast(context, R.string.already_liked);
                        return;
                    }
                    submitLike(liveVideoId, selectedMessage.getTxId());
                }
            });

            List<LikeAndCommentInfo> stars = message.getStars();
            boolean hasStar = false;
            if (stars != null && stars.size() > 0) {
                // Start and end of each liker's name in the text, for coloring
                int[][] bounds = new int[stars.size()][2];
                hasStar = true;
                viewHolder.setLikeVisible(true);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // A leading space, the heart and a trailing space open the text, so the heart
                // always sits at index 1.
                builder.append(" ♡ ");
                try {
                    for (int i = 0; i < stars.size(); i++) {
                        int[] bound = new int[2];
                        // Each range starts before the separating space and ends after the name.
                        // With two likers A and B the ranges are [3,5] and [6,8], and the text is
                        // 9 characters long before the last comma is removed.
                        bound[0] = builder.length();
                        builder.append(" ");
                        LikeAndCommentInfo starInfo = stars.get(i);
                        builder.append(StringUtils2.decodeMaskedText(starInfo.getNickName(), true));
                        bound[1] = builder.length();
                        bounds[i] = bound;
                        builder.append(",");
                        // This is the only place the liked flag is turned on during bind.
                        if (TextUtils.equals(starInfo.getUserId(), userId)) {
                            message.setLiked(true);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    FsLog.logLong(e.toString());
                }
                // Drop the trailing comma
                builder.delete(builder.length() - 1, builder.length());
                // With more than one liker, the total is added between two fixed text pieces, and
                // only the digits are coloured; one liker gets no count.
                if (stars.size() > 1) {
                    int[] plusBound = new int[2];
                    builder.append(" 等");
                    plusBound[0] = builder.length();
                    builder.append("" + stars.size());
                    plusBound[1] = builder.length();
                    builder.append("人赞;");
                    builder.setSpan(new ForegroundColorSpan(linkColor), plusBound[0], plusBound[1],
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                ForegroundColorSpan linkSpan = new ForegroundColorSpan(linkColor);
                // This is found by search rather than fixed at 1, so the span lands on the heart
                // wherever the prefix puts it.
                int heartLoc = builder.toString().indexOf("♡");
                builder.setSpan(linkSpan, heartLoc, heartLoc + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD),
                        heartLoc, heartLoc + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // If decoding threw part way, the ranges never reached stay {0,0} and add empty
                // spans.
                for (int i = 0; i < bounds.length; i++) {
                    builder.setSpan(new ForegroundColorSpan(linkColor), bounds[i][0], bounds[i][1],
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                viewHolder.starsView.setText(builder);
                viewHolder.starsView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                viewHolder.setLikeVisible(false);
            }
            // The colour is set on every bind so a recycled button does not keep the last
            // message's state.
            if (!message.isLiked()) {
                viewHolder.likeButton.setColorFilter(Color.GRAY);
            } else {
                viewHolder.likeButton.setColorFilter(Color.RED);
            }


            List<LikeAndCommentInfo> comments = message.getComments();
            boolean hasComment = false;
            if (comments != null && comments.size() > 0) {
                hasComment = true;
                viewHolder.commentsLayout.setVisibility(View.VISIBLE);
                viewHolder.commentsLayout.setComments(comments, false);
            } else {
                viewHolder.commentsLayout.setVisibility(View.GONE);
            }
            // The whole interaction block is hidden only when there are neither likes nor
            // comments, and the divider shows only when both are present.
            if (!hasComment && !hasStar) {
                viewHolder.interactionLayout.setVisibility(View.GONE);
            } else {
                viewHolder.interactionLayout.setVisibility(View.VISIBLE);
            }
            if (hasComment && hasStar) {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dividerView.setVisibility(View.GONE);
            }

        } else {
            viewHolder.setInteractionVisible(false);
        }
        // Only the first video entry is used; a cover image shows a static preview with a play
        // icon, otherwise the video view loads the URL directly.
        if (message.getMediaVideo().size() > 0) {
            LinearLayout.LayoutParams params;
            params = (LinearLayout.LayoutParams) viewHolder.videoView.getLayoutParams();
            params.height = (int) maxHeight;
            viewHolder.videoView.setLayoutParams(params);
            // The cover and video click handlers read the holder's current adapter position rather
            // than the bound one, and skip the callback when the row has left the adapter.
            if (message.getMediaVideo().get(0).getCoverImage() != null) {
                viewHolder.videoView.setVisibility(View.GONE);
                viewHolder.coverLayout.setVisibility(View.VISIBLE);
                viewHolder.coverLayout.getLayoutParams().height = (int) maxHeight;
                viewHolder.coverImageView.setVisibility(View.VISIBLE);
                viewHolder.coverMaskView.setVisibility(View.VISIBLE);
                viewHolder.playIconView.setVisibility(View.VISIBLE);
                ImageLoader2.load(holder.itemView.getContext(), message.getMediaVideo().get(0).getCoverImage()).apply(coverRequestOptions).into(viewHolder.coverImageView);
                viewHolder.coverLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            listener.onImageClick(holder.getAdapterPosition());
                        }
                    }
                });
            } else {
                viewHolder.videoView.setVisibility(View.VISIBLE);
                viewHolder.coverLayout.setVisibility(View.GONE);
                viewHolder.coverImageView.setVisibility(View.GONE);
                viewHolder.coverMaskView.setVisibility(View.GONE);
                viewHolder.playIconView.setVisibility(View.GONE);
                // Uri.parse takes the URL as given, with no check.
                Uri uri = Uri.parse(message.getMediaVideo().get(0).getUrl());
                viewHolder.videoView.setImageUri(uri);
                viewHolder.videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            listener.onImageClick(holder.getAdapterPosition());
                        }
                    }
                });
            }
        } else {
            viewHolder.videoView.setVisibility(View.GONE);
        }
        // Options are set before setData so the media layout has its sizes when it loads images.
        viewHolder.mediaLayout.setGalleryRequestOptions(galleryRequestOptions);
        viewHolder.mediaLayout.setOnlyImgRequestOptions(onlyImgRequestOptions);
        viewHolder.mediaLayout.setData(message);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Matches getItemViewType: only transit 0 creates a web row, and every other value falls
        // back to the detail layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_message_web, parent, false);
            return new WebViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_message_detail, parent, false);
            return new LiveDetailViewHolder(view);
        }
    }

    /**
     * Returns the value last given to setCommentMode, or zero if it was never set.
     */
    public int getCommentMode() {
        return commentMode;
    }
}
