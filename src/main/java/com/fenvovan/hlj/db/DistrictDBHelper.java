/*
 * Stores FaanItemBean rows through an ORMLite DAO held entirely in static fields. getInstance
 * fills those fields once, on the first call. insertDistrict replaces any row with the same id,
 * deleteDistrict removes rows by id, and getList selects rows whose type column equals the given
 * level.
 */
package com.fenvovan.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.district.FaanItemBean;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * Every field is static, so these fields are set only through getInstance; an object made with the
 * implicit public constructor before that call has no DAO.
 */
public class DistrictDBHelper {
	private static Context mContext;
	private static DatabaseHelper dbHelper;
	private static TableInfo<FaanItemBean, Integer> tableInfo;
	private static Dao<FaanItemBean, Integer> userDao;
	private static DistrictDBHelper db = null;

	public static DistrictDBHelper getInstance(Context context)
			throws SQLException {
		if (db == null) {
			db = new DistrictDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			userDao = dbHelper.getClassDao(FaanItemBean.class);
			tableInfo = new TableInfo<FaanItemBean, Integer>(
					userDao.getConnectionSource(),
					(BaseDaoImpl) userDao, FaanItemBean.class);
		}
		return db;
	}

	/**
	 * 插入一条信息
	 * 
	 * @param u
	 * @return
	 * @throws SQLException
	 */
	public int insertDistrict(FaanItemBean u) throws SQLException {
		// Deleting every row with the bean's id before creating it means a repeated insert
		// replaces the stored item instead of adding a second one.
		if (tableInfo != null) {
			DeleteBuilder<FaanItemBean, Integer> deleteBuilder = userDao.deleteBuilder();
			deleteBuilder.where().eq("id", u.getId());
			deleteBuilder.delete();
		}
		return userDao.create(u);
	}
	public int deleteDistrict(String ids) throws SQLException {
		if (tableInfo != null) {
			DeleteBuilder<FaanItemBean, Integer> deleteBuilder = userDao.deleteBuilder();
			// The string is compared directly against the id column, so one call removes rows
			// matching exactly that one value.
			deleteBuilder.where().eq("id", ids);
			return deleteBuilder.delete();
		}
		return 0;
	}
	/**
	 * 
	 * @param level
	 * @return 匹配的列表，无结果时为 null
	 * @throws SQLException
	 */
	public List<FaanItemBean> getList(int level)
			throws SQLException {
		QueryBuilder<FaanItemBean, Integer> build = userDao.queryBuilder();
		// The level argument is matched against the type column.
		build.where().eq("type", level);
		List<FaanItemBean> list = build.query();
		if(list.size() <=0 ){
			list =null;
		}
		return list;
	}

}
