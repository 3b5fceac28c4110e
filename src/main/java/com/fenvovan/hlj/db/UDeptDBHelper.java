/*
 * Keeps the units a user belongs to, one row per wkId and deptId pair, behind a lazily built
 * singleton with a static DAO. Inserts replace an earlier row for the same pair; reads filter by
 * wkId or return every row.
 */
package com.fenvovan.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.fenvovan.hlj.bean.UDeptBean;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * 用户（好友）所在小区/单位的 dao，按所属用户 wkId 存取
 */
public class UDeptDBHelper {
	private static UDeptDBHelper db = null;
	private static Dao<UDeptBean, Integer> udeptDao;

	public static UDeptDBHelper getInstance(Context context) throws SQLException {
		if (db == null) {
			db = new UDeptDBHelper();
			udeptDao = DatabaseHelper.getHelper(context.getApplicationContext()).getClassDao(UDeptBean.class);
		}
		return db;
	}

	/**
	 * 同一用户的同一单位只留一行：先删旧行再插入
	 */
	public int insertUDeptBean(UDeptBean bean) throws SQLException {
		// Deleting by the wkId and deptId pair before create means a repeated insert for the same
		// pair leaves one row, the newest bean.
		DeleteBuilder<UDeptBean, Integer> deleteBuilder = udeptDao.deleteBuilder();
		deleteBuilder.where().eq("wkId", bean.getWkId()).and().eq("deptId", bean.getDeptId());
		deleteBuilder.delete();
		return udeptDao.create(bean);
	}

	public List<UDeptBean> getUDeptBeanByWkId(String wkId) throws SQLException {
		QueryBuilder<UDeptBean, Integer> builder = udeptDao.queryBuilder();
		// A wkId with no rows yields an empty list.
		builder.where().eq("wkId", wkId);
		return builder.query();
	}

	public List<UDeptBean> getAllUDeptList() throws SQLException {
		// Every row for every wkId, with no filter.
		return udeptDao.queryForAll();
	}
}
