/*
 * Keeps a local table of NoticeInsurancesBean rows for the account returned by
 * BaseApplication.getAuser(), with every query, delete and update filtered on that account's wkId
 * and several also on a numeric type. getInstance must run first: it fills the static DAO and
 * table info that all instance methods read, and later calls return the same object without
 * touching the passed Context. Rows are written by replace-on-insert, read in time order, counted
 * by their unRead flag and set back to read per type.
 */
package com.fenvovan.hlj.db.NoticeInsurances;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.insurances.NoticeInsurancesBean;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class NoticeInsuranceDBHelper {
	private static DatabaseHelper dbHelper;
	private static Context mContext;
	private static Dao<NoticeInsurancesBean, Integer> userDao;
	private static TableInfo<NoticeInsurancesBean, Integer> tableInfo;
    private static NoticeInsuranceDBHelper db=null;
	/**
	 * Lazily builds the single instance; only the first caller's Context is used, reduced to its
	 * application context so the static field does not hold an Activity.
	 */
	public static  NoticeInsuranceDBHelper getInstance(Context context) throws SQLException   
	{ 
		if(db==null)
			{ 
				db=new NoticeInsuranceDBHelper(); 
				mContext=context.getApplicationContext();  
				dbHelper = DatabaseHelper.getHelper(mContext);
				userDao = dbHelper.getClassDao(NoticeInsurancesBean.class); 
				tableInfo=new TableInfo<NoticeInsurancesBean,Integer>(userDao.getConnectionSource(),(BaseDaoImpl<NoticeInsurancesBean,Integer>) userDao,NoticeInsurancesBean.class);
	} 
		return db; 
		
		}
	/**
	 * Replaces by key: any stored row with the same KeyId for the current wkId is deleted before
	 * create, so inserting the same notice again does not duplicate it. Returns the row count from
	 * Dao.create.
	 */
	public int insertInsurance(NoticeInsurancesBean group) throws SQLException {
		if(tableInfo!=null){
    		DeleteBuilder<NoticeInsurancesBean, Integer> deleteBuilder = userDao.deleteBuilder();
    		deleteBuilder.where().eq("KeyId", group.getKeyId()).and().eq("wkId", BaseApplication.getAuser().getWkId());
    		deleteBuilder.delete();
    	}
		return userDao.create(group); 
    }
	
	public List<NoticeInsurancesBean> getListByWkIdAndType( int type,boolean timeOrder) throws SQLException{
		QueryBuilder<NoticeInsurancesBean, Integer> build = userDao.queryBuilder();
    	build.where().eq("wkId", BaseApplication.getAuser().getWkId()).and().eq("type", type);
    	// timeOrder true sorts oldest first, false newest first.
    	build.orderBy("time", timeOrder);
    	List<NoticeInsurancesBean> list = build.query();
    	return list;
    }
	
	public void deleteListByWkIdAndType(int type) throws SQLException{

		if (tableInfo != null) {
			DeleteBuilder<NoticeInsurancesBean, Integer> deleteBuilder = userDao.deleteBuilder();
			deleteBuilder.where().eq("type", type).and().eq("wkId", BaseApplication.getAuser().getWkId());
			deleteBuilder.delete();
		}
	}
	/**
	 * Counts by loading the matching rows and taking the list size; unRead 1 marks an unread
	 * notice and 0 a read one, which is the value updateAllRead writes.
	 */
	public int getUnreadCount(int type) throws SQLException{
		QueryBuilder<NoticeInsurancesBean, Integer> build = userDao.queryBuilder();
		build.where().eq("unRead", 1).and().eq("wkId", BaseApplication.getAuser().getWkId()).and().eq("type", type);
    	List<NoticeInsurancesBean> list = build.query();
    	
    	return list!=null?list.size():0;
	}
	public int getAllUnreadCount() throws SQLException{
		QueryBuilder<NoticeInsurancesBean, Integer> build = userDao.queryBuilder();
		build.where().eq("unRead", 1).and().eq("wkId", BaseApplication.getAuser().getWkId());
    	List<NoticeInsurancesBean> list = build.query();
    	
    	return list!=null?list.size():0;
	}
	public void updateAllRead(int type)throws SQLException{
		UpdateBuilder<NoticeInsurancesBean, Integer> ub = userDao.updateBuilder();
    	ub.updateColumnValue("unRead", 0);
    	ub.where().eq("wkId", BaseApplication.getAuser().getWkId()).and().eq("type", type);
    	ub.update();
	}
}
