package com.app.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.appbase.AppBaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the app's SQLite database. Each table registers its CREATE statement when its instance is
 * first made; loadDao then opens the database of the running application, and each opening
 * creates the registered tables that do not exist yet.
 */
public class DaoManager {
    private static final String DATABASE_NAME = "app_data.db";
    private static final int DATABASE_VERSION = 1;

    private static DaoManager instance;
    private final List<String> createStatements = new ArrayList<>();
    private SQLiteDatabase database;

    public static DaoManager getInstance() {
        if (instance == null) {
            instance = new DaoManager();
        }
        return instance;
    }

    public void addTable(String createStatement) {
        createStatements.add(createStatement);
    }

    public void loadDao() {
        database = new SQLiteOpenHelper(AppBaseApplication.getInstance(), DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                for (String createStatement : createStatements) {
                    db.execSQL(createStatement);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
