/*
 * Keeps each store's AddressBean rows, linked by storeId, through a static DAO set up by the first
 * getInstance call. Saving a store's addresses replaces the set held for that storeId, and reads
 * return all addresses of one storeId.
 */
package com.fenvovan.hlj.db.store;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.store.AddressBean;
import com.fenvovan.hlj.bean.store.StoreItemBean;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class StoreDBAddressItemHelper {

	private static Dao<AddressBean, Integer> dao;
	private static TableInfo<AddressBean, Integer> tableInfo;
	private static DatabaseHelper dbHelper;
	private static Context mContext;
	public static StoreDBAddressItemHelper db = null;

	public static StoreDBAddressItemHelper getInstance(Context context)
			throws SQLException {
		if (db == null) {
			db = new StoreDBAddressItemHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			dao = dbHelper.getClassDao(AddressBean.class);
			tableInfo = new TableInfo<AddressBean, Integer>(
					dao.getConnectionSource(),
					(BaseDaoImpl<AddressBean, Integer>) dao,
					AddressBean.class);
		}
		return db;
	}

	public int insert(AddressBean obj) throws SQLException {
		// When obj is non-null every address with its storeId is deleted before create, so this
		// call replaces the store's addresses with this one.
		if (tableInfo != null) {
			if(obj!=null){
				DeleteBuilder<AddressBean, Integer> db = dao.deleteBuilder();
				Where<AddressBean, Integer> where = db.where();
				where.eq("storeId", obj.getStoreId());
				db.delete();
			}
		}
		return dao.create(obj);
	}

	public void insert(StoreItemBean bean) throws SQLException {
		if(bean!=null){
			if (bean.getAddress()!= null && bean.getAddress().size() > 0) {
				// Only the first address goes through the deleting insert; the rest are created
				// directly so they do not wipe each other. E.g. three addresses give one delete of
				// old rows and three new rows, all with the bean's id as storeId.
				boolean first = true;
				for (AddressBean obj : bean.getAddress()) {
					obj.setStoreId(bean.getId());
					if (first) {
						insert(obj);
						first = false;
					} else {
						dao.create(obj);
					}
				}
			}
		}
	}

	public int update(AddressBean obj) throws SQLException {
		return dao.update(obj);
	}

	public int update(List<AddressBean> objs) throws SQLException {
		// Returns the count from the last update only, or 0 for a null or empty list.
		int flag = 0;
		if (objs != null && objs.size() > 0) {
			for (AddressBean obj : objs) {
				flag=dao.update(obj);
			}
		}
		return flag;
	}

	public List<AddressBean> get(String storeId)
			throws SQLException {
		QueryBuilder<AddressBean, Integer> qb = dao.queryBuilder();
		qb.where().eq("storeId", storeId);
		List<AddressBean> list = qb.query();
		return list;
	}

}
