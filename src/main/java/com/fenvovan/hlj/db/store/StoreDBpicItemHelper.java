/*
 * Keeps PicItem rows linked to stores by storeId through a static DAO that the first getInstance
 * call sets up. Inserting a list replaces the pictures of its first item's storeId, and reads
 * return all pictures or those of one storeId.
 */
package com.fenvovan.hlj.db.store;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.store.PicItem;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class StoreDBpicItemHelper {

	private static Dao<PicItem, Integer> dao;
	private static TableInfo<PicItem, Integer> tableInfo;
	private static DatabaseHelper dbHelper;
	private static Context mContext;
	public  static StoreDBpicItemHelper db = null;

	public static StoreDBpicItemHelper getInstance(Context context)
			throws SQLException {
		if (db == null) {
			db = new StoreDBpicItemHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			dao = dbHelper.getClassDao(PicItem.class);
			tableInfo = new TableInfo<PicItem, Integer>(
					dao.getConnectionSource(),
					(BaseDaoImpl<PicItem, Integer>) dao,
					PicItem.class);
		}
		return db;
	}

	public void insert(PicItem obj) throws SQLException {
		dao.create(obj);
	}

	public void insert(List<PicItem> objs) throws SQLException {
		// An empty list does nothing. Otherwise the first item's storeId must be non-null; unless
		// it is the empty string, every picture with that storeId is deleted, then each item is
		// created, so items with other storeIds are added without clearing theirs.
		if(objs.size()>0){
			if (tableInfo != null) {
				if(!objs.get(0).getStoreId().equals("")){
					DeleteBuilder<PicItem, Integer> db = dao.deleteBuilder();
					Where<PicItem, Integer> where = db.where();
					where.eq("storeId", objs.get(0).getStoreId());
					db.delete();
				}
			}
			for(int i=0;i<objs.size();i++){
				insert(objs.get(i));
			}
		}
	}

	public int update(PicItem obj) throws SQLException {
		return dao.update(obj);
	}

	public int update(List<PicItem> objs) throws SQLException {
		 // Returns the count from the last update only, or 0 for an empty list.
		 int flag = 0;
		for (int i = 0; i < objs.size(); i++) {
			flag=dao.update(objs.get(i));
		}
		return flag;
	}

	public List<PicItem> get() throws SQLException {
		return dao.queryForAll();
	}
	
	public List<PicItem> get(String storeId) throws SQLException {
		QueryBuilder<PicItem, Integer> qb = dao.queryBuilder();
		// Pictures are matched by storeId as a string.
		qb.where().eq("storeId", storeId);
		return qb.query();
	}

}
