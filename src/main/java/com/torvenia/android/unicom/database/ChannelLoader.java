/*
 * Writes and reads rows of the brand table, opening the database from its AppDbHelper for each
 * call and closing it afterwards. Brands are inserted from ContactInfo fields and returned as
 * ContactInfo built from brandId, brand and typeId, either all at once or filtered by typeId.
 */
package com.torvenia.android.unicom.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvenia.android.unicom.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

public final class ChannelLoader {
    private AppDbHelper dbHelper;

    public ChannelLoader(Context cxt) {
        dbHelper = new AppDbHelper(cxt);
    }

    /**
     * Bound values follow the column list: address to brandId, phone to brand, email to typeId and
     * code to time. The table has no unique constraint, so repeated inserts add duplicate brands.
     */
    public final void insertBrand(ContactInfo channel) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.execSQL(
                "insert into brand(brandId, brand,typeId,time)values(?,?,?,?)",
                new Object[] { channel.getAddress(), channel.getPhone(),
                        channel.getEmail(), channel.getCode() });
        db.close();
    }

    public final List getAllBrands() {
        List list = new ArrayList();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from brand", null);

        while (cursor.moveToNext()) {

            cursor.getInt(cursor.getColumnIndex("id"));
            String brandId = cursor.getString(cursor.getColumnIndex("brandId"));
            String brand = cursor.getString(cursor.getColumnIndex("brand"));
            String typeId = cursor.getString(cursor.getColumnIndex("typeId"));

            ContactInfo ci = new ContactInfo(brandId, brand, typeId);
            list.add(ci);
        }

        if (cursor != null) {
            cursor.close();
            db.close();
        }

        return list;
    }

    public final List getBrandsByTypeId(String typeId) {
        List list = new ArrayList();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // typeId is bound directly rather than through String.valueOf, and the result is an empty
        // list when no brand carries that typeId.
        Cursor cursor = db.rawQuery("select * from brand where typeId=?",
                new String[] { typeId });

        while (cursor.moveToNext()) {
            String brandId = cursor.getString(cursor.getColumnIndex("brandId"));
            String brand = cursor.getString(cursor.getColumnIndex("brand"));
            String typeIdd = cursor.getString(cursor.getColumnIndex("typeId"));

            ContactInfo ci = new ContactInfo(brandId, brand, typeIdd);
            list.add(ci);
        }

        if (cursor != null) {
            cursor.close();
            db.close();
        }

        return list;
    }

    public final void deleteAllBrands() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Removes every brand row but keeps the table, so later inserts still work without
        // recreating it.
        db.execSQL("delete from brand");
        db.close();
    }
}
