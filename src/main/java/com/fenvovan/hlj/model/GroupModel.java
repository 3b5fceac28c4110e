/*
 * Keeps an in-memory map of the signed-in user's groups behind a lazily created singleton, loaded
 * from GroupDBHelper through GroupUtil.list2Map. Each write goes to the database first. Inserts
 * and updates then reload the map, and deletes clear it so the next read reloads. The map is
 * tagged with the user's wkId, so a change of user also triggers a reload.
 */
package com.fenvovan.hlj.model;

import android.content.Context;

import com.fenvovan.hlj.bean.UGroup;
import com.fenvovan.hlj.db.GroupDBHelper;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.GroupUtil;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class GroupModel {
	private static GroupModel instance=null;
	private static Context context = null;
	private static GroupDBHelper groupDBHeleper=null;
	private Map<String,UGroup> groupList = null;
	private String wkId = null;
	
	/**
	 * Not synchronized. The first call also captures the application context and opens the helper,
	 * and a SQLException there is only printed.
	 */
	public static GroupModel getInstance(){
		if(instance==null){
			instance = new GroupModel();
			context = BaseApplication.applicationContext;
			try {
				groupDBHeleper = GroupDBHelper.getInstance(context);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return instance;
	}
	/**
	 * wkId is recorded before the query, so getGroupList can detect a user switch. If the query
	 * throws, the previous map stays.
	 */
	private void setGroupList(){
		wkId = BaseApplication.getAuser().getWkId();
		try {
			groupList = GroupUtil.list2Map(groupDBHeleper.getMyGroups());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public Map<String,UGroup> getGroupList(){
		// reload when the cache is empty or belongs to another user
		if(groupList==null||groupList.size()<=0||!wkId.equals(BaseApplication.getAuser().getWkId())){
			setGroupList();
		}
		return groupList;
	}
	/**
	 * Stops at the first failed insert and returns false without reloading. Groups inserted before
	 * it stay in the database. An empty list just reloads and returns true.
	 */
	public boolean addGroupList(List<UGroup> groups){
		boolean success = true;
		for(UGroup group : groups){
			success = insertGroup(group);
			if(!success){
				return success;
			}
		}
		setGroupList();
		return success;
	}
	public boolean addGroup(UGroup group){
		boolean success = insertGroup(group);
		if(!success){
			return success;
		}
		setGroupList();
		return success;
	}
	public boolean updateGroup(UGroup group){
		try {
			groupDBHeleper.updateUGroup(group);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
		setGroupList();
		return true;
	}
	/**
	 * Both deletes drop the cached map, so getGroupList reloads it on its next call.
	 */
	public boolean deleteLocalGroups(){
		try {
			groupDBHeleper.deleteGroup();
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
		groupList = null;
		return true;
	}
	public boolean deleteGroup(String groupId){
		try {
			groupDBHeleper.deleteGroupByGroupIdAndAuser(groupId);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
		groupList = null;
		return true;
	}
	private boolean insertGroup(UGroup group){
		try {
			groupDBHeleper.insertGroup(group);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
}
