/*
 * Gives every API subclass one shared request implementation through the static httpRequest field.
 */
package com.fenvovan.hlj.http;

import com.fenvovan.hlj.http.imp.IQTHttpRequestImp;

/**
 * 所有接口类的父类
 */
public class BaseNetworkRequestApi {

	public static IQTHttpRequest httpRequest = IQTHttpRequestImp.getInstance();
}
