/*
 * Keeps a local SQLite copy of goods records in a one-table database whose file and table share a
 * name. inseartData writes one MallGoods per call, getDbAll reads every row back into new
 * MallGoods objects through the cursor from selectData, and clearData empties the table. Each
 * write method opens the writable database and closes it before returning. The table has no key or
 * unique constraint, so the same goods inserted twice is stored as two rows, and a refresh has to
 * call clearData before inserting to avoid duplicates.
 */
package com.raldeno.bskang.dball;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raldeno.bskang.mkbean.MallGoods;

import java.math.BigDecimal;
import java.util.ArrayList;

public class MkHotGoodsHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, whose body is empty, so the
	 * existing table and its rows would stay unchanged.
	 */
	private static final int VERSION=1;
	
	public MkHotGoodsHelper(Context context) {
		super(context, MkDBDefault.HOT_GOODS, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// shopname, shoplogo, shopfanscnt and shopgoodscnt are created here, but inseartData never
		// writes them and getDbAll never reads them, so they stay NULL.
		String createDB="create table "+MkDBDefault.HOT_GOODS+
				"(goodsid text,shopid text,categoryid text,tagid text,name text,marketprice double,price double,"+
				"postprice double,stock integer,thumbnailurl text,description text,status integer,"+
				"salescnt integer,reviewscnt integer,addid text,updateid text,"+
				"remark text,usescore integer,salestatus integer,keyword text,shopname text,shoplogo text,shopfanscnt text,"+
				"shopgoodscnt text,storedflag integer,shoptel text,shopaccount text,distance text,lng text,lat text,shopaddress text)";
		db.execSQL(createDB);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	public boolean inseartData(MallGoods dataDb){
		// The 27 listed columns and the 27 bindArgs below pair by position. A reordered value
		// lands in the wrong column, and an extra one makes execSQL throw, so the method returns
		// false.
		String insertSQL="insert into "+MkDBDefault.HOT_GOODS+
				"(goodsid,shopid,categoryid,tagid,name,marketprice,price,postprice,stock,thumbnailurl,description,status,"+
				"salescnt ,reviewscnt ,addid ,updateid ,remark ,usescore ,salestatus ,keyword,storedflag,shoptel,shopaccount,distance,lng,lat,shopaddress) "+
				"values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		
		Object bindArgs[]={dataDb.getGoodsId(),dataDb.getShopId(),dataDb.getCategoryId(),dataDb.getTagId(),dataDb.getName(),dataDb.getMarketPrice(),dataDb.getPrice(),
				dataDb.getPostPrice(),dataDb.getStock(),dataDb.getThumbnailUrl(),dataDb.getDescription(),dataDb.getStatus(),
				dataDb.getSalesCnt(),dataDb.getReviewsCnt(),dataDb.getAddid(),dataDb.getUpdateid(),
				dataDb.getRemark(),dataDb.getUseScore(),dataDb.getSaleStatus(),dataDb.getKeyWord(),dataDb.getStoredFlag(),dataDb.getShopTel(),dataDb.getShopAccount(),dataDb.getDistance(),
				dataDb.getLng(),dataDb.getLat(),dataDb.getShopAddress()};
		SQLiteDatabase db = this.getWritableDatabase();
		boolean flag=true;
		// Any exception from the insert, such as a failed bind or a disk error, is swallowed and
		// reported as false; the database is closed either way.
		try {
			db.execSQL(insertSQL, bindArgs);
		} catch (Exception e) {
			flag=false;
		}
		db.close();
		return flag;
	}
	
	public Cursor selectData(){
		String selectSQL="select * from "+MkDBDefault.HOT_GOODS;
		
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor selectCursor=db.rawQuery(selectSQL, null);
		
		// The loop only walks the cursor to its end and reads nothing, so the returned cursor sits
		// past the last row. Callers must move it back, as getDbAll does with moveToFirst, and
		// must close it.
		if(selectCursor.moveToFirst()){
			for(int i=0;i<selectCursor.getCount();i++){
				selectCursor.moveToNext();
			}
		}
		db.close();
		return selectCursor;
	}
	
	/**
	 * An empty table gives an empty list. Prices pass through double and BigDecimal.valueOf, so a
	 * stored 0.1 reads back as 0.1.
	 */
	public ArrayList<MallGoods> getDbAll() {
		Cursor selectCursor=selectData();
		
		ArrayList<MallGoods> listGoods=new ArrayList<MallGoods>();
		if(selectCursor.moveToFirst()){
			for(int i=0;i<selectCursor.getCount();i++){
				MallGoods mallGoods = new MallGoods();
				
				mallGoods.setGoodsId(selectCursor.getString(selectCursor.getColumnIndex("goodsid")));
				mallGoods.setShopId(selectCursor.getString(selectCursor.getColumnIndex("shopid")));
				mallGoods.setCategoryId(selectCursor.getString(selectCursor.getColumnIndex("categoryid")));
				// tagid is a text column read with getInt, so SQLite turns stored text "12" into
				// 12, and text that doesn't start with a number gives 0.
				mallGoods.setTagId(selectCursor.getInt(selectCursor.getColumnIndex("tagid")));
				mallGoods.setName(selectCursor.getString(selectCursor.getColumnIndex("name")));
				// A NULL price comes back from getDouble as 0.0 and becomes
				// BigDecimal.valueOf(0.0) = 0.0; NULL integer columns likewise read as 0.
				mallGoods.setMarketPrice(BigDecimal.valueOf(selectCursor.getDouble(selectCursor.getColumnIndex("marketprice"))));
				mallGoods.setPrice(BigDecimal.valueOf(selectCursor.getDouble(selectCursor.getColumnIndex("price"))));
				mallGoods.setPostPrice(BigDecimal.valueOf(selectCursor.getDouble(selectCursor.getColumnIndex("postprice"))));
				mallGoods.setStock(selectCursor.getInt(selectCursor.getColumnIndex("stock")));
				mallGoods.setThumbnailUrl(selectCursor.getString(selectCursor.getColumnIndex("thumbnailurl")));
				mallGoods.setDescription(selectCursor.getString(selectCursor.getColumnIndex("description")));
				mallGoods.setStatus(selectCursor.getInt(selectCursor.getColumnIndex("status")));
				mallGoods.setSalesCnt(selectCursor.getInt(selectCursor.getColumnIndex("salescnt")));
				mallGoods.setReviewsCnt(selectCursor.getInt(selectCursor.getColumnIndex("reviewscnt")));
				mallGoods.setAddid(selectCursor.getString(selectCursor.getColumnIndex("addid")));
				mallGoods.setUpdateid(selectCursor.getString(selectCursor.getColumnIndex("updateid")));
				mallGoods.setRemark(selectCursor.getString(selectCursor.getColumnIndex("remark")));
				mallGoods.setUseScore(selectCursor.getInt(selectCursor.getColumnIndex("usescore")));
				mallGoods.setSaleStatus(selectCursor.getInt(selectCursor.getColumnIndex("salestatus")));
				mallGoods.setKeyWord(selectCursor.getString(selectCursor.getColumnIndex("keyword")));
				mallGoods.setStoredFlag(selectCursor.getInt(selectCursor.getColumnIndex("storedflag")));
				mallGoods.setShopTel(selectCursor.getString(selectCursor.getColumnIndex("shoptel")));
				mallGoods.setShopAccount(selectCursor.getString(selectCursor.getColumnIndex("shopaccount")));
				mallGoods.setDistance(selectCursor.getString(selectCursor.getColumnIndex("distance")));
				mallGoods.setLng(selectCursor.getString(selectCursor.getColumnIndex("lng")));
				mallGoods.setLat(selectCursor.getString(selectCursor.getColumnIndex("lat")));
				mallGoods.setShopAddress(selectCursor.getString(selectCursor.getColumnIndex("shopaddress")));
				
				listGoods.add(mallGoods);
				// Advancing at the end of each pass keeps i and the cursor position in step, so
				// the getCount passes visit each row once.
				selectCursor.moveToNext();
			}
		}
		// The cursor is closed here, so the returned list of MallGoods objects is the only result.
		selectCursor.close();
		return listGoods;
	}
	
	public void clearData(){
		// Deletes every row but keeps the table, so later inserts work without another onCreate.
		String deleteSQL="delete from "+MkDBDefault.HOT_GOODS;
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(deleteSQL);
		db.close();
	}
}
