package com.fenvovan.hlj.util;

import android.content.Context;
import android.util.Log;

import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtil {

	/**
	 * 得到邻帮服务器主地址
	 */
	public static String getUrl(Context contex) {
		// The cast needs the application object to be a BaseApplication; any other Application
		// class throws ClassCastException here and in every method that does the same.
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		// The address is inserted unchanged and the path brings its own leading slash, so the
		// configured value has to be host or host:port with no scheme and no trailing slash.
		String url = "http://"+baseApplication.getConfig().getAddress()+"/json/post.action";
		return url;
	}
	/**
	 * 功能介绍
	 */
	public static String getFunctionIntroduction(Context contex) {
		// This is a fixed page address; the context argument is not read, and the same holds for
		// getTermsOfUse.
		return "http://portal.example:8081/agmtFile/0.html";
	}

	public static String getTermsOfUse(Context contex) {
		return "http://portal.example:8081/agmtFile/reg_agreement.html";
	}

	/**
	 * 知识
	 */
	public static String getKnowledgeUrl(Context contex) {
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		String url = "http://"+baseApplication.getConfig().getAddress()+"/json/HzdJson-Serviceinit.action";
		return url;
	}
	/**
	 * district地址请求操作
	 */
	public static String district(Context contex) {
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		// This path sits directly under the address rather than under /json, unlike most endpoints
		// here.
		String url ="http://"+baseApplication.getConfig().getAddress()+"/QmgsJson-Serviceinit.action";
		return url;
	}
	
	/**
	 * 注册操作
	 */
	public static String getZhuce(Context contex) {
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		String url = "http://"+baseApplication.getConfig().getAddress()+"/json/QmgsJson-Signinit.action";
		return url;
	}
	
	/**
	 * 短信
	 */
	public static String getCode(Context contex) {
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		// This is the same endpoint string as getZhuce and getApply.
		String url = "http://"+baseApplication.getConfig().getAddress()+"/json/QmgsJson-Signinit.action";
		return url;
	}
	
	/**
	 * 申请加入圈子
	 */
	public static String getApply(Context contex) {
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		String url = "http://"+baseApplication.getConfig().getAddress()+"/json/QmgsJson-Signinit.action";
		return url;
	}	
	
	/**
	 * 申请加入圈子
	 */
	public static String getApplyType(Context contex) {
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		String url = "http://"+baseApplication.getConfig().getAddress()+"/json/QmgsJson-UsrInfoinit.action";
		return url;
	}
	
	
	
	/**
	 * 支付操作
	 */
	public static String pay(Context contex) {
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		String url = "http://"+baseApplication.getConfig().getAddress()+"/json/Pay-service.action";
		return url;
	}
	
	
	/**
	 * 我的地盘配置请求路径
	 */
	public static String myPlace(Context contex) {
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		String url = "http://"+baseApplication.getConfig().getAddress()+"/json/HzdJson-UsrInfoinit.action";
		return url;
	}

	/**
	 * 保险第一页请求路径
	 */
	public static String insurancesUrl(Context contex) {
		BaseApplication baseApplication = ((BaseApplication) contex.getApplicationContext());
		String url = "http://" + baseApplication.getConfig().getAddress() + "/json/HzdJson-CarInsurance.action";
		return url;
	}

	public static String insurancesUrlNew(Context contex) {
		BaseApplication baseApplication = ((BaseApplication) contex.getApplicationContext());
		String url = "http://" + baseApplication.getConfig().getAddress()
				+ "/json/HzdJson-vehicleInsurance.action";
		return url;
	}

	/**
	 * 邻帮搭子，业委会的链接请求地址
	 */
	public static String groupUrl(Context contex) {
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		String url ="http://"+baseApplication.getConfig().getAddress()+"/json/QmgsJson-GroupInfoinit.action";
		return url;
	}
	/**
	 *图片上传的路径
	 */
	public static String getImgsUrl(Context contex){
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		// This is the same upload endpoint that getFaanUrl and sendFaUrl return.
		String url ="http://"+baseApplication.getConfig().getAddress()+"/json/QmgsJson-MultiImageUpload.action";
		return url;
	}
	
	/**
	 *多张图片上传的路径
	 */
	public static String getFaanUrl(Context contex){
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		String url ="http://"+baseApplication.getConfig().getAddress()+"/json/QmgsJson-MultiImageUpload.action";
		return url;
	}
	
	/**
	 *设置圈子个人头像链接（个人）
	 */
	public static String getFileUrl(Context contex, String wkId)  {
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		// wkId is appended without URL encoding, so it must not contain &, # or spaces; a null
		// wkId produces the text "null".
		String url ="http://"+baseApplication.getConfig().getAddress()+"/json/sJson-editHead.action?wkId="+wkId;
		return url;
	}
	
	/**
	 *设置圈子头像链接（群）
	 */
	public static String getGoupFileUrl(Context contex, String groupId) {
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		// groupId is appended raw under the same rules as wkId in getFileUrl.
		String url ="http://"+baseApplication.getConfig().getAddress()+"/json/sJson-editGroupHead.action?groupId="+groupId;
		return url;
	}
	

	/***
	 * 返回完整的图片路径+ 邻帮IP
	 * @param contex
	 * @param s
	 */
	public static String getImageDisplayUrl(Context contex, String s) {
		if (s != null && s.indexOf("http://")<0 && !"".equals(s.trim())) {
			BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
			return "http://"+baseApplication.getConfig().getAddress()+"/"+s;
		}else {
			return s;
		}
	}
	/**
	 * 编辑content：内容
	 */
	public static String sendDynamicUrl(Context contex, String sign,int power,String wkId,String text){
		String data="";
		String content="";
		// sign and wkId are added without encoding; only text is URL-encoded below.
		data="&sign="+sign;
		data+="&wkId="+wkId;
		data+="&text=";
		// power goes first because the final URL ends in "?power=". For example, power 1, sign
		// "s", wkId "w" and text "hi there" give ?power=1&sign=s&wkId=w&text=hi+there.
		content=power+data;	
		try {
			// URLEncoder turns spaces into + and escapes non-ASCII as UTF-8 bytes. Every Java
			// platform supports UTF-8, so the catch does not fire in practice. A null text throws
			// NullPointerException instead.
			content+=URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Only the query part is logged, not the host.
		Log.i("requestUrl--->:",content);
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		String url="http://"+baseApplication.getConfig().getAddress()+"/json/hJson-NeighborCircle.action?power="+content;
		return url;
	}
	
	
	
	/**
	 * 编辑content：内容
	 */
	public static String sendDynamicUrl(Context contex){
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		// The string ends with "?" so the caller appends its own query. Its path is not under
		// /json, unlike the overload above.
		String url="http://"+baseApplication.getConfig().getAddress()+"/hJson-NeighborCircle.action?";
		return url;
	}
	
	/**
	 * 继续上传图片
	 */
	public static String sendFaUrl(Context context){
		BaseApplication baseApplication=((BaseApplication)context.getApplicationContext());
		String url ="http://"+baseApplication.getConfig().getAddress()+"/json/QmgsJson-MultiImageUpload.action";
		return url;
	}
	/**
	  * 发送分享内容至邻帮平台
	  */
	public static String sendFUrl(Context contex,String action,String wkId,String cont,String digest,String subject,int type) {
		String content="";
		// The query is built starting with "?" and is appended straight after post.action below,
		// the same path getUrl returns.
		content="?action=";
		content+=action;
		content+="&wkId=";
		content+=wkId;
		content+="&digest=";
		content+=digest;
		content+="&type=";
		content+=type;
		content+="&cont=";
		try {
			// cont and subject are encoded separately and then joined with no separator into the
			// single cont value. For example, cont "a b" and subject "c" give cont=a+bc. action,
			// wkId and digest are not encoded.
			content+=URLEncoder.encode( cont, "UTF-8")+URLEncoder.encode(subject,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.i("requestUrl--->:",content);
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		String url="http://"+baseApplication.getConfig().getAddress()+"/json/post.action"+content;
		return url;
	}
	/**
	 * 圈子
	 */
	public static String getCircleUrl(Context contex) {
		BaseApplication baseApplication = ((BaseApplication) contex.getApplicationContext());
		return "http://" + baseApplication.getConfig().getAddress() + "/json/qmgs.action";
	}
	
	
	/**
	 * 业委会咨询
	 */
	public static String getConsultingUrl(Context contex) {
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		String url ="http://"+baseApplication.getConfig().getAddress()+"/json/QmgsJson-UsrInfoinit.action";
		return url;
	}
	
	/**
	 * 优秀业委会
	 */
	public static String getCommitteeUrl(Context contex) {
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		String url ="http://"+baseApplication.getConfig().getAddress()+"/json/QmgsJson-OwnersCommitteeinit.action";
		return url;
	}

	public static String getNoticeUrl(Context contex) {
		BaseApplication baseApplication = ((BaseApplication) contex.getApplicationContext());
		String url = "http://" + baseApplication.getConfig().getAddress() + "/json/post.action";
		return url;
	}
	/**
	 * 群
	 */
	public static String getGroupAccountsUrl(Context contex) {
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		String url ="http://"+baseApplication.getConfig().getAddress()+"/json/QmgsJson-GroupInfoinit.action";
		return url;
	}
	
	public static String getSendMessageUrl(Context contex) {
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		String url ="http://"+baseApplication.getConfig().getAddress()+"/json/QmgsJson-SendMessageinit.action";
		return url;
	}
	
	
	public static String getContactMessageUrl(Context contex) {
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		String url ="http://"+baseApplication.getConfig().getAddress()+"/json/QmgsJson-UsrFriends.action";
		return url;
	}
	/**
	 *代驾词条加载链接
	 */
	public static String getDriveUrl(Context contex) {
		BaseApplication baseApplication = ((BaseApplication) contex.getApplicationContext());
		String url = "http://" + baseApplication.getConfig().getAddress() + "/json/HzdJson-Serviceinit.action";
		return url;
	}
	
	/**
	 *获取省份
	 */
	
	public static String getProvinceUrl(Context contex) {
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		String url ="http://"+baseApplication.getConfig().getAddress()+"/json/district.action";
		return url;
	}
	
	/**
	 *通过省份id获取市县
	 */
	
	public static String getCityUrl(Context contex,String parent) {
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		// parent is appended raw as the only query parameter, so it must already be URL-safe.
		String url ="http://"+baseApplication.getConfig().getAddress()+"/json/district.action?parent="+parent;
		return url;
	}
	
	/**
	 *订单支付成功后回调向邻帮后台请求的地址
	 */
	
	public static String getPayCallBackUrl(Context contex) {
		BaseApplication baseApplication=((BaseApplication)contex.getApplicationContext());
		String url ="http://"+baseApplication.getConfig().getAddress()+"/json/tourpay.action";
		return url;
	}
	

	/**
	 * 旅游须知
	 */

	public static String getTravelNotes(Context context) {
		BaseApplication baseApplication = ((BaseApplication) context.getApplicationContext());
		// This is the same endpoint as getKnowledgeUrl and getDriveUrl.
		String url = "http://" + baseApplication.getConfig().getAddress() + "/json/HzdJson-Serviceinit.action";
		return url;
	}
	
	
	
}
