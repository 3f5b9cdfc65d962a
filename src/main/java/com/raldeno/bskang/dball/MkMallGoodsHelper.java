/*
 * Keeps a local SQLite copy of mall goods. Each MallGoods is flattened into one row of a single
 * table, and getDbAll rebuilds the objects from those rows. The database file and its table share
 * the name MkDBDefault.MALL_GOODS, and onCreate builds the table the first time a connection is
 * opened. Every method opens its own connection and closes it before returning. getDbAll depends
 * on selectData, which returns its cursor positioned past the last row, so the reader must rewind
 * it before reading.
 */
package com.raldeno.bskang.dball;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raldeno.bskang.mkbean.MallGoods;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 商城商品--智能搜索辅助类
 */
public class MkMallGoodsHelper extends SQLiteOpenHelper {
    /**
     * Schema version passed to SQLiteOpenHelper. Raising it runs onUpgrade, which is empty, so a
     * column added to onCreate would only exist where the database is created fresh.
     */
    private static final int VERSION = 1;

    public MkMallGoodsHelper(Context context) {
        super(context, MkDBDefault.MALL_GOODS, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has 31 columns and no key or unique constraint, so inserting the same goods
        // twice stores two rows. The columns shopname, shoplogo, shopfanscnt and shopgoodscnt are
        // not in inseartData's column list, so rows it writes leave them NULL.
        final String createDB = "create table " + MkDBDefault.MALL_GOODS
                + "(goodsid text,shopid text,categoryid text,tagid text,name text,marketprice double,price double," +
                "postprice double,stock integer,thumbnailurl text,description text,status integer,salescnt integer," +
                "reviewscnt integer,addid text,updateid text,remark text,usescore integer,salestatus integer," +
                "keyword text,shopname text,shoplogo text,shopfanscnt text,shopgoodscnt text,storedflag integer," +
                "shoptel text,shopaccount text,distance text,lng text,lat text,shopaddress text)";
        db.execSQL(createDB);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 插入一条商品数据,成功返回true
     */
    public boolean inseartData(MallGoods dataDb) {
        // The 27 column names are matched by position to the 27 placeholders and to bindArgs.
        // Adding a column means adding it at the same position in all three.
        final String insertSQL = "insert into " + MkDBDefault.MALL_GOODS
                + "(goodsid,shopid,categoryid,tagid,name,marketprice,price,postprice,stock,thumbnailurl," +
                "description,status,salescnt,reviewscnt,addid,updateid,remark,usescore,salestatus,keyword," +
                "storedflag,shoptel,shopaccount,distance,lng,lat,shopaddress) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        Object[] bindArgs = new Object[]{
                dataDb.getGoodsId(),
                dataDb.getShopId(),
                dataDb.getCategoryId(),
                dataDb.getTagId(),
                dataDb.getName(),
                dataDb.getMarketPrice(),
                dataDb.getPrice(),
                dataDb.getPostPrice(),
                dataDb.getStock(),
                dataDb.getThumbnailUrl(),
                dataDb.getDescription(),
                dataDb.getStatus(),
                dataDb.getSalesCnt(),
                dataDb.getReviewsCnt(),
                dataDb.getAddid(),
                dataDb.getUpdateid(),
                dataDb.getRemark(),
                dataDb.getUseScore(),
                dataDb.getSaleStatus(),
                dataDb.getKeyWord(),
                dataDb.getStoredFlag(),
                dataDb.getShopTel(),
                dataDb.getShopAccount(),
                dataDb.getDistance(),
                dataDb.getLng(),
                dataDb.getLat(),
                dataDb.getShopAddress()
        };
        // Any exception thrown by execSQL, such as a constraint or bind error, becomes false. An
        // exception from getWritableDatabase is outside the try and reaches the caller.
        boolean flag;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL(insertSQL, bindArgs);
            flag = true;
        } catch (Exception e) {
            flag = false;
        }
        // Runs on both the success and the failure path, because the catch swallows the error
        // instead of leaving the method.
        db.close();
        return flag;
    }

    /**
     * 查询全部商品数据
     */
    public Cursor selectData() {
        final String selectSQL = "select * from " + MkDBDefault.MALL_GOODS;
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        Cursor selectCursor = db.rawQuery(selectSQL, null);
        // moveToFirst, then one moveToNext per row. With 3 rows the position goes 0, 1, 2, 3 and
        // ends past the last row; with no rows the loop is skipped. A caller must call moveToFirst
        // again before reading, as getDbAll does.
        if (selectCursor.moveToFirst()) {
            for (int i = 0; i < selectCursor.getCount(); i++) {
                selectCursor.moveToNext();
            }
        }
        // The database is closed here, but the cursor is returned open. The caller owns it and
        // must close it.
        db.close();
        return selectCursor;
    }

    /**
     * 获取所有商品
     */
    public ArrayList<MallGoods> getDbAll() {
        Cursor selectCursor = selectData();
        ArrayList<MallGoods> listGoods = new ArrayList<>();
        // The loop runs getCount times and advances at the end of each pass, so each row is read
        // once even though moveToNext's result is never checked.
        if (selectCursor.moveToFirst()) {
            for (int i = 0; i < selectCursor.getCount(); i++) {
                MallGoods mallGoods = new MallGoods();
                mallGoods.setGoodsId(selectCursor.getString(selectCursor.getColumnIndex("goodsid")));
                mallGoods.setShopId(selectCursor.getString(selectCursor.getColumnIndex("shopid")));
                mallGoods.setCategoryId(selectCursor.getString(selectCursor.getColumnIndex("categoryid")));
                // tagid is a text column but is read with getInt, so the setter receives SQLite's
                // integer conversion of the stored text.
                mallGoods.setTagId(selectCursor.getInt(selectCursor.getColumnIndex("tagid")));
                mallGoods.setName(selectCursor.getString(selectCursor.getColumnIndex("name")));
                // A NULL price reads as 0.0. BigDecimal.valueOf takes the double's shortest decimal
                // form, so a stored 0.1 reads back as 0.1.
                mallGoods.setMarketPrice(BigDecimal.valueOf(selectCursor.getDouble(selectCursor.getColumnIndex("marketprice"))));
                mallGoods.setPrice(BigDecimal.valueOf(selectCursor.getDouble(selectCursor.getColumnIndex("price"))));
                mallGoods.setPostPrice(BigDecimal.valueOf(selectCursor.getDouble(selectCursor.getColumnIndex("postprice"))));
                // getInt returns 0 for a NULL column, so a missing stock or count reads the same
                // as zero.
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
                selectCursor.moveToNext();
            }
        }
        // Closes the cursor that selectData handed over, which this method owns once it has called
        // selectData.
        selectCursor.close();
        return listGoods;
    }

    /**
     * Deletes every row but keeps the table, so later inserts work without onCreate running again.
     */
    public void clearData() {
        final String deleteSQL = "delete from " + MkDBDefault.MALL_GOODS;
        SQLiteDatabase db;
        db = this.getWritableDatabase();

        db.execSQL(deleteSQL);

        db.close();
    }

}
