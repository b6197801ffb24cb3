/*
 * Keeps the local "type" table through its own AppDbHelper, opening and closing the database
 * within each call. insertType writes a KeyValue's label, description and value into the typeId,
 * type and time columns. listTypes reads back only typeId and type, in table order, into
 * two-argument KeyValue objects.
 */
package com.torvenia.android.unicom.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvenia.android.unicom.model.KeyValue;

import java.util.ArrayList;
import java.util.List;

public final class BrandDao {
	private AppDbHelper helper;

	public BrandDao(Context context){
		this.helper = new AppDbHelper(context);
	}
	
	public final void clearTypes(){
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from type");
		db.close();
	}

	public final void insertType(KeyValue kv){
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into type(typeId, type,time)values(?,?,?)",
		new Object[]{kv.getLabel(),kv.getDescription(),kv.getValue()});
		db.close();
	}
	
	/**
	 * Returns an empty list when the table has no rows; the time column is never read back.
	 */
	public final List listTypes() {
		List list = new ArrayList();
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select * from type";
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){					
			String typeId = cursor.getString(cursor.getColumnIndex("typeId"));
			String type = cursor.getString(cursor.getColumnIndex("type"));
			
			KeyValue kv = new KeyValue(typeId,type);		
			list.add(kv);
        } 
		if(cursor != null){
			cursor.close();
			db.close();
		}
		return list;
	}
}
