/*
 * Builds and posts the app's upload notifications on one channel, "file_upload". The constructor
 * registers that channel on Android O and later, so it must run before anything is posted. Callers
 * build a NotificationCompat.Builder with one of the getNotification overloads: an ongoing one
 * with a progress bar, or a dismissible one that opens a PendingIntent when tapped. They then pass
 * it to notify with an id, and cancelNotification with the same id removes it. The
 * NotificationManager is fetched lazily and cached on the instance.
 */
package com.app.ui.main.payment.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.R;

public class NotificationHelper extends ContextWrapper {

    public NotificationHelper(Context base)
    {
        super(base);
        // Channels are required from API 26. Creating a channel whose id already exists does not
        // add a second one, so building this helper on every broadcast is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // create android channel
            NotificationChannel androidChannel = new NotificationChannel(FILE_UPLOAD_CHANNEL,
                    getString(R.string.noti_channel_default),
                    NotificationManager.IMPORTANCE_DEFAULT);


            androidChannel.setLightColor(Color.GREEN);
            androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);


            getManager().createNotificationChannel(androidChannel);
        }
    }

    public static final String FILE_UPLOAD_CHANNEL = "file_upload";
    /**
     * Cached on the first getManager call and reused by notify and cancelNotification.
     */
    private NotificationManager manager;


    /**
     * Builds an ongoing, high-priority notification with a determinate bar from 0 to 100. Example:
     * progress 45 shows a bar at 45 of 100. Progress 100 clears the bar, leaving only the title
     * and message.
     */
    public NotificationCompat.Builder getNotification(String title, String message,int progress) {

        NotificationCompat.Builder build = new NotificationCompat.Builder(getApplicationContext(), FILE_UPLOAD_CHANNEL);
        build.setSmallIcon(getSmallIcon());
        build.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        build.setContentTitle(title)
                .setContentText(message)
                .setOngoing(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        build.setVibrate(new long[]{0L});
        build.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        build.setProgress(100, progress, false);

        if(progress == 100){
            // Setting max and progress to 0 with indeterminate false removes the progress bar from
            // the notification.
            build.setProgress(0, 0, false);
            build.setContentText(message);
        }

        return build;
    }



    /**
     * Builds a dismissible completion notification that opens pendingIntent on tap. Title and text
     * are set only when they are not blank, so a null extra leaves that field unset.
     */
    public NotificationCompat.Builder getNotification(String title, String description2, PendingIntent pendingIntent) {

        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder build = new NotificationCompat.Builder(getApplicationContext(), FILE_UPLOAD_CHANNEL);
        build.setSmallIcon(getSmallIcon());
        build.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));

        // The launcher notification icon replaces the sync icon set just above, because the last
        // setSmallIcon call wins.
        build = build.setSmallIcon(R.mipmap.ic_launcher_notification)
                .setSound(defaultSound)
                .setOngoing(false)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        if (isValidString(title))
            build.setContentTitle(title);

        if (isValidString(description2))
            build.setContentText(description2);

        build.setContentIntent(pendingIntent);


        build.setVibrate(new long[]{0L});


        // On Lollipop and later this color replaces the accent color set earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            build.setColor(getResources().getColor(R.color.colorPrimaryDark));

        return (build);
    }


    /**
     * The builder is built at call time. Posting again with the same id replaces the notification
     * already shown under that id.
     */
    public void notify(int id, NotificationCompat.Builder notification) {
        getManager().notify(id, notification.build());
    }

    //Send your notifications to the NotificationManager system service
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    public void cancelNotification(int id){
        getManager().cancel(id);
    }

    /**
     * Returns a built Notification instead of a builder. Title and text are set even when blank,
     * and no content intent is attached.
     */
    public Notification getNotification1(String title, String description2, PendingIntent pendingIntent) {

        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder build = new NotificationCompat.Builder(getApplicationContext(), FILE_UPLOAD_CHANNEL);
        build.setSmallIcon(getSmallIcon());
        build.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));

        build.setContentTitle(title)
                .setContentText(description2)
                .setSmallIcon(R.mipmap.ic_launcher_notification)
                .setSound(defaultSound)
                .setOngoing(false)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH);


        build.setVibrate(new long[]{0l});


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            build.setColor(getResources().getColor(R.color.colorPrimaryDark));

        return (build.build());
    }

    public boolean isValidString(String data) {
        // Whitespace-only strings count as invalid; for example, "  " trims to empty and returns
        // false.
        if (data == null || data.trim().isEmpty())
            return false;
        return true;
    }


    private int getSmallIcon() {
        // The platform sync icon, used by the progress builder; the completion builders replace
        // it.
        return android.R.drawable.stat_notify_sync;
    }
}
