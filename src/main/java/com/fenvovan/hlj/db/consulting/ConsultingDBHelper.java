/*
 * Keeps consulting records in a local table, replacing rows by id on insert and reading them
 * filtered by status. getInstance must be called first to fill the static DAO.
 */
package com.fenvovan.hlj.db.consulting;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.consulting.ConsultingBean;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ConsultingDBHelper {
	private static Context mContext = null;
	private static ConsultingDBHelper db = null;
	private static DatabaseHelper dbHelper;
	private static Dao<ConsultingBean, Integer> userDao;
	private static TableInfo<ConsultingBean, Integer> tableInfo;

	public static ConsultingDBHelper getInstance(Context context) throws SQLException {
		if (db == null) {
			db = new ConsultingDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			userDao = dbHelper.getClassDao(ConsultingBean.class);
			tableInfo = new TableInfo<>(userDao.getConnectionSource(), (BaseDaoImpl) userDao, ConsultingBean.class);
		}
		return db;
	}

	/**
	 * 插入
	 */
	public int insertBean(ConsultingBean bean) throws SQLException {
		// tableInfo is set once getInstance has run, so any row with this bean's id is deleted
		// before the create, which makes the insert act as a replace.
		if (tableInfo != null) {
			DeleteBuilder<ConsultingBean, Integer> deleteBuilder = userDao.deleteBuilder();
			deleteBuilder.where().eq("id", bean.getId());
			deleteBuilder.delete();
		}
		return userDao.create(bean);
	}



	/**
	 * 查询列表
	 */
	public List<ConsultingBean> getList(String status) throws SQLException {
		QueryBuilder<ConsultingBean, Integer> builder = userDao.queryBuilder();
		builder.where().eq("status", status);
		// Copies the query result into a new ArrayList, so the caller gets its own list; no match
		// gives an empty list.
		List<ConsultingBean> bean = new ArrayList<>();
		bean.addAll(builder.query());
		return bean;
	}

}
