/*
 * Keeps one process-wide instance that downloads videos into a video-cache folder under the app's
 * cache directory, mapping each remote address to a local file. preload queues downloads on a
 * single background thread, so they run one after another in request order. getProxyUrl returns a
 * file URI only once the finished file exists.
 */
package com.mivefen.widget.verticalvideoviewerlayout;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads upcoming videos of a vertical list into the cache folder, one at a time, and hands
 * out the local copy once it is complete (the remote address until then).
 */
public class VideoCacheManager {
    private static VideoCacheManager instance;

    private final File cacheDir;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private VideoCacheManager(Context context) {
        // The application context is used so the singleton does not keep an Activity alive.
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "video-cache");
        cacheDir.mkdirs();
    }

    public static synchronized VideoCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCacheManager(context);
        }
        return instance;
    }

    /** Starts downloading the video of the given list position unless it is cached already. */
    public void preload(final String url, int position) {
        // A null or empty address, or one whose finished file already exists, queues nothing.
        if (url == null || url.isEmpty() || cacheFile(url).exists()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        });
    }

    public void cacheVideo(String url, int position) {
        preload(url, position);
    }

    /** The local copy's address when the video is cached, else the given address. */
    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        // The address must not be null, since cacheFile hashes it.
        return file.exists() ? Uri.fromFile(file).toString() : url;
    }

    public String getCachedUrl(String url) {
        return getProxyUrl(url);
    }

    private File cacheFile(String url) {
        // The name is the hex form of String.hashCode, so the same address always maps to the same
        // file.
        return new File(cacheDir, Integer.toHexString(url.hashCode()) + ".video");
    }

    private void download(String url) {
        File target = cacheFile(url);
        // Data lands in this .part file and is renamed only after the whole stream is read, so
        // getProxyUrl never sees a half-written video.
        File partial = new File(target.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                connection.disconnect();
            }
            partial.renameTo(target);
        } catch (Exception e) {
            // Any network or disk failure deletes the partial file, so a later preload starts
            // over.
            partial.delete();
        }
    }
}
