/*
 * Opens, creates and rebuilds the local SQLite file zrwt_unicom1.db, which each store class in
 * this package reaches through its own instance of this helper. onCreate lays down ten tables when
 * the file is first made. onUpgrade drops all ten and calls onCreate again, so a schema version
 * change wipes stored data.
 */
package com.torvenia.android.unicom.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class AppDbHelper extends SQLiteOpenHelper {
    public AppDbHelper(Context context) {
        // Version 5 is compared with the version saved in the file; raising it makes the next open
        // call onUpgrade on existing installs.
        super(context, "zrwt_unicom1.db", null, 5);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Apart from the ids and savemode, every column is declared varchar, so prices, counts and
        // dates are kept as text and any conversion happens when a reader calls a typed getter.
        db.execSQL("CREATE TABLE sales (id integer primary key autoincrement, serialNo varchar(20), type varchar(20), brand varchar(20), model varchar(20), mold varchar(20),color varchar(20),price varchar(20),shop varchar(20), date varchar(30),typeId varchar(20),brandId varchar(20),modelId varchar(20),colorId varchar(20),shopId varchar(20),savemode integer);");
        db.execSQL("CREATE TABLE type (id integer primary key autoincrement, typeId varchar(20),type varchar(20),time varchar(30));");
        db.execSQL("CREATE TABLE problemtype (id integer primary key autoincrement, typeId varchar(20),type varchar(20),time varchar(30));");
        db.execSQL("CREATE TABLE brand (id integer primary key autoincrement,brandId varchar(20), brand varchar(20),typeId varchar(20),time varchar(30));");
        db.execSQL("CREATE TABLE broductbrand (id integer primary key autoincrement,brandId varchar(20), brand varchar(20),typeId varchar(20),time varchar(30));");
        db.execSQL("CREATE TABLE sbType (id integer primary key autoincrement,ids varchar(20),name varchar(30),coordinateFlg varchar(30));");

        db.execSQL("CREATE TABLE model (id integer primary key autoincrement, modelId varchar(20),model varchar(20),brandId varchar(20),time varchar(30));");
        db.execSQL("CREATE TABLE productmodel(id integer primary key autoincrement, modelId varchar(20),model varchar(20),brandId varchar(20),time varchar(30));");
        // pp has no primary key or autoincrement id, so several rows may share the same id value.
        db.execSQL("CREATE TABLE pp (id varchar(20),sta varchar(20));");
        db.execSQL("CREATE TABLE stocks(id integer primary key autoincrement,type varchar(20),brand varchar(20),model varchar(20),shop varchar(20),person varchar(20),typeId varchar(20),brandId varchar(20),modelId varchar(20),shopId varchar(20),personId varchar(20),date varchar(30),num varchar(20));");

    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {

        Log.w("newsDB", "Upgrading database from version " + oldVersion
                + " to " + newVersion + ", which will destroy all old data");
        // IF EXISTS keeps a drop from failing on a table that was never created. A table added to
        // onCreate must also be dropped here, or the plain CREATE TABLE in onCreate fails because
        // the table is already there.
        db.execSQL("DROP TABLE IF EXISTS sales");
        db.execSQL("DROP TABLE IF EXISTS type");
        db.execSQL("DROP TABLE IF EXISTS brand");
        db.execSQL("DROP TABLE IF EXISTS model");
        db.execSQL("DROP TABLE IF EXISTS stocks");
        db.execSQL("DROP TABLE IF EXISTS problemtype");
        db.execSQL("DROP TABLE IF EXISTS broductbrand");
        db.execSQL("DROP TABLE IF EXISTS productmodel");
        db.execSQL("DROP TABLE IF EXISTS sbType");
        db.execSQL("DROP TABLE IF EXISTS pp");
        onCreate(db);
    }
}
