/*
 * Sends the address-book requests: uploading the user's phone numbers, inviting friends by phone
 * number, and asking for the invitation SMS text. Unlike the other request classes it does not
 * extend a base class and holds its own request object. Every method builds a header via SetHead,
 * a content map that includes the logged-in user's wkId, and returns the AsyncHttpControl produced
 * by requestData, so callers keep a handle to the request.
 */
package com.fenvovan.hlj.http.contact;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.AsyncHttpControl;
import com.fenvovan.hlj.http.IQTHttpRequest;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.http.imp.IQTHttpRequestImp;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录相关Api 接口
 */
public class ContactApi {
	/**
	 * Taken once from IQTHttpRequestImp.getInstance() when the class loads; being public and
	 * non-final, other code can replace it for every method here.
	 */
	public static IQTHttpRequest httpRequest = IQTHttpRequestImp.getInstance();

	/**
	 * @param headBean
	 * @param dataBean
	 *            业务bean
	 * @return
	 */
	private static Map<String, Object> getRequestData(HeadBean headBean,
			Map dataBean) {
		// Same "head"/"content" wrapping as the other request classes, but typed as Map<String,
		// Object>.
		Map<String, Object> map = new HashMap<String, Object>();// 利用HashMap封装成一个bean
		map.put("head", headBean);
		map.put("content", dataBean);
		return map;
	}

	/**
	 * 上传通讯录
	 * 
	 * @param mContext
	 * @param phoneList
	 * @param response
	 */
	public static AsyncHttpControl getPhonebook(Context mContext,
			List<String> phoneList, IApiCallBack response) {
		// The whole phone list goes as one "userPhones" value, sent to the contact URL under the
		// "Phonebook" operation.
		HeadBean head = SetHead.getHeadBean(mContext, "Phonebook");
		Map content = new HashMap();
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("userPhones", phoneList);
		Map<String, Object> map = getRequestData(head, content);
		String url = UrlUtil.getContactMessageUrl(mContext);
		return httpRequest.requestData(mContext, url, map, response);
	}

	/**
	 * 邀请好友
	 * 
	 * @param mContext
	 * @param phoneList
	 * @param response
	 */
	public static AsyncHttpControl inviteFriend(Context mContext,
			String phoneList, IApiCallBack response) {
		// Wraps the single number in a one-element list so it travels through the same
		// "InviteFriends" request as a batch invite.
		List<String> listPhone = new ArrayList<String>();
		listPhone.add(phoneList);
		return inviteFriends(mContext, listPhone, response);
	}

	/**
	 * 邀请好友
	 * 
	 * @param mContext
	 * @param phoneList
	 * @param response
	 */
	public static AsyncHttpControl inviteFriends(Context mContext,
			List<String> phoneList, IApiCallBack response) {
		HeadBean head = SetHead.getHeadBean(mContext, "InviteFriends");
		Map content = new HashMap();
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("userPhones", phoneList);
		Map map = getRequestData(head, content);
		String url = UrlUtil.getContactMessageUrl(mContext);
		return httpRequest.requestData(mContext, url, map, response);
	}

	/**
	 * 邀请好友短信发送
	 * 
	 * @param mContext
	 * @param type
	 *            1未注册，2已注册
	 * @param response
	 * @return
	 */
	public static AsyncHttpControl MessageText(Context mContext, int type,
			IApiCallBack response) {
		// Goes to the send-message URL rather than the contact URL; type 1 asks for the text for
		// unregistered users, 2 for registered ones.
		HeadBean head = SetHead.getHeadBean(mContext, "InviteSMS");
		Map content = new HashMap();
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("type", type);
		Map map = getRequestData(head, content);
		String url = UrlUtil.getSendMessageUrl(mContext);
		return httpRequest.requestData(mContext, url, map, response);
	}

}
