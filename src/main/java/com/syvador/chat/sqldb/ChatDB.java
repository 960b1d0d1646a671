/*
 * Stores chat messages in one SQLite table, message_test, through an open-helper that creates the
 * table and adds three columns when upgrading from version 1. A ChatDB keeps a single handle in
 * db. openForRead or openForWrite must run before any query, because most methods use db without a
 * null check, while the two unread counters catch the failure and return 0. Messages are keyed
 * both by the local _id row id and by the server message_id. The status column moves received
 * messages from 6 to 8 when they are marked read. deleteTableMessageMasterTest closes the handle,
 * so callers must reopen after it.
 */
package com.syvador.chat.sqldb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.syvador.chat.model.MessageModel_test;

public class ChatDB {
    /**
     * The helper owns the database file. db is the handle set by the open methods and shared by
     * every query below.
     */
    private DatabaseHelper DBhelper;
    private SQLiteDatabase db;
    private Context context;

    public ChatDB(Context ctx) {
        DBhelper = new DatabaseHelper(ctx);
        context = ctx;
    }

    /**
     * Gets the same writable handle as openForWrite. On SQLiteException it only logs, leaving db
     * as before (null on a first call), and returns this so calls can be chained.
     */
    public ChatDB openForRead() {
        try {
            db = DBhelper.getWritableDatabase();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return this;
    }

    public ChatDB openForWrite() {
        try {
            db = DBhelper.getWritableDatabase();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Same check as isOpen: true only once a handle has been obtained and not closed.
     */
    public boolean isCreated() {
        if (db != null) {
            return db.isOpen();
        }
        return false;
    }

    public boolean isOpen() {
        if (db != null) {
            return db.isOpen();
        }
        return false;
    }

    /**
     * Closes the helper first, which closes the database it opened, then closes db too; after this
     * isOpen reports false.
     */
    public void close() {
        if (DBhelper != null) {
            DBhelper.close();
        }
        if (db != null) {
            db.close();
        }
    }

    /**
     * An empty column array makes SQLite select all columns; the caller owns the returned cursor
     * and must close it.
     */
    public Cursor getSampleCurson(String table) {
        return db.query(table, new String[]{}, null, null, null, null, null);
    }

    public void executeQuery(String query) {
        db.execSQL(query);
    }

    /**
     * Returns all columns of the rows whose user_id matches the bound argument; a null id is bound
     * as the text "null" by String.valueOf.
     */
    public Cursor getMessages(String user_id) {
        Cursor cursor = db.query(TABLE_MESSAGE_MASTER_TEST, new String[]{}, KEY_USER_ID + "= ?",
                new String[]{String.valueOf(user_id)}, null, null, null);
        return cursor;
    }

    /**
     * Upsert keyed on message_id. The result means different things per path: insert gives the new
     * _id (or -1 on failure), update gives the number of rows changed. For example, re-saving a
     * known message returns 1, while a new one might return its row id 42.
     */
    public int insertUpdateMessage(MessageModel_test model_Object) {
        int count;
        ContentValues cv = new ContentValues();
        cv.put(KEY_MESSAGE, model_Object.getMessage());
        cv.put(KEY_MESSAGE_ID, model_Object.getMessageId());
        cv.put(KEY_MESSAGE_TYPE, model_Object.getMessageType());
        cv.put(KEY_USER_ID, model_Object.getUserID());
        cv.put(KEY_FRIEND_ID, model_Object.getFriendId());
        cv.put(KEY_TIME, model_Object.getTime());
        // Delivery time starts equal to the message time; updateMessageStatus later overwrites it
        // with the current clock.
        cv.put(KEY_DELIVERY_TIME, model_Object.getTime());
        cv.put(KEY_WHO_ID, model_Object.getWho());
        cv.put(KEY_DISPLAY_NAME, model_Object.getDisplayName());
        cv.put(KEY_MESSAGE_SIZE, model_Object.getSize());
        Log.i("Time of Message", model_Object.getTime());
        // A message_id of -1 always inserts a new row, with its status.
        if (model_Object.getMessageId() == -1) {
            cv.put(KEY_MESSAGE_STATUS, model_Object.getMessageStatus());
            count = (int) db.insert(TABLE_MESSAGE_MASTER_TEST, null, cv);
        } else {
            // Try updating an existing row first; insert only if nothing was updated
            count = db.update(TABLE_MESSAGE_MASTER_TEST, cv, KEY_MESSAGE_ID + "=" + model_Object.getMessageId(), null);
            // Status is written only when a row is inserted, so updating an existing message keeps
            // its stored status.
            if (count == 0) {
                cv.put(KEY_MESSAGE_STATUS, model_Object.getMessageStatus());
                count = (int) db.insert(TABLE_MESSAGE_MASTER_TEST, null, cv);
            }
        }
        return count;
    }

    /**
     * Finds the row by local _id, not message_id, and writes the server message_id, the new status
     * and the current epoch millis as delivery time. If no row matches, nothing changes and no
     * error is raised.
     */
    public void updateMessageStatus(int id, int status, int message_id) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_MESSAGE_ID, message_id);
        cv.put(KEY_MESSAGE_STATUS, status);
        cv.put(KEY_DELIVERY_TIME, System.currentTimeMillis());
        Log.i("row id", "" + id);
        db.update(TABLE_MESSAGE_MASTER_TEST, cv, KEY_ID + "=" + id, null);
    }

    // Status 6 marks a received message that is not read yet; 8 marks it as read
    public int getUnreadMessageCount(String user_id) {
        int count = 0;
        try {
            // Loads the matching rows only to count them. Any exception, including db still being
            // null, yields 0.
            Cursor cursor = db.query(TABLE_MESSAGE_MASTER_TEST, new String[]{},
                    "((" + KEY_USER_ID + "=?) AND ("
                            + KEY_MESSAGE_STATUS + "=6))"
                    , new String[]{String.valueOf(user_id)}, null, null, null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            return 0;
        }
        return count;
    }

    /**
     * Same count as getUnreadMessageCount but across every user.
     */
    public int getUnreadMessageCountAll() {
        int count = 0;
        try {
            Cursor cursor = db.query(TABLE_MESSAGE_MASTER_TEST, new String[]{},
                    "(" + KEY_MESSAGE_STATUS + "=6)"
                    , null, null, null, null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            return 0;
        }
        return count;
    }

    /**
     * Sets every status-6 row of the user to 8 in one update, leaving rows in other statuses
     * untouched. Failures are only logged.
     */
    public void markUnreadMessageAsRead(String user_id) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(KEY_MESSAGE_STATUS, 8);
            db.update(TABLE_MESSAGE_MASTER_TEST, cv, KEY_USER_ID + "=? and " + KEY_MESSAGE_STATUS + "=6",
                    new String[]{String.valueOf(user_id)});
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Mark Read", "Unable to mark photos as Read");
        }

    }

    /**
     * Opens a handle if none is open, then deletes every row while keeping the table, then closes
     * db. Later calls on this object need openForWrite again.
     */
    public void deleteTableMessageMasterTest() {
        if (db == null || !db.isOpen()) {
            openForWrite();
        }
        if (db != null) {
            String query = "delete from " + TABLE_MESSAGE_MASTER_TEST;
            db.execSQL(query);
            db.close();
        }
    }

    /**
     * SQLiteOpenHelper calls onCreate or onUpgrade on the first getWritableDatabase, depending on
     * the stored version of the file.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {


        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_MESSAGE_MASTER_TEST);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only a migration from exactly version 1 to 3 adds video_thumb, progress and size;
            // any other version pair leaves the table as it is. New databases already get these
            // columns from the create statement.
            if (oldVersion == DATABASE_OLD_VERSION && newVersion == DATABASE_VERSION) {
                db.execSQL("ALTER TABLE " + TABLE_MESSAGE_MASTER_TEST + " ADD COLUMN video_thumb TEXT");
                db.execSQL("ALTER TABLE " + TABLE_MESSAGE_MASTER_TEST + " ADD COLUMN progress TEXT");
                db.execSQL("ALTER TABLE " + TABLE_MESSAGE_MASTER_TEST + " ADD COLUMN size TEXT");
            }
        }
    }

    private static final String DATABASE_NAME = "ChatDatabase.db";
    /**
     * Raising DATABASE_VERSION makes the helper call onUpgrade on existing files, whose check
     * matches only DATABASE_OLD_VERSION to DATABASE_VERSION.
     */
    private static final int DATABASE_VERSION = 3, DATABASE_OLD_VERSION = 1;
    // Message Master. Holds list of messages for each conv
    public static final String KEY_ID = "_id";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_MESSAGE_ID = "message_id";
    public static final String KEY_MESSAGE_TYPE = "message_type";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_FRIEND_ID = "friend_id";
    public static final String KEY_WHO_ID = "who";
    public static final String KEY_TIME = "time";
    public static final String KEY_MESSAGE_STATUS = "key_status";
    public static final String KEY_DELIVERY_TIME = "delivery_time";
    public static final String KEY_DISPLAY_NAME = "display_name";
    public static final String KEY_MESSAGE_HEADER_DATE = "message_date";
    public static final String KEY_MESSAGE_VIDEO_THUMB = "video_thumb";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_USER_EMAIL = "user_email";
    public static final String KEY_USER_PHONE = "user_phone";
    public static final String KEY_MESSAGE_PROGRESS = "progress";
    public static final String KEY_MESSAGE_SIZE = "size";
    public static final String TABLE_MESSAGE_MASTER_TEST = "message_test";
    /**
     * IF NOT EXISTS makes this a no-op on an existing table. _id INTEGER PRIMARY KEY is the rowid
     * that insert returns and updateMessageStatus matches on. Several columns are NOT NULL, so an
     * insert missing any of them fails.
     */
    public static final String CREATE_TABLE_MESSAGE_MASTER_TEST =
            "CREATE TABLE IF NOT EXISTS " + TABLE_MESSAGE_MASTER_TEST + " ( "
                    + KEY_ID + " INTEGER PRIMARY KEY,"
                    + KEY_MESSAGE_ID + " INTEGER ,"
                    + KEY_MESSAGE + " text not null , "
                    + KEY_MESSAGE_TYPE + " INTEGER NOT NULL ,"
                    + KEY_USER_ID + " TEXT NOT NULL ,"
                    + KEY_FRIEND_ID + " INTEGER NOT NULL ,"
                    + KEY_WHO_ID + " INTEGER NOT NULL ,"
                    + KEY_TIME + " TEXT NOT NULL ,"
                    + KEY_MESSAGE_STATUS + " INTEGER NOT NULL ,"
                    + KEY_DELIVERY_TIME + " text not null ,"
                    + KEY_DISPLAY_NAME + " text  ,"
                    + KEY_MESSAGE_HEADER_DATE + " text  ,"
                    + KEY_MESSAGE_VIDEO_THUMB + " text  ,"

                    + KEY_USER_NAME + " text  ,"
                    + KEY_USER_EMAIL + " text  ,"
                    + KEY_USER_PHONE + " text  ,"

                    + KEY_MESSAGE_PROGRESS + " INTEGER ,"
                    + KEY_MESSAGE_SIZE + " text "
                    + " );\t";


}
