package com.app.database.tables;

import com.app.database.DaoManager;

/**
 * The favourite branches kept on the device, one JSON row per branch id.
 */
public class FavoriteTable {
    private static FavoriteTable instance;

    private FavoriteTable() {
        DaoManager.getInstance().addTable("CREATE TABLE IF NOT EXISTS favorite (branch_id INTEGER PRIMARY KEY, data TEXT)");
    }

    public static FavoriteTable getInstance() {
        if (instance == null) {
            instance = new FavoriteTable();
        }
        return instance;
    }
}
