/*
 * Stores and updates chat messages in the local ChatDB and sends outgoing messages to the
 * executive over the web request helper. Methods that touch the database create their own ChatDB,
 * open it for the call and close it afterwards. getCursorForMessages is the exception: it leaves
 * the database open so the returned cursor can still be read. sendMessageToExecutive writes the
 * row first, broadcasts the change, and then either sends the request or marks the row as unsent.
 * validateDatabase adds any missing columns to an existing table.
 */
package com.syvador.chat.helper;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.syvador.chat.Utils.DeviceInfoUtil;
import com.syvador.chat.Utils.Utils;
import com.syvador.chat.application.AppBaseApplication;
import com.syvador.chat.model.ChatNotificationData;
import com.syvador.chat.model.MessageModel_test;
import com.syvador.chat.model.UserModel;
import com.syvador.chat.model.webrequestmodel.ChatSendRequestModel;
import com.syvador.chat.notification.BTNotificationController;
import com.syvador.chat.sqldb.ChatDB;
import com.medy.retrofitwrapper.WebServiceResponseListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class BTChatHelper {
    private static BTChatHelper helper;
    Context context;

    public BTChatHelper(Context context) {
        this.context = context;
    }

    /**
     * Builds a new helper on every call and replaces the stored static one, so the context passed
     * in is the one used.
     */
    public static BTChatHelper getInstance(Context context) {
        helper = new BTChatHelper(context);
        return helper;
    }

    /**
     * The database is not closed here so the returned cursor stays usable, and the caller must
     * close that cursor.
     */
    public Cursor getCursorForMessages(String userId) {
        ChatDB chatDB = new ChatDB(context);
        chatDB.openForWrite();
        return chatDB.getMessages(userId);
    }

    /**
     * Inserts the message locally with status 1, who 2 and friend 101, then broadcasts the change
     * so listeners refresh. It then builds the request around the returned row id and sends it
     * when a connection is available. Without a connection it sets status 7 and time -1 on the
     * same row and broadcasts again. Returns the database row id, not the random message id.
     */
    public int sendMessageToExecutive(Context context, String msg, WebServiceResponseListener webServiceResponseListener, UserModel userModel) {
        int msgId = generateMessageId();
        ChatDB chatDB = new ChatDB(context);
        chatDB.openForWrite();
        MessageModel_test messageModel = new MessageModel_test();
        messageModel.setMessage(msg);
        messageModel.setMessageId(msgId);
        messageModel.setMessageType(1);
        messageModel.setUserID(Utils.getChatUserId(context));
        messageModel.setFriendId(101);
        messageModel.setTime(System.currentTimeMillis() + "");
        messageModel.setMessageStatus(1);
        messageModel.setWho(2);
        // Only the first letter of the user name is stored, in upper case. An empty name would
        // throw StringIndexOutOfBoundsException here, before anything is inserted.
        messageModel.setDisplayName(Utils.getUserName(context).substring(0, 1).toUpperCase());
        int id = chatDB.insertUpdateMessage(messageModel);
        BTNotificationController controller = BTNotificationController.getInstance(context, null);
        controller.sendDbChangedBroadCast();

        Log.i("row id", "" + id);

        ChatSendRequestModel sendRequestModel = new ChatSendRequestModel();
        sendRequestModel.userId = Utils.getChatUserId(context);
        sendRequestModel.msg = msg;
        // The request carries the local row id, so a response can be tied back to this row.
        sendRequestModel.rowId = id;

        if (context != null) {
            sendRequestModel.android_id = DeviceInfoUtil.getAndroidID(context);
        }

        if (userModel != null) {
            sendRequestModel.name = userModel.getFullName();
            sendRequestModel.email = userModel.getEmail();
            sendRequestModel.phone = userModel.getPhone();
        }
        // The database is closed before the network call. The offline branch reopens it through
        // updateMessageStatus.
        chatDB.close();
        if (Utils.isConnectingToInternet(context)) {
            AppBaseApplication.getInstance().getChatWebRequestHelper().sendMessageGroupsService_test(sendRequestModel, webServiceResponseListener);
        } else {
            BTChatHelper.getInstance(context).updateMessageStatus(id, 7, -1);
            BTNotificationController.getInstance(context, null).sendDbChangedBroadCast();
        }
        return id;
    }

    public void updateMessageStatus(int msgId, int status, int time) {
        ChatDB chatDB = null;
        chatDB = new ChatDB(context);
        chatDB.openForWrite();
        Log.i("row id", "" + msgId);
        chatDB.updateMessageStatus(msgId, status, time);

        //close DB AFTER USE
        chatDB.close();
    }

    /**
     * Stores a message received from the executive with status 6. The user id comes from the
     * notification's unique chat id, and the display initial comes from the executive's name. No
     * change broadcast is sent here, so the caller must send one if the screen needs to refresh.
     */
    public void insertExecutiveMessageToDb(ChatNotificationData notificationData) {
        int msgId = generateMessageId();
        ChatDB chatDB = new ChatDB(context);
        chatDB.openForWrite();
        MessageModel_test messageModel = new MessageModel_test();
        messageModel.setMessage(notificationData.getMessage());
        messageModel.setMessageId(msgId);
        messageModel.setMessageType(1);
        messageModel.setUserID(notificationData.getUnique_chat_id());
        messageModel.setFriendId(101);
        messageModel.setTime(System.currentTimeMillis() + "");
        messageModel.setMessageStatus(6);
        messageModel.setWho(2);
        messageModel.setDisplayName(notificationData.getExecutive_name().substring(0, 1).toUpperCase());
        int id = chatDB.insertUpdateMessage(messageModel);
        Log.i("row id", "" + id);
        chatDB.close();
    }

    public int getUnreadMessageCount(String userId) {

        ChatDB chatDB = new ChatDB(context);
        chatDB.openForRead();
        int count = chatDB.getUnreadMessageCount(userId);
        chatDB.close();
        return count;
    }

    public void markMessageStatusAsRead(String userId) {
        ChatDB chatDB = new ChatDB(context);
        chatDB.openForWrite();
        chatDB.markUnreadMessageAsRead(userId);
        chatDB.close();
    }

    /**
     * Passes 18 column-name/definition pairs for message_test, so any column missing from an older
     * table is added in place.
     */
    public void validateMessageDatabase() {
        Log.i("start", "" + System.currentTimeMillis());
        validateDatabase("message_test",
                "_id", "_id INTEGER PRIMARY KEY",
                "message_id", "message_id INTEGER ",
                "message", "message text not null ",
                "message_type", "message_type INTEGER NOT NULL ",
                "user_id", "user_id TEXT NOT NULL ",
                "friend_id", "friend_id INTEGER NOT NULL ",
                "who", "who INTEGER NOT NULL ",
                "time", "time TEXT NOT NULL ",
                "key_status", "key_status INTEGER NOT NULL ",
                "delivery_time", "delivery_time text not null ",
                "display_name", "display_name text  ",
                "message_date", "message_date text  ",
                "video_thumb", "video_thumb text  ",
                "user_name", "user_name text  ",
                "user_email", "user_email text  ",
                "user_phone", "user_phone text  ",
                "progress", "progress INTEGER ",
                "size", "size text  "
        );
        Log.i("End", "" + System.currentTimeMillis());
    }

    /**
     * params must alternate between a column name and its full definition; an odd count only logs
     * and changes nothing. A sample cursor gives the current column set. Each name missing from it
     * triggers "ALTER TABLE <table> ADD COLUMN <definition>". For example, the pair ("size", "size
     * text  ") gives "ALTER TABLE message_test ADD COLUMN size text  ".
     */
    public void validateDatabase(String table, String... params) {
        ChatDB chatDB = new ChatDB(context);
        chatDB.openForRead();
        Cursor cursor = null;
        try {
            cursor = chatDB.getSampleCurson(table);
            ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
            if (params.length % 2 == 0) {
                // build query using params
                for (int i = 0; i < params.length; i = i + 2) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("key", params[i]);
                    String query = "ALTER TABLE " + table + " ADD COLUMN " + params[i + 1];
                    map.put("query", query);
                    data.add(map);
                }
                int columnIndex;
                for (int j = 0; j < data.size(); j++) {
                    HashMap<String, String> map = data.get(j);
                    try {
                        // getColumnIndexOrThrow throws for an unknown column, and that exception
                        // is the signal that the column must be added.
                        columnIndex = cursor.getColumnIndexOrThrow(map.get("key"));
                        Log.i("Cursor Index", columnIndex + "");
                    } catch (Exception e) {
                        // column is missing, add it
                        Log.i("exception", map.get("query") + "Doesnt Exists ");
                        // Reopens the database for writing, because it was opened read-only for
                        // the check.
                        chatDB.close();
                        chatDB.openForWrite();
                        chatDB.executeQuery(map.get("query"));
                    }
                }
            } else {
                Log.i("validate db", "params Missing");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception", "exception in validating table: " + table);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            chatDB.close();
        }
    }

    public int getUnreadMessageCountAll() {
        ChatDB chatDB = new ChatDB(context);
        chatDB.openForRead();
        int count = chatDB.getUnreadMessageCountAll();
        chatDB.close();
        return count;
    }

    public void deleteTableMessageMasterTest() {
        ChatDB chatDB = new ChatDB(context);
        chatDB.openForWrite();
        chatDB.deleteTableMessageMasterTest();
        chatDB.close();
    }

    /**
     * nextInt(1999999990) yields 0 to 1999999989, so the result lies between -2000000000 and -11.
     * Generated ids are therefore negative.
     */
    private int generateMessageId() {
        Random rand = new Random();
        return rand.nextInt(1999999990) - 2000000000;
    }

    /**
     * deliveredTime must be epoch milliseconds as a decimal string; any other text throws
     * NumberFormatException. A time on the same day of the year and the same year as now shows as
     * a clock time, such as "03:45 PM". Any other time shows as a date, such as "05/01/2023".
     */
    public String getDateTimeForChat(String deliveredTime) {
        String finalDate = "";
        Calendar cal = Calendar.getInstance();
        int currentDay = cal.get(Calendar.DAY_OF_YEAR);
        int currentYear = cal.get(Calendar.YEAR);
        Date msgDate = new Date(Long.parseLong(deliveredTime));

        Calendar deliveredCal = Calendar.getInstance();
        deliveredCal.setTime(msgDate);

        if (deliveredCal.get(Calendar.DAY_OF_YEAR) == currentDay
                && deliveredCal.get(Calendar.YEAR) == currentYear) {

            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            finalDate = sdf.format(msgDate);

        } else {

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            finalDate = sdf.format(msgDate);
        }
        return finalDate;
    }


}
