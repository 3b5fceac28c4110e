/*
 * Stores notices per signed-in user in a local table, using the current user's wkId as the belong
 * column. insertNotice stamps that value on each row, and every query, update and delete here
 * filters on it, so another user's rows stay in the table but are not touched. Unread rows are
 * those whose unread column is 0, and marking them read writes 1.
 */
package com.fenvovan.hlj.db.communityservice;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.community.CommunityServiceNoticeBean;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class CommunityServiceNoticeDBHelper {
    private static Context mContext = null;
    private static CommunityServiceNoticeDBHelper db = null;
    private static DatabaseHelper dbHelper;
    private static Dao<CommunityServiceNoticeBean, Integer> userDao;
    private static TableInfo<CommunityServiceNoticeBean, Integer> tableInfo;

    /**
     * Caches one helper and its DAO in static fields on the first call; later calls reuse them and
     * ignore the context passed in.
     */
    public static CommunityServiceNoticeDBHelper getInstance(Context context)
            throws SQLException {
        if (db == null) {
            db = new CommunityServiceNoticeDBHelper();
            mContext = context.getApplicationContext();
            dbHelper = DatabaseHelper.getHelper(mContext);
            userDao = dbHelper.getClassDao(CommunityServiceNoticeBean.class);
            tableInfo = new TableInfo<>(userDao.getConnectionSource(),
                    (BaseDaoImpl) userDao, CommunityServiceNoticeBean.class);
        }
        return db;
    }

    /**
     * 插入
     */
    public int insertNotice(CommunityServiceNoticeBean notice) throws SQLException {
        // Overwrites whatever belong value the caller set, so a notice is always filed under the
        // user who is current at insert time.
        notice.setBelong(BaseApplication.getAuser().getWkId());

        return userDao.create(notice);
    }

    /**
     * 返回未读数量
     */
    public int getUnreadCount() throws SQLException {
        QueryBuilder<CommunityServiceNoticeBean, Integer> builder = userDao.queryBuilder();
        // Loads the matching rows and returns their count, falling back to 0 if the query yields
        // null; with two unread rows for this user it returns 2.
        builder.where().eq("unread", 0).and()
                .eq("belong", BaseApplication.getAuser().getWkId());
        List<CommunityServiceNoticeBean> list = builder.query();
        return list != null ? list.size() : 0;
    }

    /**
     * 全部标记为已读
     */
    public void updateAllRead() throws SQLException {
        UpdateBuilder<CommunityServiceNoticeBean, Integer> builder = userDao.updateBuilder();
        builder.updateColumnValue("unread", 1);
        builder.where().eq("belong", BaseApplication.getAuser().getWkId());
        builder.update();
    }


    /**
     * 查询列表
     */
    public List<CommunityServiceNoticeBean> getNoticeList() throws SQLException {
        QueryBuilder<CommunityServiceNoticeBean, Integer> builder = userDao.queryBuilder();
        // Passing false sorts by time descending, so the newest notice comes first.
        builder.orderBy("time", false);
        builder.where()
                .eq("belong", BaseApplication.getAuser().getWkId());

        return builder.query();
    }

    /**
     * 清空列表
     */
    public void clearList() throws SQLException {
        DeleteBuilder<CommunityServiceNoticeBean, Integer> builder = userDao.deleteBuilder();
        builder.where().eq("belong", BaseApplication.getAuser().getWkId());
        builder.delete();
    }

}
