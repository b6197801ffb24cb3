/*
 * Saves, counts, lists and deletes sale records in the sales table, with savemode grouping records
 * for bulk counting, listing and removal. Each method opens the database from its AppDbHelper,
 * runs one statement or query and closes it. Records go in and come out as SalesItem objects
 * carrying fifteen fields, plus the row id on the way out.
 */
package com.torvenia.android.unicom.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvenia.android.unicom.model.SalesItem;

import java.util.ArrayList;
import java.util.List;

public final class SalesRecordDao {

    private AppDbHelper dbHelper;

    public SalesRecordDao(Context cxt) {

        dbHelper = new AppDbHelper(cxt);

    }

    public final void insertSale(SalesItem salesItem) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Fifteen placeholders bind the fifteen getters in the same order as the column list;
        // SQLite fills the autoincrement id.
        db.execSQL(
                "insert into sales(serialNo , type, brand, model, mold ,color ,price ,shop,date,typeId,brandId,modelId,colorId,shopId,savemode)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[] { salesItem.getSerialNo(), salesItem.getType(),
                        salesItem.getBrand(), salesItem.getModel(),
                        salesItem.getMold(), salesItem.getColor(),
                        salesItem.getPrice(), salesItem.getShop(),
                        salesItem.getDate(), salesItem.getTypeId(),
                        salesItem.getBrandId(), salesItem.getModelId(),
                        salesItem.getColorId(), salesItem.getShopId(),
                        salesItem.getSavemode() });

        db.close();
    }

    public final void deleteSaleBySerialNo(String rSerialNo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.execSQL("delete from sales where serialNo=?",
                new Object[] { rSerialNo });
        db.close();
    }

    public final void deleteSalesBySaveMode(String savemode) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // savemode is bound as text, and SQLite applies the column's integer affinity when
        // comparing, so "1" matches rows stored as 1.
        db.execSQL("delete from sales where savemode =?", new Object[] { savemode });
        db.close();
    }

    public final long countSalesBySaveMode(String savemode) {
        long result;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.rawQuery("select count(*) from sales where savemode =?",
                new String[] { String.valueOf(savemode) });
        // count(*) always returns exactly one row, so moving to the first row is enough, and a
        // savemode with no sales gives 0.
        c.moveToFirst();
        db.close();

        result = c.getLong(0);
        
        c.close();

        return result;

    }

    public final List getSalesBySaveMode(String savemode) {
        List salesList = new ArrayList();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from sales where savemode = ?",
                new String[] { String.valueOf(savemode) });

        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String sno = cursor.getString(cursor.getColumnIndex("serialNo"));
            String t = cursor.getString(cursor.getColumnIndex("type"));
            String b = cursor.getString(cursor.getColumnIndex("brand"));
            String m = cursor.getString(cursor.getColumnIndex("model"));
            String mo = cursor.getString(cursor.getColumnIndex("mold"));
            String c = cursor.getString(cursor.getColumnIndex("color"));
            // price is stored as varchar but read with getInt, so text such as "199" comes back as
            // 199.
            Integer p = cursor.getInt(cursor.getColumnIndex("price"));
            String s = cursor.getString(cursor.getColumnIndex("shop"));
            String d = cursor.getString(cursor.getColumnIndex("date"));
            String ti = cursor.getString(cursor.getColumnIndex("typeId"));
            String bi = cursor.getString(cursor.getColumnIndex("brandId"));
            String mi = cursor.getString(cursor.getColumnIndex("modelId"));
            String ci = cursor.getString(cursor.getColumnIndex("colorId"));
            String si = cursor.getString(cursor.getColumnIndex("shopId"));



            // The row's savemode is not read; the item gets an empty string in that last position,
            // and the id read above is passed first.
            SalesItem si1 = new SalesItem(id, sno, t, b, m, mo, c, p, s, d,ti,bi,mi,ci,si,"");

            salesList.add(si1);
        }

        if (cursor != null) {
            cursor.close();
        }


        db.close();

        return salesList;
    }

}
