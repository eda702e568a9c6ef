/*
 * Shows one news video in a list row: title, source, relative date, cover image and like, comment,
 * share and favorite counts, and starts caching the video URL for the row's position. onItemBound
 * stores the item in newsItem, which the click handlers built in initView and the EventBus handler
 * onStringEvent then read and change. Like and favorite taps need a login and a server call; only
 * on success do they flip the local flag and count and post an event tagged with this holder's
 * hash code. onStringEvent skips like, comment and favorite events carrying that tag, but applies
 * them from other senders when the document id matches. Taps on the video container or the row
 * pass the stored position to the callbacks set by the two setters.
 */
package com.mivefen.widget.verticalvideoviewerlayout.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.base.eventbus.BusWhileAttached;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.CountFormatter;
import com.mivefen.base.tool.EventPoster;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.normal.ChangShaUserNormalOperatorResultBean;
import com.mivefen.interfacetoolkit.share.NewsSharePopup;
import com.mivefen.widget.R;
import com.mivefen.widget.verticalvideoviewerlayout.VideoCacheManager;

import listener.SafeClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.doikki.videocontroller.component.PrepareView;

public class NewsVideoViewHolder extends BaseViewHolder<ChangShaNewsItem>
        implements View.OnClickListener {

    //每一条item对象
    private ChangShaNewsItem newsItem;

    // UI 组件
    private FrameLayout videoContainer; // 用于放置视频播放的容器
    private PrepareView prepareView; // 准备播放器的视图
    private TextView titleView; // 视频标题
    private TextView sourceView; // 视频来源
    private TextView dateView; // 视频发布时间
    private ImageView coverImage; // 视频封面

    // 点赞
    private LinearLayout agreeLayout; // 点赞按钮的容器
    private ImageView agreeIcon; // 点赞按钮图标
    private TextView agreeCountView; // 显示点赞数量

    // 评论
    private LinearLayout commentLayout; // 评论按钮的容器
    private ImageView commentIcon; // 评论按钮图标
    private TextView commentCountView; // 显示评论数量

    // 分享
    private LinearLayout shareLayout; // 分享按钮的容器
    private ImageView shareIcon; // 分享按钮图标
    private TextView shareCountView; // 显示分享数量

    // 收藏
    private LinearLayout favoriteLayout; // 收藏按钮的容器
    private ImageView favoriteIcon; // 收藏按钮图标
    private TextView favoriteCountView; // 显示收藏数量

    // 点击事件监听器
    private ResultCallback<Integer> videoClickListener; // 视频本身被点击事件监听器
    private ResultCallback<Integer> itemClickListener; // 点击整个 ViewHolder 的事件监听器
    /**
     * Created on the first share tap and reused for every later tap on this holder.
     */
    private NewsSharePopup shareDialog;

    public NewsVideoViewHolder(@NonNull View itemView) {
        super(itemView);
    }


    /**
     * Left empty; every view is filled in onItemBound, which also receives the position.
     */
    @Override
    public void bindData(ChangShaNewsItem data) {
        // 可以在这里处理额外数据的绑定
    }

    /**
     * Runs on each bind, so a recycled holder replaces newsItem and every view value with the new
     * item's data.
     */
    @Override
    public void onItemBound(int position, ChangShaNewsItem data) {

        this.newsItem = data;

        // viewType holds the adapter position rather than a view type, and onClick passes this
        // value to both callbacks.
        viewType = position; // 在 bindData 中存储 viewType

        //预缓存当前的视频
        VideoCacheManager.getInstance(context).cacheVideo(data.getVideoUrl(), position);

        // 绑定数据到 UI

        // 1. 标题
        titleView.setText(data.getDocumentNewsTitle()); // 设置视频标题

        // 2. 来源
        sourceView.setText(data.getSourceName());

        // 3. 时间
        String date = TimeFormatter2.formatRelativeOrDate(data.getShowFullDate());  // 格式化发布时间
        dateView.setText(date);

        // 4. 点赞
        agreeIcon.setSelected(data.getHasAgree() > 0); // 设置点赞图标状态
        // The like icon is selected only when hasAgree is above zero; counts shown here go through
        // CountFormatter, as in onStringEvent.
        agreeCountView.setText(CountFormatter.formatLongCount(data.getAgreeCount())); // 设置点赞数量

        // 5. 评论
        commentCountView.setText(CountFormatter.formatLongCount(data.getCommentCount())); // 设置评论数量

        // 6. 分享
        shareCountView.setText(CountFormatter.formatLongCount(data.getSharedCount())); // 设置分享数量

        // 7. 收藏
        favoriteCountView.setText(CountFormatter.formatLongCount(data.getFavoriteCount())); // 设置收藏数量
        // A hasFavorite of zero or below shows the icon unselected; the tap handlers only ever set
        // it to 1 or 0.
        favoriteIcon.setSelected(data.getHasFavorite() > 0); // 设置收藏图标状态

        // 设置封面图片
        ImageLoader2.load(context, data.getTitlePic1UploadFilePath()).into(coverImage);
    }

    /**
     * This callback receives the stored position when the video container is tapped.
     */
    public void setVideoClickListener(ResultCallback<Integer> videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    /**
     * This callback receives the stored position when the row is tapped anywhere outside the video
     * container.
     */
    public void setItemClickListener(ResultCallback<Integer> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Registers this holder on the default EventBus as soon as the views are set up, then looks up
     * each view and attaches the click handlers, which act on whatever item was bound last.
     */
    @Override
    protected void initView(View itemView) {

        //注册事件
        EventBus.getDefault().register(this);
        // The attach-state listener is given this holder so it can react when the row is attached
        // to or detached from the window.
        itemView.addOnAttachStateChangeListener(new BusWhileAttached(this));

        videoContainer =
                itemView.findViewById(R.id.video_container);
        prepareView = itemView.findViewById(R.id.prepare_view);

        titleView = itemView.findViewById(R.id.tv_title); // 初始化标题 TextView
        sourceView = itemView.findViewById(R.id.tv_source); // 初始化来源 TextView
        dateView = itemView.findViewById(R.id.tv_date); // 初始化时间 TextView

        // 初始化封面图片
        coverImage = prepareView.findViewById(R.id.thumb);

        // 去掉准备视图中按钮的背景与内边距，并替换其图标
        ImageView thumb = prepareView.findViewById(R.id.start_play);
        thumb.setBackground(null);
        thumb.setPadding(0, 0, 0, 0);
        thumb.setImageResource(R.mipmap.ic_start_play);


        // 初始化分享容器
        shareLayout = itemView.findViewById(R.id.ll_share);
        shareIcon = itemView.findViewById(R.id.iv_share);
        shareCountView = itemView.findViewById(R.id.tv_share_count);
        // 设置分享点击事件监听器
        shareLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Built lazily so a popup exists only for rows whose share button was actually
                // tapped.
                if(shareDialog == null) {
                    shareDialog = new NewsSharePopup(context);
                }
                // The popup is anchored to the share button and shows the item bound at tap time.
                shareDialog.showForNews(shareLayout, newsItem);
            }
        });

        // 初始化收藏容器
        favoriteLayout = itemView.findViewById(R.id.ll_favorite);
        favoriteIcon = itemView.findViewById(R.id.iv_favorite);
        favoriteCountView = itemView.findViewById(R.id.tv_favorite_count);
        // 设置收藏点击事件监听器
        favoriteLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {

                // With no login, the login screen opens and the tap ends without a server call or
                // any local change.
                if(!LoginHelper.isLoggedIn(context)) {
                    LoginHelper.openLoginActivity(context);
                    return;
                }

                // A flag of zero or below means not yet favorited, so this tap adds the favorite;
                // otherwise it removes it.
                if (newsItem.getHasFavorite() <= 0) {
                    InteractionApiHelper.querySiteOperatorTypeTwo(context, newsItem.getDocumentNewsId(), new callback.ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                        @Override
                        public void onSuccess(ChangShaUserNormalOperatorResultBean changShaUserNormalOperatorResultBean) {
                            // Local state changes only in onSuccess; onFailure leaves the icon,
                            // flag and count as they were, so a count of 12 stays 12.
                            favoriteIcon.setSelected(true);
                            newsItem.setHasFavorite(1);
                            newsItem.setFavoriteCount(newsItem.getFavoriteCount() + 1);
                            // This writes the plain number, not the CountFormatter form used when
                            // binding.
                            favoriteCountView.setText(""+newsItem.getFavoriteCount());

                            // The hash code tags the event so this holder's own onStringEvent
                            // skips it and does not add the favorite a second time.
                            String senderId = String.valueOf(NewsVideoViewHolder.this.hashCode());
                            EventPoster.postEvent(newsItem.getDocumentNewsId(), senderId, true);
                        }

                        @Override
                        public void onFailure(ChangShaUserNormalOperatorResultBean changShaUserNormalOperatorResultBean) {
                        }
                    });
                } else {
                    // Removal path: on success the flag drops to 0 and the count falls by one, so
                    // 13 becomes 12.
                    InteractionApiHelper.queryOperatorTypeTwo(context, newsItem.getDocumentNewsId(), new callback.ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                        @Override
                        public void onSuccess(ChangShaUserNormalOperatorResultBean changShaUserNormalOperatorResultBean) {
                            favoriteIcon.setSelected(false);
                            newsItem.setHasFavorite(0);
                            newsItem.setFavoriteCount(newsItem.getFavoriteCount() - 1);
                            favoriteCountView.setText(""+newsItem.getFavoriteCount());

                            String senderId = String.valueOf(NewsVideoViewHolder.this.hashCode());
                            EventPoster.postEvent(newsItem.getDocumentNewsId(), senderId, false);
                        }

                        @Override
                        public void onFailure(ChangShaUserNormalOperatorResultBean changShaUserNormalOperatorResultBean) {
                        }
                    });
                }

            }
        });

        // 初始化评论容器
        commentLayout = itemView.findViewById(R.id.ll_comment);
        commentIcon = itemView.findViewById(R.id.iv_comment);
        commentCountView = itemView.findViewById(R.id.tv_comment_count);
        // 设置评论点击事件监听器
        commentLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // A comment tap opens the detail page for the bound item.
                NewsNavigator.openNewsItemAsDetail(context, newsItem);
            }
        });

        // 初始化点赞容器
        agreeLayout = itemView.findViewById(R.id.ll_agree);
        agreeIcon = itemView.findViewById(R.id.iv_agree);
        agreeCountView = itemView.findViewById(R.id.tv_agree_count);
        // 设置点赞点击事件监听器
        agreeLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {

                if(!LoginHelper.isLoggedIn(context)) {
                    LoginHelper.openLoginActivity(context);
                    return;
                }

                // Guards against a tap before any item is bound; nothing happens then.
                if (newsItem != null) {
                    if (newsItem.getHasAgree() <= 0) {
                        // Not yet liked, so the like is sent; on success the flag becomes 1 and
                        // the count rises, so 40 becomes 41.
                        InteractionApiHelper.sendOperatorTypeOne(context, newsItem.getDocumentNewsId(), new callback.ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                            @Override
                            public void onSuccess(ChangShaUserNormalOperatorResultBean changShaUserNormalOperatorResultBean) {
                                agreeIcon.setSelected(true);
                                newsItem.setAgreeCount(newsItem.getAgreeCount()+1);
                                newsItem.setHasAgree(1);
                                agreeCountView.setText(String.valueOf(newsItem.getAgreeCount()));

                                // Same self-tag as for favorites, so onStringEvent ignores this
                                // holder's own like event.
                                String senderId = String.valueOf(NewsVideoViewHolder.this.hashCode());
                                EventPoster.postFlaggedEvent(newsItem.getDocumentNewsId(), senderId, true);
                            }

                            @Override
                            public void onFailure(ChangShaUserNormalOperatorResultBean changShaUserNormalOperatorResultBean) {
                            }
                        });
                    } else {
                        // Already liked, so this path removes the like, and on success the count
                        // falls by one.
                        InteractionApiHelper.queryOperatorStatusTypeOne(context, newsItem.getDocumentNewsId(), new callback.ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                            @Override
                            public void onSuccess(ChangShaUserNormalOperatorResultBean changShaUserNormalOperatorResultBean) {
                                newsItem.setHasAgree(0);
                                agreeIcon.setSelected(false);
                                newsItem.setAgreeCount(newsItem.getAgreeCount()-1);
                                agreeCountView.setText(String.valueOf(newsItem.getAgreeCount()));

                                String senderId = String.valueOf(NewsVideoViewHolder.this.hashCode());
                                EventPoster.postFlaggedEvent(newsItem.getDocumentNewsId(), senderId, false);
                            }

                            @Override
                            public void onFailure(ChangShaUserNormalOperatorResultBean changShaUserNormalOperatorResultBean) {
                            }
                        });
                    }
                }

            }
        });

        // 设置视频点击事件监听器
        videoContainer.setOnClickListener(this);

        // 设置整个 ViewHolder 点击事件监听器
        itemView.setOnClickListener(this);

        // 设置 itemView 的标签
        itemView.setTag(this); // 关联 ViewHolder
    }

    /**
     * The row and the video container both use this listener; the view id decides which callback
     * gets the position, and a null callback makes the tap do nothing.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.video_container) {
            // 视频本身被点击事件
            if (videoClickListener != null) {
                videoClickListener.onResult(viewType); // 返回 viewType
            }
        } else {
            // 点击整个 ViewHolder 的事件
            if (itemClickListener != null) {
                itemClickListener.onResult(viewType); // 返回 viewType
            }
        }
    }

    /**
     * 接收点赞、评论、收藏与分享事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage eventMessage) {

        // Subscribed on the main thread, so the views below can be updated directly.
        int type = eventMessage.getType();
        String docId = eventMessage.getNewsId();
        String senderId = eventMessage.getSenderId();
        boolean isAdd = eventMessage.isAdd();

        // Events tagged with this holder's own hash code are skipped, since the tap handler
        // already updated this row.
        if(!TextUtils.equals(senderId, String.valueOf(NewsVideoViewHolder.this.hashCode()))) {
            // Only a row showing the same document id is changed; other rows ignore the event.
            if(TextUtils.equals(newsItem.getDocumentNewsId(), docId)) {

                if(type == EventMessage.EVENT_AGREE) {

                    // isAdd decides the direction: true sets the flag to 1 and adds one, false
                    // sets it to 0 and subtracts one.
                    if(isAdd) {
                        newsItem.setHasAgree(1);
                        newsItem.setAgreeCount(newsItem.getAgreeCount() + 1);
                        agreeIcon.setSelected(true);
                    } else {
                        newsItem.setHasAgree(0);
                        newsItem.setAgreeCount(newsItem.getAgreeCount() - 1);
                        agreeIcon.setSelected(false);
                    }
                    agreeCountView.setText(CountFormatter.formatLongCount(newsItem.getAgreeCount()));

                } else if(type == EventMessage.EVENT_COMMENT) {

                    // Comment events always add one; isAdd is not read for this type.
                    newsItem.setCommentCount(newsItem.getCommentCount() + 1);
                    commentCountView.setText(CountFormatter.formatLongCount(newsItem.getCommentCount()));

                } else if(type == EventMessage.EVENT_FAVORITE) {

                    if(isAdd) {
                        newsItem.setHasFavorite(1);
                        newsItem.setFavoriteCount(newsItem.getFavoriteCount() + 1);
                        favoriteIcon.setSelected(true);
                    } else {
                        newsItem.setHasFavorite(0);
                        newsItem.setFavoriteCount(newsItem.getFavoriteCount() - 1);
                        favoriteIcon.setSelected(false);
                    }
                    favoriteCountView.setText(CountFormatter.formatLongCount(newsItem.getFavoriteCount()));
                }
            }
        }

        // Share events sit outside the sender check, so a matching document id adds one to the
        // count whatever the sender.
        if(type == EventMessage.EVENT_SHARE) {
            if(TextUtils.equals(newsItem.getDocumentNewsId(), docId)) {
                newsItem.setSharedCount(newsItem.getSharedCount() + 1);
                shareCountView.setText(CountFormatter.formatLongCount(newsItem.getSharedCount()));
            }
        }
    }

    // 添加获取 FrameLayout 的方法
    public FrameLayout getVideoContainer() {
        // Returns the container looked up in initView; it stays null until initView has run.
        return videoContainer; // 返回 FrameLayout
    }

    // 添加获取 PrepareView 的方法
    public PrepareView getPrepareView() {
        // Returns the PrepareView from initView; its thumb image is the cover that onItemBound
        // loads.
        return prepareView; // 返回 PrepareView
    }



}
