/*
 * Renders a live-broadcast message list for a ListView with two row kinds. One is an HTML row
 * shown in a WebView; the other is a native row with text, media, and like and comment controls.
 * getView picks the row kind from each message's transit flag and recycles holders through the
 * view tag. Like and comment taps check the stored login flag and keep the tapped bean in
 * pendingBean. They then post to one comment endpoint whose callback updates the UI on the main
 * thread. A successful like appends the current user to the bean's star list and refreshes. The
 * next bind then derives the liked state again from that list.
 */
package com.mivefen.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.LikeAndCommentInfo;
import com.mivefen.base.model.NormalResponseInfo;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.databean.innerbean.LiveMediaImgBean;
import com.mivefen.base.model.databean.innerbean.LiveMessageBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.PointTaskManager;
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

/**
 * getItemViewType and getViewTypeCount must stay in step with the two layouts inflated in getView,
 * or ListView would hand back a convertView of the wrong holder type.
 */
public class LiveMessageAdapter2 extends BaseAdapter {

    private Context context;
    private List<LiveMessageBean> messages;

    /**
     * Same value as screenWidth; used for the 16:9 single-image size and the avatar override.
     */
    private float itemWidth;
    private float screenWidth;
    /**
     * Height applied to the media view and video layout, and the height part of the cover image
     * size.
     */
    private float imageHeight;
    protected RequestOptions defaultOptions;
    protected RequestOptions imageOptions;
    protected RequestOptions avatarOptions;
    private RequestOptions galleryOptions;
    private RequestOptions onlyImgOptions;
    private RequestOptions coverOptions;
    private OnItemActionListener itemListener;
    private ListView listView;

    /**
     * Any value above zero shows the like and comment controls on native rows; zero or below hides
     * them.
     */
    private int actionMode;

    /**
     * Callbacks to the host: onImageClick receives the adapter position of the tapped video cover
     * or image.
     */
    public interface OnItemActionListener {
        void onItemAction(int position, int action);

        void onImageClick(int position);
    }

    /**
     * Sizes are fixed here from the given screen width. Adapter data arrives later through
     * setMessages, so getCount returns 0 until then.
     */
    public LiveMessageAdapter2(Context context, ListView listView, float screenWidth, float maxImageHeight, String liveVideoId) {
        this.context = context;
        this.listView = listView;
        this.liveVideoId = liveVideoId;
        this.imageHeight = maxImageHeight;
        this.itemWidth = screenWidth;
        this.screenWidth = screenWidth;
        this.galleryOptions = new RequestOptions();
        this.onlyImgOptions = new RequestOptions();
        this.coverOptions = new RequestOptions();
        // Single-image size is the full width at 16:9, e.g. width 1080 gives 1080 x 607 after the
        // int cast.
        onlyImgOptions.override((int)itemWidth, (int)(itemWidth / 16 * 9));
        // The int cast happens before the divisions, so integer division applies: width 1080 gives
        // 360 x 270, a 4:3 thumbnail at one third of the screen.
        galleryOptions.override((int) screenWidth / 3, (int) screenWidth / 3 / 4 * 3);
        coverOptions.override((int) screenWidth, (int) maxImageHeight);

        loadingDialog = new MessageDialog(context);

        // These cached values are also refreshed in setMessages. The like-matching loop in getView
        // compares each star's user id against userId.
        nickname = PreferenceStore.getInstance(context).getString("nickname","");
        userId = PreferenceStore.getInstance(context).getString("id","");
        loggedIn = PreferenceStore.getInstance(context).getBoolean("isLogin",false);
    }

    private static final String HIGHLIGHT_COLOR_HEX = "#576b95";
    /**
     * Parsed once per class load; the same color marks the heart, liker names and the liker count.
     */
    private static final int highlightColor = Color.parseColor(HIGHLIGHT_COLOR_HEX);

    /**
     * Posts a comment as JSON with type 2 to the same endpoint that likes use with type 1. The
     * loading dialog stays up until onNext or onError dismisses it.
     */
    private void submitComment(String liveVideoId, String newsId, String comment) {
        loadingDialog.show();
        JSONObject object = new JSONObject();
        try {
            object.put("newsId", newsId);
            object.put("liveVideoId", liveVideoId);
            object.put("type", 2);
            object.put("comment", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody request = RequestBody.create(okhttp3.MediaType.parse("application/json"),object.toString());
        ApiClient.getService(context).postCommentResult(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<NormalResponseInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<NormalResponseInfo> responseInfo) {
                        loadingDialog.dismiss();
                        // The input dialog is cleared whenever any response arrives, before the
                        // result is checked.
                        commentDialog.reset();
                        if (responseInfo != null && responseInfo.getData() != null) {
                            NormalResponseInfo info = responseInfo.getData();
                            // Any positive result counts as success and also submits a
                            // member-point task for this news id. A null body or null data shows
                            // no toast at all.
                            if (responseInfo.getResult()>0) {
                                // 发布成功
                                PointTaskManager.getInstance().doMemberPoint(context, 1, new TaskSubmitInfo(newsId));
                                ToastUtils2.showShortToast(context, R.string.comment_success);
                            } else {
                                // 发布失败
                                ToastUtils2.showShortToast(context, R.string.comment_failed);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        FsLog.logLong(e.toString());
                        ToastUtils2.showShortToast(context, R.string.comment_failed);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Like request: same payload as a comment but type 1 and no text. The bean to update is not
     * passed in; the callback uses pendingBean as set by the like button.
     */
    private void submitLike(String liveVideoId, String newsId) {
        loadingDialog.show();
        JSONObject object = new JSONObject();
        try {
            object.put("newsId", newsId);
            object.put("liveVideoId", liveVideoId);
            object.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody request = RequestBody.create(MediaType.parse("application/json"),object.toString());
        ApiClient.getService(context).postCommentResult(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<NormalResponseInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<NormalResponseInfo> responseInfo) {
                        loadingDialog.dismiss();
                        if (responseInfo != null && responseInfo.getData() != null) {
                            // Only a result of exactly 1 is success; anything else shows the
                            // server's own message text.
                            if (responseInfo.getResult() != 1) {
                                ToastUtils2.showShortToastText(context, responseInfo.getMsg());
                                return;
                            }
                            ToastUtils2.showShortToast(context, R.string.like_success);
                            // Updates the bean locally instead of reloading, so the new heart and
                            // name appear without another request.
                            markLikedByMe(pendingBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        FsLog.logLong(e.toString());
                        ToastUtils2.showShortToast(context, R.string.like_failed);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //点赞成功后在本地加入自己的赞并刷新列表
    private void markLikedByMe(LiveMessageBean bean) {
        // The current user must be appended to stars. getView resets liked to false on every bind
        // and sets it again only when a star's user id equals userId, so setting the flag alone
        // would be lost on refresh.
        List<LikeAndCommentInfo> stars = bean.getStars();
        if (stars == null) {
            stars = new ArrayList<>();
        }
        LikeAndCommentInfo info = new LikeAndCommentInfo();
        info.setNickName(nickname);
        info.setUserId(userId);
        bean.setLiked(true);
        stars.add(info);
        bean.setStars(stars);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the ListView can be attached before setMessages is
        // called.
        return messages == null ? 0: messages.size();
    }

    @Override
    public Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Transit 0 maps to the WebView row (type 0); every other value maps to the native row
        // (type 1).
        return messages.get(position).getTransit() == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private MessageDialog loadingDialog;
    private TextInputDialog commentDialog;
    private String liveVideoId;
    /**
     * Bean of the row whose like or comment button was tapped last; read later by the dialog
     * listener and the like callback.
     */
    private LiveMessageBean pendingBean;
    private String nickname;
    private String userId;
    private boolean loggedIn;
    /**
     * Builds or reuses a row, then binds the bean at position. Native rows are reset first and
     * then rebuilt from the bean's stars, comments and media, because recycled views carry over
     * the previous row's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecyclerView.ViewHolder holder;
        View itemView;
        // A new holder is made only when there is no convertView; otherwise the holder stored in
        // the tag by an earlier call is reused.
        if(null == convertView) {
            if(getItemViewType(position)!=0) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_message, null);
                holder = new LiveDetailViewHolder(itemView);
            } else {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_message_web, null);
                holder = new WebViewHolder(itemView);
            }
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (RecyclerView.ViewHolder) convertView.getTag();
        }

        // The liked flag is cleared here and worked out again below from the star list, so it
        // always follows the current data.
        final LiveMessageBean bean = messages.get(position);
        //初始化点赞状态
        bean.setLiked(false);

        int messgeViewType = getItemViewType(position);

        if (messgeViewType == 0){
            WebViewHolder mHolder = (WebViewHolder) holder;
            mHolder.nameView.setText(bean.getModeratorName());
            mHolder.titleView.setVisibility(bean.getIsimportant() ==0 ? View.GONE : View.VISIBLE);
            mHolder.timeView.setVisibility(bean.getIstop() ==0 ? View.GONE : View.VISIBLE);
            mHolder.contentView.setText(bean.getDate());
            // Moderator avatar is cropped to a circle and sized from itemWidth.
            RequestOptions glideOptions = RequestOptions.circleCropTransform().override((int) itemWidth);
            ImageLoader2.load(holder.itemView.getContext(), bean.getModeratorAvatar()).apply(glideOptions).into(mHolder.coverView);
            mHolder.webView.getSettings().setJavaScriptEnabled(true);
            String style = "<style>p{line-height:28px;}</style>";
            String imageStyle = "<style>img{max-width:100%;width:100%;}</style>";
            // Prepends CSS for line height and full-width images to the message HTML, then loads
            // it with no base URL.
            mHolder.webView.loadDataWithBaseURL(null, style + imageStyle + bean.getContent(), "text/html", "utf-8", null);
        }else{
            LiveDetailViewHolder mHolder = (LiveDetailViewHolder) holder;
            mHolder.nameView.setText(bean.getModeratorName());
            mHolder.importantView.setVisibility(bean.getIsimportant() == 0? View.GONE : View.VISIBLE);
            mHolder.topView.setVisibility(bean.getIstop() == 0? View.GONE : View.VISIBLE);
            mHolder.dateView.setText(bean.getDate());
            RequestOptions glideOptions = RequestOptions.circleCropTransform().override((int) itemWidth);
            ImageLoader2.load(holder.itemView.getContext(), bean.getModeratorAvatar()).apply(glideOptions).into(mHolder.avatarView);
            String newLine = " 　　";
            // Each occurrence of the newLine sequence in the content becomes a real line break
            // before display.
            String content = bean.getContent().replaceAll(newLine, "\n");
            mHolder.contentView.setText(content);

            //先复位所有控件
            mHolder.mediaView.setVisibility(View.GONE);
            // All media views are hidden first; the media section further down turns on only the
            // ones this bean needs.
            mHolder.videoLayout.setVisibility(View.GONE);
            mHolder.coverView.setVisibility(View.GONE);
            mHolder.playView.setVisibility(View.GONE);
            mHolder.coverMaskView.setVisibility(View.GONE);

            // The bean is stored as a tag so CommentsLayout can reach the row's data.
            mHolder.commentsLayout.setTag(bean);

            //设置评论回调
            mHolder.commentsLayout.setCommentExpandListener(new CommentsLayout.OnCommentExpandListener() {
                @Override
                public void onExpand() {
                    // Expanding the comments scrolls the list so this row stays in view.
                    listView.smoothScrollToPosition(position);
                }

                @Override
                public void onCollapse() {

                }
            });

            //点赞评论操作
            if(actionMode > 0){
                // Interaction controls get the bean through their tags, so a click handler reads
                // the bean the view is currently bound to.
                mHolder.setInteractionVisible(true);

                //给控件加上tag，用于传递数据
                mHolder.commentButton.setTag(bean);
                mHolder.commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Login is read again from preferences on each tap, so a login made after
                        // binding takes effect without a rebind.
                        loggedIn = PreferenceStore.getInstance(context).getBoolean("isLogin",false);
                        if(!loggedIn){
                            ToastUtils2.showShortToast(context, R.string.please_login);
                            ActivityNavigator.startActivity(context, "com.mivefen.main_activity.LoginActivity");
                            return;
                        }
                        // pendingBean must be set before the dialog opens; the dialog's listener
                        // reads it when the text is confirmed.
                        pendingBean = (LiveMessageBean)view.getTag();
                        // One dialog is created lazily and reused; its listener always uses the
                        // latest pendingBean.
                        if(null == commentDialog){
                            commentDialog = new TextInputDialog(context);
                            commentDialog.setListener(new TextInputDialog.InputListener() {
                                @Override
                                public void onInput(String inputString) {
                                    // getTxId is sent as the news id.
                                    submitComment(liveVideoId, pendingBean.getTxId(),inputString);
                                }
                            });
                        }

                        commentDialog.show();
                    }

                });

                //给控件加上tag，用于传递数据
                mHolder.likeButton.setTag(bean);
                mHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loggedIn = PreferenceStore.getInstance(context).getBoolean("isLogin",false);
                        if(!loggedIn){
                            ToastUtils2.showShortToast(context, R.string.please_login);
                            ActivityNavigator.startActivity(context, "com.mivefen.main_activity.LoginActivity");
                            return;
                        }
                        pendingBean = (LiveMessageBean)view.getTag();
                        // The liked flag comes from the last bind, so a second tap after a
                        // successful like is rejected locally.
                        if(pendingBean.isLiked()){
                            ToastUtils2.showShortToast(context, R.string.already_liked);
                            return;
                        }
                        submitLike(liveVideoId, pendingBean.getTxId());
                    }

                });

                //点赞
                List<LikeAndCommentInfo> stars = bean.getStars();
                boolean showStars = false;
                int[][] range = null;
                // Builds one styled line listing every liker. Each name's start and end offsets go
                // into range so the names can be colored afterwards.
                if(stars != null && stars.size()>0){
                    int len = stars.size();
                    int userInfoLen = 2;//起始跟结束位置共2个位置
                    // One start and end pair per liker.
                    range = new int[len][userInfoLen];
                    mHolder.setLikeVisible(true);
                    showStars = true;

                    SpannableStringBuilder style=new SpannableStringBuilder();
                    style.append(" ♡ ");
                    try{
                        for(int i = 0; i< stars.size(); i++){
                            // Recorded before the separating space, so each colored range includes
                            // the space before the name.
                            range[i][0] = style.length();
                            //这里是用于区别名字中间的一个空格
                            style.append(" ");

                            //每一个点赞用户都添加范围
                            LikeAndCommentInfo aLike = stars.get(i);
                            // Nicknames pass through a decoding helper before display; if it
                            // throws, the loop stops and later likers are left out.
                            style.append(StringUtils2.decodeMaskedText(aLike.getNickName(), true));
                            range[i][1] = style.length();

                            // Each name gets a trailing comma. The same pass sets liked when the
                            // current user appears in the list.
                            style.append(",");
                            //计算自己的赞有没有在列表里
                            if(TextUtils.equals(aLike.getUserId(),userId)){
                                //当前用户自己赞了该条新闻
                                bean.setLiked(true);
                            }
                        }
                    }catch(UnsupportedEncodingException e){
                        e.printStackTrace();
                        FsLog.logLong(e.toString());
                    }
                    //删除最后一个，
                    style.delete(style.length() - 1, style.length());
                    // The last comma is deleted and a count suffix with the count highlighted is
                    // added when there is more than one liker. For stars A and B: " ♡ " is 3
                    // chars, A covers 3..5, B covers 6..8, and the text becomes " ♡  A, B 等2人赞;"
                    // with "2" at 10..11.
                    if(stars.size() > 1){
                        //特定位置添加表达式
                        int[] rangeN = new int[2];
                        //这里用于和固定表达式区别的一个空格
                        style.append(" 等");
                        rangeN[0] = style.length();
                        style.append(""+stars.size());
                        rangeN[1] = style.length();
                        style.append("人赞;");
                        style.setSpan(new ForegroundColorSpan(highlightColor),
                                rangeN[0], rangeN[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    ForegroundColorSpan myBlueSpan = new ForegroundColorSpan(highlightColor);

                    // The heart is found by searching the text; it is the first character and is
                    // colored and bolded.
                    int heartIndex = style.toString().indexOf("♡");
                    //这个是固定收藏表达式的颜色

                    style.setSpan(myBlueSpan,
                            heartIndex,heartIndex+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //同时设为粗体
                    style.setSpan(new StyleSpan(Typeface.BOLD),
                            heartIndex,heartIndex+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Colors every recorded name range, e.g. 3..5 and 6..8 in the two-liker
                    // example.
                    for(int i = 0; i< range.length; i++){
                        style.setSpan(new ForegroundColorSpan(highlightColor),
                                range[i][0], range[i][1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    mHolder.likesView.setText(style);
                    // Height is set back to wrap content so the view fits however many lines of
                    // names there are.
                    mHolder.likesView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }else{
                    mHolder.setLikeVisible(false);
                }

                //根据是否赞过更新图标
                if(!bean.isLiked()){
                    // Gray means not liked by the current user and red means liked, as worked out
                    // in the star loop.
                    mHolder.likeButton.setColorFilter(Color.GRAY);
                }else{
                    mHolder.likeButton.setColorFilter(Color.RED);
                }

                //评论
                boolean showComments = false;
                List<LikeAndCommentInfo> comments = bean.getComments();
                if(comments != null && comments.size()>0){
                    mHolder.commentsLayout.setVisibility(View.VISIBLE);
                    showComments = true;
                    mHolder.commentsLayout.setComments(comments, false);
                }else{
                    mHolder.commentsLayout.setVisibility(View.GONE);
                }

                //这两个横线只有对应内容存在时才显示
                if(!showComments && !showStars){
                    // The outer divider shows if likes or comments exist; the divider between them
                    // shows only when both exist.
                    mHolder.interactionDivider.setVisibility(View.GONE);
                }else{
                    mHolder.interactionDivider.setVisibility(View.VISIBLE);
                }
                if(showComments && showStars){
                    mHolder.likeCommentDivider.setVisibility(View.VISIBLE);
                }else{
                    mHolder.likeCommentDivider.setVisibility(View.GONE);
                }
            }else{
                //不开启点赞和评论
                mHolder.setInteractionVisible(false);
            }
            // getMediaVideo must not be null here; only its first entry is shown, even when there
            // are several.
            if (bean.getMediaVideo().size() > 0) {
                //一条直播只显示第一个视频/图片
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHolder.mediaView.getLayoutParams();
                // The media view gets the configured image height before either branch picks what
                // to show.
                params.height = (int)imageHeight;
                mHolder.mediaView.setLayoutParams(params);

                // A non-null cover image marks a video item: the cover, play icon and mask show,
                // and a tap goes to the host.
                if(null!=bean.getMediaVideo().get(0).getCoverImage()){
                    //视频直播
                    mHolder.mediaView.setVisibility(View.GONE);
                    mHolder.videoLayout.setVisibility(View.VISIBLE);
                    mHolder.videoLayout.getLayoutParams().height = (int)imageHeight;
                    mHolder.coverView.setVisibility(View.VISIBLE);
                    mHolder.playView.setVisibility(View.VISIBLE);
                    mHolder.coverMaskView.setVisibility(View.VISIBLE);

                    ImageLoader2.load(holder.itemView.getContext(), bean.getMediaVideo().get(0).getCoverImage()).apply(coverOptions).into(mHolder.coverView);

                    mHolder.videoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position captured at bind time is forwarded; setItemListener
                            // must have been called before any tap.
                            itemListener.onImageClick(position);
                        }
                    });
                }else{
                    //图文直播
                    mHolder.mediaView.setVisibility(View.VISIBLE);
                    mHolder.videoLayout.setVisibility(View.GONE);
                    mHolder.coverView.setVisibility(View.GONE);
                    mHolder.playView.setVisibility(View.GONE);
                    mHolder.coverMaskView.setVisibility(View.GONE);

                    String uri = bean.getMediaVideo().get(0).getUrl();
                    // Image items show the first entry's URL directly in the media view.
                    mHolder.mediaView.setImageUri(Uri.parse(uri));

                    mHolder.mediaView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemListener.onImageClick(position);
                        }
                    });
                }
            }else{
                mHolder.mediaView.setVisibility(View.GONE);
            }

            //展示图片
            mHolder.imageGallery.setGalleryRequestOptions(galleryOptions);
            // The gallery gets both size presets: thumbnails for several images and 16:9 for a
            // single image.
            mHolder.imageGallery.setOnlyImgRequestOptions(onlyImgOptions);

            mHolder.imageGallery.setData(bean);
        }

        // The same view is returned for reuse, with its holder still in the tag.
        return itemView;
    }

    public int getActionMode() {
        return actionMode;
    }

    public void setActionMode(int actionMode) {
        // No refresh is done here; the new mode shows on the next bind or notifyDataSetChanged.
        this.actionMode = actionMode;
    }

    public String getKeyword() {
        return keyword;
    }
    private String keyword = "";
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setItemListener(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setMessages(List<LiveMessageBean> messages) {
        // The list is kept by reference, not copied. Login, nickname and id are re-read so like
        // matching uses the current account, then the list is redrawn.
        this.messages = messages;

        nickname = PreferenceStore.getInstance(context).getString("nickname","");
        userId = PreferenceStore.getInstance(context).getString("id","");
        loggedIn = PreferenceStore.getInstance(context).getBoolean("isLogin",false);

        notifyDataSetChanged();
    }

}
