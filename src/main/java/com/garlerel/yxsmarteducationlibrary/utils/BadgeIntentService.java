/*
 * Turns a badge count sent in an intent into a notification and a launcher badge, and runs in the
 * foreground with a silent NotificationUtil notification while alive. IntentService delivers
 * intents one at a time on its worker thread. For a positive count it picks the newest unread
 * stored push message for the current cloud and account, or a generic text, builds a notification
 * that opens LoginActivity, and hands it to ShortcutBadger before posting.
 */
package com.garlerel.yxsmarteducationlibrary.utils;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.newmessage.NewPushMessage;

import java.util.concurrent.atomic.AtomicInteger;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.litepal.crud.DataSupport;

/**
 * @ClassName: BadgeIntentService
 * @Description: 后台服务
 */
public class BadgeIntentService extends IntentService {
    private final static String TAG = "BadgeIntentService";
    private NotificationManager mNotificationManager;
    private int notificationId = 0;

    public BadgeIntentService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(258, NotificationUtil.getServiceNotification(this, "示例平台", "service"));
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null)
            return;
        // A missing extra reads as 0, and zero or negative counts post nothing.
        int badgeCount = intent.getIntExtra("badgeCount", 0);
        if (badgeCount > 0) {
            if (null == mNotificationManager)
                return;
            // Each notification gets the next id, starting at 1, so earlier ones stay in the shade
            // rather than being replaced.
            ++notificationId;
            Intent appIntent = new Intent(getApplication(), LoginActivity.class);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // isRead is matched against the string 0, and ordering by updateDatetime descending
            // makes findFirst return the most recent unread message, or null if there is none.
            NewPushMessage message = DataSupport.where("cloudId = ? and accountId = ? and isRead = ?", SharePreferencesManagers.INSTANCE.getCloudId(), String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId()), "0").order("updateDatetime desc").findFirst(NewPushMessage.class);

            if (null != message && (null == message.getText() || message.getText().isEmpty())) {
                message.setText(message.getContent());
            }

            // With no unread message stored, a count of 3 gives the text 3条消息 under the fixed
            // title.
            if (null == message) {
                message = new NewPushMessage();
                message.setTitle("您当前有待办事项");
                message.setText(badgeCount + "条消息");
            }

            // The shared counter gives each PendingIntent from this service its own request code,
            // so FLAG_UPDATE_CURRENT does not merge it with an earlier notification's intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), requestCode.getAndIncrement(), appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new Notification.Builder(getApplicationContext())
                    .setContentTitle(message.getTitle())
                    .setContentText(message.getText())
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .build();

            ShortcutBadger.applyNotification(getApplicationContext(), notification, badgeCount);
            mNotificationManager.notify(notificationId, notification);
        }
    }

    private static AtomicInteger requestCode = new AtomicInteger(1);
}
