/*
 * Manages the problemtype table, mapping rows to and from KeyValue objects through an AppDbHelper
 * that each method opens and closes around its single statement. Insert writes label, description
 * and value into typeId, type and time. Reads return KeyValue built from typeId and type, so time
 * is not returned.
 */
package com.torvenia.android.unicom.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvenia.android.unicom.model.KeyValue;

import java.util.ArrayList;
import java.util.List;

public final class DataSyncContact {
    private AppDbHelper dbHelper;

    public DataSyncContact(Context cxt) {
        dbHelper = new AppDbHelper(cxt);
    }

    public final void insertProblemType(KeyValue Type) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only three of the table's columns are listed; SQLite fills the autoincrement id.
        db.execSQL(
                "insert into problemtype(typeId, type,time)values(?,?,?)",
                new Object[] { Type.getLabel(), Type.getDescription(), Type.getValue() });
        db.close();
    }

    public final List getAllProblemTypes() {
        List list = new ArrayList();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from problemtype", null);

        while (cursor.moveToNext()) {
            String rTypeId = cursor.getString(cursor.getColumnIndex("typeId"));
            String rType = cursor.getString(cursor.getColumnIndex("type"));

            KeyValue kv = new KeyValue(rTypeId, rType);

            list.add(kv);
        }
        if (cursor != null) {
            cursor.close();
            db.close();
        }
        return list;
    }

    public final List getProblemTypesByTypeId(String rTypeId) {
        List list = new ArrayList();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // String.valueOf turns a null argument into the text "null", so the query then looks for
        // rows whose typeId is that four-letter text.
        Cursor cursor = db.rawQuery("select * from problemtype where typeId= ?",
                new String[] { String.valueOf(rTypeId) });
        while (cursor.moveToNext()) {

            String typeId = cursor
                    .getString(cursor.getColumnIndex("typeId"));
            String type = cursor.getString(cursor.getColumnIndex("type"));

            KeyValue kv = new KeyValue(typeId, type);

            list.add(kv);
        }

        if (cursor != null) {
            cursor.close();
            db.close();
        }
        return list;
    }

    public final void deleteProblemTypeByTypeId(String typeId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.execSQL("delete from problemtype where typeId=?",
                new Object[] { typeId });
        db.close();
    }

    public final void updateProblemType(String typeId, String type,
            String time) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Null and empty time both end up as an empty string, so this method never writes time as
        // NULL.
        if (time == null || (time != null && time.equals(""))) {
            time = "";
        }
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("time", time);

        // All rows sharing typeId receive the new type and time. typeId itself is left unchanged,
        // and an unknown typeId updates nothing.
        db.update("problemtype", values, "typeId=?", new String[] { typeId });// 修改的条件
        db.close();
    }

    public final void deleteAllProblemTypes() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.execSQL("delete from problemtype");
        db.close();
    }

}
