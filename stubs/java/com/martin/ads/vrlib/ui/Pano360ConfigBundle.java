// Stand-in for Pano360 vrlib (not served): the settings of a panorama to show; starting it hands the file to a video viewer.
package com.martin.ads.vrlib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;

public class Pano360ConfigBundle implements Serializable {
    public static final String CONFIG_BUNDLE = "configBundle";
    public static final String EXTRA_TITLE = "title";

    private String filePath;
    private String videoHotspotPath;
    private boolean imageModeEnabled;
    private boolean planeModeEnabled;
    private boolean removeHotspot;

    private Pano360ConfigBundle() {
    }

    public static Pano360ConfigBundle newInstance() {
        return new Pano360ConfigBundle();
    }

    public void startEmbeddedActivity(Context context) {
        startEmbeddedActivity(context, null);
    }

    public void startEmbeddedActivity(Context context, String title) {
        Uri uri = Uri.parse(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, imageModeEnabled ? "image/*" : "video/*");
        intent.putExtra(CONFIG_BUNDLE, this);
        if (title != null) {
            intent.putExtra(EXTRA_TITLE, title);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public String getFilePath() {
        return filePath;
    }

    public Pano360ConfigBundle setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public String getVideoHotspotPath() {
        return videoHotspotPath;
    }

    public Pano360ConfigBundle setVideoHotspotPath(String videoHotspotPath) {
        this.videoHotspotPath = videoHotspotPath;
        return this;
    }

    public boolean isImageModeEnabled() {
        return imageModeEnabled;
    }

    public Pano360ConfigBundle setImageModeEnabled(boolean imageModeEnabled) {
        this.imageModeEnabled = imageModeEnabled;
        return this;
    }

    public boolean isPlaneModeEnabled() {
        return planeModeEnabled;
    }

    public Pano360ConfigBundle setPlaneModeEnabled(boolean planeModeEnabled) {
        this.planeModeEnabled = planeModeEnabled;
        return this;
    }

    public boolean isRemoveHotspot() {
        return removeHotspot;
    }

    public Pano360ConfigBundle setRemoveHotspot(boolean removeHotspot) {
        this.removeHotspot = removeHotspot;
        return this;
    }
}
