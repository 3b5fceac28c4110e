/*
 * Builds and sends car insurance requests. Each method gets a HeadBean from SetHead for a fixed
 * operation code and fills a content map with its arguments. getRequestData wraps both, and the
 * inherited httpRequest.requestData posts them to UrlUtil.insurancesUrlNew with the caller's
 * callback. Every method here is void and discards what requestData returns, so results reach the
 * caller only through IApiCallBack. QuotedPrice alone reshapes its input: it copies one item into
 * a new map instead of putting the argument in directly.
 */
package com.fenvovan.hlj.http.insurances;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.bean.insurances.InsurancesItem;
import com.fenvovan.hlj.bean.insurances.YEWUQuotedPricePutItem;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and shares the inherited httpRequest with the other request classes.
 */
public class InsurancesApi extends BaseNetworkRequestApi {
	
	/**
	 * Returns a new two-entry map with headBean under "head" and content under "content"; both are
	 * stored by reference, not copied.
	 */
	public static Map getRequestData(HeadBean headBean, Map content) {

		Map m = new HashMap();
		m.put("head", headBean);
		m.put("content", content);

		return m;
	}
	
	/**
	 * InsuranceDate is a long, so it goes into the map boxed as a Long. The Insurances list is
	 * placed as given, and its encoding is left to requestData.
	 */
	public static void CarInsuranceCreate(Context context, String carId, String wkId, long InsuranceDate,
			List<InsurancesItem> Insurances, IApiCallBack apiCallBack) {

		HeadBean headBean = SetHead.getHeadBean(context, "CarInsuranceCreate");
		Map content = new HashMap();

		content.put("carId", carId);
		content.put("wkId", wkId);
		content.put("InsuranceDate", InsuranceDate);
		content.put("Insurances", Insurances);

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.insurancesUrlNew(context);

		httpRequest.requestData(context, url, requesMap, apiCallBack);
	}

	/**
	 * Sends only wkId with the CarInsuranceProjects code.
	 */
	public static void CarInsuranceProjects(Context context, String wkId, IApiCallBack apiCallBack) {
		HeadBean headBean = SetHead.getHeadBean(context, "CarInsuranceProjects");
		Map content = new HashMap();

		content.put("wkId", wkId);

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.insurancesUrlNew(context);

		httpRequest.requestData(context, url, requesMap, apiCallBack);
	}

	/**
	 * Keys keep their exact casing, such as "KeyId" with a capital K, because that is the name the
	 * request carries.
	 */
	public static void CarInsuranceProjectDetails(Context context, String wkId, String KeyId,
			IApiCallBack apiCallBack) {
		HeadBean headBean = SetHead.getHeadBean(context, "CarInsuranceProjectDetails");
		Map content = new HashMap();

		content.put("wkId", wkId);
		content.put("KeyId", KeyId);

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.insurancesUrlNew(context);

		httpRequest.requestData(context, url, requesMap, apiCallBack);
	}
	
	public static void CarInsurerQuotedPriceList(Context context, String wkId, String KeyId,
			IApiCallBack apiCallBack) {
		HeadBean headBean = SetHead.getHeadBean(context, "CarInsurerQuotedPriceList");
		Map content = new HashMap();

		content.put("wkId", wkId);
		content.put("KeyId", KeyId);

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.insurancesUrlNew(context);

		httpRequest.requestData(context, url, requesMap, apiCallBack);
	}
	
	/**
	 * action and page go alongside wkId, and page is boxed to Integer.
	 */
	public static void CarInsurerOffer(Context context, String wkId, String action, int page,
			IApiCallBack apiCallBack) {
		HeadBean headBean = SetHead.getHeadBean(context, "CarInsurerOffer");
		Map content = new HashMap();

		content.put("wkId", wkId);
		content.put("action", action);
		content.put("page", page);

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.insurancesUrlNew(context);

		httpRequest.requestData(context, url, requesMap, apiCallBack);
	}
	
	public static void CarInsurerList(Context context, String wkId, IApiCallBack apiCallBack) {
		HeadBean headBean = SetHead.getHeadBean(context, "CarInsurerList");
		Map content = new HashMap();

		content.put("wkId", wkId);

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.insurancesUrlNew(context);

		httpRequest.requestData(context, url, requesMap, apiCallBack);
	}
	
	/**
	 * PolicyId, not KeyId, identifies the target of this request.
	 */
	public static void CarInsurerQuotedPriceDetails(Context context, String wkId, String PolicyId,
			IApiCallBack apiCallBack) {
		HeadBean headBean = SetHead.getHeadBean(context, "CarInsurerQuotedPriceDetails");
		Map content = new HashMap();

		content.put("wkId", wkId);
		content.put("PolicyId", PolicyId);

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.insurancesUrlNew(context);

		httpRequest.requestData(context, url, requesMap, apiCallBack);
	}
	
	/**
	 * Builds an items list by hand instead of placing mItems directly, so only the fields copied
	 * below are sent.
	 */
	public static void QuotedPrice(Context context, String wkId, String KeyId, int type,
			List<YEWUQuotedPricePutItem> mItems, IApiCallBack apiCallBack) {
		HeadBean headBean = SetHead.getHeadBean(context, "QuotedPrice");
		Map content = new HashMap();

		Map item = new HashMap();
		// Only the first element is used; mItems must be non-null and non-empty, or get(0) throws,
		// and any further elements are ignored.
		YEWUQuotedPricePutItem putItem = mItems.get(0);
		item.put("insurerId", putItem.getInsurerId());
		item.put("paymentOrder", putItem.getPaymentOrder());
		item.put("remark", putItem.getRemark());
		item.put("total", putItem.getTotal());
		item.put("Insurances", putItem.getInsurances());

		// items is always a one-element list holding the map built above, whatever the size of
		// mItems.
		List<Map> test = new ArrayList<Map>();
		test.add(item);

		content.put("wkId", wkId);
		content.put("KeyId", KeyId);
		content.put("type", type);
		content.put("items", test);

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.insurancesUrlNew(context);

		httpRequest.requestData(context, url, requesMap, apiCallBack);
	}
	
	/**
	 * Sends IdNum and the address id under the key "adderssId" spelled as shown, together with
	 * wkId and PolicyId.
	 */
	public static void CarInsurerDecideOrder(Context context, String wkId, String PolicyId,
			String IdNum, String adderssId, IApiCallBack apiCallBack) {
		HeadBean headBean = SetHead.getHeadBean(context, "CarInsurerDecideOrder");
		Map content = new HashMap();

		content.put("wkId", wkId);
		content.put("PolicyId", PolicyId);
		content.put("IdNum", IdNum);
		content.put("adderssId", adderssId);

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.insurancesUrlNew(context);

		httpRequest.requestData(context, url, requesMap, apiCallBack);
	}
	
	/**
	 * insuredDate and effectiveDate are longs boxed into the map, and packs is a list of strings
	 * placed as given.
	 */
	public static void CarInsurerEntryPolicy(Context context, String wkId, String PolicyId,
			String policyKey, long insuredDate, long effectiveDate, List<String> packs,
			IApiCallBack apiCallBack) {
		HeadBean headBean = SetHead.getHeadBean(context, "CarInsurerEntryPolicy");
		Map content = new HashMap();

		content.put("wkId", wkId);
		content.put("PolicyId", PolicyId);
		content.put("policyKey", policyKey);
		content.put("insuredDate", insuredDate);
		content.put("effectiveDate", effectiveDate);
		content.put("packs", packs);

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.insurancesUrlNew(context);

		httpRequest.requestData(context, url, requesMap, apiCallBack);
	}
	
	/**
	 * action is passed through unchecked, so the caller chooses which set of policies is asked
	 * for.
	 */
	public static void CarInsurerMinePolicys(Context context, String wkId, String action,
			IApiCallBack apiCallBack) {
		HeadBean headBean = SetHead.getHeadBean(context, "CarInsurerMinePolicys");
		Map content = new HashMap();

		content.put("wkId", wkId);
		content.put("action", action);

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.insurancesUrlNew(context);

		httpRequest.requestData(context, url, requesMap, apiCallBack);
	}
	
}
