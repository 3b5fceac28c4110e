/*
 * Local store of logged-in users through a lazily created singleton. It wraps the ORMLite Auser
 * dao taken from DatabaseHelper and supports save, lookup by mobile and an existence check by id.
 */
package com.fenvovan.hlj.db;

import android.content.Context;

import com.fenvovan.hlj.bean.Auser;
import com.fenvovan.hlj.util.DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 登录用户的本地存储（离线登录、自动登录时按手机号取回）
 */
public class AuserDBHelper {
	private static AuserDBHelper db = null;
	private Dao<Auser, String> auserDao;

	/**
	 * db is assigned only after the constructor succeeds, so if the dao lookup throws, the next
	 * call tries again.
	 */
	public static AuserDBHelper getInstance(Context context) throws SQLException {
		if (db == null) {
			db = new AuserDBHelper(context);
		}
		return db;
	}

	private AuserDBHelper(Context context) throws SQLException {
		// Uses the application context, so the shared DatabaseHelper does not hold on to a
		// short-lived context passed in by a caller.
		this.auserDao = (Dao) DatabaseHelper.getHelper(context.getApplicationContext()).getClassDao(Auser.class);
	}

	/** 以 wkId 为主键，已有则更新 */
	public void insertAuser(Auser auser) throws SQLException {
		auserDao.createOrUpdate(auser);
	}

	/** 没有该手机号时返回 null */
	public Auser getAuserByMobile(String mobile) throws SQLException {
		List<Auser> list = auserDao.queryForEq("mobile", mobile);
		// When several rows share a mobile number, the first one the query returns is used.
		return list.isEmpty() ? null : list.get(0);
	}

	public boolean isExist(String wkId) throws SQLException {
		// Checks by id column only, without loading the row.
		return auserDao.idExists(wkId);
	}
}
