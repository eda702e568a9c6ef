// Stand-in for Pano360 vrlib (not served): the settings of a panorama to show; starting it hands the file to a video viewer.
package com.martin.ads.vrlib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Pano360ConfigBundle {
    private String filePath;
    private boolean imageModeEnabled;

    private Pano360ConfigBundle() {
    }

    public static Pano360ConfigBundle newInstance() {
        return new Pano360ConfigBundle();
    }

    /**
     * Hands the file to whatever activity handles ACTION_VIEW for its image or video type, where
     * the library opens its own panorama player activity instead.
     */
    public void startEmbeddedActivity(Context context, String title) {
        Uri uri = Uri.parse(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, imageModeEnabled ? "image/*" : "video/*");
        intent.putExtra(Intent.EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public Pano360ConfigBundle setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /** A plain viewer has no hotspots, plane mode or hotspot removal: these settings change nothing here. */
    public Pano360ConfigBundle setVideoHotspotPath(String videoHotspotPath) {
        return this;
    }

    public Pano360ConfigBundle setImageModeEnabled(boolean imageModeEnabled) {
        this.imageModeEnabled = imageModeEnabled;
        return this;
    }

    public Pano360ConfigBundle setPlaneModeEnabled(boolean planeModeEnabled) {
        return this;
    }

    public Pano360ConfigBundle setRemoveHotspot(boolean removeHotspot) {
        return this;
    }
}
