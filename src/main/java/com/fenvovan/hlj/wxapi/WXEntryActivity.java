/*
 * Inherits all WeChat callback handling from the Umeng social SDK's WXCallbackActivity and adds
 * nothing of its own.
 */
package com.fenvovan.hlj.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
