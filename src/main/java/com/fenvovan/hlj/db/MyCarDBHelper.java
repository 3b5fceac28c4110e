/*
 * Stores the user's CarItemBean vehicles locally. insertCar replaces a row by id and deleteCar
 * removes rows by id. getCar and getListByWkId read rows limited to the logged-in account, and the
 * list also skips rows whose delSign is not 0. The DAO state is static and set once by
 * getInstance.
 */
package com.fenvovan.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.car.CarItemBean;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * 我的车辆 dao
 */
public class MyCarDBHelper {
    /**
     * Built on the first getInstance call together with the static DAO fields; later contexts are
     * ignored.
     */
    private static MyCarDBHelper db=null;
    private static Dao<CarItemBean, Integer> userDao;
    private static TableInfo<CarItemBean,Integer> tableInfo;
    private static Context mContext;
    private static DatabaseHelper dbHelper;
	
	public static  MyCarDBHelper getInstance(Context context) throws SQLException{
		if (db == null) {
			db=new MyCarDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			userDao = dbHelper.getClassDao(CarItemBean.class);
			tableInfo = new TableInfo<CarItemBean, Integer>(userDao.getConnectionSource(),
					(BaseDaoImpl<CarItemBean, Integer>)userDao, CarItemBean.class);
		}	
		return db;
	}

	/**
	 * 插入对象
	 * @param car
	 * @return
	 * @throws SQLException
	 */
	public int insertCar(CarItemBean car) throws SQLException{
		// Delete-then-create keeps at most one row per id; a null car throws NullPointerException
		// at getId.
		if (tableInfo!=null) {
			DeleteBuilder<CarItemBean, Integer> deleteBuilder = userDao.deleteBuilder();
			deleteBuilder.where().eq("id", car.getId());
			deleteBuilder.delete();
		}
		return userDao.create(car);
	}
	
	/**
	 * 删除车辆
	 * @param Id
	 * @return
	 * @throws SQLException
	 */
	public int deleteCar(String Id) throws SQLException{
		// Returns the number of rows removed, 0 when no id matches; the delete is not limited to
		// the current account.
		int deleteBuilder = 0;
		if (tableInfo!=null) {
			DeleteBuilder<CarItemBean, Integer> builder = userDao.deleteBuilder();
			builder.where().eq("id", Id);
			deleteBuilder = builder.delete();
		}
		return deleteBuilder;
	}

	/**
	 * 获取车辆
	 * @param Id
	 * @return
	 * @throws SQLException
	 */
	public CarItemBean getCar(String Id) throws SQLException{
		// Returns the first row matching this id for the logged-in account, or null when none
		// exists.
		QueryBuilder<CarItemBean, Integer> queryBuilder = userDao.queryBuilder();
		String wkId = BaseApplication.getAuser().getWkId();
		queryBuilder.where().eq("Id", Id).and().eq("wkid", wkId);
		List<CarItemBean> userList = queryBuilder.query();
		if(userList != null&&userList.size()>0){
			return userList.get(0);
		}
		return null;
	}
		
	/**
	 * 获取列表
	 * @return
	 * @throws SQLException
	 */
	public List<CarItemBean> getListByWkId() throws SQLException{
		QueryBuilder<CarItemBean, Integer> queryBuilder = userDao.queryBuilder();
		String wkId = BaseApplication.getAuser().getWkId();
		// Only rows whose delSign is 0 are listed for the current account.
		queryBuilder.where().eq("wkId", wkId).and().eq("delSign", 0);
		List<CarItemBean> userList = queryBuilder.query();
		return userList;
	}

}
