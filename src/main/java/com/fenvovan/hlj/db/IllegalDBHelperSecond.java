/*
 * Caches IllegalQueryBean rows per account in the same way as IllegalDBHelper. insertIllegal
 * replaces a row by id and getListByWkId reads the logged-in account's rows. getUnreadCount counts
 * rows whose handled column is 0, updateAllRead sets handled on all rows of a wkId, and
 * deleteNotice empties the table. The DAO fields are static and are filled once, on the first
 * getInstance call.
 */
package com.fenvovan.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.car.IllegalQueryBean;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * 违章查询的 dao
 */
public class IllegalDBHelperSecond {
    /**
     * Singleton; the static fields below are assigned only when it is first created.
     */
    private static IllegalDBHelperSecond db=null;
    private static Dao<IllegalQueryBean, Integer> userDao;
    private static TableInfo<IllegalQueryBean,Integer> tableInfo;
    private static Context mContext;
    private static DatabaseHelper dbHelper;
	
	public static  IllegalDBHelperSecond getInstance(Context context) throws SQLException{
		if (db == null) {
			db=new IllegalDBHelperSecond();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			userDao = dbHelper.getClassDao(IllegalQueryBean.class);
			tableInfo = new TableInfo<IllegalQueryBean, Integer>(userDao.getConnectionSource(),
					(BaseDaoImpl<IllegalQueryBean, Integer>)userDao, IllegalQueryBean.class);
		}	
		return db;
	}

	/**
	 * 插入对象
	 * @param notice
	 * @return
	 * @throws SQLException
	 */
	public int insertIllegal(IllegalQueryBean notice) throws SQLException{
		// The delete by id runs first so that a repeated id replaces the old row instead of adding
		// a second one.
		if (tableInfo!=null) {
			DeleteBuilder<IllegalQueryBean, Integer> deleteBuilder = userDao.deleteBuilder();
			deleteBuilder.where().eq("id", notice.getId());
			deleteBuilder.delete();
		}
		return userDao.create(notice);
	}
	
		
	/**
	 * 获取列表
	 * @return
	 * @throws SQLException
	 */
	public List<IllegalQueryBean> getListByWkId() throws SQLException{
		QueryBuilder<IllegalQueryBean, Integer> queryBuilder = userDao.queryBuilder();
		// Filters on the current account, so this fails when no user is logged in.
		String wkId = BaseApplication.getAuser().getWkId();
		queryBuilder.where().eq("wkId", wkId);
		List<IllegalQueryBean> userList = queryBuilder.query();
		return userList;
	}

	public int getUnreadCount(String wkId) throws SQLException {
		QueryBuilder<IllegalQueryBean, Integer> queryBuilder = userDao.queryBuilder();
		// The count is the size of the list of rows with handled 0 for this wkId; a null result
		// counts as 0.
		queryBuilder.where().eq("handled", 0).and().eq("wkId", wkId);
		List<IllegalQueryBean> userList = queryBuilder.query();
		if (userList!=null) {
			return userList.size();
		} else {
			return 0;
		}
	}

	/**
	 * 全部标记为已读
	 * @param wkId
	 * @throws SQLException
	 */
	public void updateAllRead(String wkId) throws SQLException{
		UpdateBuilder<IllegalQueryBean, Integer> updateBuilder = userDao.updateBuilder();
		// Sets handled to "1" for all rows of the wkId, including rows already handled.
		updateBuilder.updateColumnValue("handled", "1");
		updateBuilder.where().eq("wkId", wkId);
		updateBuilder.update();
	}
	
	
	/**
	 * 删除
	 * @throws SQLException
	 */
	public void deleteNotice() throws SQLException{
		// Deletes all rows in the table, across all accounts, since no condition is added.
		DeleteBuilder<IllegalQueryBean, Integer> deleteBuilder = userDao.deleteBuilder();
		deleteBuilder.delete();
	}

}
