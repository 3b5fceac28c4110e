/*
 * Caches delivery addresses through the ORMLite MyPlaceItemBean dao, scoped to the logged-in user.
 * insertPlace stamps the owner before saving, getListByWkId reads back only that owner's rows, and
 * deletePlace removes by the object's id.
 */
package com.fenvovan.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.fenvovan.hlj.bean.place.MyPlaceItemBean;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * 收货地址的本地缓存，按当前登录用户存取；地址 id 为主键
 */
public class MyPlaceDBHelper {
	private static MyPlaceDBHelper db = null;
	private static Dao<MyPlaceItemBean, Integer> placeDao;

	public static MyPlaceDBHelper getInstance(Context context) throws SQLException {
		if (db == null) {
			db = new MyPlaceDBHelper();
			// The dao is static and taken only on the first getInstance call, from the application
			// context.
			placeDao = DatabaseHelper.getHelper(context.getApplicationContext()).getClassDao(MyPlaceItemBean.class);
		}
		return db;
	}

	/**
	 * 同一 id 的地址已存在时覆盖
	 */
	public void insertPlace(MyPlaceItemBean place) throws SQLException {
		// The owner is always overwritten with the current user, so a place saved while another
		// user is logged in moves to that user.
		place.setWkId(BaseApplication.getAuser().getWkId());
		placeDao.createOrUpdate(place);
	}

	public List<MyPlaceItemBean> getListByWkId() throws SQLException {
		QueryBuilder<MyPlaceItemBean, Integer> builder = placeDao.queryBuilder();
		// Returns only the current user's addresses; the list is empty when none are stored.
		builder.where().eq("wkId", BaseApplication.getAuser().getWkId());
		return builder.query();
	}

	public int deletePlace(MyPlaceItemBean place) throws SQLException {
		// Deletes by the place's id column without checking wkId, and returns the number of rows
		// removed.
		return placeDao.delete(place);
	}
}
