/*
 * Process-wide singleton that starts the chat SDK, owns the message Notifier and keeps a list of
 * open chat activities. init must run before getNotifier is used, because the notifier is created
 * there and is null until then. pushActivity adds an activity at the front only if it is absent,
 * and popActivity removes it, so the list stays newest-first without duplicates. Notifier plays a
 * short vibration and the default notification sound, or posts a status bar notification that
 * opens the app.
 */
package com.lanvedor.doctor.constants;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMMessage;
import com.lanvedor.doctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面的全局控制: 初始化环信, 新消息提醒, 记录打开的聊天页面
 */
public class EaseUI {

    private static EaseUI instance;

    private Notifier notifier;
    // 聊天页面栈, 最近打开的在最前
    private final List<Activity> activityList = new ArrayList<Activity>();

    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /**
     * 在Application的onCreate中调用
     */
    public synchronized void init(Context context) {
        // Prefers the application context so that the SDK and the notifier do not hold on to an
        // activity.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        EMChat.getInstance().init(appContext);
        notifier = new Notifier(appContext);
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public void pushActivity(Activity activity) {
        // An activity already in the list keeps its place instead of moving to the front.
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 新消息提醒: 震动和提示音, 通知栏消息
     */
    public static class Notifier {

        /**
         * A fixed id, so each new-message notification replaces the previous one instead of
         * stacking; it is also the PendingIntent request code.
         */
        private static final int NOTIFY_ID = 341;
        private static final long VIBRATE_MILLIS = 200;

        private final Context appContext;

        Notifier(Context appContext) {
            this.appContext = appContext;
        }

        public void viberateAndPlayTone(EMMessage message) {
            Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_MILLIS);
            }
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(appContext, uri);
            // Plays only when a ringtone could be obtained for the default notification URI and it
            // is not already sounding.
            if (ringtone != null && !ringtone.isPlaying()) {
                ringtone.play();
            }
        }

        public void onNewMsg(EMMessage message) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
                    .setSmallIcon(R.drawable.icon)
                    .setContentTitle("收到新消息")
                    .setContentText(message.getFrom())
                    .setTicker("收到新消息")
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);
            // 点击通知打开应用
            Intent launch = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
            if (launch != null) {
                // FLAG_UPDATE_CURRENT reuses a pending intent with the same request code and
                // updates its extras, and recent Android releases require a mutability flag such
                // as FLAG_IMMUTABLE.
                builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, launch,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(NOTIFY_ID, builder.build());
        }
    }
}
