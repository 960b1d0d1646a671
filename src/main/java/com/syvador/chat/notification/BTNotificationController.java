/*
 * Handles an incoming chat push payload. It parses the JSON data into ChatNotificationData. For
 * type 102 with a non-blank message and chat id, it stores the message locally and sends an
 * ordered "db_changed" broadcast limited to this app's package. It then shows the combined chat
 * notification or clears all notifications, depending on BtHelper.showNotification. getInstance
 * builds a new controller on every call.
 */
package com.syvador.chat.notification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syvador.chat.activity.ChatRoomActivity;
import com.syvador.chat.helper.BTChatHelper;
import com.syvador.chat.helper.BtHelper;
import com.syvador.chat.model.ChatNotificationData;

public class BTNotificationController {

    /**
     * The only payload type handled. Any other type is ignored without effect.
     */
    private final int CHAT_NOTIFICATION = 102;
    private static BTNotificationController controller = null;
    Context context;
    Intent intent;


    public BTNotificationController(Context context, Intent intent) {
        super();
        this.context = context;
        this.intent = intent;

    }

    /**
     * Not cached: every call builds a new controller from the given context and intent and
     * overwrites the static reference.
     */
    public static BTNotificationController getInstance(Context context, Intent intent) {
        controller = new BTNotificationController(context, intent);
        return controller;
    }


    /**
     * setPackage limits delivery to this app's receivers. Unlike sendDbChangedBroadCast1, this
     * broadcast carries no extras.
     */
    public void sendDbChangedBroadCast() {
        String action = "db_changed";
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());

        context.sendOrderedBroadcast(intent, null);
    }


    /**
     * The context argument is used for the show-or-clear decision and the notification. The stored
     * context is used for the database insert and the broadcast.
     */
    public void processMessageNotification_test(Context context, String title, String message, String data, String icon_url) {

        Log.i("NotiProcessLocReq", "success" + data);

        // data must be JSON for an object, since the parsed result is used without a null check.
        ChatNotificationData chatNotificationData = BtHelper.getGsonInstance().fromJson(data, ChatNotificationData.class);
        if (chatNotificationData.getType() == CHAT_NOTIFICATION) {

            // A blank message or chat id rejects the payload before anything is stored or shown.
            if (chatNotificationData.getMessage() == null ||
                    chatNotificationData.getMessage().trim().length() <= 0 || (chatNotificationData.getUnique_chat_id() == null) ||
                    chatNotificationData.getUnique_chat_id().trim().length() <= 0) {

                Log.d("Notification Controller", "Unable to insert Message,Bundle: " + data);
                return;
            }

            //Global codes, first process the message, then initiate UI change.
            insertMessageToLocalDb1(chatNotificationData);

            //Process UI task.
            if (BtHelper.showNotification(context, chatNotificationData.getUnique_chat_id())) {
                // Uses the executive name as the sender and groups the count by chat id.
                BTChatNotificationController.getInstance(context).showNotification(chatNotificationData.getExecutive_name(), chatNotificationData.getMessage(),
                        ChatRoomActivity.class, chatNotificationData.getUnique_chat_id(),
                        BtHelper.getBundleForChatNotification(chatNotificationData.getUnique_chat_id()));
            } else {
                // When BtHelper.showNotification returns false, posted notifications are cancelled
                // and the shared counts reset.
                BTChatNotificationController.getInstance(context).clearAll();
            }
        }

    }

    private void insertMessageToLocalDb1(ChatNotificationData data) {
        // The insert runs before the broadcast, so receivers that read the database see the new
        // message.
        BTChatHelper.getInstance(context).insertExecutiveMessageToDb(data);
        sendDbChangedBroadCast1(data);
    }

    public void sendDbChangedBroadCast1(ChatNotificationData data) {
        String action = "db_changed";
        Intent intent = new Intent(action);
        intent.putExtra("DATA", data);
        intent.setPackage(context.getPackageName());
        context.sendOrderedBroadcast(intent, null);
    }


}
