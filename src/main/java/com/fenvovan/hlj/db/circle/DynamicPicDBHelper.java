/*
 * Stores the picture or content entries of circle posts (NeighborCircleContent), each linked to
 * its post through wId. CircleDBHelper writes a post's list through insertPicList, which replaces
 * rows one by one by id, and reads it back with getGroup. Deletes work either on one entry id or
 * on every entry of a post; none of the queries filter by account.
 */
package com.fenvovan.hlj.db.circle;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.circle.bean.NeighborCircleContent;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class DynamicPicDBHelper {
	private static DatabaseHelper dbHelper;
	private static Context mContext;
	private static Dao<NeighborCircleContent, Integer> userDao;
	private static TableInfo<NeighborCircleContent, Integer> tableInfo;
    private static DynamicPicDBHelper db=null;
	public static  DynamicPicDBHelper getInstance(Context context) throws SQLException   
	{ 
		if(db==null)
			{ 
				db=new DynamicPicDBHelper(); 
				mContext=context.getApplicationContext(); 
				dbHelper = DatabaseHelper.getHelper(mContext);
				userDao = dbHelper.getClassDao(NeighborCircleContent.class); 
				tableInfo=new TableInfo<NeighborCircleContent,Integer>(userDao.getConnectionSource(),(BaseDaoImpl<NeighborCircleContent,Integer>) userDao,NeighborCircleContent.class);
	} 
		return db; 
		
		}
	 /**
	  * Any row with the same id is deleted before create, so a repeated insert replaces the entry
	  * instead of adding a second one.
	  */
	 public int insertPic(NeighborCircleContent group) throws SQLException {
	    	if(tableInfo!=null){
	    		DeleteBuilder<NeighborCircleContent, Integer> deleteBuilder = userDao.deleteBuilder();
	    		deleteBuilder.where().eq("id", group.getId());
	    		deleteBuilder.delete();
	    	}
	    	return userDao.create(group); 
	    }
	 public void insertPicList(List<NeighborCircleContent> group) throws SQLException{
		 for(NeighborCircleContent b:group){
			 this.insertPic(b);
		 }
			 
	 }
	 public List<NeighborCircleContent> getGroups() throws SQLException{
		 List<NeighborCircleContent > users =  userDao.queryForAll();
			return users;
	 }
	 /**
	  * No orderBy is set, so entries come back in the database's own order.
	  */
	 public List<NeighborCircleContent> getGroup(String dynamicId) throws SQLException{
		 QueryBuilder<NeighborCircleContent, Integer> build = userDao.queryBuilder();
	    	build.where().eq("wId", dynamicId);
	    	List<NeighborCircleContent > users = build.query();
	    	return users;
	 }
	 /**
	  * Removes every entry whose wId equals the given post id.
	  */
	 public void deleteByDynamicId(String id) throws SQLException{
		 DeleteBuilder<NeighborCircleContent, Integer> builder = userDao.deleteBuilder();
	    	builder.where().eq("wId", id);
	    	builder.delete();
	    }
	 public void deleteById(String id) throws SQLException{
		 DeleteBuilder<NeighborCircleContent, Integer> builder = userDao.deleteBuilder();
	    	builder.where().eq("id", id);
	    	builder.delete();
	    }
}
