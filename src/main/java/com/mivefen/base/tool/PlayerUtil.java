package com.mivefen.base.tool;

import android.view.View;
import android.view.ViewGroup;

/**
 * Detaches the shared list player from the row that held it, so it can be added to another.
 */
public class PlayerUtil {

    private PlayerUtil() {
    }

    public static void removeFromParent(View player) {
        if (player != null && player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
    }

    public static void releasePlayer(View player) {
        removeFromParent(player);
    }

    public static void stopOtherPlayers(View player) {
        removeFromParent(player);
    }
}
