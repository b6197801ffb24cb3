/*
 * Keeps the local sbType table of ids, name and coordinateFlg rows through a per-instance
 * AppDbHelper. Every method opens a writable database, runs one statement or query and closes it.
 * The list methods turn rows into LabelInfo objects carrying ids, name and coordinateFlg. Writes
 * go through bound parameters, so values are passed as data and not spliced into SQL text.
 */
package com.torvenia.android.unicom.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvenia.android.unicom.model.LabelInfo;

import java.util.ArrayList;
import java.util.List;

public final class DataSyncTrack {
	private AppDbHelper helper;
	
	public DataSyncTrack(Context context) {
		this.helper = new AppDbHelper(context);
	}
	
	public final void clearSbTypes(){
		SQLiteDatabase db = this.helper.getWritableDatabase();
		db.execSQL("delete from sbType");
		db.close();
	}
	
	/**
	 * Removes every row whose ids equals the argument, so duplicate ids rows all go; no match
	 * leaves the table unchanged.
	 */
	public final void deleteSbType(String ids){
		SQLiteDatabase db = this.helper.getWritableDatabase();
		db.execSQL("delete from sbType where ids=?",new Object[]{ids});
		db.close();
	}
	
	/**
	 * Adds a row without checking for an existing one with the same ids, so repeated calls create
	 * duplicates that the list and update methods then all see.
	 */
	public final void insertSbType(String ids, String name, String coordinateFlg){
		SQLiteDatabase db = this.helper.getWritableDatabase();
		db.execSQL("insert into sbType(ids, name,coordinateFlg)values(?,?,?)",
		new Object[]{ids,name,coordinateFlg});
		db.close();
	}
	
	public final List listSbTypes() {
		List list = new ArrayList();
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select * from sbType";
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){					
			String ids = cursor.getString(cursor.getColumnIndex("ids"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String coordinateFlg = cursor.getString(cursor.getColumnIndex("coordinateFlg"));
			LabelInfo lInfo = new LabelInfo(ids, name, coordinateFlg);
			list.add(lInfo);
        } 
		if(cursor != null){
			cursor.close();
			db.close();
		}
		return list;
	}

	/**
	 * Returns all rows matching ids, possibly several; String.valueOf turns a null argument into
	 * the text "null", which is what gets matched.
	 */
	public final List listSbTypesById(String ida) {
		List list = new ArrayList();
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select * from sbType where ids= ?";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(ida)});
		while(cursor.moveToNext()){		
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String ids = cursor.getString(cursor.getColumnIndex("ids"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String coordinateFlg = cursor.getString(cursor.getColumnIndex("coordinateFlg"));
			LabelInfo lInfo = new LabelInfo(ids, name, coordinateFlg);
			list.add(lInfo);
        } 
		if(cursor != null){
			cursor.close();
			db.close();
		}
		return list;
	}

	/**
	 * Changes name and coordinateFlg on every row with this ids, leaving ids itself untouched;
	 * when nothing matches, no row is inserted and the call does nothing.
	 */
	public final void updateSbType(String ids, String SbTypeName, String coordinateFlg){
		SQLiteDatabase db = this.helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", SbTypeName);
		cv.put("coordinateFlg", coordinateFlg);
		db.update("sbType", cv, "ids=?", new String[]{ids});
		db.close();
	}
}
