/*
 * Contract for the app's HTTP layer: a plain request, a request with a map body, and single or
 * multiple file uploads. Every method except the first returns an AsyncHttpControl for cancelling.
 */
package com.fenvovan.hlj.http;

import android.content.Context;

import com.base.android.utils.IApiCallBack;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 网络请求接口
 */
public interface IQTHttpRequest {

	/**
	 * The only variant with no body and no returned control.
	 */
	void requestData(Context context, String url, IApiCallBack proxy);

	AsyncHttpControl requestData(Context context, String url, Map<String, Object> map, IApiCallBack proxy);

	AsyncHttpControl sendImg(String url, File file, IApiCallBack proxy);

	AsyncHttpControl sendDynamic(Context context, String url, List<File> fileArr, IApiCallBack proxy);

	AsyncHttpControl sendDynamic(Context context, String url, Map<String, String> map, List<File> fileArr,
			IApiCallBack proxy);

	AsyncHttpControl sendImgs(Context context, String url, List<File> fileArr, IApiCallBack proxy);
}
