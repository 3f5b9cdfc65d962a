/*
 * Keeps a local SQLite copy of MallAd records in a database and table both named by
 * MkDBDefault.MALL_AD, using the same insert, select, read-all and clear pattern as the goods
 * helper. Each insert opens and closes the writable database. With no key column, inserting one ad
 * twice stores duplicate rows.
 */
package com.raldeno.bskang.dball;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raldeno.bskang.mkbean.MallAd;

import java.util.ArrayList;

public class MkMallAdHelper extends SQLiteOpenHelper{

	private static final int VERSION=1;
	
	public MkMallAdHelper(Context context) {
		super(context, MkDBDefault.MALL_AD, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createDB="create table "+MkDBDefault.MALL_AD+"(adid text,name text,imgurl text,linktype integer,linkid text,status integer,modifytime text," +
				"seq integer,areaid text)";
		db.execSQL(createDB);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	public boolean inseartData(MallAd dataDb){
		// The nine columns and the nine bindArgs match by position; changing one list without the
		// other shifts values into the wrong columns.
		String insertSQL="insert into "+MkDBDefault.MALL_AD+"(adid,name,imgurl,linktype,linkid,status,modifytime,seq,areaid) values (?,?,?,?,?,?,?,?,?)";
		Object bindArgs[]={dataDb.getAdId(),dataDb.getName(),dataDb.getImgurl(),dataDb.getLinkType(),dataDb.getLinkId(),dataDb.getStatus(),dataDb.getModifyTime(),
		dataDb.getSeq(),dataDb.getAreaId()};
		SQLiteDatabase db = this.getWritableDatabase();
		boolean flag=true;
		// Failures are swallowed and turned into false; the database is closed in both cases.
		try {
			db.execSQL(insertSQL, bindArgs);
		} catch (Exception e) {
			flag=false;
		}
		db.close();
		return flag;
	}
	
	public Cursor selectData(){
		String selectSQL="select * from "+MkDBDefault.MALL_AD;
		
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor selectCursor=db.rawQuery(selectSQL, null);
		
		// Only walks the cursor to its end; getDbAll rewinds it with moveToFirst and closes it
		// afterwards.
		if(selectCursor.moveToFirst()){
			for(int i=0;i<selectCursor.getCount();i++){
				selectCursor.moveToNext();
			}
		}
		db.close();
		return selectCursor;
	}
	
	public ArrayList<MallAd> getDbAll(){
		Cursor selectCursor=selectData();
		
		ArrayList<MallAd> listAd=new ArrayList<MallAd>();
		if(selectCursor.moveToFirst()){
			for(int i=0;i<selectCursor.getCount();i++){
				MallAd mallAd = new MallAd();
				mallAd.setAdId(selectCursor.getString(selectCursor.getColumnIndex("adid")));
				mallAd.setName(selectCursor.getString(selectCursor.getColumnIndex("name")));
				mallAd.setImgurl(selectCursor.getString(selectCursor.getColumnIndex("imgurl")));
				// A NULL linktype, status or seq reads as 0 through getInt, so a missing value
				// can't be told apart from a stored 0.
				mallAd.setLinkType(selectCursor.getInt(selectCursor.getColumnIndex("linktype")));
				mallAd.setLinkId(selectCursor.getString(selectCursor.getColumnIndex("linkid")));
				mallAd.setStatus(selectCursor.getInt(selectCursor.getColumnIndex("status")));
				mallAd.setModifyTime(selectCursor.getString(selectCursor.getColumnIndex("modifytime")));
				mallAd.setSeq(selectCursor.getInt(selectCursor.getColumnIndex("seq")));
				mallAd.setAreaId(selectCursor.getString(selectCursor.getColumnIndex("areaid")));
				
				listAd.add(mallAd);
				selectCursor.moveToNext();
			}
		}
		// Closing the cursor here leaves the returned list as the only result.
		selectCursor.close();
		return listAd;
	}
	
	public void clearData(){
		String deleteSQL="delete from "+MkDBDefault.MALL_AD;
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(deleteSQL);
		db.close();
	}
}
