/*
 * Names used by the SQLite helpers, each one serving both as the database file name and as the
 * table name inside it.
 */
package com.raldeno.bskang.dball;

public class MkDBDefault {
	
	public static String SEARCH_HISTORY="search_history";
	public static String MALL_AD="mall_ad";
	public static String MALL_CATEGORY="mall_category";
	public static String TURNABLE_INFO="turnable_info";
	public static String MALL_GOODS="mall_goods";
	public static String HOT_GOODS="hot_goods";
	
	public static String SYS_NEWS="news_list";//系统消息
}
