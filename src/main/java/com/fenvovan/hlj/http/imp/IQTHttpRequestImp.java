/*
 * Implements IQTHttpRequest as a lazily created singleton whose methods each forward straight to a
 * static AsyncHttpUtil method, adding no logic of their own.
 */
package com.fenvovan.hlj.http.imp;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.http.AsyncHttpControl;
import com.fenvovan.hlj.http.IQTHttpRequest;
import com.fenvovan.hlj.util.AsyncHttpUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

public class IQTHttpRequestImp implements IQTHttpRequest {
	private static IQTHttpRequest qtImp;

	private IQTHttpRequestImp() {
	}

	/**
	 * synchronized stops two threads from both seeing qtImp as null and each creating an instance;
	 * the first call creates it and every later call returns that same one.
	 */
	public synchronized static IQTHttpRequest getInstance() {
		if (qtImp == null) {
			qtImp = new IQTHttpRequestImp();
		}
		return qtImp;
	}

	/**
	 * The only overload that returns nothing; it sends no body map.
	 */
	@Override
	public void requestData(Context context, String url, IApiCallBack proxy) {
		AsyncHttpUtil.requestFunction(context, url, proxy);

	}

	@Override
	public AsyncHttpControl requestData(Context context, String url, Map<String, Object> map, IApiCallBack proxy) {
		return AsyncHttpUtil.requestFunction(context, url, map, proxy);

	}

	@Override
	public AsyncHttpControl sendImg(String url, File file, IApiCallBack proxy) {

		return AsyncHttpUtil.sendFile(url, file, proxy);
	}

	@Override
	public AsyncHttpControl sendDynamic(Context context, String url, List<File> fileArr, IApiCallBack proxy) {

		return AsyncHttpUtil.sendFiles(context, url, fileArr, proxy);
	}

	/**
	 * Passes map before url, following AsyncHttpUtil.sendDynamic's parameter order rather than
	 * this method's.
	 */
	@Override
	public AsyncHttpControl sendDynamic(Context context, String url, Map<String, String> map, List<File> fileArr,
			IApiCallBack proxy) {

		return AsyncHttpUtil.sendDynamic(context, map, url, fileArr, proxy);
	}

	/**
	 * Forwards to the same AsyncHttpUtil.sendFiles call, with the same arguments, as the list-only
	 * sendDynamic, so the two behave identically.
	 */
	@Override
	public AsyncHttpControl sendImgs(Context context, String url, List<File> fileArr, IApiCallBack proxy) {

		return AsyncHttpUtil.sendFiles(context, url, fileArr, proxy);
	}

}
