/*
 * Renders a full video news card: a 16:9 cover and player frame sized to the card width, a play
 * button, a title, an intro with a content fallback, and a shaken corner strip. onItemBound
 * records the item and its position. onAttach then moves the root view of the player returned by
 * PlayerManager.getPlayer(123456789) into this card's frame in non-compact mode. onPlay starts
 * this item's video there, onHidden pauses it, and onDetached takes the view back out. The hooks
 * read newsItem, so onItemBound has to run before onAttach or onPlay.
 */
package com.mivefen.widget.newscardreaderlayout.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ViewShakeAnimator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.player.PlayerManager;
import com.mivefen.widget.R;
import com.mivefen.widget.radiuscardview.RadiusCardView;

public class VideoNewsCardHolder extends NewsCardHolder {

    private RadiusCardView cardView;

    private FrameLayout playerContainer;
    private ImageView playButton;
    private ImageView coverImage;
    private TextView titleText;
    private TextView introText;
    private LinearLayout cornerLayout;
    private ImageView iconLeft;
    private ImageView iconRight;
    private RequestOptions requestOptions;
    /**
     * Set by onItemBound and null until then; onPlay and onAttach read its video URL.
     */
    private ChangShaNewsItem newsItem;
    /**
     * Bound position; onPlay, onHidden and onAttach return without acting when their argument
     * differs from it.
     */
    private int position;

    public VideoNewsCardHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initContent() {
        cardView = contentContainer.findViewById(R.id.rcv_video);
        playerContainer = contentContainer.findViewById(R.id.fl_player);
        playButton = contentContainer.findViewById(R.id.iv_play);
        coverImage = contentContainer.findViewById(R.id.iv_cover);
        titleText = contentContainer.findViewById(R.id.tv_title);
        introText = contentContainer.findViewById(R.id.tv_intro);

        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.ic_placeholder);
        requestOptions.error(R.mipmap.ic_placeholder);

        // 16:9 cover matching the card width
        int cardHeight = cardWidth / 16 * 9;

        // The local cardHeight hides the inherited field, which keeps the screen card height. The
        // 16:9 value truncates before the multiply: a width of 1080 px gives 1080 / 16 = 67, and
        // 67 * 9 = 603, a little under the exact 607.5.
        coverImage.getLayoutParams().width = cardWidth;
        coverImage.getLayoutParams().height = cardHeight;
        RoundedCornersTransformation rectCorner10 = new RoundedCornersTransformation(context, ScreenUtils.dp2px(context, 10.0F));
        rectCorner10.setCorners(false, false, true, true);
        requestOptions.transform(AppConfig.themeTransformation(rectCorner10));
        // The decode size matches the cover view, so each bitmap arrives already at the cover's
        // size.
        requestOptions.override(cardWidth, cardHeight);

        // The player frame gets exactly the cover's size, so the video fills the same area that
        // the cover image covers.
        playerContainer.getLayoutParams().width = cardWidth;
        playerContainer.getLayoutParams().height = cardHeight;

        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the holder's own bound position, so the guard in onPlay passes for every
                // tap.
                onPlay(position);
            }
        });

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card toggles the player: pause if it is playing, otherwise call
                // onResume.
                if(PlayerManager.getInstance().getPlayer(123456789).isPlaying())
                {
                    PlayerManager.getInstance().getPlayer(123456789).pausePlay();
                }
                else {
                    PlayerManager.getInstance().getPlayer(123456789).onResume();
                }
            }
        });


        cornerLayout = contentContainer.findViewById(R.id.ll_corner);
        iconLeft = contentContainer.findViewById(R.id.iv_icon_left);
        iconRight = contentContainer.findViewById(R.id.iv_icon_right);
        // With themeMode above 1, both corner icons are tinted with the icon_tint color.
        if (AppConfig.themeMode > 1) {
            iconRight.setColorFilter(context.getColor(R.color.icon_tint));
            iconLeft.setColorFilter(context.getColor(R.color.icon_tint));
        }
        // Started once at setup, with 2 dp converted to pixels; it is not restarted on each bind.
        ViewShakeAnimator.shakeView(cornerLayout, ScreenUtils.dp2px(context, 2.0F));
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.layout_video_news_card, null);
    }

    @Override
    public void onPlay(int position) {
        // Hides the cover and play button so the player frame beneath shows through, then switches
        // the player to this item's video URL and resumes it with autoplay and looping enabled.
        if (position == this.position) {
            coverImage.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            PlayerManager.getInstance().getPlayer(123456789).switchUrl(newsItem.getVideoUrl());
            PlayerManager.getInstance().getPlayer(123456789).onResume();
            PlayerManager.getInstance().getPlayer(123456789).setAutoPlay(true);
            PlayerManager.getInstance().getPlayer(123456789).setLooping(true);
        }
    }

    @Override
    public void onDetached(int position) {
        // Acts for any position argument: shows the cover and button again, removes the player
        // root view from whichever frame holds it, and pauses playback.
        coverImage.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        // Checking the parent first skips the cast and removal when the view is not attached
        // anywhere.
        if (PlayerManager.getInstance().getPlayer(123456789).getRootView().getParent() != null)
            ((ViewGroup) PlayerManager.getInstance().getPlayer(123456789).getRootView().getParent()).removeView(PlayerManager.getInstance().getPlayer(123456789).getRootView());
        PlayerManager.getInstance().getPlayer(123456789).pausePlay();
    }

    @Override
    public void onHidden(int position) {
        // Pauses only for the bound position; the player view stays in this card's frame.
        if (position == this.position) {
            PlayerManager.getInstance().getPlayer(123456789).pausePlay();
        }
    }

    @Override
    public void onAttach(int position) {
        if (position == this.position) {
            // If the player already holds this item's URL, the cover and button stay hidden so the
            // running video remains visible; otherwise they are shown over the frame.
            // TextUtils.equals also counts two null URLs as equal.
            if (!TextUtils.equals(PlayerManager.getInstance().getPlayer(123456789).getPlayUrl(), newsItem.getVideoUrl())) {
                coverImage.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
            } else {
                coverImage.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.INVISIBLE);
            }
            // An Android view can have only one parent, and addView throws if the child still has
            // one, so the player root view is taken out of any other frame first.
            if (PlayerManager.getInstance().getPlayer(123456789).getRootView().getParent() != null)
                ((ViewGroup) PlayerManager.getInstance().getPlayer(123456789).getRootView().getParent()).removeView(PlayerManager.getInstance().getPlayer(123456789).getRootView());
            playerContainer.addView(PlayerManager.getInstance().getPlayer(123456789).getRootView());
            // This card uses non-compact mode, with its own frame set as the player container.
            PlayerManager.getInstance().getPlayer(123456789).setCompactMode(false);
            PlayerManager.getInstance().getPlayer(123456789).setContainer(playerContainer);
        }
    }

    @Override
    public void onItemBound(int position, ChangShaNewsItem newsItem) {
        // Item and position are stored before the text and cover are set, so the player hooks see
        // this binding.
        this.newsItem = newsItem;
        this.position = position;
        titleText.setText(newsItem.getDocumentNewsTitle());
        String intro = newsItem.getDocumentNewsIntro();
        // Null and empty intros both fall back to the article content.
        if (TextUtils.isEmpty(intro)) {
            intro = newsItem.getDocumentNewsContent();
        }
        introText.setText(intro);
        ImageLoader2.load(this.context, newsItem.getTitlePic1UploadFilePath()).apply(requestOptions).into(coverImage);
    }

    @Override
    public void bindData(ChangShaNewsItem t) {

    }

}
