/*
 * Helpers for the contact list: they key friends by username, give each friend a one-letter index
 * header, fetch friend profiles from the server and save them as contacts, and fill profile
 * TextViews. The usernames item_new_friends, item_groups and item_neighbor mark placeholder rows,
 * not people. setUserHearder gives these rows an empty header, and isPersion returns false for
 * them. getFriendInfo2Database reports its progress to a FriendInfoCallback.
 * SimpleFriendInfoCallback lets a caller override only the events it needs.
 */
package com.fenvovan.hlj.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.easemob.util.HanziToPinyin;
import com.fenvovan.hlj.bean.UDeptBean;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.bean.chat.UserInfo;
import com.fenvovan.hlj.bean.response.HXFriendResponseBean;
import com.fenvovan.hlj.http.getuser.GetUserInfosApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hzd.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FriendUtil {

	public static Map<String, HXFriend> list2Map(List<HXFriend> list) {
		// Each friend gets its header set as it is added. When usernames repeat, the later entry
		// replaces the earlier one.
		Map<String, HXFriend> map = new HashMap<String, HXFriend>();
		for (HXFriend hxFriend : list) {
			String username = hxFriend.getUsername();
			setUserHearder(username, hxFriend);
			map.put(username, hxFriend);
		}
		return map;
	}

	public static void setUserHearder(String username, HXFriend user) {
		// The header comes from the first non-empty value of show name, name and nick, and falls
		// back to the username.
		String headerName = null;
		if (!TextUtils.isEmpty(user.getShowName())) {
			headerName = user.getShowName();
		} else if (!TextUtils.isEmpty(user.getName())) {
			headerName = user.getName();
		} else if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals("item_new_friends") || username.equals("item_groups") || username.equals("item_neighbor")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			// Takes the pinyin of the first character and keeps its first letter in upper case.
			// Any result outside a to z after lower-casing becomes "#", so a person's header ends
			// up as a letter from A to Z or as "#".
			user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	public static void getFriendInfo2Database(final Context context, String wkIds, final FriendInfoCallback callback) {
		// onStart fires synchronously before the request is sent. The other callbacks come later,
		// from the API result.
		callback.onStart();
		GetUserInfosApi.getUserInfos(context, "PersonalInfo", wkIds, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int code) {
				// A code of -1 counts as a failed request. A response that does not parse, or that
				// reports no success, shows its message (or the generic failure text) as a toast
				// and passes the same text to onFail.
				if (code != -1) {
					HXFriendResponseBean friendResponseBean = FastJsonUtil.parseObject(response.toString(), HXFriendResponseBean.class);
					if (friendResponseBean != null && friendResponseBean.isSuccess()) {
						// onSuccess runs before the items get their usernames and headers and
						// before they are saved.
						callback.onSuccess(friendResponseBean);
						List<HXFriend> firendList = friendResponseBean.getResponse().getItem();
						if (firendList != null && firendList.size() != 0) {
							for (HXFriend hxFriend : firendList) {
								// The server's wkId becomes the username, so saved contacts are
								// keyed and headed by it.
								hxFriend.setUsername(hxFriend.getWkId());
								setUserHearder(hxFriend.getWkId(), hxFriend);
							}
							// A missing or empty item list saves nothing.
							BaseApplication.getInstance().saveContactList(firendList);
						}
					} else {
						ToastUtil.showToast(context, friendResponseBean != null ? friendResponseBean.getMsg() : context.getString(R.string.fail_access));
						callback.onFail(friendResponseBean != null ? friendResponseBean.getMsg() : context.getString(R.string.fail_access));
					}

				} else {
					ToastUtil.showToast(context, context.getString(R.string.fail_access));
					callback.onFail(context.getString(R.string.fail_access));
				}
			}
		});
	}

	public static boolean isPersion(HXFriend hxFriend) {
		return !"item_new_friends".equals(hxFriend.getUsername()) && !"item_groups".equals(hxFriend.getUsername()) && !"item_neighbor".equals(hxFriend.getUsername());
	}

	public static void setLiveStatue(TextView textView, String liveStatue) {
		// A null or blank status hides the view. Each of the four known role labels picks its own
		// background. Any other text is shown with the background left as it was.
		if (liveStatue == null || "".equals(liveStatue.trim())) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(liveStatue);
			if ("管家".equals(liveStatue)) {
				textView.setBackgroundResource(R.drawable.friend_type_manager);
			} else if ("业主".equals(liveStatue)) {
				textView.setBackgroundResource(R.drawable.friend_type_owner);
			} else if ("租客".equals(liveStatue)) {
				textView.setBackgroundResource(R.drawable.friend_type_renter);
			} else if ("商家".equals(liveStatue)) {
				textView.setBackgroundResource(R.drawable.friend_type_seller);
			}
		}
	}

	/**
	 * @param familynums 家人数量
	 * @param hometown 家乡
	 * @param hobbies 兴趣爱好
	 * @param pet 宠物
	 * @param cook 拿手菜
	 * @param houseTextView 房子
	 * @param list 个人信息的属性数据集
	 * @param deptlist 房屋数据集，显示默认的一项
	 */
	public static void setUserInfo(TextView familynums, TextView hometown, TextView hobbies, TextView pet, TextView cook, TextView houseTextView, List<UserInfo> list, List<UDeptBean> deptlist) {
		// Each attribute goes by key name to its view, which is then made visible. Unknown keys
		// are only logged. A view whose key is absent keeps its current visibility and text.
		for (UserInfo userInfo : list) {
			if ("familyNums".equals(userInfo.getKeyName())) {
				setUserInfo(familynums, userInfo.getKeyValue());
			} else if ("hometown".equals(userInfo.getKeyName())) {
				setUserInfo(hometown, userInfo.getKeyValue());
			} else if ("hobbies".equals(userInfo.getKeyName())) {
				setUserInfo(hobbies, userInfo.getKeyValue());
			} else if ("pet".equals(userInfo.getKeyName())) {
				setUserInfo(pet, userInfo.getKeyValue());
			} else if ("specialtyCook".equals(userInfo.getKeyName())) {
				setUserInfo(cook, userInfo.getKeyValue());
			} else {
				Log.e(FriendUtil.class.getSimpleName(), "没有拦截显示的属性" + " : name:" + userInfo.getKeyName() + " value:" + userInfo.getKeyValue());
			}
		}

		for (UDeptBean deptBean : deptlist) {
			// Each default house overwrites the house view, so with several defaults the last one
			// wins. With no default the view is left untouched.
			if (deptBean.getIsDefault() == 1) {
				setUserInfo(houseTextView, deptBean.getParentName());
			}
		}
	}

	private static void setUserInfo(TextView tv, String data) {
		tv.setVisibility(View.VISIBLE);
		tv.setText(data);
	}

	public interface FriendInfoCallback {
		public void onSuccess(HXFriendResponseBean friendResponseBean);

		public void onFail(String msg);

		public void onStart();
	}

	public static class SimpleFriendInfoCallback implements FriendInfoCallback {

		@Override
		public void onSuccess(HXFriendResponseBean friendResponseBean) {
		}

		@Override
		public void onFail(String msg) {
		}

		@Override
		public void onStart() {
		}
	}
}
