/*
 * Turns upload broadcasts into status-bar notifications. Each broadcast builds a fresh
 * NotificationHelper, reads a notification id, progress, title and message from the extras, and
 * acts on the intent's action. A progress action shows or updates a progress notification under
 * that id. A clear action cancels it. An uploaded action posts a completion notification that
 * opens OrderPaymentActivity when tapped. Reusing one id lets a later broadcast replace the
 * earlier notification.
 */
package com.app.ui.main.payment.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.R;
import com.app.ui.main.payment.OrderPaymentActivity;

import java.util.Objects;

public class FileProgressReceiver extends BroadcastReceiver {
    NotificationCompat.Builder notification;
    private static final String TAG = "FileProgressReceiver";
    public static final int NOTIFICATION_ID = 3;
    public static final String ACTION_PROGRESS_NOTIFICATION =
            "com.tigmooeats.ACTION_PROGRESS_NOTIFICATION";
    public static final String ACTION_CLEAR_NOTIFICATION =
            "com.tigmooeats.ACTION_CLEAR_NOTIFICATION";
    public static final String ACTION_UPLOADED =
            "com.tigmooeats.ACTION_UPLOADED";
    NotificationHelper mNotificationHelper;


    @Override
    public void onReceive(Context context, Intent intent) {
        mNotificationHelper = new NotificationHelper(context);
        // Missing extras default to id 1 and progress 0.
        int notificationId =  intent.getIntExtra("notificationId", 1);
        int progress = intent.getIntExtra("progress", 0);
        String title =  intent.getStringExtra("title");
        String content =  intent.getStringExtra("message");
        // A broadcast with no action throws NullPointerException here. Any action other than the
        // three constants does nothing.
        switch (Objects.requireNonNull(intent.getAction())) {
            case ACTION_PROGRESS_NOTIFICATION:
                // The title and message extras are not used for progress. The text comes from
                // string resources, and only the progress value changes.
                notification = mNotificationHelper.getNotification(context.getString(R.string.uploading), context.getString(R.string.in_progress),progress);
                mNotificationHelper.notify(notificationId, notification);
                break;
            case ACTION_CLEAR_NOTIFICATION:
                    mNotificationHelper.cancelNotification(notificationId);
                break;
            case ACTION_UPLOADED:

                // FLAG_UPDATE_CURRENT reuses request code 0, so each completion replaces the
                // extras of the earlier PendingIntent instead of adding a new one.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, OrderPaymentActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);


                notification = mNotificationHelper.getNotification(title, content, pendingIntent);
                mNotificationHelper.notify(notificationId, notification);
                break;
        }
    }
}
