/*
 * Opens the named SQLite database at version 1 with no cursor factory; it creates no tables itself
 * and leaves that to ErrorLog.
 */
package com.torvenia.android.unicom.ui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ErrorDbHelper extends SQLiteOpenHelper {

    public ErrorDbHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
    }

    @Override
    public final void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Runs only when a higher version is requested. "if exists" keeps the drop from failing
        // when the table is absent.
        String dropSql = "drop table if exists " + "TableName_Home";
        database.execSQL(dropSql);
    }
}
