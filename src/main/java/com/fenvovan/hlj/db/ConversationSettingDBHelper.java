/*
 * Stores per-conversation settings through an ORMLite DAO and ties each row to an owner in the
 * wkIdBelong column. A lazily created shared instance holds the DAO obtained from DatabaseHelper.
 * Lookup, insert, update and delete take the owner from the wkId of BaseApplication.getAuser(), so
 * a current user must be available when they run; only getAllConversationSettingList takes the
 * owner as an argument. Insert first deletes any row with the same username and owner, then
 * creates the new one.
 */
package com.fenvovan.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.chat.ConversationSetting;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.ConversionUtil;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class ConversationSettingDBHelper {
	private Context mContext;
	private DatabaseHelper dbHelper;
	private TableInfo<ConversationSetting, Integer> tableInfo;
	private Dao<ConversationSetting, Integer> ConversationSettingDao;
	private static ConversationSettingDBHelper db = null;

	/**
	 * The first caller's context builds the instance; later calls return that instance and ignore
	 * their context argument.
	 */
	public static ConversationSettingDBHelper getInstance(Context context)
			throws SQLException {
		if (db == null) {
			db = new ConversationSettingDBHelper(context);
		}
		return db;
	}

	public ConversationSettingDBHelper(Context context) throws SQLException {
		// Holding the application context keeps this long-lived shared object from referencing a
		// short-lived component such as an Activity.
		mContext = context.getApplicationContext();
		dbHelper = DatabaseHelper.getHelper(mContext);
		this.ConversationSettingDao = dbHelper
				.getClassDao(ConversationSetting.class);
		// Below, tableInfo is only checked for non-null before deletes; the constructor throws
		// rather than leaving it unset.
		this.tableInfo = new TableInfo<ConversationSetting, Integer>(
				ConversationSettingDao.getConnectionSource(),
				(BaseDaoImpl) ConversationSettingDao,
				ConversationSetting.class);
	}

	public Map<String, ConversationSetting> getAllConversationSettingList(
			String wkIdBelong) throws SQLException {
		QueryBuilder<ConversationSetting, Integer> build = ConversationSettingDao
				.queryBuilder();
		build.where().eq("wkIdBelong", wkIdBelong);
		List<ConversationSetting> settings = build.query();
		// ConversionUtil.list2Map decides the map keys; an owner with no rows gets whatever
		// list2Map returns for an empty list.
		return ConversionUtil.list2Map(settings);
	}

	/**
	 * Despite the method name, this matches the username column together with the current user's
	 * wkId and returns the first matching row, or null when none match.
	 */
	public ConversationSetting getConversationSettingByWkId(String username)
			throws SQLException {
		QueryBuilder<ConversationSetting, Integer> build = ConversationSettingDao
				.queryBuilder();
		build.where().eq("username", username).and()
				.eq("wkIdBelong", BaseApplication.getAuser().getWkId());
		List<ConversationSetting> settings = build.query();
		return settings != null && settings.size() > 0 ? settings.get(0) : null;
	}

	/**
	 * 插入一条信息
	 * 
	 * @param u
	 * @return
	 * @throws SQLException
	 */
	public int insertConversationSetting(ConversationSetting u)
			throws SQLException {
		// Deleting before creating keeps one row per username and owner, as long as inserts go
		// through here. For example, inserting a setting for "alice" twice leaves a single row
		// holding the second bean.
		if (tableInfo != null
				&& getConversationSettingByWkId(u.getUsername()) != null) {
			DeleteBuilder<ConversationSetting, Integer> deleteBuilder = ConversationSettingDao
					.deleteBuilder();
			deleteBuilder.where()
					.eq("username", u.getUsername())
					.and()
					.eq("wkIdBelong", BaseApplication.getAuser().getWkId());
			deleteBuilder.delete();
		}
		// The owner is stamped onto the bean after the duplicate check, so the caller need not set
		// it.
		u.setWkIdBelong(BaseApplication.getAuser().getWkId());
		return ConversationSettingDao.create(u);
	}

	/**
	 * 更新一条信息
	 * 
	 * @param u
	 * @return
	 * @throws SQLException
	 */
	public int updaConversationSetting(ConversationSetting u)
			throws SQLException {
		// The DAO updates by the bean's id field, and any owner already on the bean is overwritten
		// with the current user.
		u.setWkIdBelong(BaseApplication.getAuser().getWkId());
		return ConversationSettingDao.update(u);

	}

	/**
	 * 删除一条信息
	 * 
	 * @param u
	 * @return
	 * @throws SQLException
	 */
	public int deleteConversationSetting(String u) throws SQLException {
		// A null username deletes nothing and returns 0; otherwise the result is the number of
		// rows removed for this username and owner.
		if (tableInfo != null && u != null) {
			DeleteBuilder<ConversationSetting, Integer> deleteBuilder = ConversationSettingDao
					.deleteBuilder();
			deleteBuilder.where()
					.eq("username", u)
					.and()
					.eq("wkIdBelong", BaseApplication.getAuser().getWkId());
			return deleteBuilder.delete();
		} else {
			return 0;
		}

	}
}
