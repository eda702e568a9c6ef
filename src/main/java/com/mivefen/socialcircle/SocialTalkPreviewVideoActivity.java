/*
 * Plays a single video full screen from a path or URL passed in the launching intent, and resolves
 * local Uris to a file path first. initViews assigns the frame that findPlayerContainer returns
 * and that setupListeners wires, so initViews has to run before setupListeners. Tapping the frame
 * toggles the player's controls, and the toolbar's back button finishes the screen with an
 * animation. The player callbacks registered here all do nothing.
 */
package com.mivefen.socialcircle;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.player.BasePlayerActivity;
import com.mivefen.player.PlayerManager;
import com.mivefen.player.widget.VideoPlayerController;
import com.mivefen.socialcircle.widget.circletalktoolbar.CircleTalkToolbar;

public class SocialTalkPreviewVideoActivity extends BasePlayerActivity implements VideoPlayerController.PlayerListener {

    private FrameLayout fl_container;
    private View vStatusBar;
    private CircleTalkToolbar vToolbar;
    private String videoPath;

    // Resolves a content Uri to its file path; falls back to the Uri's own path when it cannot be queried.
    private String getPathFromUri(Uri uri){
        Cursor cursor = null;
        // A query can throw, for example when the Uri has no provider; the throwable is only
        // logged, and a null cursor leads to the fallback below.
        try {
            cursor = getContentResolver().query(
                    uri, null,null, null, null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        String path;
        if (cursor == null) {
            path = uri.getPath();
        } else {
            // An empty result, a missing "_data" column or a null value falls back to the Uri's
            // own path.
            int idx = cursor.getColumnIndex("_data");
            // moveToFirst returns false on an empty result, and getColumnIndex returns -1 when the
            // column is absent; either case yields null.
            path = cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : null;
            cursor.close();
            if (path == null) {
                path = uri.getPath();
            }
        }
        return path;
    }

    @Override
    protected void setupListeners() {
        vStatusBar = findViewById(R.id.statusBarView0);
        StatusBarUtils.setupStatusBarView(asContext(), vStatusBar);
        vStatusBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        fl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player is looked up by this activity's hashCode, the same key used in
                // setupListeners, so the tap flips the controls of this screen's player.
                PlayerManager.getInstance().getPlayer(asContext().hashCode()).setControlsVisible(!PlayerManager.getInstance().getPlayer(asContext().hashCode()).isControlsVisible());
            }
        });

        vToolbar = findViewById(R.id.toolbar2);
        vToolbar.setHideDeleteButton(true);
        vToolbar.setTitle("视频预览");
        vToolbar.setOnCircleTalkToolbarClickListener(new CircleTalkToolbar.CircleTalkToolbarListener() {
            @Override
            public void onBack() {
                finishWithAnimation();
            }

            @Override
            public void onDelete() {
            }
        });
        getPlayerWidget().setProgressVisible(true);
        getPlayerWidget().setPlayerListener(this);
        PlayerManager.getInstance().getPlayer(asContext().hashCode()).setControlsVisible(true);

        // Values starting with "http", which includes https, are played as given. Anything else,
        // such as a content Uri, is resolved to a file path first. A null or empty extra skips
        // resolution and is passed to playUrl unchanged.
        videoPath = getIntent().getStringExtra("videoUrl");
        if (!TextUtils.isEmpty(videoPath) && !videoPath.startsWith("http")) {
            videoPath = getPathFromUri(Uri.parse(videoPath));
        }

        getPlayerWidget().playUrl(videoPath);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.social_talk_preview_video;
    }

    @Override
    protected ViewGroup findPlayerContainer() {
        // This is null until initViews has run.
        return fl_container;
    }

    @Override
    protected void initViews() {
        fl_container = findViewById(R.id.fl_player);
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onPlayEnd() {

    }

    @Override
    public void onWarning() {

    }

    @Override
    public void onProgress(Bundle data) {

    }

    @Override
    public void onNetError() {

    }
}
