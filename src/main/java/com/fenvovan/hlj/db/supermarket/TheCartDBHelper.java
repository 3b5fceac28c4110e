/*
 * Stores shopping cart items in an ORMLite table through one shared, lazily created helper whose
 * DAO lives in static fields. Rows carry an id, a goods_id and an owner: inserts replace any row
 * with the same id, reads and quantity updates look rows up by goods_id, and deletes go by owner
 * or by id. getInstance must run first, because every method uses the static DAO.
 */
package com.fenvovan.hlj.db.supermarket;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.supermarket.TheCartItemBean;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class TheCartDBHelper {
	private static Dao<TheCartItemBean, Integer> userDao;
	private static DatabaseHelper dbHelper;
	private static TableInfo<TheCartItemBean, Integer> tableInfo;
	private static Context mContext;
	private static TheCartDBHelper db = null;

	/**
	 * Created once. The application context of the first context is kept, and later contexts are ignored.
	 */
	public static TheCartDBHelper getInstance(Context context)
			throws SQLException {
		if (db == null) {
			db = new TheCartDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			userDao = dbHelper.getClassDao(TheCartItemBean.class);
			tableInfo = new TableInfo<TheCartItemBean, Integer>(
					userDao.getConnectionSource(),
					(BaseDaoImpl<TheCartItemBean, Integer>) userDao,
					TheCartItemBean.class);
		}
		return db;
	}

	/**
	 * 插入
	 * 
	 * @param bean
	 * @return 影响的行数
	 * @throws SQLException
	 */
	public int insertIdCount(TheCartItemBean bean) throws SQLException {
		// Deleting the row with the same id before create makes this an overwrite, so inserting id
		// 7 twice leaves a single row for 7; the return value is the row count that create
		// reports.
		if (tableInfo != null) {
			DeleteBuilder<TheCartItemBean, Integer> deleteBuilder = userDao
					.deleteBuilder();
			deleteBuilder.where().eq("id", bean.getId());
			deleteBuilder.delete();
		}
		return userDao.create(bean);
	}

	/**
	 * Returns the quantity of the first row matching both goods_id and owner, or 0 when nothing
	 * matches, so a missing item reads as quantity 0.
	 */
	public int GetCountByGoodsId(String owner, int goods_id)
			throws SQLException {
		QueryBuilder<TheCartItemBean, Integer> build = userDao.queryBuilder();
		build.where().eq("goods_id", goods_id).and().eq("owner", owner);
		List<TheCartItemBean> datas = build.query();
		if (datas != null && datas.size() > 0) {
			return datas.get(0).getQuantity();
		} else {
			return 0;
		}
	}

	/**
	 * 按照商品ID更新数量
	 * 
	 * @param goods_id
	 * @param count
	 * @return
	 * @throws SQLException
	 */
	public int UpdateCount(int goods_id, int count) throws SQLException {
		// The match is on goods_id alone, across every owner, and only the first row found is
		// changed; at least one row must exist, because get(0) on an empty list throws
		// IndexOutOfBoundsException.
		QueryBuilder<TheCartItemBean, Integer> build = userDao.queryBuilder();
		build.where().eq("goods_id", goods_id);
		List<TheCartItemBean> datas = build.query();
		TheCartItemBean mc = datas.get(0);
		mc.setQuantity(count);
		return userDao.update(mc);
	}

	/**
	 * Removes every cart row of one owner and returns how many were deleted; it returns 0 without
	 * touching the table if tableInfo was never set.
	 */
	public int delete(String owner) throws SQLException {
		int count = 0;
		if (tableInfo != null) {
			DeleteBuilder<TheCartItemBean, Integer> deleteBuilder = userDao
					.deleteBuilder();
			deleteBuilder.where().eq("owner", owner);

			count = deleteBuilder.delete();
		}
		return count;

	}

	/**
	 * Follows the same pattern as delete(owner) but matches on the id column, returning the number
	 * of rows removed.
	 */
	public int deleteById(int id) throws SQLException {
		int count = 0;
		if (tableInfo != null) {
			DeleteBuilder<TheCartItemBean, Integer> deleteBuilder = userDao
					.deleteBuilder();
			deleteBuilder.where().eq("id", id);

			count = deleteBuilder.delete();
		}
		return count;

	}
}
