/*
 * Stores and reads rows of the broductbrand table through an AppDbHelper made from the caller's
 * Context. Each method opens the database from that helper, runs one statement or query, and
 * closes the database before returning, so no connection is held between calls. Rows go in as
 * ContactInfo objects whose address, phone, email and code fill brandId, brand, typeId and time.
 * They come out as ContactInfo built from brandId, brand and typeId, so time is written but not
 * returned here.
 */
package com.torvenia.android.unicom.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvenia.android.unicom.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

public final class AccountSync {
    private AppDbHelper dbHelper;

    public AccountSync(Context cxt) {
        dbHelper = new AppDbHelper(cxt);
    }

    /**
     * The bound values must follow the column list: address to brandId, phone to brand, email to
     * typeId and code to time. The schema puts no unique constraint on brandId, so inserting the
     * same brandId twice leaves two rows.
     */
    public final void insertBroductBrand(ContactInfo Brand) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.execSQL(
                "insert into broductbrand(brandId, brand,typeId,time)values(?,?,?,?)",
                new Object[] { Brand.getAddress(), Brand.getPhone(),
                        Brand.getEmail(), Brand.getCode() });
        db.close();
    }

    public final List getAllBroductBrands() {
        List list = new ArrayList();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from broductbrand", null);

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

    public final List getBroductBrandsByBrandId(String brandId) {
        List list = new ArrayList();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // String.valueOf turns a null brandId into the text "null", so a null argument matches
        // only rows whose brandId is that text, not rows holding NULL.
        Cursor cursor = db.rawQuery("select * from broductbrand where brandId= ?",
                new String[] { String.valueOf(brandId) });

        while (cursor.moveToNext()) {

            cursor.getInt(cursor.getColumnIndex("id"));
            String bID = cursor.getString(cursor.getColumnIndex("brandId"));
            String brand = cursor.getString(cursor.getColumnIndex("brand"));
            String typeId = cursor.getString(cursor.getColumnIndex("typeId"));

            ContactInfo ci = new ContactInfo(bID, brand, typeId);
            list.add(ci);
        }

        if (cursor != null) {
            cursor.close();
            db.close();
        }

        return list;
    }

    public final void deleteBroductBrandByBrandId(String ServiceBrandId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.execSQL("delete from broductbrand where brandId=?",
                new Object[] { ServiceBrandId });
        db.close();
    }

    public final void updateBroductBrand(String id, String Brand,
            String BrandId, String time) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null or empty time is stored as an empty string rather than NULL; any other value is
        // kept as given.
        if (time == null || (time != null && time.equals(""))) {
            time = "";
        }
        ContentValues values = new ContentValues();
        values.put("brand", Brand);
        values.put("typeId", BrandId);
        values.put("time", time);

        // The id argument is matched against the brandId column, not the numeric id key. Every row
        // with that brandId gets the new brand, typeId and time, and an id that matches nothing
        // changes no rows without raising an error.
        db.update("broductbrand", values, "brandId=?", new String[] { id });// 修改的条件
        db.close();
    }

    public final void deleteAllBroductBrands() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.execSQL("delete from broductbrand");
        db.close();
    }

}
