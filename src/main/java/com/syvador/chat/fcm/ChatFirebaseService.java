/*
 * Decides whether an incoming push message belongs to chat and, if it does, passes its fields to
 * the notification controller for display. Callers get the shared instance, pass each received
 * message to isNotChatNotification, and handle the message themselves only when the call returns
 * true.
 */
package com.syvador.chat.fcm;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.syvador.chat.notification.BTNotificationController;

import java.util.Map;

public class ChatFirebaseService {
    private static ChatFirebaseService chatFirebaseService;

    /**
     * The instance is created on the first call and reused by later calls.
     */
    public static ChatFirebaseService getInstance() {
        if (chatFirebaseService == null) {
            chatFirebaseService = new ChatFirebaseService();
        }
        return chatFirebaseService;
    }

    /**
     * Returns false only when noti_type equals CHAT_TYPE (any case) and the controller call
     * finishes. A null data map, any other type, or an exception thrown before the flag is cleared
     * leaves the result true.
     */
    public boolean isNotChatNotification(Context context, RemoteMessage remoteMessage) {
        boolean isNot = true;

        Map<String, String> params = remoteMessage.getData();
        Log.d("params", " " + remoteMessage.getData());
        if (params != null) {
            try {
                String notiType = "",
                        payload = "",
                        title = "",
                        image = "",
                        text = "";

                //search keys from firebase notification
                if (params.get("noti_type") != null)
                    notiType = params.get("noti_type");

                if (notiType != null && notiType.equalsIgnoreCase("CHAT_TYPE")) {
                    payload = params.get("data");

                    title = params.get("Title");

                    if (params.containsKey("image")) {
                        image = params.get("image");
                    }

                    text = params.get("text");

                    // Title, text and the raw data payload are passed to the controller; the image
                    // value read above is not passed.
                    BTNotificationController btNotificationController = BTNotificationController.getInstance(context, null);
                    btNotificationController.processMessageNotification_test(context, title, text, payload, null);
                    isNot = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isNot;
    }
}
