/*
 * Lazily created singleton whose clearCache empties Glide's memory cache at once, then clears
 * Glide's disk cache and the app's cache directory on a new thread.
 */
package com.mivefen.base.common;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.mivefen.base.tool.DeviceAppInfo;

import java.io.File;

/**
 * App-wide services: clearing the image and file caches.
 */
public class CommonServiceManager {
    private static CommonServiceManager instance;

    /**
     * synchronized so that two threads calling for the first time cannot create two instances.
     */
    public static synchronized CommonServiceManager getInstance() {
        if (instance == null) {
            instance = new CommonServiceManager();
        }
        return instance;
    }

    public void clearCache() {
        final Context context = DeviceAppInfo.getInstance().getContext();
        if (context == null) {
            return;
        }
        // Glide requires clearMemory on the main thread and clearDiskCache off it, which is why
        // the work is split.
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
                deleteContents(context.getCacheDir());
            }
        }).start();
    }

    private static void deleteContents(File dir) {
        // listFiles returns null for a missing or unreadable directory, and the walk stops there.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Directories are emptied first because File.delete only removes empty ones.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
