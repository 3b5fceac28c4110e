/*
 * Stores committee notices in a local ORM table, scoped to the logged-in user. Each method reads
 * the current user's wkId from BaseApplication and either stamps it into the belong column or
 * filters on it. getInstance must run first, because it builds the single instance and the static
 * DAO that every other method uses. A user must be logged in, since getAuser() is called on
 * directly.
 */
package com.fenvovan.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.fenvovan.hlj.bean.committee.notice.NoticeOfCommitteeBean;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * 业委会通知的 dao，按收到通知的登录用户（belong）存取；unread 0 为未读
 */
public class NoticeCommitteeDBHelper {
	/**
	 * Set together on the first getInstance call; later calls reuse both and ignore the context
	 * they pass.
	 */
	private static NoticeCommitteeDBHelper db = null;
	private static Dao<NoticeOfCommitteeBean, Integer> noticeDao;

	public static NoticeCommitteeDBHelper getInstance(Context context) throws SQLException {
		if (db == null) {
			db = new NoticeCommitteeDBHelper();
			noticeDao = DatabaseHelper.getHelper(context.getApplicationContext()).getClassDao(NoticeOfCommitteeBean.class);
		}
		return db;
	}

	public int insertNotice(NoticeOfCommitteeBean notice) throws SQLException {
		// Owner and unread 0 are stamped before the insert, replacing whatever the parsed notice
		// carried; the result is the row count from create.
		notice.setBelong(BaseApplication.getAuser().getWkId());
		notice.setUnread(0);
		return noticeDao.create(notice);
	}

	/**
	 * 当前用户的通知，最新的在前
	 */
	public List<NoticeOfCommitteeBean> getNoticeList() throws SQLException {
		QueryBuilder<NoticeOfCommitteeBean, Integer> builder = noticeDao.queryBuilder();
		builder.where().eq("belong", BaseApplication.getAuser().getWkId());
		// false means descending, so larger time values come first.
		builder.orderBy("time", false);
		return builder.query();
	}

	public void updateAllRead() throws SQLException {
		UpdateBuilder<NoticeOfCommitteeBean, Integer> updateBuilder = noticeDao.updateBuilder();
		// Sets unread to 1 on every row of the current user, the opposite value of the one
		// insertNotice writes.
		updateBuilder.updateColumnValue("unread", 1);
		updateBuilder.where().eq("belong", BaseApplication.getAuser().getWkId());
		updateBuilder.update();
	}

	public void clearList() throws SQLException {
		DeleteBuilder<NoticeOfCommitteeBean, Integer> deleteBuilder = noticeDao.deleteBuilder();
		// Removes only this user's rows; notices of other accounts on the device stay.
		deleteBuilder.where().eq("belong", BaseApplication.getAuser().getWkId());
		deleteBuilder.delete();
	}
}
