/*
 * Stores stock records in the local stocks table and looks up numeric ids in the brand and model
 * tables, all through one AppDbHelper per instance. Stock rows travel as StocksItem objects:
 * insertStock and updateStock write them, and listStocks and listStocksPage rebuild them column by
 * column. countStocks and listStocksPage together let a caller page through the table, using the
 * count to pick offsets. getBrandId and getModelId map a name to its id and fall back to 0 when
 * the name is absent.
 */
package com.torvenia.android.unicom.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvenia.android.unicom.model.StocksItem;

import java.util.ArrayList;
import java.util.List;

public final class SyncHelper {
	private AppDbHelper helper;
	public SyncHelper(Context context){
		this.helper = new AppDbHelper(context);
	}
	
	/**
	 * Passing null as the where clause to delete removes every row in stocks.
	 */
	public final void clearStocks(){
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("stocks", null, null);
		db.close();
	}

	/**
	 * Each text field that is null is stored as an empty string, so inserted rows hold "" rather
	 * than NULL; num is bound as given and id is left for the table to assign.
	 */
	public final void insertStock(StocksItem stock){
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into stocks(type,brand,model,shop,person,typeId,brandId,modelId,shopId,personId,date,num)"+
				"values(?,?,?,?,?,?,?,?,?,?,?,?)",
		new Object[]{stock.getType()==null?"":stock.getType(),
					stock.getBrand()==null?"":stock.getBrand(),
					stock.getModel()==null?"":stock.getModel(),
					stock.getShop()==null?"":stock.getShop(),
					stock.getPerson()==null?"":stock.getPerson(),
					stock.getTypeId()==null?"":stock.getTypeId(),
					stock.getBrandId()==null?"":stock.getBrandId(),
					stock.getModelId()==null?"":stock.getModelId(),
					stock.getShopId()==null?"":stock.getShopId(),
					stock.getPersonId()==null?"":stock.getPersonId(),
					stock.getDate()==null?"":stock.getDate(),
					stock.getNum()});
		db.close();
	}
	
	/**
	 * Reads the whole table in one pass, building one StocksItem per row with its id, twelve
	 * stored columns and num as a long.
	 */
	public final List listStocks() {
		List list = new ArrayList();
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select * from stocks";
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){				
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String type = cursor.getString(cursor.getColumnIndex("type"));
			String brand = cursor.getString(cursor.getColumnIndex("brand"));
			String model = cursor.getString(cursor.getColumnIndex("model"));
			String shop = cursor.getString(cursor.getColumnIndex("shop"));
			String person = cursor.getString(cursor.getColumnIndex("person"));
			String typeId = cursor.getString(cursor.getColumnIndex("typeId"));
			String brandId = cursor.getString(cursor.getColumnIndex("brandId"));
			String modelId = cursor.getString(cursor.getColumnIndex("modelId"));
			String shopId = cursor.getString(cursor.getColumnIndex("shopId"));
			String personId = cursor.getString(cursor.getColumnIndex("personId"));
			String date = cursor.getString(cursor.getColumnIndex("date"));
			long num = cursor.getLong(cursor.getColumnIndex("num"));
			StocksItem item = new StocksItem(id, type, brand, model, shop, person, typeId, brandId, modelId, shopId, personId, date, num);		
			list.add(item);
        } 
		if(cursor != null){
			cursor.close();
		}
		return list;
	}
	
	/**
	 * Looks up brandId for an exact brand name; with several matches the loop leaves the last
	 * row's value, and with none it returns 0.
	 */
	public final int getBrandId(String brand){
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] parameters = {"brandId"};
		Cursor cursor=db.query("brand", parameters, "brand =?", new String[]{brand}, null, null,null, null);
		int brandId = 0;
		while(cursor.moveToNext()){					
			brandId = cursor.getInt(cursor.getColumnIndex("brandId"));			     	
		} 
		if(cursor != null){
			cursor.close();
		}
		db.close();
		return brandId;
	}	
	
	/**
	 * Same lookup as getBrandId against the model table: last matching modelId wins, and 0 means
	 * no row matched.
	 */
	public final int getModelId(String model){
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] parameters = {"modelId"};
		Cursor cursor=db.query("model", parameters, "model =?", new String[]{model}, null, null,null, null);
		int modelId = 0;
		while(cursor.moveToNext()){					
			modelId = cursor.getInt(cursor.getColumnIndex("modelId"));			     	
		} 
		if(cursor != null){
			cursor.close();
		}
		db.close();
		return modelId;
	}

	/**
	 * A count(*) query always yields exactly one row, so moving to the first row and reading
	 * column 0 gives the total, which is 0 for an empty table.
	 */
	public final long countStocks(){
		SQLiteDatabase database = this.helper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select count(*) from stocks", null);
        cursor.moveToFirst();
        database.close();
        long count = cursor.getLong(0);
        cursor.close();
        return count; 
	}
	
	/**
	 * SQLite reads "limit ?,?" as offset then row count, so offset 20 and limit 10 return at most
	 * rows 21 to 30. With no order by, the row order is whatever the table yields, and offset or
	 * limit must be non-null because toString is called on them.
	 */
	public final List listStocksPage(Integer offset, Integer limit){
		List list = new ArrayList();
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from stocks limit ?,?";
		Cursor cursor = db.rawQuery(sql, new String[]{offset.toString(), limit.toString()});
		while(cursor.moveToNext()){				
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String type = cursor.getString(cursor.getColumnIndex("type"));
			String brand = cursor.getString(cursor.getColumnIndex("brand"));
			String model = cursor.getString(cursor.getColumnIndex("model"));
			String shop = cursor.getString(cursor.getColumnIndex("shop"));
			String person = cursor.getString(cursor.getColumnIndex("person"));
			String typeId = cursor.getString(cursor.getColumnIndex("typeId"));
			String brandId = cursor.getString(cursor.getColumnIndex("brandId"));
			String modelId = cursor.getString(cursor.getColumnIndex("modelId"));
			String shopId = cursor.getString(cursor.getColumnIndex("shopId"));
			String personId = cursor.getString(cursor.getColumnIndex("personId"));
			String date = cursor.getString(cursor.getColumnIndex("date"));
			long num = cursor.getLong(cursor.getColumnIndex("num"));
			StocksItem item = new StocksItem(id, type, brand, model, shop, person, typeId, brandId, modelId, shopId, personId, date, num);		
			list.add(item);
        } 
		if(cursor != null){
			cursor.close();
		}
		db.close();
		return list;
	}
	
	/**
	 * Overwrites every column of the row whose id matches stock.getId(). Unlike insertStock, null
	 * fields are bound as they are, so they become NULL in the row.
	 */
	public final void updateStock(StocksItem stock){
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("update stocks set type=?,brand=?,model=?,shop=?,person=?,typeId=?,brandId=?,modelId=?,shopId=?,personId=?,date=?,num=? where id="+stock.getId(), 
				new Object[]{stock.getType(), 
							 stock.getBrand(), 
							 stock.getModel(), 
							 stock.getShop(), 
							 stock.getPerson(), 
							 stock.getTypeId(), 
							 stock.getBrandId(), 
							 stock.getModelId(), 
							 stock.getShopId(), 
							 stock.getPersonId(), 
							 stock.getDate(), 
							 stock.getNum()});
		db.close();
	}
}
