// Stand-in for LiteAV player (native, cannot run here): keeps the play state; startPlay reports prepared and play-begin to the listener on the main thread. It renders nothing, so view, render, mute, loop and seek settings change nothing.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private String playUrl;
    private boolean playing;
    private boolean autoPlay = true;

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setRenderMode(int mode) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
    }

    public void setMute(boolean mute) {
    }

    public int startPlay(final String url) {
        handler.removeCallbacksAndMessages(null);
        playUrl = url;
        playing = autoPlay;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only prepared and play-begin are ever sent, with empty bundles, and onNetStatus
                // never is; the real player also reports progress and end, and with autoPlay off
                // still reports prepared.
                if (playing && url.equals(playUrl)) {
                    report(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED);
                    report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
                }
            }
        });
        return 0;
    }

    private void report(int event) {
        if (listener != null) {
            listener.onPlayEvent(this, event, new Bundle());
        }
    }

    public int stopPlay(boolean isNeedClearLastImg) {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        playUrl = null;
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (playUrl != null) {
            playing = true;
        }
    }

    public void seek(int time) {
        seek((float) time);
    }

    public void seek(float time) {
    }
}
