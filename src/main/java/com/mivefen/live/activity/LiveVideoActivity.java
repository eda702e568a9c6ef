/*
 * Plays a video whose address arrives in the launching intent's "videoUrl" extra, inside a 16:9
 * area as wide as the screen. The base player class supplies the player widget and asks for the
 * container returned by findPlayerContainer. initViews finds the views it uses, and
 * setupListeners, which relies on them, sizes the area and starts playback. Tapping the cover
 * pauses or resumes playback, and the back button leaves.
 */
package com.mivefen.live.activity;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.live.R;
import com.mivefen.player.BasePlayerActivity;

public class LiveVideoActivity extends BasePlayerActivity implements View.OnClickListener {
    private FrameLayout playerContainer;
    private Button backButton;
    private TextView titleView;
    private ImageView coverView;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_video;
    }

    @Override
    protected ViewGroup findPlayerContainer() {
        // Must be called only after initViews has assigned playerContainer; before that it returns
        // null.
        return playerContainer;
    }

    @Override
    protected void initViews() {
        playerContainer = findViewById(R.id.player_container);
        titleView = findViewById(R.id.title_text);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        titleView.setText(getString(R.string.live_video_title));
        coverView = findViewById(R.id.cover_image);
    }
    @Override
    public void onClick(View view) {
        // This activity listens only to the back button, so the click is matched by identity.
        if (view == backButton) {
            goBack();
        }
    }

    @Override
    protected void setupListeners() {
        int screenWidth = ScreenUtils.getScreenWidth(asContext());
        // Integer maths gives a 16:9 height, truncated. Example: a 1080px width gives 1080 * 9 /
        // 16 = 607.
        int realWidth = (screenWidth * 9) / 16;
        playerContainer.getLayoutParams().width = screenWidth;
        playerContainer.getLayoutParams().height = realWidth;
        getPlayerWidget().getVideoView().getLayoutParams().width = screenWidth;
        getPlayerWidget().getVideoView().getLayoutParams().height = realWidth;
        coverView.getLayoutParams().width = screenWidth;
        coverView.getLayoutParams().height = realWidth;
        getPlayerWidget().setAutoPlay(true);
        // The extra is parsed to a Uri and turned back into a string before play. Auto-play is
        // enabled just above, so playback starts without a tap.
        Uri uri = Uri.parse(getIntent().getStringExtra("videoUrl"));
        getPlayerWidget().playUrl(uri.toString());
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the cover pauses playback while it is playing and otherwise calls the
                // player's onResume to continue.
                if (getPlayerWidget().isPlaying()) getPlayerWidget().pausePlay(); else getPlayerWidget().onResume();
            }
        });
    }
}
