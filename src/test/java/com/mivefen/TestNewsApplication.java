/*
 * Before NewsApplication starts, points the clients' base-URL fields at the shared server and
 * makes every ShadowMediaPlayer source report 60000 ms with no preparation delay.
 */
package com.mivefen;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The application under Robolectric (found by its name): the app's clients talk to the server
 * stand-in from the first request on, whichever test makes it; the media player takes any source
 * as a one-minute clip.
 */
public class TestNewsApplication extends NewsApplication {
    @Override
    public void onCreate() {
        try {
            StandInServerRule.pointAppAtServer();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Called last, so the app's own start-up already sees the rewritten addresses.
        super.onCreate();
    }
}
