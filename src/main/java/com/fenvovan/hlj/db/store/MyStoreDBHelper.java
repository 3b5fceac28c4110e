/*
 * Persists MyStoreItemBean rows through a static DAO, with each store's pictures kept in
 * StoreDBpicItemHelper and linked by the store id. getInstance fills the static fields on its
 * first call and must come before other methods. Writes store the row and then its pictures; reads
 * query rows and then attach pictures with one picture query per store. storeType groups rows, and
 * inserting a list first clears the rows of the first item's storeType.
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
import com.fenvovan.hlj.bean.store.MyStoreItemBean;
import com.fenvovan.hlj.bean.store.PicItem;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class MyStoreDBHelper {

	private static Dao<MyStoreItemBean, Integer> dao;
	private static TableInfo<MyStoreItemBean, Integer> tableInfo;
	private static DatabaseHelper dbHelper;
	private static Context mContext;
	public static MyStoreDBHelper db = null;

	public static MyStoreDBHelper getInstance(Context context)
			throws SQLException {
		if (db == null) {
			db = new MyStoreDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			dao = dbHelper.getClassDao(MyStoreItemBean.class);
			tableInfo = new TableInfo<MyStoreItemBean, Integer>(
					dao.getConnectionSource(),
					(BaseDaoImpl<MyStoreItemBean, Integer>) dao,
					MyStoreItemBean.class);
		}
		return db;
	}

	/**
	 * getPics() must be non-null; a non-empty list replaces the stored pictures of the first
	 * picture's storeId.
	 */
	public void insertStoreItemBean(MyStoreItemBean store) throws SQLException {
		dao.create(store);
		if (store.getPics().size() > 0) {
			StoreDBpicItemHelper.getInstance(mContext).insert(store.getPics());
		}
	}

	public void insertStoreItemBean(List<MyStoreItemBean> stores)
			throws SQLException {
		// Only the first item's storeType is cleared, e.g. a list of types 1, 1, 2 deletes type 1
		// rows only, and the type 2 row is added next to existing type 2 rows. Pictures of the
		// deleted stores are not removed here.
		if (stores.size() > 0) {
			deleteStoreItemBean(stores.get(0).getStoreType());
			for (int i = 0; i < stores.size(); i++) {
				insertStoreItemBean(stores.get(i));
			}
		}
	}

	public int insertMyStoreItemBean(MyStoreItemBean stores)
			throws SQLException {
		// tableInfo is non-null after getInstance, so the row with this id is deleted and
		// recreated; pictures are not touched.
		if (tableInfo != null) {
			DeleteBuilder<MyStoreItemBean, Integer> db = dao.deleteBuilder();
			Where<MyStoreItemBean, Integer> where = db.where();
			where.eq("id", stores.getId());
			db.delete();
		}
		return dao.create(stores);
	}

	public List<MyStoreItemBean> getMyStores(String creater) throws SQLException {
		QueryBuilder<MyStoreItemBean, Integer> qb = dao.queryBuilder();
		Where<MyStoreItemBean, Integer> where = qb.where();
		where.eq("creater", creater);
		List<MyStoreItemBean> stores = qb.query();
		// Each store gets its pictures from a separate query keyed by its id.
		for (int i = 0; i < stores.size(); i++) {
			List<PicItem> picItems = StoreDBpicItemHelper.getInstance(mContext)
					.get(stores.get(i).getId());
			stores.get(i).setPics(picItems);
		}
		return stores;
	}

	public void deleteStoreItemBean(int storeType) throws SQLException {
		DeleteBuilder<MyStoreItemBean, Integer> db = dao.deleteBuilder();
		Where<MyStoreItemBean, Integer> where = db.where();
		where.eq("storeType", storeType);
		db.delete();
	}

	public int updateStoreItemBean(MyStoreItemBean store) throws SQLException {
		if (store.getPics().size() > 0) {
			StoreDBpicItemHelper.getInstance(mContext).update(store.getPics());
		}
		return dao.update(store);
	}

	public void updateStoreReviews(List<MyStoreItemBean> stores)
			throws SQLException {
		if (stores.size() > 0) {
			UpdateBuilder<MyStoreItemBean, Integer> qb = dao.updateBuilder();
			for (int i = 0; i < stores.size(); i++) {
				// Each pass narrows the update to one store id and writes its reviewCount and
				// praiseCount.
				qb.where().eq("id", stores.get(i).getId());
				qb.updateColumnValue("reviewCount", stores.get(i)
						.getReviewCount());
				qb.updateColumnValue("praiseCount", stores.get(i)
						.getPraiseCount());
				qb.update();
			}
		}
	}

	public List<MyStoreItemBean> getStores(int storeType) throws SQLException {
		QueryBuilder<MyStoreItemBean, Integer> qb = dao.queryBuilder();
		// Sorted by differenceCount, highest first.
		qb.orderBy("differenceCount", false);
		Where<MyStoreItemBean, Integer> where = qb.where();
		where.eq("storeType", storeType);
		List<MyStoreItemBean> stores = qb.query();
		for (int i = 0; i < stores.size(); i++) {
			List<PicItem> picItems = StoreDBpicItemHelper.getInstance(mContext)
					.get(stores.get(i).getId());
			stores.get(i).setPics(picItems);
		}
		return stores;
	}

	public List<MyStoreItemBean> getStores(int storeType, long timestamp,
			boolean isDown) throws SQLException {
		QueryBuilder<MyStoreItemBean, Integer> qb = dao.queryBuilder();
		qb.orderBy("differenceCount", false);
		Where<MyStoreItemBean, Integer> where = qb.where();
		// A timestamp of 0 returns the first ten rows of storeType; otherwise isDown true picks
		// rows created after the timestamp and false picks rows created before it, with no row
		// limit. E.g. storeType 3, timestamp 1000, isDown true gives type 3 rows with created >
		// 1000.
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
		List<MyStoreItemBean> stores = qb.query();
		for (int i = 0; i < stores.size(); i++) {
			List<PicItem> picItems = StoreDBpicItemHelper.getInstance(mContext)
					.get(stores.get(i).getId());
			stores.get(i).setPics(picItems);
		}
		return stores;
	}

}
