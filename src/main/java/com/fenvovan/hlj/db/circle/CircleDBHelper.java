/*
 * Stores neighbour-circle posts (NeighborCircleBean) per account and assembles each post with its
 * pictures, comments and praises kept in separate tables. Writing a post goes through insertAuser,
 * which first removes any row with the same id or sign, hands the child lists to
 * DynamicPicDBHelper, CommentAndReplayDBHelper and PraiseDBHelper, then stamps localId with the
 * current account's wkId and creates the row. Reads filter on localId and, for feed queries, on
 * isShield 0, then reattach the children by post id with three further queries per row.
 * getInstance must be called before any other method, since the static DAO and the Context passed
 * on to the child helpers are set there.
 */
package com.fenvovan.hlj.db.circle;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.circle.NeighborCircleBean;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class CircleDBHelper {
	private static DatabaseHelper dbHelper;
	private static Context mContext;
	private static Dao<NeighborCircleBean, Integer> userDao;
	private static TableInfo<NeighborCircleBean, Integer> tableInfo;
    private static CircleDBHelper db=null;
	public static  CircleDBHelper getInstance(Context context) throws SQLException   
	{ 
		if(db==null)
			{ 
				db=new CircleDBHelper(); 
				mContext=context.getApplicationContext(); 
				dbHelper = DatabaseHelper.getHelper(mContext);
				userDao = dbHelper.getClassDao(NeighborCircleBean.class); 
				tableInfo=new TableInfo<NeighborCircleBean,Integer>(userDao.getConnectionSource(),(BaseDaoImpl<NeighborCircleBean,Integer>) userDao,NeighborCircleBean.class);
	} 
		return db; 
		
		}
	 /**
	  * The delete matches id or sign without a localId filter, so a matching row stored under
	  * another account is removed as well. Child lists are written before the post row, and each
	  * child helper replaces its own rows by id.
	  */
	 public int insertAuser(NeighborCircleBean group) throws SQLException {
	    	if(tableInfo!=null){
	    		DeleteBuilder<NeighborCircleBean, Integer> deleteBuilder = userDao.deleteBuilder();
	    		deleteBuilder.where().eq("id", group.getId()).or().eq("sign", group.getSign());
	    		deleteBuilder.delete();
	    	}
	    	DynamicPicDBHelper.getInstance(mContext).insertPicList(group.getNeighborCircleContents());
	    	CommentAndReplayDBHelper.getInstance(mContext).insertCommentAndReplayList(group.getNeighborCircleComs());
	    	PraiseDBHelper.getInstance(mContext).insertPraiseList(group.getNeighborCirclePraises());
	    	group.setLocalId(BaseApplication.getAuser().getWkId());
	    	return userDao.create(group); 
	    }
	 public void inserList(List<NeighborCircleBean> list) throws SQLException{
		 for(NeighborCircleBean b:list){
			 this.insertAuser(b);
		 }
	 }
	 /**
	  * Returns null when the current account has no row with this id; otherwise the first match,
	  * with its pictures, comments and praises loaded by the same id.
	  */
	 public NeighborCircleBean getCircleListById(String id) throws SQLException{
	    	QueryBuilder<NeighborCircleBean, Integer> build = userDao.queryBuilder();
	    	build.where().eq("id", id).and().eq("localId", BaseApplication.getAuser().getWkId());
	    	List<NeighborCircleBean> list = build.query();
	    	if(list!=null&&list.size()>0){
	    		list.get(0).setNeighborCircleContents(DynamicPicDBHelper.getInstance(mContext).getGroup(id));
	    		list.get(0).setNeighborCircleComs(CommentAndReplayDBHelper.getInstance(mContext).getCommentAndReplay(id));
	    		list.get(0).setNeighborCirclePraises(PraiseDBHelper.getInstance(mContext).getGroup(id));
	    		return list.get(0);
	    	}
	    	else return null;
	    }
	 /**
	  * Deletes every row with this id across all accounts; pictures, comments and praises keyed to
	  * the id stay until removed through their own helpers.
	  */
	 public void deleteCirlce(String id) throws SQLException{
	    	DeleteBuilder<NeighborCircleBean, Integer> build = userDao.deleteBuilder();
	    	build.where().eq("id", id);
	    	build.delete();
	    }
	 /**
	  * Sets the send column on every row with this sign, whatever its localId.
	  */
	 public void updateCirlceSend(int send,String sign) throws SQLException{
	    	UpdateBuilder<NeighborCircleBean, Integer> ub = userDao.updateBuilder();
	    	ub.where().eq("sign", sign);
	    	ub.updateColumnValue("send", send);
	    	ub.update();
	    }
	 public void deleteCirlceBySign(String sign) throws SQLException{
		 DeleteBuilder<NeighborCircleBean, Integer> build = userDao.deleteBuilder();
	    	build.where().eq("sign", sign);
	    	build.delete();
	    }
	 public void deleteCirlceByWkId(String wkId) throws SQLException{
		 DeleteBuilder<NeighborCircleBean, Integer> build = userDao.deleteBuilder();
	    	build.where().eq("wkId", wkId).and().eq("localId", BaseApplication.getAuser().getWkId());
	    	build.delete();
	    }
	 /**
	  * Shielded rows (isShield 1) drop out of getCirlceListByTime, getCirlceListByTime2,
	  * getCirlceListNew and getCirlceListByWkId, which all require isShield 0.
	  */
	 public void updateIsShield(String wkId,Boolean isShield) throws SQLException{
		 UpdateBuilder<NeighborCircleBean, Integer> ub = userDao.updateBuilder();
		 ub.where().eq("wkId", wkId).and().eq("localId", BaseApplication.getAuser().getWkId());
		 ub.updateColumnValue("isShield", isShield ? 1 : 0);
		 ub.update();
	 }
	 /**
	  * Returns unshielded posts of this type created at or after time, newest first; each row
	  * costs three more queries to attach its children.
	  */
	 public List<NeighborCircleBean> getCirlceListByTime(int type,long time) throws SQLException{
	    	QueryBuilder<NeighborCircleBean, Integer> build = userDao.queryBuilder();
	    	build.where().ge("createTime", time ).and().eq("type", type).and().eq("localId", BaseApplication.getAuser().getWkId()).and().eq("isShield", 0);
	    	build.orderBy("createTime", false);
	    	List<NeighborCircleBean> list = build.query();
	    	for(int i=0;i<list.size();i++){
	    		String id = list.get(i).getId();
		    	list.get(i).setNeighborCircleContents(DynamicPicDBHelper.getInstance(mContext).getGroup(id));
				list.get(i).setNeighborCircleComs(CommentAndReplayDBHelper.getInstance(mContext).getCommentAndReplay(id));
				list.get(i).setNeighborCirclePraises(PraiseDBHelper.getInstance(mContext).getGroup(id));
	    		
	    	}
	    	return list;
	  }
	 /**
	  * startRow is a row offset, not a page number: with the fixed page size of 15, startRow 0
	  * gives the 15 newest posts and startRow 30 gives the 31st to 45th.
	  */
	 public List<NeighborCircleBean> getCirlceListByTime2(int type,int startRow) throws SQLException{
	    	QueryBuilder<NeighborCircleBean, Integer> build = userDao.queryBuilder();
	    	
	    	int pageSize = 15;
	    	build.offset(startRow);
	    	build.limit(pageSize);
	    	
	    	build.where().eq("type", type).and().eq("localId", BaseApplication.getAuser().getWkId()).and().eq("isShield", 0);
	    	build.orderBy("createTime", false);
	    	List<NeighborCircleBean> list = build.query();
	    	for(int i=0;i<list.size();i++){
	    		String id = list.get(i).getId();
		    	list.get(i).setNeighborCircleContents(DynamicPicDBHelper.getInstance(mContext).getGroup(id));
				list.get(i).setNeighborCircleComs(CommentAndReplayDBHelper.getInstance(mContext).getCommentAndReplay(id));
				list.get(i).setNeighborCirclePraises(PraiseDBHelper.getInstance(mContext).getGroup(id));
	    		
	    	}
	    	return list;
	  }
	 /**
	  * Returns the newest type-0 unshielded post whose unreadCircle is still 0, or null; its child
	  * lists are not loaded.
	  */
	 public NeighborCircleBean getCirlceListNew()throws SQLException{
		 QueryBuilder<NeighborCircleBean, Integer> build = userDao.queryBuilder();
		 build.limit(1);
		 build.where().eq("type", 0).and().eq("localId", BaseApplication.getAuser().getWkId()).and().eq("unreadCircle", 0).and().eq("isShield", 0);
		 build.orderBy("createTime", false);
		 List<NeighborCircleBean> list = build.query();
		 if(list!=null&&list.size()>0){
			 return list.get(0); 
		 }

		 return null;
		 
	 }
	 /**
	  * Marks every post of the current account with unreadCircle 1, after which getCirlceListNew
	  * returns null until a row with unreadCircle 0 is stored.
	  */
	 public void updateUnreadCircle()throws SQLException{
		 UpdateBuilder<NeighborCircleBean, Integer> ub = userDao.updateBuilder();
		 ub.where().eq("localId", BaseApplication.getAuser().getWkId());
		 ub.updateColumnValue("unreadCircle", 1);
		 ub.update();
	 }
	 /**
	  * Returns null rather than an empty list when the author wkId has no visible posts for this
	  * account; rows come in no set order.
	  */
	 public List<NeighborCircleBean> getCirlceListByWkId(String wkId) throws SQLException{
	    	QueryBuilder<NeighborCircleBean, Integer> build = userDao.queryBuilder();
	    	build.where().eq("wkId", wkId).and().eq("isShield", 0).and().eq("localId", BaseApplication.getAuser().getWkId());
	    	List<NeighborCircleBean> list = build.query();
	    	if(list.size()>0){
	    		for(int i=0;i<list.size();i++){
		    		String id = list.get(i).getId();
			    	list.get(i).setNeighborCircleContents(DynamicPicDBHelper.getInstance(mContext).getGroup(id));
					list.get(i).setNeighborCircleComs(CommentAndReplayDBHelper.getInstance(mContext).getCommentAndReplay(id));
					list.get(i).setNeighborCirclePraises(PraiseDBHelper.getInstance(mContext).getGroup(id));
		    		
		    	}
	    		return list;
	    	}else return null;
	    	
	  }
}
