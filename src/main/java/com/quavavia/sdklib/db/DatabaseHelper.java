/*
 * Creates and versions the SQLite database that holds the user table whose names come from
 * UserDao. SQLiteOpenHelper calls onCreate on first open and onUpgrade when DB_VERSION exceeds the
 * stored version.
 */
package com.quavavia.sdklib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private final static String TAG = "DatabaseHelper";
    private static final int DB_VERSION = 2;
    private static final String DB_NAME = "llsdk_db.db";

    public DatabaseHelper(Context context) {
        this(context, DB_NAME, DB_VERSION);
    }

    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 用户信息
        String sqlCreate = "CREATE TABLE IF NOT EXISTS " + UserDao.TABLE_USER
                + " (" + UserDao.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + UserDao.COLUMN_USERNAME + " VARCHAR(16), "
                + UserDao.COLUMN_PASSWORD + " VARCHAR(32), "
                + UserDao.COLUMN_CREATE_TIME + " INTEGER" + ")";
        db.execSQL(sqlCreate);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Keeping the platform default means opening with a lower version than the stored one
        // fails with an exception instead of touching the data.
        super.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Any upgrade, for example from version 1 to 2, drops the table and recreates it, so every
        // saved row is discarded rather than migrated.
        if (newVersion > oldVersion) {
            StringBuffer sqlDelete = new StringBuffer("DROP TABLE IF EXISTS ").append(UserDao.TABLE_USER);
            db.execSQL(sqlDelete.toString());
            onCreate(db);
        }
    }

}
