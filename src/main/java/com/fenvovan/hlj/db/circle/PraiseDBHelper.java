/*
 * Keeps praise records in a local table through a lazily created, shared ORMLite DAO. getInstance
 * must run first, because it fills the static DAO and table info that every instance method uses.
 * Inserts replace any earlier row with the same zId and wId pair. Reads filter by the wId column,
 * and the read flag is set to 1 either for one id or for the whole table.
 */
package com.fenvovan.hlj.db.circle;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.circle.bean.NeighborCirclePraise;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class PraiseDBHelper {
	private static Context mContext = null;
	private static PraiseDBHelper db = null;
	private static DatabaseHelper dbHelper;
	private static Dao<NeighborCirclePraise, Integer> userDao;
	private static TableInfo<NeighborCirclePraise, Integer> tableInfo;

	/**
	 * The first call builds the helper and DAO from the application context and caches them in
	 * static fields; later calls return the cached instance and ignore their argument.
	 */
	public static PraiseDBHelper getInstance(Context context) throws SQLException {
		if (db == null) {
			db = new PraiseDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			userDao = dbHelper.getClassDao(NeighborCirclePraise.class);
			tableInfo = new TableInfo<>(userDao.getConnectionSource(), (BaseDaoImpl) userDao,
					NeighborCirclePraise.class);
		}
		return db;
	}

	/**
	 * 插入点赞，先删除同一动态下相同的旧记录
	 */
	public int insertPraise(NeighborCirclePraise group) throws SQLException {
		// tableInfo is set by getInstance, so once that has run this delete always happens before
		// the create; inserting the same zId and wId pair twice leaves one row.
		if (tableInfo != null) {
			DeleteBuilder<NeighborCirclePraise, Integer> deleteBuilder = userDao.deleteBuilder();
			deleteBuilder.where().eq("zId", group.getZId()).and().eq("wId", group.getWId());
			deleteBuilder.delete();
		}
		return userDao.create(group);
	}

	public void insertPraiseList(List<NeighborCirclePraise> group) throws SQLException {
		// Each element goes through insertPraise in order with no surrounding transaction, so an
		// exception stops the loop after the earlier elements have already been written.
		for (NeighborCirclePraise neighborCirclePraise : group) {
			insertPraise(neighborCirclePraise);
		}
	}

	public List<NeighborCirclePraise> getGroups() throws SQLException {
		List<NeighborCirclePraise> users = userDao.queryForAll();

		return users;
	}

	// 根据动态ID查询点赞列表
	public List<NeighborCirclePraise> getGroup(String dynamicId) throws SQLException {
		QueryBuilder<NeighborCirclePraise, Integer> build = userDao.queryBuilder();
		build.where().eq("wId", dynamicId);

		List<NeighborCirclePraise> list = build.query();

		return list;
	}

	public void updateUnReadList() throws SQLException {
		UpdateBuilder<NeighborCirclePraise, Integer> updateBuilder = userDao.updateBuilder();
		// No where clause is set, so every row in the table gets read set to 1.
		updateBuilder.updateColumnValue("read", 1);
		updateBuilder.update();
	}

	public void updateUnReadById(String id) throws SQLException {
		UpdateBuilder<NeighborCirclePraise, Integer> updateBuilder = userDao.updateBuilder();
		updateBuilder.where().eq("id", id);
		updateBuilder.updateColumnValue("read", 1);
		updateBuilder.update();
	}

	public void deleteByDynamicId(String dynamicId) throws SQLException {
		DeleteBuilder<NeighborCirclePraise, Integer> builder = userDao.deleteBuilder();
		builder.where().eq("wId", dynamicId);
		builder.delete();
	}

	public void deleteById(String id) throws SQLException {
		DeleteBuilder<NeighborCirclePraise, Integer> builder = userDao.deleteBuilder();
		builder.where().eq("id", id);
		builder.delete();
	}

}
