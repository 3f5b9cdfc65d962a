/*
 * Caches system messages locally. Each SysNews becomes one row of five text columns, and getDbAll
 * reads every row back into SysNews objects in the order SQLite yields them. The database file and
 * the table are both named MkDBDefault.SYS_NEWS. selectData returns a cursor left past its last
 * row, and getDbAll rewinds it, reads it and closes it.
 */
package com.raldeno.bskang.dball;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raldeno.bskang.mkbean.SysNews;

import java.util.ArrayList;

/**
 * 系统消息--本地数据库辅助类
 */
public class MkSysNewsHelper extends SQLiteOpenHelper {
    /**
     * Raising this runs the empty onUpgrade, so schema changes would only reach fresh databases.
     */
    private static final int VERSION = 1;

    public MkSysNewsHelper(Context context) {
        super(context, MkDBDefault.SYS_NEWS, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // newsId has no key or uniqueness constraint, so inserting the same message again adds a
        // second row. fAddtime is plain text and nothing here sorts by it.
        final String createDB = "create table " + MkDBDefault.SYS_NEWS
                + "(newsId text,title text,logoUrl text,content text,fAddtime text)";
        db.execSQL(createDB);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 插入一条系统消息,成功返回true
     */
    public boolean inseartData(SysNews dataDb) {
        final String insertSQL = "insert into " + MkDBDefault.SYS_NEWS
                + "(newsId,title,logoUrl,content,fAddtime) values (?,?,?,?,?)";
        // The order of these getters must match the column list and its five placeholders.
        Object[] bindArgs = new Object[]{
                dataDb.getNewsId(),
                dataDb.getTitle(),
                dataDb.getLogoUrl(),
                dataDb.getContent(),
                dataDb.getfAddtime()
        };
        // Any exception from execSQL becomes false. The database is closed afterwards on either
        // path.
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
     * 查询全部系统消息
     */
    public Cursor selectData() {
        // There is no order by clause, so row order is whatever SQLite returns.
        final String selectSQL = "select * from " + MkDBDefault.SYS_NEWS;
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        Cursor selectCursor = db.rawQuery(selectSQL, null);
        // Steps the cursor once per row after moveToFirst, so it ends past the last row. An empty
        // table skips the loop.
        if (selectCursor.moveToFirst()) {
            for (int i = 0; i < selectCursor.getCount(); i++) {
                selectCursor.moveToNext();
            }
        }
        // The database is closed, but the cursor is returned open for the caller to read and
        // close.
        db.close();
        return selectCursor;
    }

    /**
     * 获取所有系统消息
     */
    public ArrayList<SysNews> getDbAll() {
        Cursor selectCursor = selectData();
        ArrayList<SysNews> listNews = new ArrayList<>();
        // The loop runs getCount times and advances after each row. Text columns that hold NULL
        // come back as null strings.
        if (selectCursor.moveToFirst()) {
            for (int i = 0; i < selectCursor.getCount(); i++) {
                SysNews sysNews = new SysNews();
                sysNews.setNewsId(selectCursor.getString(selectCursor.getColumnIndex("newsId")));
                sysNews.setTitle(selectCursor.getString(selectCursor.getColumnIndex("title")));
                sysNews.setLogoUrl(selectCursor.getString(selectCursor.getColumnIndex("logoUrl")));
                sysNews.setContent(selectCursor.getString(selectCursor.getColumnIndex("content")));
                sysNews.setfAddtime(selectCursor.getString(selectCursor.getColumnIndex("fAddtime")));
                listNews.add(sysNews);
                selectCursor.moveToNext();
            }
        }
        selectCursor.close();
        return listNews;
    }

    /**
     * Deletes every message but keeps the table.
     */
    public void clearData() {
        final String deleteSQL = "delete from " + MkDBDefault.SYS_NEWS;
        SQLiteDatabase db;
        db = this.getWritableDatabase();

        db.execSQL(deleteSQL);

        db.close();
    }

}
