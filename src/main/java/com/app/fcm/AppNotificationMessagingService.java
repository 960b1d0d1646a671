/*
 * Handles push tokens and push messages. onNewToken stores the token and asks the application to
 * send it to the server. onMessageReceived stops at chat messages, resolves the title and text,
 * adds admin alerts to the application's inbox list, and then posts a notification.
 * createNotificationChannel must have run on Android O and later before any notification is
 * posted, because every builder uses CHANNEL_ID.
 */
package com.app.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.R;
import com.app.appbase.AppBaseApplication;
import com.app.appbase.AppBaseModel;
import com.app.model.NotificationInboxModel;
import com.app.ui.MyApplication;
import com.fcm.NotificationPrefs;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syvador.chat.fcm.ChatFirebaseService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Receives the app's push messages. Chat messages go to the chat module; every other message is
 * shown as a notification, and an admin alert is also put at the top of the notification inbox.
 * The data keys read are "noti_type", "title", "message" and "image"; a notification payload's
 * title and body stand in for missing ones.
 */
public class AppNotificationMessagingService extends FirebaseMessagingService implements AppNotificationType {

    /**
     * Shared by the channel creation and every notification builder.
     */
    public static final String CHANNEL_ID = "default";

    public static void createNotificationChannel(AppBaseApplication application) {
        // Channels exist only from API 26, so nothing is created on earlier versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    application.getString(R.string.noti_channel_default), NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        NotificationPrefs.getInstance(this).setNotificationToken(token);
        MyApplication.getInstance().updateDeviceTokenToServer();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // The chat check returns false for chat messages, and processing stops here for those.
        if (!ChatFirebaseService.getInstance().isNotChatNotification(this, remoteMessage)) {
            return;
        }
        Map<String, String> data = remoteMessage.getData();
        String title = data.get("title");
        String message = data.get("message");
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            // Data keys take precedence. With data title "A" and notification title "B", the title
            // is "A". Either value stays null if neither source has it.
            if (title == null) title = notification.getTitle();
            if (message == null) message = notification.getBody();
        }
        // The constant is compared first, so a missing noti_type simply does not match.
        if (TYPE_ADMIN_ALERT.equals(data.get("noti_type"))) {
            addToNotificationInbox(title, message, data.get("image"));
        }
        showNotification(title, message, data);
    }

    private void addToNotificationInbox(String title, String message, String image) {
        JsonObject json = new JsonObject();
        json.addProperty("title", title);
        json.addProperty("description", message);
        json.addProperty("image", image);
        // Gson maps these JSON keys onto NotificationInboxModel, so they must match its field
        // names. The date is formatted with the AppBaseModel pattern in the US locale.
        json.addProperty("date_time", new SimpleDateFormat(AppBaseModel.MMM_hh_mm_a, Locale.US).format(new Date()));
        NotificationInboxModel model = new Gson().fromJson(json, NotificationInboxModel.class);

        AppBaseApplication application = AppBaseApplication.getInstance();
        List<NotificationInboxModel> list = new ArrayList<>();
        list.add(model);
        // The new alert goes first and older entries follow, so the inbox stays newest-first. A
        // new list replaces the stored one each time.
        if (application.getNotificationInboxList() != null) {
            list.addAll(application.getNotificationInboxList());
        }
        application.setNotificationInboxList(list);
    }

    /**
     * A tap opens the launcher with the message data as extras.
     */
    private void showNotification(String title, String message, Map<String, String> data) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
        // The current time, truncated to int, serves as both the notification id and the request
        // code. Each notification therefore gets its own id and tap intent rather than replacing
        // an earlier one, unless two arrive in the same millisecond.
        int notificationId = (int) System.currentTimeMillis();
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // When the package has no launch intent, the notification has no tap action.
        if (intent != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            // FLAG_UPDATE_CURRENT refreshes the extras of a matching pending intent.
            // FLAG_IMMUTABLE, available from M, is required when targeting Android 12 and later.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(this, notificationId, intent, flags));
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, builder.build());
    }
}
