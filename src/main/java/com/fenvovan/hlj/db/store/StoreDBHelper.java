/*
 * Persists StoreItemBean rows through a static DAO and keeps their pictures and addresses in
 * StoreDBpicItemHelper and StoreDBAddressItemHelper, linked by the store id. getInstance fills the
 * static fields on its first call and must run before other methods. Each write saves the store
 * row, then its pictures, then its addresses; each read queries store rows and then fills pictures
 * and addresses with two extra queries per store. storeType groups rows, and inserting a list
 * clears the rows of the first item's storeType before inserting.
 */
package com.fenvovan.hlj.db.store;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.store.AddressBean;
import com.fenvovan.hlj.bean.store.PicItem;
import com.fenvovan.hlj.bean.store.StoreItemBean;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class StoreDBHelper {

	private static Dao<StoreItemBean, Integer> dao;
	private static TableInfo<StoreItemBean, Integer> tableInfo;
	private static DatabaseHelper dbHelper;
	private static Context mContext;
	public static StoreDBHelper db = null;

	public static StoreDBHelper getInstance(Context context)
			throws SQLException {
		if (db == null) {
			db = new StoreDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			dao = dbHelper.getClassDao(StoreItemBean.class);
			tableInfo = new TableInfo<StoreItemBean, Integer>(
					dao.getConnectionSource(),
					(BaseDaoImpl<StoreItemBean, Integer>) dao,
					StoreItemBean.class);
		}
		return db;
	}

	/**
	 * getPics() must be non-null. Pictures replace those of the first picture's storeId, and
	 * addresses replace those of this store's id when the address list is non-empty.
	 */
	public void insertStoreItemBean(StoreItemBean store) throws SQLException {
		dao.create(store);
		if (store.getPics().size() > 0) {
			StoreDBpicItemHelper.getInstance(mContext).insert(store.getPics());
		}
		StoreDBAddressItemHelper.getInstance(mContext).insert(store);
	}

	public void insertStoreItemBean(List<StoreItemBean> stores)
			throws SQLException {
		// Only the first item's storeType is cleared; items of other types are added alongside
		// existing rows. Pictures and addresses of deleted stores stay in their tables until a
		// later insert for the same id replaces them.
		if (stores.size() > 0) {
			deleteStoreItemBean(stores.get(0).getStoreType());
			for (int i = 0; i < stores.size(); i++) {
				insertStoreItemBean(stores.get(i));
			}
		}
	}

	public int insertMyStoreItemBean(StoreItemBean stores) throws SQLException {
		// tableInfo is non-null after getInstance, so this replaces the row with the same id;
		// pictures and addresses are left as stored.
		if (tableInfo != null) {
			DeleteBuilder<StoreItemBean, Integer> db = dao.deleteBuilder();
			Where<StoreItemBean, Integer> where = db.where();
			where.eq("id", stores.getId());
			db.delete();
		}
		return dao.create(stores);
	}

	public List<StoreItemBean> getMyStores(String creater) throws SQLException {
		QueryBuilder<StoreItemBean, Integer> qb = dao.queryBuilder();
		Where<StoreItemBean, Integer> where = qb.where();
		where.eq("creater", creater);
		List<StoreItemBean> stores = qb.query();
		// Two queries per store, one for pictures and one for addresses, both keyed by the store
		// id.
		for (int i = 0; i < stores.size(); i++) {
			List<PicItem> picItems = StoreDBpicItemHelper.getInstance(mContext)
					.get(stores.get(i).getId());
			stores.get(i).setPics(picItems);
			List<AddressBean> addressBeans = StoreDBAddressItemHelper
					.getInstance(mContext).get(stores.get(i).getId());
			stores.get(i).setAddress(addressBeans);
		}
		return stores;
	}

	public void deleteStoreItemBean(int storeType) throws SQLException {
		DeleteBuilder<StoreItemBean, Integer> db = dao.deleteBuilder();
		Where<StoreItemBean, Integer> where = db.where();
		where.eq("storeType", storeType);
		db.delete();
	}

	/**
	 * Pictures and addresses are updated row by row only when their lists are non-empty; the
	 * returned count is for the store row alone.
	 */
	public int updateStoreItemBean(StoreItemBean store) throws SQLException {
		if (store.getPics().size() > 0) {
			StoreDBpicItemHelper.getInstance(mContext).update(store.getPics());
		}
		if (store.getAddress() != null && store.getAddress().size() > 0) {
			StoreDBAddressItemHelper.getInstance(mContext).update(
					store.getAddress());
		}
		return dao.update(store);
	}

	public void updateStoreReviews(List<StoreItemBean> stores)
			throws SQLException {
		if (stores.size() > 0) {
			UpdateBuilder<StoreItemBean, Integer> qb = dao.updateBuilder();
			for (int i = 0; i < stores.size(); i++) {
				// Each pass targets one store id and sets its reviewCount and praiseCount.
				qb.where().eq("id", stores.get(i).getId());
				qb.updateColumnValue("reviewCount", stores.get(i)
						.getReviewCount());
				qb.updateColumnValue("praiseCount", stores.get(i)
						.getPraiseCount());
				qb.update();
			}
		}
	}

	public List<StoreItemBean> getStores(int storeType) throws SQLException {
		QueryBuilder<StoreItemBean, Integer> qb = dao.queryBuilder();
		qb.orderBy("differenceCount", false);
		Where<StoreItemBean, Integer> where = qb.where();
		where.eq("storeType", storeType);
		List<StoreItemBean> stores = qb.query();
		for (int i = 0; i < stores.size(); i++) {
			List<PicItem> picItems = StoreDBpicItemHelper.getInstance(mContext)
					.get(stores.get(i).getId());
			stores.get(i).setPics(picItems);
			List<AddressBean> addressBeans = StoreDBAddressItemHelper
					.getInstance(mContext).get(stores.get(i).getId());
			stores.get(i).setAddress(addressBeans);
		}
		return stores;
	}

	public List<StoreItemBean> getStores(int storeType, long timestamp,
			boolean isDown) throws SQLException {
		QueryBuilder<StoreItemBean, Integer> qb = dao.queryBuilder();
		qb.orderBy("differenceCount", false);
		Where<StoreItemBean, Integer> where = qb.where();
		// Timestamp 0 loads the first page: ten rows of storeType, highest differenceCount first.
		// Otherwise isDown true keeps rows created after timestamp and false keeps rows created
		// before it, with no limit.
		if (timestamp == 0) {
			where.eq("storeType", storeType);
			qb.limit((long) 10);
			qb.offset((long) 0);
		} else {
			if (isDown) {
				where.eq("storeType", storeType)
						.and()
						.gt("created", timestamp);
			} else {
				where.eq("storeType", storeType)
						.and()
						.lt("created", timestamp);
			}

		}
		List<StoreItemBean> stores = qb.query();
		for (int i = 0; i < stores.size(); i++) {
			List<PicItem> picItems = StoreDBpicItemHelper.getInstance(mContext)
					.get(stores.get(i).getId());
			stores.get(i).setPics(picItems);
			List<AddressBean> addressBeans = StoreDBAddressItemHelper
					.getInstance(mContext).get(stores.get(i).getId());
			stores.get(i).setAddress(addressBeans);
		}
		return stores;
	}
}
