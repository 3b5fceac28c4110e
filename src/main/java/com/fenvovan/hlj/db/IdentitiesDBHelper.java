/*
 * Keeps Identities rows grouped by wkId. insertAll replaces a user's whole set by deleting all
 * rows for that wkId and then inserting each bean, and insert itself replaces any row with the
 * same id. The DAO state lives in static fields set on the first getInstance call.
 */
package com.fenvovan.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.Identities;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Identities dao
 */
public class IdentitiesDBHelper {
	/**
	 * Static state filled once by getInstance; later contexts are ignored.
	 */
	private static IdentitiesDBHelper db=null;
	private static Dao<Identities, Integer> userDao;
	private static TableInfo<Identities,Integer> tableInfo;
	private static Context mContext;
	private static DatabaseHelper dbHelper;
	
	public static  IdentitiesDBHelper getInstance(Context context) throws SQLException{
		if (db == null) {
			db=new IdentitiesDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			userDao = dbHelper.getClassDao(Identities.class);
			tableInfo = new TableInfo<Identities, Integer>(userDao.getConnectionSource(),(BaseDaoImpl<Identities, Integer>)userDao, Identities.class);
		}	
		return db;
	}
	
	public void insertAll(List<Identities> us,String wkid) throws SQLException {
		// The delete runs even when us is null or empty, so an empty list clears the rows for that
		// wkId.
		deleteAllByWkId(wkid);
		if(us!=null&&us.size()>0){
			for (Identities bean:us) {
				insert(bean);
			}
		}
	}
	
	public int insert(Identities x) throws SQLException{
		// A null bean returns -1 and leaves the table untouched.
		if (x == null ) {
			return -1;
		}
		if (tableInfo!=null) {
			// Deleting by id before create turns insert into a replace.
			DeleteBuilder<Identities, Integer> deleteBuilder = userDao.deleteBuilder();
			deleteBuilder.where().eq("id", x.getId());
			deleteBuilder.delete();
		}
		return userDao.create(x);
	}
	
	/**
	 * Returns the number of rows deleted, or -1 when tableInfo is null.
	 */
	public int deleteAllByWkId(String wkId) throws SQLException{
		int num = -1; 
		if (tableInfo!=null) {
			DeleteBuilder<Identities, Integer> deleteBuilder = userDao.deleteBuilder();
			deleteBuilder.where().eq("wkId", wkId);
			num = deleteBuilder.delete();
		}
		return num;
	}
	
	public List<Identities> queryAllByWkId(String wkId) throws SQLException{
		QueryBuilder<Identities, Integer> queryBuilder = userDao.queryBuilder();
		queryBuilder.where().eq("wkId", wkId);
		
		// Copies the results into a new ArrayList, so the caller always gets a modifiable list,
		// empty when nothing matches.
		List<Identities> bean = new ArrayList<Identities>();
		bean.addAll(queryBuilder.query());
		return bean;
	}

}
