/*
 * Standalone player screen. It inflates activity_player, builds a VideoPlayerController around the
 * playerContainer LinearLayout and adds the widget's root view to it. It then passes pause, resume
 * and destroy straight to the widget, without PlayerManager.
 */
package com.mivefen.player;

import com.mivefen.R;
import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.mivefen.player.widget.VideoPlayerController;

/**
 * <p>标题：播放器页面</p>
 */

public class PlayerActivity extends Activity {

    private VideoPlayerController playerWidget;
    private LinearLayout playerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player);

        this.playerContainer = (LinearLayout) findViewById(R.id.playerContainer);

        this.playerWidget = new VideoPlayerController(this, this.playerContainer);

        playerContainer.addView(this.playerWidget.getRootView());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The widget is created in onCreate, so it is present here.
        this.playerWidget.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.playerWidget.pausePlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.playerWidget.onResume();
    }
}
