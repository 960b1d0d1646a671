/*
 * Holds shared app settings: the domain and sender id, database and preference file names, date
 * and time patterns, user-type codes, broadcast action names, a timeout and upload limits.
 * getUserColor maps any integer onto a ten-slot colour palette. Files lays out the app's folders
 * in internal storage, creates them and builds their paths.
 */
package com.syvador.chat.constant;

import android.content.Context;

import com.syvador.chat.R;
import com.syvador.chat.Utils.FileSystemUtil;

import java.io.File;

public class AppConstant {

    public static final String DOMAIN_NAME = "3b5c291c";
    public static final String SENDER_ID = "YOUR_SENDER_ID";
    // DB CONFIGURATION
    public static final String DB_NAME = "example.db";
    // SHARED PREFRENCES
    public static final String APP_PREFRENCES_NAME = "lang_preferences";
    public static final String USER_PREFRENCES_NAME = "user_preferences";

    public static final String CHAT_TIME_FORMAT = "hh:mm a";

    public static final String GROUP_DATE_FORMAT = "dd/MM/yyyy";
    public static final String GROUP_DATE_FORMAT_INCOMING = "yyyy-MM-dd HH:mm:ss";
    public static final String GROUP_TIME_FORMAT = "hh:mm a";

    /**
     * These codes tell a logged-in user from a guest when user type is stored as an int.
     */
    public static final int LOGIN_USER = 1;
    public static final int GUEST_USER = 0;

    public static final String ACTION_NETWORK_CHANGE = "action_network_change";
    public static final String DATABASE_CHANGED_ACTION = "db_changed";
    public static final String EVENT_LIVE_ACTION = "event_live";
    public static final int DEFAULT_TIMEOUT = 20000;
    public static final int CHAT_FILE_UPLOAD_MAXSIZE = 16;
    public static final int SUBMIT_FILE_UPLOAD_MAXSIZE = 25;


    /**
     * The index wraps modulo 10, so 23 picks colour 3. A negative i keeps its sign in Java, so -3
     * gives index -3 and the array access throws. The chat_icon_colors array must hold at least
     * ten entries.
     */
    public static int getUserColor(Context applicationContext,int i) {
        i = i % 10;
        int[] arrColor = applicationContext.getResources().getIntArray(R.array.chat_icon_colors);
        return arrColor[i];
    }

    public static class Files {
        public static final String ROOT_FOLDER_NAME = ".Breakthrough";
        public static final String FOLDER_IMAGE = "images";
        public static final String FOLDER_VIDEO = "videos";
        public static final String FOLDER_MEDIA = "media";
        public static final String VIDEO_FOLDER_NAME = "Breakthrough Videos";
        public static final String VIDEO_THUMB = "thumb";
        /**
         * This is the same separator that get_Root_Path uses, so every built path joins its parts
         * the same way.
         */
        private static final String SEPERATOR = File.separator;

        /**
         * Each subfolder is created under get_Root_Path. The root folder must therefore be made
         * before image, video and media.
         */
        public static void createDirectories(Context context) {
            FileSystemUtil.makeDirectory(context, VIDEO_FOLDER_NAME, context.getFilesDir().getAbsolutePath());
            FileSystemUtil.makeDirectory(context, ROOT_FOLDER_NAME, context.getFilesDir().getAbsolutePath());
            FileSystemUtil.makeDirectory(context, FOLDER_IMAGE, get_Root_Path(context));
            FileSystemUtil.makeDirectory(context, FOLDER_VIDEO, get_Root_Path(context));
            FileSystemUtil.makeDirectory(context, FOLDER_MEDIA, get_Root_Path(context));
        }

        /**
         * The result is the internal storage path followed by "/.Breakthrough". The leading dot
         * makes it a hidden folder on file listings.
         */
        public static String get_Root_Path(Context context) {
            return FileSystemUtil.getInternalStoragePath(context) + File.separator + ROOT_FOLDER_NAME;
        }

        /**
         * For example, this returns "<internal storage path>/.Breakthrough/images". The video and
         * media getters below follow the same pattern.
         */
        public static String get_ImageFolder_Path(Context context) {
            return get_Root_Path(context) + SEPERATOR + FOLDER_IMAGE;
        }

        public static String get_VideoFolder_Path(Context context) {
            return get_Root_Path(context) + SEPERATOR + FOLDER_VIDEO;
        }

        public static String get_MediaFolder_Path(Context context) {
            return get_Root_Path(context) + SEPERATOR + FOLDER_MEDIA;
        }
    }
}
