/*
 * Stores circle comments and replies (NeighborCircleCom), linked to their post through wId and
 * replaced by id on insert. CircleDBHelper writes a post's comment list through
 * insertCommentAndReplayList and reads it back with getCommentAndReplay, oldest first by
 * createTime. No query here filters by account, so reads, read-flag updates and deletes act across
 * the whole table apart from their id or wId filter.
 */
package com.fenvovan.hlj.db.circle;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.circle.bean.NeighborCircleCom;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class CommentAndReplayDBHelper {
	private static DatabaseHelper dbHelper;
	private static Context mContext;
	private static Dao<NeighborCircleCom, Integer> userDao;
	private static TableInfo<NeighborCircleCom, Integer> tableInfo;
    private static CommentAndReplayDBHelper db=null;
	public static  CommentAndReplayDBHelper getInstance(Context context) throws SQLException   
	{ 
		if(db==null)
			{ 
				db=new CommentAndReplayDBHelper(); 
				mContext=context.getApplicationContext(); 
				dbHelper = DatabaseHelper.getHelper(mContext);
				userDao = dbHelper.getClassDao(NeighborCircleCom.class); 
				tableInfo=new TableInfo<NeighborCircleCom,Integer>(userDao.getConnectionSource(),(BaseDaoImpl<NeighborCircleCom,Integer>) userDao,NeighborCircleCom.class);
	} 
		return db; 
		
		}
	 /**
	  * Deleting any row with the same id before create turns a repeated insert into a replace, so
	  * syncing a post again does not duplicate its comments.
	  */
	 public int insertCommentAndReplay(NeighborCircleCom group) throws SQLException {
	    	if(tableInfo!=null){
	    		DeleteBuilder<NeighborCircleCom, Integer> deleteBuilder = userDao.deleteBuilder();
	    		deleteBuilder.where().eq("id", group.getId());
	    		deleteBuilder.delete();
	    	}
	    	return userDao.create(group); 
	    }
	 public void insertCommentAndReplayList(List<NeighborCircleCom> group) throws SQLException{
		 for(NeighborCircleCom b:group){
			 this.insertCommentAndReplay(b);
		 }
			 
	 }

	 /**
	  * Returns every stored comment, unfiltered.
	  */
	 public List<NeighborCircleCom> getGroups() throws SQLException{
		 List<NeighborCircleCom > users =  userDao.queryForAll();
			return users;
	 }
	 public List<NeighborCircleCom> getCommentAndReplay(String dynamicId) throws SQLException{
		 QueryBuilder<NeighborCircleCom, Integer> build = userDao.queryBuilder();
	    	build.where().eq("wId", dynamicId);
	    	build.orderBy("createTime", true);
	    	List<NeighborCircleCom > users = build.query();
	    	return users;
	 }
	 /**
	  * With no where clause, every comment in the table gets read 1, for all posts.
	  */
	 public void updateUnReadList() throws SQLException{
		 UpdateBuilder<NeighborCircleCom, Integer> ub = userDao.updateBuilder();
	    	ub.updateColumnValue("read", 1);
	    	ub.update();
	 }
	 public void updateUnReadById(String id) throws SQLException{
		 UpdateBuilder<NeighborCircleCom, Integer> ub = userDao.updateBuilder();
	    	ub.where().eq("id", id);
	    	ub.updateColumnValue("read", 1);
	    	ub.update();
	 }
	 /**
	  * Removes all comments of one post, matched by wId.
	  */
	 public void deleteByDynamicId(String id) throws SQLException{
		 DeleteBuilder<NeighborCircleCom, Integer> builder = userDao.deleteBuilder();
	    	builder.where().eq("wId", id);
	    	builder.delete();
	    }
	 public void deleteById(String id) throws SQLException{
		 DeleteBuilder<NeighborCircleCom, Integer> builder = userDao.deleteBuilder();
	    	builder.where().eq("id", id);
	    	builder.delete();
	    }
}
