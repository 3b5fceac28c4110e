/*
 * Stores wallet notices for the logged-in user. Inserts stamp the user's wkId and unread value 1,
 * reads filter on that wkId sorted by send_time, newest first, and updateAllRead sets the flag to
 * 0. getUnreadCount counts flag 1 in memory over that list. getInstance must be called first to
 * create the static DAO, and a user must be logged in.
 */
package com.fenvovan.hlj.db.wallet;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.fenvovan.hlj.bean.wallet.WalletNoticeBean;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * 钱包通知（钱包小助手）的 dao，都按当前登录用户的 wkId
 */
public class WalletDBHelper {
	/**
	 * Built on the first getInstance call and reused afterwards; the static DAO is shared by every
	 * method.
	 */
	private static WalletDBHelper db = null;
	private static Dao<WalletNoticeBean, Integer> walletDao;

	public static WalletDBHelper getInstance(Context context) throws SQLException {
		if (db == null) {
			db = new WalletDBHelper();
			walletDao = DatabaseHelper.getHelper(context.getApplicationContext()).getClassDao(WalletNoticeBean.class);
		}
		return db;
	}

	/**
	 * 存一条新通知，标为未读
	 */
	public int insertNotice(WalletNoticeBean bean) throws SQLException {
		// Owner and unread flag are set here, overriding any values in the parsed bean.
		bean.setWkId(BaseApplication.getAuser().getWkId());
		bean.setUnRead(1);
		return walletDao.create(bean);
	}

	/**
	 * 当前用户的通知，最新的在前
	 */
	public List<WalletNoticeBean> getListByWkId() throws SQLException {
		QueryBuilder<WalletNoticeBean, Integer> builder = walletDao.queryBuilder();
		builder.where().eq("wkId", BaseApplication.getAuser().getWkId());
		// false sorts send_time descending, so newer notices come first.
		builder.orderBy("send_time", false);
		return builder.query();
	}

	/**
	 * 当前用户的未读通知数
	 */
	public int getUnreadCount() throws SQLException {
		int count = 0;
		// Counts in memory over the full list rather than with a SQL count; for example, rows with
		// unRead 1, 0, 1 give 2.
		for (WalletNoticeBean bean : getListByWkId()) {
			if (bean.getUnRead() == 1) {
				count++;
			}
		}
		return count;
	}

	public void updateAllRead() throws SQLException {
		UpdateBuilder<WalletNoticeBean, Integer> updateBuilder = walletDao.updateBuilder();
		// 0 is the read value here; getUnreadCount only counts rows with 1.
		updateBuilder.updateColumnValue("unRead", 0);
		updateBuilder.where().eq("wkId", BaseApplication.getAuser().getWkId());
		updateBuilder.update();
	}

	public void deleteListByWkId() throws SQLException {
		DeleteBuilder<WalletNoticeBean, Integer> deleteBuilder = walletDao.deleteBuilder();
		// Only the current user's notices are deleted.
		deleteBuilder.where().eq("wkId", BaseApplication.getAuser().getWkId());
		deleteBuilder.delete();
	}
}
