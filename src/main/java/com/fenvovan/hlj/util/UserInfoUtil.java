/*
 * Resolves chat user and group-member details by wkId, answering at once from local data and
 * fetching from the server in the background. Each lookup returns an object right away: a cached
 * or database entry if present, otherwise a placeholder from getDefaultFriend or getDefault. The
 * server reply is written to the local database and passed to the caller through the callback's
 * onStart, onSuccess and onFail. The static wkids map marks user requests in flight so a repeat
 * lookup for the same id does not send a second request; the entry is removed when the reply
 * arrives.
 */
package com.fenvovan.hlj.util;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.bean.chat.GroupMember;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.bean.userinfos.AusersBean;
import com.fenvovan.hlj.bean.userinfos.GroupMemberBean;
import com.fenvovan.hlj.http.getuser.GetUserInfosApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoUtil {

	/**
	 * Collects every wkId passed to getGroupMenberInfoAndUpdate into one map shared by all groups.
	 */
	public static Map<String, String> users = new HashMap<>();
	/**
	 * Every group id maps to the same shared users map, not to a map of its own.
	 */
	public static Map<String, Map<String, String>> groups = new HashMap<>();
	/**
	 * Holds the ids of user requests in flight, keyed and valued by wkId.
	 */
	public static Map<String, String> wkids = new HashMap<>();

	/**
	 * onStart runs just before a request is sent and onSuccess or onFail runs when its reply
	 * arrives. None of them run when the answer comes from the cache or the database, or when a
	 * request for the id is already in flight.
	 */
	public interface UserInfoCallback {
		public void onSuccess(HXFriend weiruanUser);

		public void onStart();

		public void onFail();
	}

	public interface GroupMenberInfoCallback {
		public void onSuccess(GroupMember groupMember);

		public void onStart();

		public void onFail();
	}

	/**
	 * Holds weak references, so the garbage collector can clear entries; the key stays in the map
	 * after its value is gone.
	 */
	private static HashMap<String, WeakReference<HXFriend>> friendCache = new HashMap<String, WeakReference<HXFriend>>();

	/**
	 * 获取陌生人的信息
	 */
	public static HXFriend getUserInfo(final Context context, final String wkId, final UserInfoCallback callBack) {

		// 查找缓存
		WeakReference<HXFriend> cachedRef = friendCache.get(wkId);
		// A cleared reference counts as a cache miss and falls through to the database.
		HXFriend cached = cachedRef != null ? cachedRef.get() : null;
		if (cached != null) {
			return cached;
		}

		// 查找本地数据库
		List<String> list = new ArrayList<String>();
		list.add(wkId);
		List<HXFriend> friends = BaseApplication.hxSDKHelper.getModel().getFriendsByWkids(list);
		if (friends != null && friends.size() != 0) { // 本地数据库有
			// A database hit is cached so the next call skips the database query.
			friendCache.put(wkId, new WeakReference<HXFriend>(friends.get(0)));
			return friends.get(0);
		} else { // 本地数据库没有
			// When a request for this id is already running, no new request is sent and onStart is
			// not called; this caller gets only the placeholder and never gets a callback.
			if (!wkids.containsKey(wkId)) { // 如果没有正在获取
				wkids.put(wkId, wkId);

				// call back
				if (callBack != null) {
					callBack.onStart();
				}

				// 调用网络接口
				GetUserInfosApi.getUserInfos(context, "PersonalInfo", "'" + wkId + "'", new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl, JSONObject response, int error) {
						// The in-flight mark is cleared before parsing, so a later lookup can
						// retry even if this reply fails.
						wkids.remove(wkId);
						// Only -1 counts as a failure; any other error code is treated as a usable
						// response.
						if (error != -1) {
							final AusersBean ausersbean = FastJsonUtil.parseObject(response.toString(),
									AusersBean.class);
							System.out.println(response.toString());
							// A count of at least 1 is required and only the first returned item
							// is used.
							if (ausersbean.getResponse() != null && ausersbean.getResponse().getCount() >= 1) { // 插入数据库

								HXFriend user = ausersbean.getResponse().getItem().get(0);
								boolean flag = BaseApplication.hxSDKHelper.getModel().insertMsFriend(user);
								// The user is cached whatever the database insert returned, so
								// later lookups hit the cache.
								friendCache.put(wkId, new WeakReference<HXFriend>(user));

								System.out.println(flag ? "插入成功" : "插入失败");
								// call back
								if (callBack != null) {
									callBack.onSuccess(user);
								}
							} else { // call back
								if (callBack != null) {
									callBack.onFail();
								}
							}
						} else { // call back
							if (callBack != null) {
								callBack.onFail();
							}
						}
					}
				});

				// A placeholder is returned at once; the real data reaches the caller later
				// through onSuccess.
				return getDefaultFriend(wkId);
			} else { // 正在获取
				return getDefaultFriend(wkId);
			}
		}
	}

	/**
	 * 获取陌生人的信息
	 */
	public static HXFriend getUserInfoAndUpdate(final Context context, final String wkId,
			final UserInfoCallback callBack) {

		// 查找本地数据库
		List<String> list = new ArrayList<String>();
		list.add(wkId);
		// The database is read before the request so a stored copy can be returned while the
		// refresh runs.
		List<HXFriend> friends = BaseApplication.hxSDKHelper.getModel().getFriendsByWkids(list);

		// Unlike getUserInfo, the cache is skipped and the server is asked on every call unless a
		// request is in flight; the reply is stored in the database but not put in friendCache.
		if (!wkids.containsKey(wkId)) { // 如果没有正在获取
			wkids.put(wkId, wkId);

			// call back
			if (callBack != null) {
				callBack.onStart();
			}

			// 调用网络接口
			GetUserInfosApi.getUserInfos(context, "PersonalInfo", "'" + wkId + "'", new IApiCallBack() {

				@Override
				public void onGetResult(String requestUrl, JSONObject response, int error) {
					wkids.remove(wkId);
					if (error != -1) {
						final AusersBean ausersbean = FastJsonUtil.parseObject(response.toString(), AusersBean.class);
						System.out.println(response.toString());
						if (ausersbean.getResponse() != null && ausersbean.getResponse().getCount() >= 1) { // 插入数据库

							HXFriend user = ausersbean.getResponse().getItem().get(0);
							boolean flag = BaseApplication.hxSDKHelper.getModel().insertMsFriend(user);

							System.out.println(flag ? "插入成功" : "插入失败");

							// call back
							if (callBack != null) {
								callBack.onSuccess(user);
							}

						} else { // call back
							if (callBack != null) {
								callBack.onFail();
							}
						}
					} else { // call back
						if (callBack != null) {
							callBack.onFail();
						}
					}
				}
			});

			if (friends == null || friends.size() == 0) {
				return getDefaultFriend(wkId);
			} else {
				return friends.get(0);
			}
		} else { // 正在获取
			if (friends == null || friends.size() == 0) {
				return getDefaultFriend(wkId);
			} else {
				return friends.get(0);
			}
		}
	}

	/**
	 * 获取群成员
	 */
	public static GroupMember getGroupMenberInfoAndUpdate(final Context context, final String wkId,
			final String GroupId,
			final GroupMenberInfoCallback callBack) {

		// 查找本地数据库
		GroupMember groupMember = BaseApplication.hxSDKHelper.getModel().getFriendListByWkIdAndGroupId(wkId, GroupId);
			// There is no in-flight check here, so every call sends a request and calls onStart.
			users.put(wkId, wkId);
			groups.put(GroupId, users);

			// call back
			if (callBack != null) {
				callBack.onStart();
			}

			// 调用网络接口
			GetUserInfosApi.getGroupShowName(context, BaseApplication.getAuser().getWkId(), wkId,
					GroupId, new IApiCallBack() {

						@Override
						public void onGetResult(String requestUrl, JSONObject response, int error) {
							if (error != -1) {
								final GroupMemberBean ausersbean = FastJsonUtil.parseObject(response.toString(),
										GroupMemberBean.class);
								if (ausersbean.getResponse() != null && ausersbean.isSuccess()) { // 插入数据库
									String showname = "";
									try {
										// showname is read from the raw JSON; if it is missing,
										// the member is stored with an empty show name.
										showname = response.getJSONObject(
												"response").getString(
												"showname");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									GroupMember user = new GroupMember();
									user.setShowName(showname);
									user.setWkId(wkId);
									// The member is recorded as belonging to the current user,
									// matching the placeholder from getDefault.
									user.setWkIdBelong(BaseApplication.getAuser().getWkId());
									user.setGroupId(GroupId);

									boolean flag = BaseApplication.hxSDKHelper.getModel()
											.insertMsGroupMembers(
													user);
									System.out.println(flag ? "插入成功" : "插入失败");
									if (callBack != null) {
										callBack.onSuccess(user);
									}
								} else { // call back
									if (callBack != null) {
										callBack.onFail();
									}
								}
							} else { // call back
								if (callBack != null) {
									callBack.onFail();
								}
							}
						}
					});

			// The local record, or a placeholder, is returned immediately; the server result comes
			// only through the callback.
			if (groupMember == null) {
				return getDefault(wkId, GroupId);
			} else {
				return groupMember;
			}
	}

	/**
	 * Builds the placeholder member: empty show name, owned by the current user. It calls
	 * getAuser, so a logged-in user must exist.
	 */
	public static GroupMember getDefault(String wkId, String groupId) {
		GroupMember user = new GroupMember();
		user.setWkId(wkId);
		user.setWkIdBelong(BaseApplication.getAuser().getWkId());
		user.setShowName("");
		user.setGroupId(groupId);

		return user;
	}

	/**
	 * Builds the placeholder user with wkId as both id and username, an empty picture URL and a
	 * fixed stranger label as name.
	 */
	public static HXFriend getDefaultFriend(String wkId) {
		HXFriend user = new HXFriend();
		user.setPicUrl("");
		user.setWkId(wkId);
		user.setUsername(wkId);
		user.setName("陌生人");

		return user;
	}

}
