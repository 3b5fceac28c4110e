/*
 * Stores friend and group applications in the new_friends_msgs table of the database from
 * DbOpenHelper, and turns rows back into InviteMessage objects. saveMessage writes a message and
 * puts the new row id back into it; updateMessage and the two deletes address rows by id, by
 * sender or all at once. Each method is synchronized on the DAO instance. The status column holds
 * the enum's ordinal, so getMessagesList maps it back through InviteMesageStatus.values().
 */
package com.fenvovan.hlj.hx.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvovan.hlj.hx.chatuidemo.domain.InviteMessage;
import com.fenvovan.hlj.hx.chatuidemo.domain.InviteMessage.InviteMesageStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友申请、入群申请的存取；status 列存 InviteMesageStatus 的 ordinal
 */
public class InviteMessgeDao {
	static final String TABLE_NAME = "new_friends_msgs";
	static final String COLUMN_NAME_ID = "id";
	static final String COLUMN_NAME_FROM = "username";
	static final String COLUMN_NAME_GROUP_ID = "groupid";
	static final String COLUMN_NAME_TIME = "time";
	static final String COLUMN_NAME_REASON = "reason";
	public static final String COLUMN_NAME_STATUS = "status";
	public static final String COLUMN_NAME_READ = "read";

	private DbOpenHelper dbHelper;

	public InviteMessgeDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 保存一条消息，返回新行的 id
	 */
	public synchronized int saveMessage(InviteMessage message) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_FROM, message.getFrom());
		values.put(COLUMN_NAME_GROUP_ID, message.getGroupId());
		values.put(COLUMN_NAME_REASON, message.getReason());
		values.put(COLUMN_NAME_TIME, message.getTime());
		values.put(COLUMN_NAME_STATUS, message.getStatus().ordinal());
		values.put(COLUMN_NAME_READ, message.getRead());
		// SQLiteDatabase.insert returns the new row id as a long, or -1 when the insert fails; the
		// value is narrowed to int and written into the message either way.
		int id = (int) db.insert(TABLE_NAME, null, values);
		message.setId(id);
		return id;
	}

	/**
	 * Only the columns present in values change; the row is matched by id, and an id with no row
	 * updates nothing.
	 */
	public synchronized void updateMessage(int msgId, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.update(TABLE_NAME, values, COLUMN_NAME_ID + " = ?", new String[] { String.valueOf(msgId) });
	}

	/**
	 * 全部消息，最新的在前
	 */
	public synchronized List<InviteMessage> getMessagesList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		// Ordering by id descending is what puts newer rows first; it relies on later inserts
		// getting larger ids.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, COLUMN_NAME_ID + " desc");
		try {
			while (cursor.moveToNext()) {
				InviteMessage msg = new InviteMessage();
				msg.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_ID)));
				msg.setFrom(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_FROM)));
				msg.setGroupId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_GROUP_ID)));
				msg.setReason(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_REASON)));
				msg.setTime(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_NAME_TIME)));
				// A stored ordinal maps back through values(); a number outside the enum's range
				// throws ArrayIndexOutOfBoundsException.
				msg.setStatus(InviteMesageStatus.values()[cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_STATUS))]);
				msg.setRead(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_READ)));
				msgs.add(msg);
			}
		} finally {
			// Closed in finally so the cursor is released even if a column lookup throws.
			cursor.close();
		}
		return msgs;
	}

	/**
	 * 删除某个用户发来的全部消息
	 */
	public synchronized void deleteMessage(String from) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Removes every row whose username equals from, whatever its status or group.
		db.delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[] { from });
	}

	public synchronized void deleteMessage() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null where clause deletes every row in the table.
		db.delete(TABLE_NAME, null, null);
	}
}
