/*
 * Stores recently used addresses in a table of its own. The singleton registers its CREATE
 * statement with DaoManager on first use, so getInstance must run before DaoManager.loadDao opens
 * the database, or the table is not created. Each model is stored as Gson JSON, keyed for
 * deduplication by its address text.
 */
package com.app.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.database.DaoManager;
import com.app.model.AddressModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses used last, newest first, as AddressModel JSON. Only the 10 newest are kept, and an
 * address added again moves to the top instead of appearing twice.
 */
public class RecentTable {
    private static final String TABLE_NAME = "recent";
    private static RecentTable instance;

    private RecentTable() {
        DaoManager.getInstance().addTable("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, data TEXT)");
    }

    public static RecentTable getInstance() {
        if (instance == null) {
            instance = new RecentTable();
        }
        return instance;
    }

    public void addRecent(AddressModel addressModel) {
        if (addressModel == null) {
            return;
        }
        SQLiteDatabase database = DaoManager.getInstance().getDatabase();
        // Deleting the same address first means re-adding it gives it a new, higher id, which
        // moves it to the top.
        database.delete(TABLE_NAME, "address = ?", new String[]{addressModel.getAddress()});
        ContentValues values = new ContentValues();
        values.put("address", addressModel.getAddress());
        values.put("data", new Gson().toJson(addressModel));
        database.insert(TABLE_NAME, null, values);
        // Keeps the 10 highest ids. With ids 1 to 11, only row 1 is removed.
        database.delete(TABLE_NAME, "id NOT IN (SELECT id FROM " + TABLE_NAME + " ORDER BY id DESC LIMIT 10)", null);
    }

    public List<AddressModel> getAllRecent() {
        List<AddressModel> list = new ArrayList<>();
        Cursor cursor = DaoManager.getInstance().getDatabase()
                .query(TABLE_NAME, new String[]{"data"}, null, null, null, null, "id DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(new Gson().fromJson(cursor.getString(0), AddressModel.class));
            }
        } finally {
            // The cursor is closed even when Gson throws on a row.
            cursor.close();
        }
        return list;
    }
}
