/*
 * Downloads an update package from the address passed in the upDateUrl extra to Download/file.apk
 * on external storage, then hands the saved file to MyApplication.installApp. onHandleIntent runs
 * on the IntentService worker thread: it marks the application as updating, posts a notification
 * with a progress bar, calls downloadFile, and cancels the notification when that returns.
 * Progress comes from the run Runnable. The field-created handler runs it on the thread that
 * constructed the service, where it reads the downloadLength and fileLength fields that
 * downloadFile writes.
 */
package com.lanvedor.doctor.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.application.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MyIntentsService extends IntentService {
    /**
     * Bytes written so far and the server-reported length; their ratio drives the progress bar.
     */
    private int downloadLength;
    private int fileLength;
    private Handler handler = new Handler();
    String upDateUrl;

    NotificationCompat.Builder mBuilder;
    NotificationManager mNotificationManager;
    private RemoteViews rViews;


    public MyIntentsService() {
        super("MyIntentsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MyApplication.getInstance().setIsUpdating(true);
        upDateUrl = intent.getStringExtra("upDateUrl");
        File dirs = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download");
        if (!dirs.exists()) {
            // mkdir makes only the last directory, so this relies on the external storage root
            // already existing.
            dirs.mkdir();
        }

        // Fixed name, so each run truncates and overwrites the previous download.
        File file = new File(dirs, "file.apk");

        mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        mBuilder = new NotificationCompat.Builder(this);

        rViews = new RemoteViews(getPackageName(), R.layout.downloadfile_layout);
        // Determinate bar with a maximum of 100, starting at 0; run later fills in the percentage.
        rViews.setProgressBar(R.id.downloadFile_pb, 100, 0, false);

        if (mBuilder != null) {
            mBuilder.setContent(rViews);
            mBuilder.setSmallIcon(R.drawable.icon);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setOngoing(true);
            mBuilder.setTicker("圣卫士版本更新");
            mNotificationManager.notify(0, mBuilder.build());
        }

        downloadFile(upDateUrl, file);
        // Removes the notification posted under id 0 once downloadFile returns, whether the
        // download finished or was skipped.
        mNotificationManager.cancel(0);

    }

    private void downloadFile(String url, File targetFile) {
        FileOutputStream fos = null;
        try {
            // If the file cannot be opened, fos stays null and the check below skips the copy.
            fos = new FileOutputStream(targetFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        InputStream ips = null;
        try {
            URL downloadUrl = new URL(url);
            HttpURLConnection huc = (HttpURLConnection) downloadUrl.openConnection();
            huc.setRequestMethod("GET");
            huc.setReadTimeout(10000);
            huc.setConnectTimeout(3000);
            fileLength = huc.getContentLength();
            // For error statuses HttpURLConnection throws here, so those cases end in the
            // IOException catch rather than the else branch.
            ips = huc.getInputStream();
            if (huc.getResponseCode() == 200 && fos != null) {
                // Starts the once-a-second progress refresh only after a 200 response and an open
                // file.
                handler.post(run);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = ips.read(buffer)) != -1) {
                    if (fos != null) {
                        fos.write(buffer, 0, len);
                    }
                    downloadLength += len;
                }
            } else {
                // Nothing to install: another answer than the file, or no file to write it to
                return;
            }

            Intent sendIntent = new Intent("com.test.downloadComplete");
            sendIntent.putExtra("downloadFile", targetFile.getPath());
            try {
                // Install is attempted only after the whole stream has been copied; a failure is
                // logged and the file stays on disk.
                MyApplication.getInstance().installApp(targetFile.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (ips != null) {
                    ips.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Refreshes the download progress in the notification every second
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            // Integer percentage: with 3,000,000 of 12,000,000 bytes read, 3,000,000 * 100 /
            // 12,000,000 gives 25.
            rViews.setProgressBar(R.id.downloadFile_pb, 100, downloadLength * 100 / fileLength, false);
            mBuilder.setContent(rViews);
            mNotificationManager.notify(0, mBuilder.build());
            handler.postDelayed(run, 1000);
        }
    };

    @Override
    public void onDestroy() {
        // Stops the self-reposting refresh so it does not outlive the service.
        handler.removeCallbacks(run);
        super.onDestroy();
    }
}
