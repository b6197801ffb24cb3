/*
 * Records id and status pairs in the pp table and reads them back, opening the database through an
 * AppDbHelper for each call and closing it afterwards. Writes use the writable database and the
 * two lookups use the readable one. Both lookups select every row whose id equals the argument.
 */
package com.torvenia.android.unicom.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class ReportStore {
    private AppDbHelper dbHelper;

    public ReportStore(Context cxt) {
        dbHelper = new AppDbHelper(cxt);
    }

    public final void insertPp(String id, String sta) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // The log line shows the values by concatenation, while the statement itself binds them as
        // parameters.
        Log.i("app", "insert into pp(id, sta)values(" + id + "," + sta + ")");
        db.execSQL("insert into pp(id, sta)values(?,?)", new Object[] { id,
                sta });
        db.close();
    }

    public final void updateStatusById(String id, String sta) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("sta", sta);

        // pp has no key, so every row with this id gets the new status. An id never inserted
        // changes nothing and adds no row.
        db.update("pp", values, "id=?", new String[] { id });// 修改的条件
        db.close();
    }

    public final List getIdStatusPairsById(String id) {
        List list = new ArrayList();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from pp where id=?",
                new String[] { id });

        while (cursor.moveToNext()) {

            String rid = cursor.getString(cursor.getColumnIndex("id"));
            String sta = cursor.getString(cursor.getColumnIndex("sta"));

            // Each match becomes one string joined by a bar; for example, id 42 with status 1
            // gives "42|1".
            list.add(rid + "|" + sta);
        }

        if (cursor != null) {
            cursor.close();
            db.close();
        }

        return list;
    }

    public final List getIdsById(String id) {
        List list = new ArrayList();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from pp where id=?",
                new String[] { id });

        while (cursor.moveToNext()) {

            String rid = cursor.getString(cursor.getColumnIndex("id"));
            cursor.getString(cursor.getColumnIndex("sta"));

            // Only the id is kept, so the list size tells how many rows hold this id.
            list.add(rid);
        }

        if (cursor != null) {
            cursor.close();
            db.close();
        }

        return list;
    }
}
