/*
 * Keeps error records in one SQLite table. The constructor opens a writable database through the
 * helper and creates the table if it is absent; insertError adds a row and queryErrors returns
 * every row with all columns. openDatabase reopens the connection and falls back to
 * getReadableDatabase when a writable one throws. Insert and query use whichever connection was
 * opened last.
 */
package com.torvenia.android.unicom.ui.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public final class ErrorLog {

    private SQLiteDatabase database;
    private ErrorDbHelper helper;
    private String createSql;
    private String tableName;

    public ErrorLog(ErrorDbHelper helper) {
        tableName = "zrwt_unicom_huansheng_error";
        this.helper = helper;
        createSql = "create table IF NOT EXISTS "
                + tableName
                + "(ID integer primary key autoincrement, "
                + "\tError_Opt text,"
                + "\tError_Date text,"
                + "\tError_Msg text,"
                + "\tError_Uid text,"
                + "\tError_Rid text"
                + ");";

        // A failed open or create is only printed. If getWritableDatabase throws, the database
        // field stays null.
        try {
            database = helper.getWritableDatabase();
            database.execSQL(createSql);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    public final long insertError(String opt, String date, String msg, String uid, String rid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Error_Opt", opt);
        contentValues.put("Error_Date", date);
        contentValues.put("Error_Msg", msg);
        contentValues.put("Error_Uid", uid);
        contentValues.put("Error_Rid", rid);
        // Returns the new row id, or -1 when the insert fails, as SQLiteDatabase.insert does.
        return database.insert(this.tableName, null, contentValues);
    }

    public final void openDatabase() {
        try {
            database = helper.getWritableDatabase();
        } catch (SQLiteException e) {
            database = helper.getReadableDatabase();
        }
    }

    public final void closeDatabase() {
        database.close();
    }

    public final Cursor queryErrors() {
        return database.query(tableName, null, null, null, null, null, null);
    }
}
