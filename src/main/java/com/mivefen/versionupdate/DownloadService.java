/*
 * Runs an app update download as a started service and reports it in one notification. onCreate
 * builds the notification and posts it at 0%; onStartCommand takes the "url" extra and, unless a
 * download is already running, starts a FinalHttp download into StoragePaths.DIRECTORY. Progress
 * callbacks rewrite the same notification. On success the notification is cancelled and the
 * package installer is opened on the file; on failure it is cancelled and a toast is shown. The
 * downloading flag, the builder and the two notification managers are shared across these
 * callbacks.
 */
package com.mivefen.versionupdate;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.mivefen.R;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.StoragePaths;
import com.mivefen.base.tool.ToastUtils2;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class DownloadService extends Service {
    private static final int MAX_PROGRESS = 100;
    private static final String CHANNEL_ID = "FSNews";
    private NotificationManager notificationManager;
    /**
     * Shared id for posting, updating and cancelling the progress notification; the show, update,
     * failure and install paths must all use this same value, or the old notification stays on
     * screen.
     */
    private int NOTIFICATION_ID = 9990;

    private NotificationCompat.Builder builder;
    private static final String notificationTitle = "版本更新";
    private NotificationManagerCompat notificationManagerCompat;
    /**
     * True from startDownload until success or failure; onStartCommand checks it so that a second
     * start during a download does not begin a parallel one.
     */
    private boolean downloading;


    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only used in started mode, so binding is not
        // supported.
        return null;
    }

    private void createChannel() {
        // Channels exist only from API 26; on older versions the channel id given to the builder
        // is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = this.getResources().getString(R.string.app_name);// 渠道描述
            // 创建NotificationChannel
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription(description);
            mChannel.enableLights(false); //是否开启指示灯
            mChannel.enableVibration(false); //是否允许震动
            mChannel.setVibrationPattern(new long[]{0});
            mChannel.setSound(null,null);

            NotificationManager notifactionManager = getSystemService(NotificationManager.class);
            notifactionManager.createNotificationChannel(mChannel);

            // Called after showInitialNotification has assigned the channel-bound builder, so the
            // title lands on the builder that is actually posted.
            builder.setContentTitle(notificationTitle);
        }
    }

    private void startDownload(String url) {
        Log.e("lhm", "goToDownload=url=" + url);
        downloading = true;
        // Takes the text after the last slash as the file name, e.g. "a/b/app.apk" gives
        // "app.apk"; with no slash, lastIndexOf returns -1 and the whole url is kept.
        String apkName = url.substring(url.lastIndexOf("/") + 1);
        Log.e("lhm", "apkName=" + apkName);
        File file = new File(StoragePaths.DIRECTORY);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The path is DIRECTORY followed directly by the name, with no separator added between
        // them.
        apkName = StoragePaths.DIRECTORY + apkName;
        File apkFile = new File(apkName);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.download(url, apkFile.getPath(), new AjaxCallBack<File>() {
            @Override
            public void onSuccess(File file) {
                downloading = false;
                installApk(file);
            }

            @Override
            public void onLoading(long count, long current) {
                // Percent from bytes: a count of 2000 with current at 500 gives 25.
                int progress = (int) ((current / (float) count) * 100f);
                System.out.println(count + "--" + current + "-progress-" + progress);
                // Zero is shown as 1 and anything above 96 as 100, so current 1950 of 2000 (97)
                // already shows 100.
                if (progress == 0) progress = 1;
                else if (progress > 96) progress = 100;
                updateDownloadProgress(count, progress);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Log.e("lhm", "onFailure");
                downloading = false;
                // Clearing downloading first lets a later start command retry; the progress
                // notification is removed before the toast reports the failure.
                notificationManagerCompat.cancel(NOTIFICATION_ID);

                ToastUtils2.showCustomToast(getApplicationContext(), "佛山头条安装包下载失败");
            }
        });
    }


    @Override
    public void onCreate() {
        Log.e("lhm", "onCreate");
        super.onCreate();
        // initBuilder must run first because it sets notificationManager, which onDestroy uses;
        // showInitialNotification then replaces its builder with a channel-bound one.
        initBuilder();
        showInitialNotification();
    }

    @Override
    public void onDestroy() {
        Log.e("lhm", "onDestroy");
        downloading = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Deleting the channel and cancelling all notifications clears everything this service
            // posted.
            notificationManager.deleteNotificationChannel(CHANNEL_ID);
        }
        notificationManager.cancelAll();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("lhm", "onStartCommand");
        if (intent == null) {
            // A null intent carries no url, so nothing is started; the system passes null when it
            // restarts the service after killing it.
            return super.onStartCommand(null, flags, startId);
        } else {
            String url = intent.getStringExtra("url");
            if (!downloading) {
                // Only one download runs at a time, and a start with another url during a download
                // is ignored.
                startDownload(url);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


    private void initBuilder() {
        Log.e("lhm", "initBuilder");
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this);
        String label = getString(getApplicationInfo().labelRes);
        int icon = getApplicationInfo().icon;
        builder.setContentTitle(label).setSmallIcon(icon);
    }

    private void updateProgress(int value) {
        Log.e("lhm", "updateProgress");
        builder.setContentText("正在下载:" + value + "%")
                .setProgress(MAX_PROGRESS, value, false);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        notificationManager.notify(0, builder.build());
    }


    private void installApk(File apkFile) {
        // 取消通知
        notificationManagerCompat.cancel(NOTIFICATION_ID);

        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //7.0以上要通过FileProvider将File转化为Uri
            // The read grant lets the installer open the content uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, "com.mivefen.fileprovider", apkFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            FsLog.log("-------------file----" + uri.toString());
        } else {//7.0以下使用原方法
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        // Needed because the activity is started from a service context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * 展示下载通知栏
     */
    public void showInitialNotification() {
        notificationManagerCompat = NotificationManagerCompat.from(this); // 显示在通知栏中
        // Replaces the builder created in initBuilder; the channel id ties it to the channel that
        // createChannel registers next.
        builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(this.getResources().getString(R.string.app_name)) // 通知栏标题
                .setSmallIcon(R.mipmap.ic_logo_new) // 通知栏图标
                .setPriority(NotificationCompat.PRIORITY_LOW); // 优先级
        builder.setAutoCancel(true);

        createChannel();

        builder.setContentText("正在下载:" + 0 + "%")
                .setProgress(MAX_PROGRESS, 0, false);
        // Posts 0% straight away, before any url has arrived through onStartCommand.
        notificationManagerCompat.notify(NOTIFICATION_ID, builder.build());
    }


    /**
     * 通知栏进度变化
     */
    public void updateDownloadProgress(long total, long progress) {
        // The total argument is not used; progress is already a percent from onLoading and drives
        // both the text and the bar.
        builder.setContentText("正在下载:" + progress + "%")
                .setProgress(MAX_PROGRESS, (int) progress, false);
        // 通知栏进度改变
        notificationManagerCompat.notify(NOTIFICATION_ID, builder.build());
    }

}
