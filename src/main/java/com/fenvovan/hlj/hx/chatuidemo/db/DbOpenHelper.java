/*
 * Opens a per-account SQLite database holding the invite message table. getInstance keeps one
 * helper for the process, and the file name is fixed at creation from the current chat user name,
 * falling back to the logged-in user's id. closeDB must run before switching accounts so that the
 * next getInstance opens the new account's file.
 */
package com.fenvovan.hlj.hx.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;

/**
 * 聊天模块自己的库（好友申请等），每个聊天账号一个库文件
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static DbOpenHelper instance;

	private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE " + InviteMessgeDao.TABLE_NAME + " ("
			+ InviteMessgeDao.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ InviteMessgeDao.COLUMN_NAME_FROM + " TEXT, "
			+ InviteMessgeDao.COLUMN_NAME_GROUP_ID + " TEXT, "
			+ InviteMessgeDao.COLUMN_NAME_REASON + " TEXT, "
			+ InviteMessgeDao.COLUMN_NAME_STATUS + " INTEGER, "
			+ InviteMessgeDao.COLUMN_NAME_READ + " INTEGER DEFAULT 0, "
			+ InviteMessgeDao.COLUMN_NAME_TIME + " INTEGER)";

	private DbOpenHelper(Context context) {
		// The name is read once here; a later account change has no effect on this instance.
		super(context, getUserDatabaseName(), null, DATABASE_VERSION);
	}

	/**
	 * 打开当前账号的库；换账号前要先 closeDB()
	 */
	public static synchronized DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			// Uses the application context, so the singleton holds no activity.
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	private static String getUserDatabaseName() {
		String user = BaseApplication.getInstance().getUserName();
		if (user == null && BaseApplication.getAuser() != null) {
			user = BaseApplication.getAuser().getWkId();
		}
		return user + "_hx.db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 关闭库，下次 getInstance 按当时的账号重新打开
	 */
	public void closeDB() {
		synchronized (DbOpenHelper.class) {
			close();
			// Clears the singleton only if it is still this helper, under the same class lock
			// getInstance uses, so a newer instance is not dropped.
			if (instance == this) {
				instance = null;
			}
		}
	}
}
