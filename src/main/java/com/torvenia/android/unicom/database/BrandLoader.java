/*
 * Keeps the model table in step with the customer list held by the AppConfig singleton, and reads
 * model rows back as CustomerInfo objects. replaceAllModels walks that list inside one
 * transaction, deleting or inserting a row per entry. The other methods each open the database,
 * run one statement and close it. Reads fill CustomerInfo from modelId, model and brandId, leaving
 * the time column unread.
 */
package com.torvenia.android.unicom.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvenia.android.unicom.model.CustomerInfo;
import com.torvenia.android.unicom.parse.AppConfig;

import java.util.ArrayList;
import java.util.List;

public final class BrandLoader {
    private AppDbHelper dbHelper;

    public BrandLoader(Context cxt) {
        dbHelper = new AppDbHelper(cxt);
    }

    /**
     * Each entry is first stamped with AppConfig's extra value as its code, which changes the
     * shared objects themselves and becomes the time column of any inserted row. For entries named
     * "0", "A" and null, the loop deletes by the first one's address, inserts the second and skips
     * the third. An empty list commits an empty transaction.
     */
    public final void replaceAllModels() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < AppConfig.getInstance().channelInfo.customers.length; i++) {
                String extra = AppConfig.getInstance().extra;
                AppConfig.getInstance().channelInfo.customers[i]
                        .setCode(extra);
                // entries flagged "0" are deleted, all other flagged entries are inserted
                if (AppConfig.getInstance().channelInfo.customers[i].getName() != null
                        && AppConfig.getInstance().channelInfo.customers[i].getName()
                                .equals("0")) {
                    String id = AppConfig.getInstance().channelInfo.customers[i].getAddress();
                    db.execSQL("delete from model where modelId=?",
                            new Object[] { id });
                } else if (AppConfig.getInstance().channelInfo.customers[i].getName() != null) {
                    CustomerInfo channel = AppConfig.getInstance().channelInfo.customers[i];
                    // The helper hands back the database it already has open, so this insert runs
                    // inside the transaction begun above. It is rolled back along with the deletes
                    // if any statement throws before setTransactionSuccessful.
                    SQLiteDatabase dbbb = dbHelper.getWritableDatabase();
                    dbbb.execSQL(
                            "insert into model(modelId, model,brandId,time)values(?,?,?,?)",
                            new Object[] { channel.getAddress(),
                                    channel.getPhone(), channel.getEmail(),
                                    channel.getCode() });
                }

            }
            // Marking success must come after the loop: endTransaction in the finally block
            // commits only when this line was reached, and otherwise discards every delete and
            // insert made so far.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        db.close();
    }

    public final void deleteAllModels() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.execSQL("delete from model");
        db.close();
    }

    public final List getAllModels() {
        List list = new ArrayList();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from model", null);

        while (cursor.moveToNext()) {

            String id = cursor.getString(cursor.getColumnIndex("modelId"));
            String name = cursor.getString(cursor.getColumnIndex("model"));
            String did = cursor.getString(cursor.getColumnIndex("brandId"));

            CustomerInfo ci = new CustomerInfo(id, name, did);
            list.add(ci);
        }

        if (cursor != null) {
            cursor.close();
            db.close();
        }

        return list;
    }

    public final List getModelsByBrandId(String brandId) {
        List list = new ArrayList();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from model where brandId=?",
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

}
