/*
 * A registry of VideoPlayerController instances keyed by int, usually a Context's hashCode.
 * Screens use it to create, find, pause, resume, re-parent and release players by key.
 * createPlayer and createPlayerForKey build players with progress, controls and time hidden, and
 * registerPlayer adds a widget built elsewhere. None of the adding methods replaces an entry that
 * already has its key. Only releasePlayer removes an entry, and it releases the player first. The
 * single instance is created on the first getInstance call.
 */
package com.mivefen.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivefen.base.tool.FsLog;
import com.mivefen.player.widget.VideoPlayerController;

import java.util.HashMap;
import java.util.Map;

public class PlayerManager {

    public static final int DELAY_SHORT = 100;
    public static final int DELAY_MEDIUM = 250;
    public static final int DELAY_LONG = 500;

    private Map<Integer, VideoPlayerController> players;
    private static PlayerManager instance;

    private PlayerManager() {
        players = new HashMap<Integer, VideoPlayerController>();
    }

    public static PlayerManager getInstance() {
        if(instance == null){
            instance = new PlayerManager();
        }
        return instance;
    }

    public void createPlayer(Context context) {
        // The key is the context's hashCode, so a second call with the same context keeps the
        // first player.
        if(!players.containsKey(context.hashCode())) {
            VideoPlayerController player = new VideoPlayerController(context);
            player.setProgressVisible(false);
            player.setControlsVisible(false);
            player.setTimeVisible(false);
            players.put(context.hashCode(), player);
        }
    }

    /**
     * Same setup as createPlayer, but the caller picks the key, so several players can share one
     * context.
     */
    public void createPlayerForKey(Context context, int key) {
        if(!players.containsKey(key)) {
            VideoPlayerController player = new VideoPlayerController(context);
            player.setProgressVisible(false);
            player.setControlsVisible(false);
            player.setTimeVisible(false);
            players.put(key, player);
        }
    }

    public void registerPlayer(VideoPlayerController playerWidget) {
        // The key comes from the widget's root view context, which is how BasePlayerActivity later
        // releases it by its own hashCode.
        if(!players.containsKey(playerWidget.getRootView().getContext().hashCode())){
            players.put(playerWidget.getRootView().getContext().hashCode(), playerWidget);
        }
    }

    /**
     * This lookup and the ones below return null for a key that is not registered.
     */
    public ViewGroup getPlayerContainer(int key) {
        if(players.containsKey(key)) {
            return players.get(key).getContainer();
        } else {
            return null;
        }
    }

    public VideoPlayerController getPlayer(int key) {
        if(players.containsKey(key)) {
            return players.get(key);
        } else {
            return null;
        }
    }

    public View getPlayerView(int key) {
        if(players.containsKey(key)) {
            return players.get(key).getRootView();
        } else {
            return null;
        }
    }

    public void pausePlayer(int key) {
        if(players.containsKey(key)) {
            players.get(key).pausePlay();
        }
    }

    public void resumePlayer(int key) {
        if(players.containsKey(key)) {
            players.get(key).onResume();
        }
    }

    public void releasePlayer(Context context) {
        // This finds only entries stored under the context's hashCode. A player added by
        // createPlayerForKey is found only when its key equals that hash.
        if(players != null && players.containsKey(context.hashCode())) {
            players.get(context.hashCode()).release();
            players.remove(context.hashCode());
            FsLog.logLong("============release");
        }
    }

    /**
     * Points an existing player at a new container. An unknown key is ignored.
     */
    public void attachPlayerContainer(int key, ViewGroup container) {
        if(players.containsKey(key)) {
            players.get(key).setContainer(container);
        }
    }
}
