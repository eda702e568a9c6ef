/*
 * Binds one news video to a full-page list item: thumbnail, description, and like, favorite,
 * comment and share counters with tap handlers that call interaction APIs. onItemBound() replaces
 * the bound item and starts a preload of its video; each handler reads the newsItem field at tap
 * time and keeps that item for its callbacks. A successful request updates the item model and,
 * only if the holder still shows that same item, the widgets. The holder subscribes to the default
 * EventBus in initView(), and onStringEvent() applies like, favorite, comment and share changes
 * for the bound news id, including the comment event this holder posts itself.
 */
package com.mivefen.widget.verticalvideoviewerlayout;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.mivefen.base.eventbus.BusWhileAttached;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.dialog.TextInputDialog;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.tool.CountFormatter;
import com.mivefen.base.tool.EventPoster;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.normal.ChangShaUserNormalOperatorResultBean;
import com.mivefen.interfacetoolkit.share.NewsSharePopup;
import com.mivefen.widget.R;
import com.mivefen.widget.animationcomponent.AnimationComponent;
import com.mivefen.widget.verticalvideoviewerlayout.comment.CommentPopup;
import com.mivefen.widget.verticalvideoviewerlayout.videodesclayout.VideoDescLayout;

import callback.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerticalVideoViewHolder extends BaseViewHolder<ChangShaNewsItem> {

    /**
     * The bound item, null until the first onItemBound(). Callbacks compare it by reference with
     * the item they were started for, to tell whether the holder has been rebound meanwhile.
     */
    private ChangShaNewsItem newsItem;


    /**
     * Created on the first share tap and reused for every later one.
     */
    private NewsSharePopup shareDialog;


    private TikTokView tikTokView;
    private RelativeLayout rootLayout;
    private VideoDescLayout descLayout;
    private AnimationComponent shareComponent;
    private AnimationComponent agreeComponent;
    private AnimationComponent commentComponent;
    private AnimationComponent favoriteComponent;


    /**
     * Both are created lazily on first use and then reused; the input dialog is built once per
     * holder.
     */
    private CommentPopup commentPanel;
    private TextInputDialog commentInputDialog;

    /**
     * Blocks overlapping like requests: set on tap and cleared in both callbacks, so taps while a
     * request is in flight are ignored.
     */
    private boolean agreeRequestPending = false;


    public VerticalVideoViewHolder(@NonNull View itemView) {
        super(itemView);
        // Lets code that has only the item view get back to this holder.
        itemView.setTag(this);
    }

    /**
     * A positive count is formatted; zero or a negative count shows the placeholder instead. Does
     * nothing before the first bind.
     */
    private void refreshCommentCount() {
        if (newsItem == null)
            return;

        if (newsItem.getCommentCount() > 0) {
            commentComponent.setCount(CountFormatter.formatLongCount(newsItem.getCommentCount()));
        } else {
            commentComponent.setCommentPlaceholder();
        }
    }

    @Override
    protected void initView(View itemView) {
        // Subscribes onStringEvent() to the default bus as soon as the views are set up; the
        // attach-state listener is given the same holder.
        EventBus.getDefault().register(this);
        itemView.addOnAttachStateChangeListener(new BusWhileAttached(this));

        tikTokView = itemView.findViewById(R.id.tiktok_view);

        rootLayout = itemView.findViewById(R.id.root_layout);

        descLayout = itemView.findViewById(R.id.video_desc_layout);

        favoriteComponent = itemView.findViewById(R.id.favorite_component);
        agreeComponent = itemView.findViewById(R.id.agree_component);
        commentComponent = itemView.findViewById(R.id.comment_component);
        shareComponent = itemView.findViewById(R.id.share_component);

        favoriteComponent.setOnIconClickListener(new AnimationComponent.OnIconClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login and no request is made.
                if (!LoginHelper.isLoggedIn(context)) {
                    LoginHelper.openLoginActivity(context);
                    return;
                }

                // Zero or less means not favorited, so the tap adds it; otherwise it removes it.
                // The icon, flag and count change only on success, so a failed request leaves the
                // view untouched. The callbacks keep the tapped item, since the holder may have
                // been rebound to another video before they run.
                final ChangShaNewsItem target = newsItem;
                if (target.getHasFavorite() <= 0) {

                    InteractionApiHelper.querySiteOperatorTypeTwo(context, target.getDocumentNewsId(), new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                        @Override
                        public void onFailure(ChangShaUserNormalOperatorResultBean it) {

                        }

                        @Override
                        public void onSuccess(ChangShaUserNormalOperatorResultBean result) {
                            // The model changes even if the holder has since moved on, so the
                            // tapped item shows the new state when it is bound again.
                            target.setHasFavorite(1);
                            target.setFavoriteCount(target.getFavoriteCount() + 1);
                            if (newsItem == target) {
                                favoriteComponent.setIconSelected(true);
                                favoriteComponent.setCount(String.valueOf(target.getFavoriteCount()));
                            }

                            // Tracked only after the server call succeeds, never on failure.
                            FSMediaStatisticHelper.trackCollectionClick(context,
                                    target.getDocumentNewsId(),
                                    target.getDocumentNewsTitle(),
                                    FSMediaStatisticHelper.resolveContentTypeFromInt(target.getClientDetailShowType()));
                        }
                    });
                } else {


                    InteractionApiHelper.queryOperatorTypeTwo(context, target.getDocumentNewsId(), new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                        @Override
                        public void onFailure(ChangShaUserNormalOperatorResultBean it) {

                        }

                        @Override
                        public void onSuccess(ChangShaUserNormalOperatorResultBean result) {
                            // Clears the flag and takes one off the count, e.g. 12 favorites
                            // become 11.
                            target.setHasFavorite(0);
                            target.setFavoriteCount(target.getFavoriteCount() - 1);
                            if (newsItem == target) {
                                favoriteComponent.setIconSelected(false);
                                favoriteComponent.setCount(String.valueOf(target.getFavoriteCount()));
                            }

                            FSMediaStatisticHelper.trackCancelCollectionClick(context,
                                    target.getDocumentNewsId(),
                                    target.getDocumentNewsTitle(),
                                    FSMediaStatisticHelper.resolveContentTypeFromInt(target.getClientDetailShowType()));
                        }
                    });

                }

            }
        });

        agreeComponent.setOnIconClickListener(new AnimationComponent.OnIconClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginHelper.isLoggedIn(context)) {
                    LoginHelper.openLoginActivity(context);
                    return;
                }

                if (!agreeRequestPending) {

                    agreeRequestPending = true;
                    // The callbacks keep the tapped item, since the holder may have been rebound
                    // to another video before they run.
                    final ChangShaNewsItem target = newsItem;
                    if (target != null) {

                        if (target.getHasAgree() <= 0) {

                            // A like state of zero or less sends a like; anything above zero takes
                            // the like back.
                            InteractionApiHelper.sendOperatorTypeOne(context, target.getDocumentNewsId(), new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                                @Override
                                public void onFailure(ChangShaUserNormalOperatorResultBean it) {
                                    agreeRequestPending = false;
                                }

                                @Override
                                public void onSuccess(ChangShaUserNormalOperatorResultBean result) {
                                    target.setAgreeCount(target.getAgreeCount() + 1);
                                    target.setHasAgree(1);
                                    if (newsItem == target) {
                                        // The view is updated only if the holder still shows the
                                        // tapped item; the count shown is the raw number, not the
                                        // formatted one used in onItemBound().
                                        agreeComponent.updateIconState(false);
                                        agreeComponent.playIconAnimation();
                                        agreeComponent.setIconSelected(true);
                                        agreeComponent.setCount(String.valueOf(target.getAgreeCount()));
                                    }

                                    // Cleared only after the model and view are updated, so a tap
                                    // arriving inside this callback cannot start a second request
                                    // on stale state.
                                    agreeRequestPending = false;

                                    FSMediaStatisticHelper.trackThumbUpClick(context,
                                            target.getDocumentNewsId(),
                                            target.getDocumentNewsTitle(),
                                            FSMediaStatisticHelper.CONTENT_TYPE.VIDEO.value());

                                }
                            });
                        } else {
                            InteractionApiHelper.queryOperatorStatusTypeOne(context, target.getDocumentNewsId(), new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                                @Override
                                public void onFailure(ChangShaUserNormalOperatorResultBean it) {
                                    agreeRequestPending = false;
                                }

                                @Override
                                public void onSuccess(ChangShaUserNormalOperatorResultBean result) {

                                    target.setHasAgree(0);
                                    target.setAgreeCount(target.getAgreeCount() - 1);
                                    if (newsItem == target) {
                                        // Reverses the like on the view: icon state reset,
                                        // unselected, count lowered, e.g. 8 likes become 7.
                                        agreeComponent.updateIconState(true);
                                        agreeComponent.setIconSelected(false);
                                        agreeComponent.setCount(String.valueOf(target.getAgreeCount()));
                                    }
                                    agreeRequestPending = false;

                                    FSMediaStatisticHelper.trackThumbUpCancelClick(context,
                                            target.getDocumentNewsId(),
                                            target.getDocumentNewsTitle(),
                                            FSMediaStatisticHelper.CONTENT_TYPE.VIDEO.value());

                                }
                            });
                        }

                    }

                }


            }
        });

        commentComponent.setOnIconClickListener(new AnimationComponent.OnIconClickListener() {
            @Override
            public void onClick(View v) {
                // With no comments yet, a tap opens the input dialog and needs login; with one or
                // more it opens the comment list without a login check.
                if (newsItem.getCommentCount() < 1) {

                    if (!LoginHelper.isLoggedIn(context)) {
                        LoginHelper.openLoginActivity(context);
                        return;
                    }

                    // Created once per holder. The listener reads the newsItem field when the text
                    // is sent, so the comment goes to whatever item is bound at that moment; the
                    // request callback keeps that item, since the holder may be rebound meanwhile.
                    if (commentInputDialog == null) {
                        commentInputDialog = new TextInputDialog(context);
                        commentInputDialog.setListener(new TextInputDialog.InputListener() {
                            @Override
                            public void onInput(String text) {
                                final ChangShaNewsItem target = newsItem;

                                InteractionApiHelper.postCommentReply(context,
                                        text,
                                        target.getDocumentNewsId(),
                                        "",
                                        new ResultCallback<ChangShaNewsCommentItem>() {
                                            @Override
                                            public void onFailure(ChangShaNewsCommentItem it) {

                                            }

                                            @Override
                                            public void onSuccess(ChangShaNewsCommentItem result) {
                                                // Only a successful post resets the dialog; on
                                                // failure it is left as it was.
                                                commentInputDialog.reset();
                                                // Announces the new comment for this news id, with
                                                // this holder's hash code passed as the second
                                                // value.
                                                EventPoster.postStickyEvent(target.getDocumentNewsId(), String.valueOf(
                                                        VerticalVideoViewHolder.this.hashCode()));

                                                FSMediaStatisticHelper.trackCommentClick(context,
                                                        target.getDocumentNewsId(),
                                                        target.getDocumentNewsTitle(),
                                                        FSMediaStatisticHelper.CONTENT_TYPE.VIDEO.value(), text);
                                            }
                                        });
                            }
                        });
                    }
                    commentInputDialog.show();

                } else {
                    if (commentPanel == null) {
                        commentPanel = new CommentPopup(context);
                    }
                    // The panel is anchored to the comment icon and shown for the item bound at
                    // tap time.
                    commentPanel.showForNews(commentComponent, newsItem);
                }

            }
        });

        shareComponent.setOnIconClickListener(new AnimationComponent.OnIconClickListener() {
            @Override
            public void onClick(View view) {


                if (shareDialog == null) {
                    shareDialog = new NewsSharePopup(context);
                }

                // No login check is made for sharing; the popup is anchored to the tapped view and
                // given the current item.
                shareDialog.showForNews(view, newsItem);
            }
        });
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public TikTokView getTikTokView() {
        return tikTokView;
    }

    @Override
    public void onItemBound(int position, ChangShaNewsItem data) {

        // Replacing the item makes callbacks still pending for the previous one skip their view
        // updates. viewType is set to the adapter position.
        this.newsItem = data;
        this.viewType = position;

        String videoUrl = data.getVideoUrl();

        // The adapter position is passed with the URL to the cache manager's preload.
        VideoCacheManager.getInstance(context).preload(videoUrl, position);

        ImageLoader2.load(context, data.getTitlePic1UploadFilePath())
                .into(tikTokView.getThumb());

        descLayout.setData(data);

        // Flags above zero count as set; every count goes through CountFormatter here, unlike the
        // raw numbers the tap callbacks write.
        agreeComponent.updateIconState(data.getHasAgree() > 0);
        agreeComponent.setCount(CountFormatter.formatLongCount(data.getAgreeCount()));


        favoriteComponent.setSelected(data.getHasFavorite() > 0);
        favoriteComponent.setCount(CountFormatter.formatLongCount(data.getFavoriteCount()));

        refreshCommentCount();

        shareComponent.setCount(CountFormatter.formatLongCount(data.getSharedCount()));

    }

    @Override
    public void bindData(ChangShaNewsItem item) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage message) {

        int eventType = message.getType();

        String newsId = message.getNewsId();

        boolean isSucceed = message.isAdd();

        // Events for other news ids are ignored, as are events arriving before the first bind.
        if (newsItem != null && TextUtils.equals(newsId, newsItem.getDocumentNewsId())) {

            if (eventType == EventMessage.TYPE_AGREE) {
                int count = newsItem.getAgreeCount();
                // isAdd true adds one and sets the flag; false takes one off and clears it, e.g.
                // 10 likes become 9. Nothing stops the count from going below zero.
                if (isSucceed) {
                    count = count + 1;
                    newsItem.setHasAgree(1);
                    agreeComponent.updateIconState(newsItem.getHasAgree() > 0);

                } else {
                    count = count - 1;

                    newsItem.setHasAgree(0);

                    agreeComponent.updateIconState(newsItem.getHasAgree() > 0);

                }

                newsItem.setAgreeCount(count);

                agreeComponent.setCount(CountFormatter.formatLongCount(count));

            } else if (eventType == EventMessage.TYPE_COMMENT) {

                // A comment event always adds one and ignores isAdd. The open comment panel, if
                // one was created, raises its own count as well.
                if (commentPanel != null) {
                    commentPanel.increaseCommentCount();
                }
                int count = newsItem.getCommentCount();
                count = count + 1;
                newsItem.setCommentCount(count);
                refreshCommentCount();

            } else if (eventType == EventMessage.TYPE_FAVORITE) {

                int count = newsItem.getFavoriteCount();
                if (isSucceed) {
                    count = count + 1;
                    newsItem.setHasFavorite(1);
                    favoriteComponent.setIconSelected(newsItem.getHasFavorite() > 0);
                } else {
                    count = count - 1;
                    newsItem.setHasFavorite(0);
                    favoriteComponent.setIconSelected(newsItem.getHasFavorite() > 0);
                }
                newsItem.setFavoriteCount(count);
                favoriteComponent.setCount(CountFormatter.formatLongCount(count));


            } else if (eventType == EventMessage.TYPE_SHARE) {
                // Each share event adds one, whatever isAdd says.
                newsItem.setSharedCount(newsItem.getSharedCount() + 1);

                shareComponent.setCount(CountFormatter.formatLongCount(newsItem.getSharedCount()));
            }

        }

    }

}
