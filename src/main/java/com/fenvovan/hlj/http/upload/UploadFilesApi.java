/*
 * Uploads a list of files through the inherited httpRequest and passes the folder as a query
 * parameter; for folder "img" the URL becomes requestUrl?folder=img.
 */
package com.fenvovan.hlj.http.upload;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;

import java.io.File;
import java.util.List;

public class UploadFilesApi extends BaseNetworkRequestApi {
	
	public static void uploadFiles (Context context, String requestUrl, String folder, List<File> file, IApiCallBack CallBackProxy) {
		httpRequest.sendImgs(context, requestUrl + "?folder=" + folder, file, CallBackProxy);
	}
	
}
