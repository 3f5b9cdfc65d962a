/*
 * Caches MallCategory records in a one-table SQLite database named by MkDBDefault.MALL_CATEGORY.
 * inseartData adds one row per call, and getDbAll rebuilds every row as a MallCategory from the
 * cursor that selectData returns. clearData removes all rows but keeps the table. Each method
 * opens the writable database itself, and with no key column a category inserted twice keeps both
 * rows.
 */
package com.raldeno.bskang.dball;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raldeno.bskang.mkbean.MallCategory;

import java.util.ArrayList;

public class MkMallCategoryHelper extends SQLiteOpenHelper{

	private static final int VERSION=1;
	
	public MkMallCategoryHelper(Context context) {
		super(context, MkDBDefault.MALL_CATEGORY, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// level is stored as text and orderby as integer. The read query has no ORDER BY and
		// orderby is only copied, not used to sort, so rows come back in no defined order.
		String createDB="create table "+MkDBDefault.MALL_CATEGORY+"(categoryid text,name text,parentid text,charindex text,level text,orderby integer,imgurl text,linkurl text,type integer)";
		db.execSQL(createDB);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	public boolean inseartData(MallCategory dataDb){
		// Column list and bindArgs pair by position, nine each, so they must change together.
		String insertSQL="insert into "+MkDBDefault.MALL_CATEGORY+"(categoryid,name,parentid,charindex,level,orderby,imgurl,linkurl,type) values (?,?,?,?,?,?,?,?,?)";
		Object bindArgs[]={dataDb.getCategoryId(),dataDb.getName(),dataDb.getParentid(),dataDb.getCharindex(),dataDb.getLevel(),dataDb.getOrderby(),dataDb.getImgurl(),
		dataDb.getLinkUrl(),dataDb.getType()};
		SQLiteDatabase db = this.getWritableDatabase();
		boolean flag=true;
		// Any failure returns false instead of throwing, and the database is closed either way.
		try {
			db.execSQL(insertSQL, bindArgs);
		} catch (Exception e) {
			flag=false;
		}
		db.close();
		return flag;
	}
	
	public Cursor selectData(){
		String selectSQL="select * from "+MkDBDefault.MALL_CATEGORY;
		
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor selectCursor=db.rawQuery(selectSQL, null);
		
		// The loop leaves the cursor past its last row; getDbAll moves it back with moveToFirst
		// before reading.
		if(selectCursor.moveToFirst()){
			for(int i=0;i<selectCursor.getCount();i++){
				selectCursor.moveToNext();
			}
		}
		db.close();
		return selectCursor;
	}
	
	public ArrayList<MallCategory> getDbAll(){
		Cursor selectCursor=selectData();
		
		ArrayList<MallCategory> listCat=new ArrayList<MallCategory>();
		if(selectCursor.moveToFirst()){
			for(int i=0;i<selectCursor.getCount();i++){
				MallCategory mallCat = new MallCategory();
				mallCat.setCategoryId(selectCursor.getString(selectCursor.getColumnIndex("categoryid")));
				mallCat.setName(selectCursor.getString(selectCursor.getColumnIndex("name")));
				mallCat.setParentid(selectCursor.getString(selectCursor.getColumnIndex("parentid")));
				mallCat.setCharindex(selectCursor.getString(selectCursor.getColumnIndex("charindex")));
				mallCat.setLevel(selectCursor.getString(selectCursor.getColumnIndex("level")));
				// A NULL orderby or type reads as 0 through getInt, the same as a stored 0.
				mallCat.setOrderby(selectCursor.getInt(selectCursor.getColumnIndex("orderby")));
				mallCat.setImgurl(selectCursor.getString(selectCursor.getColumnIndex("imgurl")));
				mallCat.setLinkUrl(selectCursor.getString(selectCursor.getColumnIndex("linkurl")));
				mallCat.setType(selectCursor.getInt(selectCursor.getColumnIndex("type")));
				
				listCat.add(mallCat);
				selectCursor.moveToNext();
			}
		}
		// The cursor is closed before returning, so callers get only the list.
		selectCursor.close();
		return listCat;
	}
	
	public void clearData(){
		String deleteSQL="delete from "+MkDBDefault.MALL_CATEGORY;
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(deleteSQL);
		db.close();
	}
}
