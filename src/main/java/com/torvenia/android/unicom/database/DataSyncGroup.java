/*
 * Stores product models in the productmodel table, taking and returning CustomerInfo objects
 * through an AppDbHelper that each method opens and closes around one statement. Rows can be
 * listed whole or filtered by modelId or brandId, updated by modelId, and removed one model at a
 * time or all together. Insert maps address, phone, email and code onto modelId, model, brandId
 * and time. Reads rebuild CustomerInfo from modelId, model and brandId and do not return time.
 */
package com.torvenia.android.unicom.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvenia.android.unicom.model.CustomerInfo;

import java.util.ArrayList;
import java.util.List;

public final class DataSyncGroup {
    private AppDbHelper dbHelper;

    public DataSyncGroup(Context cxt) {
        dbHelper = new AppDbHelper(cxt);
    }

    public final void insertProductModel(CustomerInfo ci) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The order of the bound array is what ties each getter to its column, so reordering
        // either list moves data into the wrong column.
        db.execSQL(
                "insert into productmodel(modelId, model,brandId,time)values(?,?,?,?)",
                new Object[] { ci.getAddress(), ci.getPhone(), ci.getEmail(),
                        ci.getCode() });
        db.close();
    }

    public final List getAllProductModels() {
        List list = new ArrayList();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from productmodel", null);

        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("modelId"));
            String model = cursor.getString(cursor.getColumnIndex("model"));
            String brandId = cursor.getString(cursor.getColumnIndex("brandId"));

            CustomerInfo ci = new CustomerInfo(id, model, brandId);
            list.add(ci);
        }
        if (cursor != null) {
            cursor.close();
            db.close();
        }
        return list;
    }

    public final List getProductModelsByModelId(String roleId) {
        List list = new ArrayList();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // String.valueOf converts a null roleId into the text "null", so the query then matches
        // only rows stored with that text as modelId.
        Cursor cursor = db.rawQuery("select * from productmodel where modelId= ?",
                new String[] { String.valueOf(roleId) });
        while (cursor.moveToNext()) {
            cursor.getInt(cursor.getColumnIndex("id"));
            String id = cursor.getString(cursor.getColumnIndex("modelId"));
            String model = cursor.getString(cursor.getColumnIndex("model"));
            String brandId = cursor.getString(cursor.getColumnIndex("brandId"));

            CustomerInfo ci = new CustomerInfo(id, model, brandId);
            list.add(ci);
        }

        if (cursor != null) {
            cursor.close();
            db.close();
        }
        return list;
    }

    public final List getProductModelsByBrandId(String brandId) {
        List list = new ArrayList();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // brandId is bound as is; a brand with no models yields an empty list.
        Cursor cursor = db.rawQuery(
                "select * from productmodel where brandId=?",
                new String[] { brandId });

        while (cursor.moveToNext()) {
            String modelId = cursor.getString(cursor.getColumnIndex("modelId"));
            String model = cursor.getString(cursor.getColumnIndex("model"));
            String brandIdd = cursor.getString(cursor.getColumnIndex("brandId"));

            CustomerInfo ci = new CustomerInfo(modelId, model, brandIdd);
            list.add(ci);
        }

        if (cursor != null) {
            cursor.close();
            db.close();
        }

        return list;
    }

    public final void deleteProductModelByModelId(String ServiceBrandId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from productmodel where modelId=?",
                new Object[] { ServiceBrandId });
        db.close();
    }

    public final void updateProductModel(String id, String model,
            String brandId, String time) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null time is turned into an empty string before it is written, the same value stored
        // for an empty time.
        if (time == null || (time != null && time.equals(""))) {
            time = "";
        }
        ContentValues values = new ContentValues();
        values.put("model", model);
        values.put("brandId", brandId);
        values.put("time", time);
        // Unlike the brand update in AccountSync, this one also rewrites brandId. A call such as
        // updateProductModel("M1", "X", "B2", null) moves every row with modelId M1 to brand B2,
        // with model X and time "".
        db.update("productmodel", values, "modelId=?", new String[] { id });// 修改的条件
        db.close();
    }

    public final void deleteAllProductModels() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from productmodel");
        db.close();
    }

}
