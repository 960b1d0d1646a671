/*
 * Builds one combined chat notification that grows with each incoming message until it is cleared.
 * A lazily created shared instance keeps a running message count, the distinct group ids or chat
 * ids seen, the formatted message lines and a single reusable builder. Each showNotification call
 * adds to this state, picks a summary line from the counts, and rebuilds a big-text view listing
 * every stored line. It then posts the result under the same id, so the earlier notification is
 * replaced. clearAll cancels the app's notifications and resets the state. The two
 * showNotification overloads share the count and lines but track distinct int group ids and String
 * chat ids in separate sets.
 */
package com.syvador.chat.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.syvador.chat.R;
import com.syvador.chat.Utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;

public class BTChatNotificationController {

    Context context;
    /**
     * Created on the first getInstance call and kept. Later calls ignore their context argument.
     */
    static BTChatNotificationController instance = null;

    /**
     * Distinct group ids seen by the int overload since the last reset. Its size chooses between
     * the single-group and multiple-group summaries.
     */
    HashSet<Integer> grouplist;

    /**
     * Distinct chat ids seen by the String overload, used the same way for its summary.
     */
    HashSet<String> uniqueChatIdlist;
    /**
     * Formatted lines of every message since the last reset, shared by both overloads. All of them
     * appear in the expanded view.
     */
    ArrayList<String> messagelist;
    /**
     * Total messages since the last reset, incremented by both overloads.
     */
    int numMessages;
    /**
     * One builder reused for every post. Settings from earlier calls stay on it unless a later
     * call overwrites them.
     */
    NotificationCompat.Builder notification;
    int icon = R.drawable.notification; // Your app icon

    /**
     * Every post uses this id, so each new notification replaces the previous one rather than
     * adding another.
     */
    private int notification_id = 3;

    /**
     * Calls init so the sets, list and builder exist before any showNotification call.
     */
    public BTChatNotificationController(Context context) {
        this.context = context;
        init();
    }

    /**
     * Lazily creates the shared instance. The context from the first call is the one used for its
     * whole lifetime.
     */
    public static BTChatNotificationController getInstance(Context context) {
        if (instance == null)
            instance = new BTChatNotificationController(context);
        return instance;
    }

    /**
     * this will initialize the class variables to default value
     */
    private void init() {

        // Fresh collections drop earlier counts and lines. The builder is kept if it already
        // exists, so clearAll reuses it.
        grouplist = new HashSet<>();
        uniqueChatIdlist = new HashSet<>();
        numMessages = 0;
        messagelist = new ArrayList<>();

        if (notification == null) {
            notification = new NotificationCompat.Builder(context);
        }
    }

    /**
     * Adds one message to the running state and reposts the combined notification. Example: two
     * messages from group 7 and then one from group 9 leave numMessages at 3 and grouplist at size
     * 2. The summary then uses the multiple-group string with 3 and 2.
     */
    public void showNotification(String receipentid, String message, Class classname, int groupid, Bundle extras) {

        // increment counter
        numMessages++;

        // A set, so repeated messages from one group do not raise the group count.
        grouplist.add(groupid);

        // Must come after the increment and the add above, since the summary reads both counts.
        String tickerText = getSummaryText(receipentid);


        String contentTitle = context.getString(R.string.app_name);

        notification.setContentTitle(contentTitle);
        notification.setContentText(tickerText);
        notification.setSmallIcon(icon);
        notification.setWhen(System.currentTimeMillis());


        // Each line is built from the app's string resource with the sender and message. The list
        // keeps growing until clearAll.
        messagelist.add(context.getString(R.string.notification_big_text, receipentid, message));

        // Expanded view listing all messages
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(notification);
        style.setSummaryText(tickerText);
        style.setBigContentTitle(contentTitle);
        style.bigText(getNotificationBigTextFromList(messagelist));

        notification.setStyle(style);
        // Channels exist only from API 26. Creating a channel whose id already exists does not add
        // a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getNotificationManager().createNotificationChannel(new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH));
        }
        // On versions before API 26 the compat builder ignores the channel id.
        notification.setChannelId("channel-01");
        notification.setAutoCancel(true);

        Intent i = new Intent(context, classname);
        if (grouplist.size() <= 1) {
            receipentid.equalsIgnoreCase(context.getString(R.string.app_name));
        }

        // NEW_TASK lets the activity start from a non-activity context. SINGLE_TOP reuses the
        // target if it is already on top.
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("DATA", extras);
        // The caller's bundle goes under "DATA", and a "clearnotification" flag set to true is
        // added for the target screen to read.
        i.putExtra("clearnotification", true);

        // Request code 0 with FLAG_UPDATE_CURRENT means each call refreshes the extras of the same
        // pending intent. FLAG_ONE_SHOT lets it fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setContentIntent(pendingIntent);


        Notification not = notification.build();
        // Sound and vibration defaults are added on the built Notification itself, after build.
        not.defaults |= Notification.DEFAULT_SOUND;
        not.defaults |= Notification.DEFAULT_VIBRATE;


        // Applies the LED color from the user's preference just before posting.
        setNotificationColor(context, not);

        // Send the notification.
        getNotificationManager().notify(notification_id, not);
    }

    /**
     * this will return the summary text according to the total number of messages
     *
     * @param receipentid_id
     * @return summarytext
     */
    private String getSummaryText(String receipentid_id) {
        String summarytext = "";

        // Example: the first message gives the single-message string naming the sender. Four
        // messages from one group still name the sender. Messages from three groups pass the group
        // count 3 instead. The count is passed as a string.
        if (numMessages > 1) {

            if (grouplist.size() == 1) {
                summarytext = context.getString(R.string.mulitple_msg_single_group, numMessages + "", receipentid_id);
            } else {
                summarytext = context.getString(R.string.multiple_msg_multiple_group, numMessages + "", grouplist.size());
            }

        } else {
            summarytext = context.getString(R.string.single_msg_single_group, receipentid_id);
        }
        return summarytext;
    }

    /**
     * this will return the bigtext which can be used as bigtext in notification
     *
     * @param messagelist2
     * @return bigtext
     */
    private String getNotificationBigTextFromList(ArrayList<String> messagelist2) {
        // Each line is prefixed with CRLF, so the text starts with a line break. An empty list
        // gives an empty string.
        String notificationbigtext = "";
        for (String message : messagelist2) {
            notificationbigtext += "\r\n" + message;
        }
        return notificationbigtext;
    }

    private NotificationManager getNotificationManager() {

        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * cancelAll removes every notification this app has posted, not only this one. init then
     * resets the count, sets and list.
     */
    public void clearAll() {

        getNotificationManager().cancelAll();
        init();

    }

    /**
     * Set the notification color according to user prefrences.
     *
     * @param context
     * @param not
     */
    public static void setNotificationColor(Context context, Notification not) {

        // Preference 0, or any value outside 1 to 7, returns early and leaves the notification
        // without LED settings or the show-lights flag.
        int color = Utils.getUserNotificationColor(context);

        switch (color) {
            case 0:
                return;
            case 1: // White
                not.ledARGB = Color.WHITE;
                break;
            case 2: // RED
                not.ledARGB = Color.RED;
                break;
            case 3: // YELLOW
                not.ledARGB = Color.YELLOW;
                break;
            case 4: // GREEN
                // Green and purple are built with 128 channel values rather than the
                // full-intensity Color constants.
                not.ledARGB = Color.rgb(0, 128, 0);
                break;
            case 5: // CYAN
                not.ledARGB = Color.CYAN;
                break;
            case 6: // BLUE
                not.ledARGB = Color.BLUE;
                break;
            case 7: // PURPLE
                not.ledARGB = Color.rgb(128, 0, 128);
                break;

            default:
                return;
        }

        // since a color was selected we set the other
        // properties of the light based on this
        not.flags |= Notification.FLAG_SHOW_LIGHTS;
        not.ledOnMS = 500; // Set led blink
        not.ledOffMS = 2000; // Set led blink

    }

    /**
     * Shows a notification for a chat message, grouping the count by unique chat id.
     */
    public void showNotification(String receipentid, String message, Class classname, String chatID, Bundle extras) {

        // increment counter
        numMessages++;

        // Counted per distinct chat id, so several messages in one chat still count as a single
        // chat.
        uniqueChatIdlist.add(chatID);

        String tickerText = getSummaryTextForUniqueChatId(receipentid);


        String contentTitle = context.getString(R.string.app_name);

        notification.setContentTitle(contentTitle);
        notification.setContentText(tickerText);
        notification.setSmallIcon(icon);
        notification.setWhen(System.currentTimeMillis());

        NotificationManager ntmngr = getNotificationManager();
        String channelId = "channel-01";
        CharSequence channelName = "Channel Name";
        int importance = android.app.NotificationManager.IMPORTANCE_HIGH;
        // From API 26 the channel supplies the importance. Below that the builder priority is set
        // instead, and it stays on the shared builder for later calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            ntmngr.createNotificationChannel(notificationChannel);
        } else {
            notification.setPriority(android.app.Notification.PRIORITY_HIGH);
        }
        // Appends to the same list the int overload uses, so lines from both appear together.
        messagelist.add(context.getString(R.string.notification_big_text, receipentid, message));

        // Expanded view listing all messages
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(notification);
        style.setSummaryText(tickerText);
        style.setBigContentTitle(contentTitle);
        style.bigText(getNotificationBigTextFromList(messagelist));

        notification.setStyle(style);
        notification.setChannelId(channelId);
        notification.setAutoCancel(true);

        Intent i = new Intent(context, classname);
        if (uniqueChatIdlist.size() <= 1) {
            receipentid.equalsIgnoreCase(context.getString(R.string.app_name));
        }

        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("DATA", extras);
        i.putExtra("clearnotification", true);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setContentIntent(pendingIntent);


        Notification not = notification.build();
        not.defaults |= Notification.DEFAULT_SOUND;
        not.defaults |= Notification.DEFAULT_VIBRATE;


        setNotificationColor(context, not);

        // Send the notification.
        ntmngr.notify(notification_id, not);
    }


    /**
     * Mirrors getSummaryText but counts distinct chat ids. numMessages is still the shared total
     * from both overloads.
     */
    private String getSummaryTextForUniqueChatId(String receipentid_id) {
        String summarytext = "";

        if (numMessages > 1) {

            if (uniqueChatIdlist.size() == 1) {
                summarytext = context.getString(R.string.mulitple_msg_single_group, numMessages + "", receipentid_id);
            } else {
                summarytext = context.getString(R.string.multiple_msg_multiple_group, numMessages + "", uniqueChatIdlist.size());
            }

        } else {
            summarytext = context.getString(R.string.single_msg_single_group, receipentid_id);
        }
        return summarytext;
    }


}
