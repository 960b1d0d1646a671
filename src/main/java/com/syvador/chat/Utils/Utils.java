/*
 * Static helpers that keep user, chat and guest state in SharedPreferences and report network
 * connectivity; each call takes a Context and reopens its preference file by name. Three files are
 * used: "user_preferences" holds the user id, notification color, chat user id and guest details;
 * "lang_preferences" holds the open-chat marker, video position, version code and registration id;
 * "user_shared_preferences" is only read, for the user name. Every write goes through commit(),
 * which writes synchronously and whose boolean result is discarded. The save and clear groups at
 * the end chain four single-key writes, so each one is a separate commit.
 */
package com.syvador.chat.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    /**
     * Only checks that the "UserId" key exists, so a stored empty string still counts as logged
     * in; deletePrefs is what makes this return false.
     */
    public static boolean isUserLoggedIn(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        if(sharedPrefs.contains("UserId"))
            return true;
        else
            return false;
    }

    public static String getUserId(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        // Returns "" when no id has been stored.
        return sharedPrefs.getString("UserId", "");
    }
    public static String getUserName(Context context) {
        // Reads a different file from the other user getters and defaults to a single space rather
        // than "", so an absent name is not an empty string.
        SharedPreferences preferences = context.getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE);
        String user_name = preferences.getString("user", " ");
        return user_name;
    }
    /**
     * Looks only at the active network, and unlike isConnectingToInternet it does not check the
     * ConnectivityManager for null.
     */
    public static boolean checkMyConnectivity(Context mContext) {
        ConnectivityManager connectivity = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null
                && activeNetwork.isConnected();
        return isConnected;
    }
    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED, so a connected
     * secondary network counts even when the active one is not; a null manager or array gives
     * false.
     */
    public static boolean isConnectingToInternet(Context _context) {
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {

                        return true;
                    }

        }
        return false;
    }

    public static void saveVersionCode(Context context, String code) {
        // Mode 0 is the value of Context.MODE_PRIVATE, the same mode the other calls pass.
        SharedPreferences preferences = context.getSharedPreferences(
                "lang_preferences", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Version_Code", code);
        editor.commit();
    }
    public static int getUserNotificationColor(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "user_preferences", Context.MODE_PRIVATE);
        // Yields -1 when no color has been saved.
        return preferences.getInt("Noti_Color", -1);
    }
    /**
     * Shares the "activity_opened" key with the unique-chat-id getter and setter below; the key
     * holds whichever type was written last, and reading it with the other type's getter throws
     * ClassCastException.
     */
    public static int isChatScreenOpenGroupId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "lang_preferences", Context.MODE_PRIVATE);
        return preferences.getInt("activity_opened", -1);
    }
    public static String isChatScreenOpenUniqueChatId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "lang_preferences", Context.MODE_PRIVATE);
        // Defaults to the text "-1", matching the int getter's -1 when nothing is stored.
        return preferences.getString("activity_opened", "-1");
    }
    public static void saveUserNotificationColor(Context context, int color) {
        SharedPreferences preferences = context.getSharedPreferences(
                "user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("Noti_Color", color);
        editor.commit();
    }
    public static void deletePrefs(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        // Clears every key in "user_preferences", which removes the user id, notification color,
        // chat user id and guest details at once.
        sharedPrefs.edit().clear().commit();
    }

    public static void saveVideoPos(Context context, int videopos) {
        SharedPreferences preferences = context.getSharedPreferences(
                "lang_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("video_pos", videopos);
        editor.commit();
    }

    public static int getVideoPos(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "lang_preferences", Context.MODE_PRIVATE);
        // Returns 0 when no position has been saved.
        return preferences.getInt("video_pos", 0);
    }
    public static void setChatScreenOpenGroupId(Context context, int groupId) {
        SharedPreferences preferences = context.getSharedPreferences(
                "lang_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("activity_opened", groupId);
        editor.commit();
    }
    public static void setChatScreenOpenUniqueChatId(Context context, String groupId) {
        SharedPreferences preferences = context.getSharedPreferences(
                "lang_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("activity_opened", groupId);
        editor.commit();
    }

    //Chat Utils
    public static String getChatUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        return prefs.getString("ChatUserId", "");
    }
    public static void saveChatUserId(Context context, String id) {
        SharedPreferences preferences = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Concatenating with "" turns a null id into the text "null", which getChatUserId then
        // returns as a non-empty value; the guest setters below behave the same way.
        editor.putString("ChatUserId", "" + id);
        editor.commit();
    }
    public static void clearChatUserId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Writes an empty string instead of removing the key, so the getter returns "" both before
        // any save and after a clear.
        editor.putString("ChatUserId", "");
        editor.commit();
    }

    //Guest Utils
    public static String getGuestName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        return prefs.getString("guest_name", "");
    }
    public static void saveGuestName(Context context, String name) {
        SharedPreferences preferences = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("guest_name", "" + name);
        editor.commit();
    }
    public static void clearGuestName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("guest_name", "");
        editor.commit();
    }
    public static String getGuestEmail(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        return prefs.getString("guest_email", "");
    }
    public static void saveGuestEmail(Context context, String email) {
        SharedPreferences preferences = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("guest_email", "" + email);
        editor.commit();
    }
    public static void clearGuestEmail(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("guest_email", "");
        editor.commit();
    }
    public static String getGuestPhone(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        return prefs.getString("guest_phone", "");
    }
    public static void saveGuestPhone(Context context, String phone) {
        SharedPreferences preferences = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("guest_phone", "" + phone);
        editor.commit();
    }
    public static void clearGuestPhone(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("guest_phone", "");
        editor.commit();
    }
    public static void saveGcmId(Context context, String id) {
        SharedPreferences preferences = context.getSharedPreferences("lang_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Gcm_regid", "" + id);
        editor.commit();
    }
    /**
     * Stores the selected conversation's chat id and guest contact fields in one call;
     * clearChatData resets exactly these four keys to "".
     */
    public static void saveChatData(Context context, String chatuserid,String name,String email,String phone) {
        saveChatUserId(context,chatuserid);
        saveGuestName(context,name);
        saveGuestEmail(context,email);
        saveGuestPhone(context,phone);
    }
    /**
     * Resets the chat and guest keys but leaves the user id and notification color in place,
     * unlike deletePrefs.
     */
    public static void clearChatData(Context context) {
        clearChatUserId(context);
        clearGuestName(context);
        clearGuestEmail(context);
        clearGuestPhone(context);
    }
}
