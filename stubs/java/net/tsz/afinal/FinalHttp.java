// Stand-in for afinal (not served): downloads a url to a file with HttpURLConnection on a background thread, reporting progress and the result on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike afinal's FinalHttp, which also sends get, post, put and delete requests and takes
 * AjaxParams, this stub can only download a url with a GET.
 */
public class FinalHttp {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int connectTimeout = 10 * 1000;

    public HttpHandler<File> download(String url, String target, AjaxCallBack<File> callback) {
        return download(url, target, false, callback);
    }

    public HttpHandler<File> download(final String url, final String target, final boolean isResume,
                                     final AjaxCallBack<File> callback) {
        final HttpHandler<File> handler = new HttpHandler<>();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                runDownload(handler, url, target, isResume, callback);
            }
        });
        return handler;
    }

    private void runDownload(HttpHandler<File> handler, String url, String target, boolean isResume,
                             final AjaxCallBack<File> callback) {
        final File file = new File(target);
        int responseCode = 0;
        HttpURLConnection connection = null;
        try {
            long existing = isResume && file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(connectTimeout);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            responseCode = connection.getResponseCode();
            if (responseCode >= 300) {
                throw new IOException("HTTP " + responseCode + " " + connection.getResponseMessage());
            }
            boolean append = responseCode == HttpURLConnection.HTTP_PARTIAL;
            final long total = connection.getContentLength() + (append ? existing : 0);
            long current = append ? existing : 0;
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (handler.isStop()) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    current += read;
                    long now = SystemClock.uptimeMillis();
                    if (callback.isProgress() && now - lastReport >= callback.getRate()) {
                        lastReport = now;
                        final long done = current;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoading(total, done);
                            }
                        });
                    }
                }
            }
            final long done = current;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback.isProgress()) {
                        callback.onLoading(total, done);
                    }
                    callback.onSuccess(file);
                }
            });
        } catch (final IOException e) {
            final int errorNo = responseCode;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e, errorNo, e.getMessage());
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
