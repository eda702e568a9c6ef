/*
 * Renders a video news card in compact player mode: a title, plus a cover image and a play button
 * laid over a frame that borrows the player returned by PlayerManager.getPlayer(123456789).
 * onItemBound records the item and its position. The hooks onAttach, onPlay, onHidden and
 * onDetached then move that player's root view into or out of this card, switch its URL, and pause
 * or resume it. The hooks read newsItem, so onItemBound has to run before onAttach or onPlay.
 */
package com.mivefen.widget.newscardreaderlayout.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.player.PlayerManager;
import com.mivefen.widget.R;
import com.mivefen.widget.radiuscardview.RadiusCardView;

public class CompactVideoNewsHolder extends NewsCardHolder {

    private RadiusCardView cardView;

    private FrameLayout playerContainer;
    private ImageView playButton;
    private ImageView coverImage;
    private TextView titleText;
    private RequestOptions requestOptions;
    /**
     * Item from the last onItemBound call; onPlay and onAttach read its video URL from here, so it
     * stays null until the first bind.
     */
    private ChangShaNewsItem newsItem;
    /**
     * Position from the last bind; onPlay, onHidden and onAttach compare their argument against it
     * and do nothing for any other position.
     */
    private int position;

    public CompactVideoNewsHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initContent() {
        cardView = contentContainer.findViewById(R.id.rcv_video);

        playerContainer = contentContainer.findViewById(R.id.fl_player);

        playButton = contentContainer.findViewById(R.id.iv_play);
        coverImage = contentContainer.findViewById(R.id.iv_cover);
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        titleText = contentContainer.findViewById(R.id.tv_title);

        // One set of Glide options, reused for every cover this holder loads; the placeholder
        // shows while loading and also when the load fails.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.ic_placeholder);
        requestOptions.error(R.mipmap.ic_placeholder);

        // The corner radius is 10 dp converted to pixels, and only the last two of the four corner
        // flags are enabled; the result goes through AppConfig.themeTransformation before it is
        // applied.
        RoundedCornersTransformation rectCorner10 = new RoundedCornersTransformation(context, ScreenUtils.dp2px(context, 10.0F));
        rectCorner10.setCorners(false, false, true, true);
        requestOptions.transform(AppConfig.themeTransformation(rectCorner10));

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the holder's own bound position, so the guard in onPlay always matches
                // for a tap.
                onPlay(position);
            }
        });

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card toggles the player: a playing player is paused, and in any
                // other state onResume is called.
                if(PlayerManager.getInstance().getPlayer(123456789).isPlaying())
                {
                    PlayerManager.getInstance().getPlayer(123456789).pausePlay();
                }
                else {
                    PlayerManager.getInstance().getPlayer(123456789).onResume();
                }
            }
        });

    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.layout_compact_video_news, null);
    }

    @Override
    public void onPlay(int position) {
        // Hides the cover and play button so the player frame beneath shows through, then loads
        // this item's video URL and resumes with autoplay and looping enabled.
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
        // Acts whatever the position argument is: shows the cover and button again, takes the
        // player root view out of whichever parent holds it, then pauses.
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
        if (position == this.position) {
            PlayerManager.getInstance().getPlayer(123456789).pausePlay();
        }
    }

    @Override
    public void onAttach(int position) {
        if (position == this.position) {
            // If the player already holds this item's URL, the cover and button stay hidden so the
            // running video is visible; otherwise they are shown. TextUtils.equals also counts two
            // null URLs as equal.
            if (!TextUtils.equals(PlayerManager.getInstance().getPlayer(123456789).getPlayUrl(), newsItem.getVideoUrl())) {
                coverImage.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
            } else {
                coverImage.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.INVISIBLE);
            }
            // Puts the player root view into this card's frame, then switches the player to
            // compact mode with that frame as its container.
            playerContainer.addView(PlayerManager.getInstance().getPlayer(123456789).getRootView());
            PlayerManager.getInstance().getPlayer(123456789).setCompactMode(true);
            PlayerManager.getInstance().getPlayer(123456789).setContainer(playerContainer);
        }
    }

    @Override
    public void onItemBound(int position, ChangShaNewsItem newsItem) {
        // Item and position are stored before the views are filled, so later player hooks see this
        // binding.
        this.newsItem = newsItem;
        this.position = position;
        titleText.setText(newsItem.getDocumentNewsTitle());
        ImageLoader2.load(this.context, newsItem.getTitlePic1UploadFilePath()).apply(requestOptions).into(coverImage);
    }

    @Override
    public void bindData(ChangShaNewsItem t) {

    }

}
