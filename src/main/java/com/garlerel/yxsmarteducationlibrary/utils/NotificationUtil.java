/*
 * Builds notifications on one channel with id 1. showNotification posts a tappable,
 * auto-cancelling notification under a fixed id. getServiceNotification only builds a silent
 * notification and returns it for the caller to use, as BadgeIntentService does with
 * startForeground. clearAll cancels the notifications this app has posted. On Android O and later
 * both builders create the channel on every call, since a notification posted to a channel that
 * was never created is not shown.
 */
package com.garlerel.yxsmarteducationlibrary.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.garlerel.yxsmarteducation.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * @ClassName: NotificationUtil
 */
public final class NotificationUtil {

    /**
     * Every showNotification call posts under this id, so a new notification replaces the previous
     * one rather than stacking.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Gives each PendingIntent its own request code so FLAG_UPDATE_CURRENT does not rewrite the
     * extras of an intent built earlier.
     */
    private static AtomicInteger requestCode = new AtomicInteger(1);

    private NotificationUtil() {}


    public static void showNotification(@NonNull Context context, @NonNull String title, @NonNull String body, @NonNull Intent intent) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode.getAndIncrement(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel("1", "Channel1", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setShowBadge(true);
            // Re-creating an existing channel keeps the importance the user set, so repeating this
            // on each call does not reset it.
            notificationManager.createNotificationChannel(notificationChannel);

        }
        Notification notification = new NotificationCompat.Builder(context, "1").setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title).setContentText(body).setContentIntent(pendingIntent).setTicker(body).setAutoCancel(true).setDefaults(Notification.FLAG_HIGH_PRIORITY | Notification.DEFAULT_ALL | Notification.DEFAULT_VIBRATE).setWhen(System.currentTimeMillis()).build();

        notificationManager.notify(NOTIFICATION_ID, notification);
    }
    public static Notification getServiceNotification(@NonNull Context context, @NonNull String title, @NonNull String body) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel("1", "Channel1", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);

        }
        // setSound(null, -1) keeps this service notification silent; it is returned without being
        // posted.
        Notification notification = new NotificationCompat.Builder(context, "1").setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title).setContentText(body).setSound(null, -1).setAutoCancel(true).setWhen(System.currentTimeMillis()).build();
        return notification;
    }

    public static void clearAll(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }
}
