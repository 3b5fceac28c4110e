package com.fenvovan.hlj.util;

/**
 * 字符串判断，沿用 com.base.android.utils.other.StringUtil：isEmpty 对 null、空串和全空白为 true
 */
public class StringUtil extends com.base.android.utils.other.StringUtil {
}
