/*
 * Keeps circle notification messages (NeighborCircleMsgBean) per account, with rows written by
 * insertMsg stamped with the current wkId in localId. Readers page through them newest first by
 * time, fetch the latest one, and count rows whose read flag is 0; writers set read to 1 by
 * primary key or for the whole account, flag deleteType by contentId, and clear the account's
 * rows. getInstance must run first to set the shared static DAO.
 */
package com.fenvovan.hlj.db.circle;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.circle.NeighborCircleMsgBean;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class CircleMsgDBHelper {
	private static DatabaseHelper dbHelper;
	private static Context mContext;
	private static Dao<NeighborCircleMsgBean, Integer> userDao;
	private static TableInfo<NeighborCircleMsgBean, Integer> tableInfo;
    private static CircleMsgDBHelper db=null;
	public static  CircleMsgDBHelper getInstance(Context context) throws SQLException   
	{ 
		if(db==null)
			{ 
				db=new CircleMsgDBHelper(); 
				mContext=context.getApplicationContext(); 
				dbHelper = DatabaseHelper.getHelper(mContext);
				userDao = dbHelper.getClassDao(NeighborCircleMsgBean.class); 
				tableInfo=new TableInfo<NeighborCircleMsgBean,Integer>(userDao.getConnectionSource(),(BaseDaoImpl<NeighborCircleMsgBean,Integer>) userDao,NeighborCircleMsgBean.class);
	} 
		return db; 
		
		}
	 /**
	  * Appends without removing earlier rows, so the same message inserted twice is stored twice.
	  */
	 public int insertMsg(NeighborCircleMsgBean group) throws SQLException {
	    	group.setLocalId(BaseApplication.getAuser().getWkId());
	    	return userDao.create(group); 
	    }
	 /**
	  * Pages are numbered from 1 with 15 rows each: i 1 reads rows 0 to 14, while i 3 gives
	  * startRow (3-1)*15 = 30 and reads rows 30 to 44.
	  */
	 public List<NeighborCircleMsgBean> getCircleListByFy(int i) throws SQLException{
	    	
	    	QueryBuilder<NeighborCircleMsgBean, Integer> build = userDao.queryBuilder();
	    	build.where().eq("localId", BaseApplication.getAuser().getWkId());
	    	build.orderBy("time", false);
	    	int pageSize = 15;
	    	int startRow=(i-1)*pageSize;
	    	build.offset(startRow);
	    	build.limit(pageSize);
	    	
	    	List<NeighborCircleMsgBean> list = build.query();
	    	
  		return list;
	  }
	 public NeighborCircleMsgBean getCircleNew() throws SQLException{
		 QueryBuilder<NeighborCircleMsgBean, Integer> build = userDao.queryBuilder();
		 build.where().eq("localId", BaseApplication.getAuser().getWkId());
	    	build.orderBy("time", false);
	    	build.limit(1);
	    	
	    	List<NeighborCircleMsgBean> list = build.query();
	    	if(list!=null&&list.size()>0)
	    	return list.get(0);
	    	else return null;
		 
	 }
	 
	 /**
	  * Deletes by primaryKey alone, without the localId filter used by the other queries here.
	  */
	 public void deleteCirlce(String id) throws SQLException{
		 DeleteBuilder<NeighborCircleMsgBean, Integer> build = userDao.deleteBuilder();
	    	build.where().eq("primaryKey", id);
	    	build.delete();
	    }
	 public void updateReadCount(int id) throws SQLException{
		 UpdateBuilder<NeighborCircleMsgBean, Integer> ub = userDao.updateBuilder();
	    	ub.where().eq("primaryKey", id);
	    	ub.updateColumnValue("read", 1);
	    	ub.update();
	 }
	 /**
	  * The argument is compared with contentId, not wkId; matching messages of the current account
	  * get deleteType 1 and stay in the table.
	  */
	 public void updateDeleteMsg(String wkId) throws SQLException{
		 UpdateBuilder<NeighborCircleMsgBean, Integer> ub = userDao.updateBuilder();
	    	ub.where().eq("contentId", wkId).and().eq("localId", BaseApplication.getAuser().getWkId());
	    	ub.updateColumnValue("deleteType", 1);
	    	ub.update();
	 }
	 public void updateAllReadCount() throws SQLException{
		 UpdateBuilder<NeighborCircleMsgBean, Integer> ub = userDao.updateBuilder();
	    	ub.where().eq("localId", BaseApplication.getAuser().getWkId());
	    	ub.updateColumnValue("read", 1);
	    	ub.update();
	 }
	 /**
	  * Counts by loading every unread row of the account and taking the list size.
	  */
	 public int getUnreadCount() throws SQLException{
		 QueryBuilder<NeighborCircleMsgBean, Integer> queryBuilder = userDao.queryBuilder();
		 queryBuilder.where().eq("read", 0).and().eq("localId", BaseApplication.getAuser().getWkId());
	     List<NeighborCircleMsgBean> list = queryBuilder.query();
		 return list.size();
		 
	 }
	 /**
	  * Removes only the current account's messages; rows under other localId values remain.
	  */
	 public void clearAllItem() throws SQLException{
		 DeleteBuilder<NeighborCircleMsgBean, Integer> build = userDao.deleteBuilder();
	    	build.where().eq("localId", BaseApplication.getAuser().getWkId());
	    	build.delete();
	 }
}
