/*
 * Upgrades the local SQLite schema one version at a time and can report whether a table's stored
 * CREATE statement declares a given column. doUpdateDb runs the SQL for each version after the old
 * one, in ascending order. isFieldExist reads the table's CREATE text from sqlite_master and hands
 * it to hasColumn, which parses the column list.
 */
package com.fenvovan.hlj.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

public class DbUpdateControler {
	protected static final String TAG = "DbUpdateControler";

	public static void doUpdateDb(SQLiteDatabase db,
			ConnectionSource connectionSource, int oldVer, int newVer) {
		System.out.println("--更新数据库表结构--" + "旧版本号：" + oldVer + "；新版本号：" + newVer);
		// The range is inclusive of newVer and exclusive of oldVer. For oldVer 3 and newVer 5, the
		// loop runs case 4 and then case 5; when oldVer is at least newVer, it runs nothing.
		for (int i = oldVer + 1; i <= newVer; i++) {
			switch (i) {
			case 2:
				// 升级到版本号为2的数据库表结构
				db.execSQL("ALTER TABLE neighborCirclePraise ADD isShowPraise INTEGER DEFAULT 0");
				break;
			case 3:
				// 升级到版本号为3的数据库表结构
				db.execSQL("ALTER TABLE neighborCircleBean ADD isShield Integer DEFAULT 0");
				break;
			// This CREATE TABLE has no IF NOT EXISTS, so it relies on the table not existing yet
			// when the database crosses version 4.
			case 4:
				db.execSQL("CREATE TABLE noticeWallet(wkId VARCHAR,createtime VARCHAR,payment_serial_number VARCHAR,cost_type VARCHAR,total_fee VARCHAR,memo VARCHAR,status VARCHAR,send_time BIGINT,unRead INT)");
				break;
			case 5:
				db.execSQL("CREATE TABLE travelBean(creater VARCHAR,creater_cn VARCHAR,creater_head VARCHAR,owner_wkid VARCHAR,data_id VARCHAR,thumbnail VARCHAR,title VARCHAR,id INT,categary INT,browse_count INT,review_count INT,hasBrows INT,readTag INT,infoStr VARCHAR)");
				break;

			// Versions without a case, including any above 5, change nothing.
			default:
				break;
			}
		}
	}

	/**
	 * 
	 * 方法功能：判断数据库表是否包含某字段
	 * 
	 */
	public static boolean isFieldExist(SQLiteDatabase db, String tableName,
			String columnName) {
		// Binding tableName as a parameter keeps it out of the SQL text; a missing table yields no
		// row and so false.
		String query = "select sql from sqlite_master where type = 'table' and name = ?";
		Cursor cursor = db.rawQuery(query, new String[] { tableName });
		String tableCreateSql = null;
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					tableCreateSql = cursor.getString(cursor
							.getColumnIndex("sql"));
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Matches only a whole column name in the CREATE column list, e.g. "isShow" is not found
		// in a table holding only isShowPraise.
		return (tableCreateSql != null && hasColumn(tableCreateSql, columnName)) ? true
				: false;
	}

	/**
	 * Takes the text between the first '(' and the last ')' and splits it on commas. The first
	 * word of each piece, with one leading or trailing backtick, double quote or square bracket
	 * stripped, is compared ignoring case. For example, "t(`a` INT, b TEXT)" yields the names a
	 * and b.
	 */
	private static boolean hasColumn(String createSql, String columnName) {
		int start = createSql.indexOf('(');
		int end = createSql.lastIndexOf(')');
		// CREATE text without a proper parenthesised list is treated as having no columns.
		if (start < 0 || end <= start) {
			return false;
		}
		for (String def : createSql.substring(start + 1, end).split(",")) {
			String name = def.trim().split("\\s+")[0].replaceAll("^[`\"\\[]|[`\"\\]]$", "");
			if (name.equalsIgnoreCase(columnName)) {
				return true;
			}
		}
		return false;
	}
}
