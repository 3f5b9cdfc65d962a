/*
 * Stores turntable entries as rows in a local SQLite table named, like its database,
 * MkDBDefault.TURNABLE_INFO. Each entry holds an image value and a link value. inseartData adds
 * one row per bean, getDbAll rebuilds the beans from selectData's cursor, and clearData empties
 * the table. Because there is no key, replacing the stored set means clearing the table before
 * inserting. Each call opens and closes its own connection.
 */
package com.raldeno.bskang.dball;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raldeno.bskang.mkbean.TurnableInfoBean;

import java.util.ArrayList;

/**
 * 转盘信息--本地数据库辅助类
 */
public class MkTurnableInfoHelper extends SQLiteOpenHelper {
    /**
     * Raising this runs the empty onUpgrade, so a changed onCreate schema would only apply to new
     * databases.
     */
    private static final int VERSION = 1;

    public MkTurnableInfoHelper(Context context) {
        super(context, MkDBDefault.TURNABLE_INFO, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Two text columns with no key, so identical entries can be stored more than once.
        final String createDB = "create table " + MkDBDefault.TURNABLE_INFO
                + "(turnplateimage text,turnplateurl text)";
        db.execSQL(createDB);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 插入一条转盘信息,成功返回true
     */
    public boolean inseartData(TurnableInfoBean dataDb) {
        final String insertSQL = "insert into " + MkDBDefault.TURNABLE_INFO + "(turnplateimage,turnplateurl) values (?,?)";
        // The trailing comma still yields a two-element array, matching the two placeholders in
        // order.
        Object[] bindArgs = new Object[]{
                dataDb.getTurnplate_image(),
                dataDb.getTurnplate_url(),
        };
        // Any exception from execSQL becomes false, and the database is closed on both paths.
        boolean flag;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL(insertSQL, bindArgs);
            flag = true;
        } catch (Exception e) {
            flag = false;
        }
        db.close();
        return flag;
    }

    /**
     * 查询全部转盘信息
     */
    public Cursor selectData() {
        final String selectSQL = "select * from " + MkDBDefault.TURNABLE_INFO;
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        Cursor selectCursor = db.rawQuery(selectSQL, null);
        // After moveToFirst, one moveToNext per row moves the cursor past the last row. getDbAll
        // must rewind it before reading.
        if (selectCursor.moveToFirst()) {
            for (int i = 0; i < selectCursor.getCount(); i++) {
                selectCursor.moveToNext();
            }
        }
        // The cursor outlives the closed database and belongs to the caller, who must close it.
        db.close();
        return selectCursor;
    }

    /**
     * 获取所有转盘信息
     */
    public ArrayList<TurnableInfoBean> getDbAll() {
        Cursor selectCursor = selectData();
        ArrayList<TurnableInfoBean> listInfo = new ArrayList<>();
        // Reads getCount rows, advancing after each. A NULL image or link becomes a null string on
        // the bean.
        if (selectCursor.moveToFirst()) {
            for (int i = 0; i < selectCursor.getCount(); i++) {
                TurnableInfoBean turnableInfo = new TurnableInfoBean();
                turnableInfo.setTurnplate_image(selectCursor.getString(selectCursor.getColumnIndex("turnplateimage")));
                turnableInfo.setTurnplate_url(selectCursor.getString(selectCursor.getColumnIndex("turnplateurl")));
                listInfo.add(turnableInfo);
                selectCursor.moveToNext();
            }
        }
        selectCursor.close();
        return listInfo;
    }

    /**
     * Removes every stored entry while keeping the table.
     */
    public void clearData() {
        final String deleteSQL = "delete from " + MkDBDefault.TURNABLE_INFO;
        SQLiteDatabase db;
        db = this.getWritableDatabase();

        db.execSQL(deleteSQL);

        db.close();
    }

}
