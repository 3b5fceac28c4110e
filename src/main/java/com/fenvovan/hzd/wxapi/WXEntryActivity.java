package com.fenvovan.hzd.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信回调类
 */

public class WXEntryActivity extends WXCallbackActivity {
}
