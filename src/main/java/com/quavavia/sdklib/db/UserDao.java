/*
 * Stores and looks up saved username and password rows in the single table created by
 * DatabaseHelper, through one process-wide instance obtained with get. Each method opens the
 * writable database from the shared helper and returns a plain result: a row count, UserInfo
 * objects built from the user and pwd columns, a boolean, or the insert id. getUser and
 * getUserByLast order rows by _id descending, so the newest insert comes first.
 */
package com.quavavia.sdklib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quavavia.sdklib.auth.UserInfo;
import com.quavavia.sdklib.utils.IOUtils;
import com.quavavia.sdklib.utils.LLLog;

import java.util.ArrayList;
import java.util.List;

public class UserDao {
    private final String TAG = this.getClass().getSimpleName();

    static final String TABLE_USER = "llsdk_db_user";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_USERNAME = "user";
    public static final String COLUMN_PASSWORD = "pwd";
    public static final String COLUMN_CREATE_TIME = "create_time";

    /**
     * volatile lets the double-checked locking in get publish a fully constructed instance to
     * other threads.
     */
    private static volatile UserDao sUserDao;
    private DatabaseHelper mDBHelper;

    public static UserDao get(Context context) {
        if (null == sUserDao) {
            synchronized (UserDao.class) {
                if (null == sUserDao) {
                    // The application context is kept so the singleton holds no short-lived
                    // context such as an Activity; the context passed on later calls is ignored.
                    sUserDao = new UserDao(context.getApplicationContext());
                }
            }
        }
        return sUserDao;
    }

    private UserDao(Context context) {
        mDBHelper = new DatabaseHelper(context);
    }

    /**
     * Returns the number of deleted rows, 0 when no row has that id.
     */
    public int deleteUserById(int id) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();

        int result;
        String whereClause = new StringBuffer(COLUMN_ID).append("=?").toString();
        String[] whereArgs = new String[]{Integer.toString(id)};
        result = db.delete(TABLE_USER, whereClause, whereArgs);

        return result;
    }

    /**
     * Deletes every row with this exact name, since the user column has no uniqueness constraint
     * and several rows may share it.
     */
    public int deleteUserByName(String name) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();

        int result;
        String whereClause = new StringBuffer(COLUMN_USERNAME).append("=?").toString();
        String[] whereArgs = new String[]{name};

        result = db.delete(TABLE_USER, whereClause, whereArgs);

        return result;
    }

    /**
     * Returns rows newest first by _id, so ids 1, 2 and 3 come back as 3, 2, 1; with no rows the
     * result is null, not an empty list.
     */
    public List<UserInfo> getUser() {
        List<UserInfo> list = null;

        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        Cursor c = null;
        StringBuffer sql = new StringBuffer("SELECT * FROM ").append(TABLE_USER)
                .append(" ORDER BY ").append(COLUMN_ID).append(" DESC");
        c = db.rawQuery(sql.toString(), null);
        if (null != c && c.getCount() > 0) {
            list = new ArrayList<>();
            while (c.moveToNext()) {
                UserInfo user = new UserInfo(c.getString(c.getColumnIndex(COLUMN_USERNAME)),
                        c.getString(c.getColumnIndex(COLUMN_PASSWORD)));
                list.add(user);
            }
        }

        IOUtils.closeCursor(c);
        return list;
    }

    /**
     * Runs the same query as getUser but keeps only the first row, the one with the highest _id,
     * which under AUTOINCREMENT is the latest insert; with no rows it returns null.
     */
    public UserInfo getUserByLast() {
        UserInfo user = null;
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        Cursor c = null;

        StringBuffer sql = new StringBuffer("SELECT * FROM ").append(TABLE_USER)
                .append(" ORDER BY ").append(COLUMN_ID).append(" DESC");
        c = db.rawQuery(sql.toString(), null);
        if (null != c && c.getCount() > 0 && c.moveToNext()) {
            user = new UserInfo(c.getString(c.getColumnIndex(COLUMN_USERNAME)),
                    c.getString(c.getColumnIndex(COLUMN_PASSWORD)));
        }

        IOUtils.closeCursor(c);
        return user;
    }

    /**
     * No ORDER BY is applied, so if several rows share the name, the query does not fix which one
     * is returned; a null or empty name returns null without opening the database.
     */
    public UserInfo getUserByName(String name) {
        UserInfo user = null;
        if (!TextUtils.isEmpty(name)) {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            Cursor c = null;
            StringBuffer sql = new StringBuffer("SELECT * FROM ").append(TABLE_USER)
                    .append(" WHERE ").append(COLUMN_USERNAME).append("=?");
            c = db.rawQuery(sql.toString(), new String[]{name});
            if (null != c && c.getCount() > 0 && c.moveToNext()) {
                user = new UserInfo(c.getString(c.getColumnIndex(COLUMN_USERNAME)),
                        c.getString(c.getColumnIndex(COLUMN_PASSWORD)));
            }

            IOUtils.closeCursor(c);
        }

        return user;
    }

    /**
     * Returns false without querying for a null or empty name; otherwise true as soon as one
     * matching row exists.
     */
    public boolean isExistsUserByName(String name) {
        boolean bRet = false;
        if (!TextUtils.isEmpty(name)) {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            Cursor c = null;
            StringBuffer sql = new StringBuffer("SELECT * FROM ").append(TABLE_USER)
                    .append(" WHERE ").append(COLUMN_USERNAME).append("=?");
            c = db.rawQuery(sql.toString(), new String[]{name});
            if (null != c && c.moveToNext()) {
                bRet = true;
            }

            IOUtils.closeCursor(c);
        }

        return bRet;
    }

    /**
     * Inserts a new row on each call, even for a name already stored, stamping create_time with
     * the current epoch milliseconds. Returns 0 for a null user and otherwise the result of
     * SQLiteDatabase.insert, which is -1 on failure.
     */
    public long saveUser(UserInfo user) {
        long id = 0;

        if (null != user) {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_USERNAME, user.getUsername());
            cv.put(COLUMN_PASSWORD, user.getPassword());
            cv.put(COLUMN_CREATE_TIME, System.currentTimeMillis());

            id = db.insert(TABLE_USER, null, cv);
        }
        return id;
    }

    /**
     * Changes the password on every row with this name; when nothing matches, the update affects 0
     * rows, which is only logged.
     */
    public void updatePwdByName(String name, String pwd) {
        LLLog.e(TAG, "updatePwdByName()->username:" + name);
        if(!TextUtils.isEmpty(name)){
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            String whereClause = new StringBuffer(COLUMN_USERNAME).append(" =?").toString();
            String[] whereArgs = {name};
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_PASSWORD, pwd);
            int row = db.update(TABLE_USER, cv, whereClause, whereArgs);
            LLLog.e(TAG, "updatePwdByName()->row:" + row);
        }
    }
}
