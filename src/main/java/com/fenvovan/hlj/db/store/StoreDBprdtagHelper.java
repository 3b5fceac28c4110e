/*
 * Keeps two kinds of tag rows in one ORMLite table, told apart by the type column: "二手市场分类" rows
 * and "周边商家服务" rows. A single lazily built instance shares a static DAO and table metadata, so
 * getInstance must run before any other method. Each single insert first deletes a row with the
 * same value and type, then creates the new row, so saving a tag again replaces it. The list
 * inserts loop over the single ones, and the bulk deletes reuse the per-type queries.
 */
package com.fenvovan.hlj.db.store;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.store.StorePrdtagBean;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * 二手市场分类与周边商家服务标签
 */
public class StoreDBprdtagHelper {
	private static TableInfo<StorePrdtagBean, Integer> tableInfo;
	private static Context mContext;
	private static DatabaseHelper dbHelper;
	private static Dao<StorePrdtagBean, Integer> prdtagDao;
	public static StoreDBprdtagHelper db = null;

	/**
	 * Only the first call builds the instance from its argument's application context; later calls
	 * return that same instance and ignore their context.
	 */
	public static StoreDBprdtagHelper getInstance(Context context)
			throws SQLException {
		if (null == db) {
			db = new StoreDBprdtagHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			prdtagDao = dbHelper.getClassDao(StorePrdtagBean.class);
			tableInfo = new TableInfo<StorePrdtagBean, Integer>(
					prdtagDao.getConnectionSource(),
					(BaseDaoImpl<StorePrdtagBean, Integer>) prdtagDao,
					StorePrdtagBean.class);
		}
		return db;
	}

	public void insertStorePrdtagBean(StorePrdtagBean prdtag)
			throws SQLException {
		// tableInfo is set in getInstance, so the replacing delete runs only once that setup has
		// finished; the delete matches the fixed "二手市场分类" type, not the type held by prdtag.
		if (tableInfo != null) {
			// An empty value skips the delete, so empty-valued tags are added beside existing
			// ones; getValue must not return null, because equals is called on its result.
			if (!prdtag.getValue().equals("")) {
				DeleteBuilder<StorePrdtagBean, Integer> deleteBuilder = prdtagDao
						.deleteBuilder();
				deleteBuilder.where().eq("value", prdtag.getValue()).and()
						.eq("type", "二手市场分类");
				deleteBuilder.delete();
			}
		}
		prdtagDao.create(prdtag);
	}

	public void insertStorePrdtagBean(List<StorePrdtagBean> prdtags)
			throws SQLException {
		// An empty list does nothing; tags are inserted one at a time in list order, each with its
		// own delete and create, so an exception part way through leaves the earlier tags saved.
		if (prdtags.size() > 0) {
			for (int i = 0; i < prdtags.size(); i++) {
				insertStorePrdtagBean(prdtags.get(i));
			}
		}
	}

	public void insertStoreMerchantTagBean(StorePrdtagBean prdtag)
			throws SQLException {
		if (tableInfo != null) {
			if (!prdtag.getValue().equals("")) {
				DeleteBuilder<StorePrdtagBean, Integer> deleteBuilder = prdtagDao
						.deleteBuilder();
				deleteBuilder.where().eq("value", prdtag.getValue()).and()
						.eq("type", "周边商家服务");
				deleteBuilder.delete();
			}
		}
		prdtagDao.create(prdtag);
	}

	public void insertStoreMerchantTagBean(List<StorePrdtagBean> prdtags)
			throws SQLException {
		if (prdtags.size() > 0) {
			for (int i = 0; i < prdtags.size(); i++) {
				insertStoreMerchantTagBean(prdtags.get(i));
			}
		}
	}

	/**
	 * Writes prdtag back by its id and returns ORMLite's count of changed rows.
	 */
	public int updateStorePrdtagBean(StorePrdtagBean prdtag)
			throws SQLException {
		return prdtagDao.update(prdtag);
	}

	/**
	 * Returns every row of type "二手市场分类", or an empty list when there are none; deleteAllPrdtags
	 * reuses this query.
	 */
	public List<StorePrdtagBean> getPrdtags() throws SQLException {
		QueryBuilder<StorePrdtagBean, Integer> build = prdtagDao
				.queryBuilder();
		build.where().eq("type", "二手市场分类");
		return build.query();
	}
	
	public List<StorePrdtagBean> getMerchantTags() throws SQLException {
		QueryBuilder<StorePrdtagBean, Integer> build = prdtagDao
				.queryBuilder();
		build.where().eq("type", "周边商家服务");
		return build.query();
	}

	/**
	 * Loads every row of the first type and deletes those rows through the DAO, leaving merchant
	 * rows untouched.
	 */
	public void deleteAllPrdtags() throws SQLException {
		prdtagDao.delete(getPrdtags());
	}

	public void deleteAllMerchantTags() throws SQLException {
		prdtagDao.delete(getMerchantTags());
	}
}
