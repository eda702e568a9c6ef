/*
 * Binds a talk to a card in a two-column waterfall list. The constructor sizes the cover. initView
 * finds the views and wires the like toggle and the tap that opens the talk's detail screen.
 * bindData fills title, author, like state and cover for each item. The bound talk sits in a field
 * shared by the click handlers, the like callbacks and the event handler, and refreshLikeState
 * redraws the like icon and count from it. After a like or unlike succeeds, an event carrying the
 * talk id is posted, and onCircleOperatorEvent updates the holder bound to that id.
 */
package com.mivefen.socialcircle.talk.item.waterfall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivefen.base.eventbus.BusWhileAttached;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.SocialTalkDetailActivity;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.helper.SocialCircleHelper;

import java.io.UnsupportedEncodingException;

import callback.ResultCallback;
import router.ActivityNavigator;
import listener.SafeClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseTalkWaterfallHolder extends BaseViewHolder<CirTalkDto> {

    protected LinearLayout likeLayout;
    protected RoundedImageView coverImage;
    protected RoundedImageView avatarImage;
    protected ImageView videoIcon;
    protected ImageView topIcon;
    protected ImageView likeIcon;
    protected TextView titleView;
    protected TextView nicknameView;
    protected TextView likeCountView;
    protected TextView extraTextView;

    protected RequestOptions coverOptions;
    protected RequestOptions avatarOptions;
    protected RequestOptions topOptions;

    /**
     * The item last passed to bindData, or null before the first bind; the click listeners read it
     * at click time, so they act on whatever card is bound then.
     */
    protected CirTalkDto talk;
    // 是否显示置顶的图标
    private boolean showTopIcon = true;

    /**
     * Cover size in pixels; subclasses recompute both after super() returns and overwrite the
     * cover's layout params.
     */
    protected int itemWidth = 0;
    protected int itemHeight = 0;

    public BaseTalkWaterfallHolder(@NonNull View itemView) {
        super(itemView);

        // One of two columns: the screen width minus a 10dp gap and twice circle_U6, halved. For
        // example, a 1080px screen with a 30px gap and a 24px dimension gives (1080 - 30 - 48) / 2
        // = 501.
        itemWidth = (int) ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 10.0F) - context.getResources().getDimension(R.dimen.circle_U6) * 2) / 2);
        // Integer division runs first, so a width of 501 gives 501 / 3 * 4 = 167 * 4 = 668, a 3:4
        // portrait cover that can fall a few pixels short of exact.
        itemHeight = itemWidth / 3 * 4;
        coverImage.getLayoutParams().width = itemWidth;
        coverImage.getLayoutParams().height = itemHeight;
        // The base holder starts with the cover hidden; subclasses that show a cover make it
        // visible.
        coverImage.setVisibility(View.GONE);

        // Registers the holder while its view is attached, so like events for the talk it shows
        // reach onCircleOperatorEvent.
        itemView.addOnAttachStateChangeListener(new BusWhileAttached(this));
    }

    /**
     * Redraws the like icon and count from the bound talk; the icon's selected state marks the
     * viewer's own like.
     */
    private void refreshLikeState() {
        likeIcon.setSelected(talk.isMineLike() == true);

        // A negative stored count is shown as 0, and the stored value is left as it is.
        if (talk.getLikeCount() >= 0) {
            likeCountView.setText("" + talk.getLikeCount());
        } else {
            likeCountView.setText("0");
        }
    }

    @Override
    protected void initView(View view) {
        coverImage = (RoundedImageView) view.findViewById(R.id.Zg);

        avatarImage = (RoundedImageView) view.findViewById(R.id.j9);
        avatarImage.setImageResource(R.drawable.circle_K1);

        videoIcon = (ImageView) view.findViewById(R.id.C9);
        videoIcon.setVisibility(View.INVISIBLE);

        titleView = (TextView) view.findViewById(R.id.Sp);
        nicknameView = (TextView) view.findViewById(R.id.co);
        topIcon = (ImageView) view.findViewById(R.id.ra);
        likeCountView = (TextView) view.findViewById(R.id.Vn);
        likeIcon = (ImageView) view.findViewById(R.id.d9);
        likeLayout = (LinearLayout) view.findViewById(R.id.Qb);
        // The click toggles the like state. The local state changes only after the server call
        // succeeds, so a failed call leaves the count as it was. The callbacks keep the tapped
        // talk, since the holder may have been rebound to another card before they run.
        likeLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                final CirTalkDto target = talk;
                if (target.isMineLike() == false) {

                    SocialCircleHelper.likeTalk(context, target.getId(), new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            target.setMineLike(true);
                            target.setLikeCount(target.getLikeCount() + 1);
                            // The model is updated even if the card now shows another talk; the
                            // views are redrawn only while this holder is still bound to it.
                            if (talk == target) {
                                refreshLikeState();
                            }

                            // Sends the talk id so that attached holders bound to the same talk
                            // update through onCircleOperatorEvent.
                            EventPoster.postNonSticky(MessageEvent.TYPE_LOGIN, target.getId());
                        }

                        @Override
                        public void onFailure(String message) {
                            ToastUtils2.showShortToastText(context, message);
                        }
                    });
                } else {

                    SocialCircleHelper.cancelLikeTalk(context, target.getId(), new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            target.setMineLike(false);
                            target.setLikeCount(target.getLikeCount() - 1);
                            if (talk == target) {
                                refreshLikeState();
                            }

                            EventPoster.postNonSticky(MessageEvent.TYPE_LOGOUT, target.getId());
                        }

                        @Override
                        public void onFailure(String message) {
                            ToastUtils2.showShortToastText(context, message);
                        }
                    });
                }
            }
        });

        // Built once per holder and reused on every bind; cover and avatar share the app theme
        // transformation and show their own drawable while loading or on error.
        this.coverOptions = new RequestOptions();
        this.coverOptions.transform(AppConfig.themeTransformation());
        this.coverOptions.placeholder(R.drawable.circle_c);
        this.coverOptions.error(R.drawable.circle_c);

        this.avatarOptions = new RequestOptions();
        this.avatarOptions.placeholder(R.drawable.circle_K1);
        this.avatarOptions.error(R.drawable.circle_K1);
        this.avatarOptions.transform(AppConfig.themeTransformation());

        topOptions = new RequestOptions();
        // The top badge is drawn with a 5dp corner radius on the corners enabled below.
        RoundedCornersTransformation topRoundedCornersTransformation = new RoundedCornersTransformation(view.getContext(), ScreenUtils.dp2px(view.getContext(), 5.0F));
        topRoundedCornersTransformation.setCorners(false, true, true, true);
        topOptions.transform(topRoundedCornersTransformation);

        // Themes above 1 tint the like icon grey.
        if (AppConfig.themeType > 1) {
            likeIcon.setColorFilter(0xff888888);
        }

        view.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Bundle bundle = new Bundle();
                // The detail screen gets the id of the talk bound at click time under the key
                // "talkId".
                bundle.putString("talkId", talk.getId());
                ActivityNavigator.startActivity(context, SocialTalkDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void bindData(CirTalkDto item) {
        // Stored first so that refreshLikeState and the click handlers see the new item.
        talk = item;

        try {
            // The badge needs both the holder flag and top == 1; any other top value hides it.
            if (showTopIcon && item.getTop() == 1) {
                topIcon.setVisibility(View.VISIBLE);

                ImageLoader2.loadResource(itemView.getContext(), R.mipmap.circle_n5)
                        .apply(topOptions).into(topIcon);

            } else {
                topIcon.setVisibility(View.GONE);
            }

            String title = item.getTitle();
            // A title containing the marker "no_title" keeps its space but is hidden; an empty or
            // null title stays visible.
            if (!TextUtils.isEmpty(title) && title.contains("no_title")) {
                titleView.setVisibility(View.INVISIBLE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
            titleView.setText(title);

            ImageLoader2.loadUrl(context, item.getHeaderImg()).apply(avatarOptions).into(avatarImage);
            // decodeText may throw UnsupportedEncodingException, and the catch below then skips
            // the like state and cover steps for this item.
            nicknameView.setText(StringUtils2.decodeText(item.getNickname()));

            refreshLikeState();

            // A cover URL is requested only when the talk has at least one audiovisual entry, and
            // type 2 shows the video icon; without entries no new cover load starts.
            if (item.getTalkAudiovisual() != null && item.getTalkAudiovisual().size() > 0) {
                String coverUrl = item.getCoverUrl();
                if (item.getType() == 2) {
                    videoIcon.setVisibility(View.VISIBLE);
                } else {
                    videoIcon.setVisibility(View.INVISIBLE);
                }
                ImageLoader2.loadUrl(context, coverUrl).apply(coverOptions).into(coverImage);
            } else {
                videoIcon.setVisibility(View.INVISIBLE);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Takes effect at the next bindData; cards already drawn keep their badge state.
     */
    public void setShowTopIcon(boolean showTopIcon) {
        this.showTopIcon = showTopIcon;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent event) {
        int type = event.getCode();
        String talkId = event.getMessage();

        // Disabled events are dropped before any id matching.
        if (event.isEnabled() == false) {
            return;
        }

        // Only the holder currently bound to this talk id reacts; one not yet bound ignores it.
        if (talk != null && TextUtils.equals(talkId, talk.getId())) {
            if (type == MessageEvent.TYPE_LOGIN) { // 点赞
                talk.setMineLike(true);
                talk.setLikeCount(talk.getLikeCount() + 1);
                refreshLikeState();
            } else if (type == MessageEvent.TYPE_LOGOUT) { // 取消点赞
                talk.setMineLike(false);
                talk.setLikeCount(talk.getLikeCount() - 1);
                refreshLikeState();
            }
        }
    }
}
