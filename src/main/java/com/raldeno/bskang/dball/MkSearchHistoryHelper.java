/*
 * Stores search keywords in an auto-numbered SQLite table and returns the newest 15 for display.
 * insertContent does not deduplicate: isExistence lets a caller check first, and clearContent
 * removes every row holding a given keyword. Each method opens its own connection and closes it
 * before returning.
 */
package com.raldeno.bskang.dball;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 智能搜索辅助类
 */
public class MkSearchHistoryHelper extends SQLiteOpenHelper {
    /**
     * Raising this runs the empty onUpgrade, so a changed onCreate schema would only reach new
     * databases.
     */
    private static final int VERSION = 1;

    public MkSearchHistoryHelper(Context context) {
        super(context, MkDBDefault.SEARCH_HISTORY, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // search_id grows with each insert, so ordering by it gives insertion order.
        // search_content has no unique constraint.
        final String createDB = "create table " + MkDBDefault.SEARCH_HISTORY
                + "(search_id integer primary key autoincrement,search_content text)";
        db.execSQL(createDB);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 新增一条搜索关键字,成功返回true
     */
    public boolean insertContent(String searchContent) {
        final String insertSQL = "insert into " + MkDBDefault.SEARCH_HISTORY + "(search_content) values (?)";
        Object[] bindArgs = new Object[]{searchContent};
        boolean flag = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL(insertSQL, bindArgs);
            flag = true;
        } catch (SQLException sqle) {
            flag = false;
        }
        db.close();
        return flag;
    }

    /**
     * 判断当前关键字是否存在
     */
    public boolean isExistence(String searchContent) {
        boolean existence = false;
        final String searchSQL = "select search_content from " + MkDBDefault.SEARCH_HISTORY
                + " where search_content = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null keyword into the text "null", so a null argument only
        // matches rows that store that literal.
        Cursor existenceCursor = db.rawQuery(searchSQL, new String[]{String.valueOf(searchContent)});
        int count = existenceCursor.getCount();
        existenceCursor.close();
        // Any number of matching rows counts, so duplicates still give true.
        if (count > 0) {
            existence = true;
        }
        db.close();
        return existence;
    }

    /**
     * 查询搜索关键字列表
     */
    public Cursor selectContent() {
        // With 20 stored keywords, ids 20 down to 6 are returned. Older rows stay in the table and
        // are not deleted.
        final String selectSQL = "select * from " + MkDBDefault.SEARCH_HISTORY + " order by search_id desc limit 15";
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        Cursor selectCursor = db.rawQuery(selectSQL, null);
        // Leaves the cursor past its last row. The caller must call moveToFirst before reading and
        // must close the cursor.
        if (selectCursor.moveToFirst()) {
            for (int i = 0; i < selectCursor.getCount(); i++) {
                selectCursor.moveToNext();
            }
        }
        db.close();
        return selectCursor;
    }

    /**
     * Index of search_content in a cursor from selectContent. It is -1 if the cursor has no such
     * column.
     */
    public int getColumnIndex(Cursor cursor){
        return cursor.getColumnIndex("search_content");
    }

    public void clearAllContent() {
        final String deleteSQL = "delete from " + MkDBDefault.SEARCH_HISTORY;
        SQLiteDatabase db;
        db = this.getWritableDatabase();

        db.execSQL(deleteSQL);

        db.close();
    }

    public void clearContent(String searchContent) {
        final String deleteSQL = "delete from " + MkDBDefault.SEARCH_HISTORY +" where search_content = ?";
        SQLiteDatabase db;
        db = this.getWritableDatabase();

        // Removes every row with this keyword, duplicates included. As in isExistence, a null
        // keyword becomes "null".
        db.execSQL(deleteSQL, new Object[]{String.valueOf(searchContent)});

        db.close();
    }
}
