package com.fenvovan.hlj.bean.Share;

import java.io.Serializable;

/**
 * 分享返回的一项
 */
public class Share implements Serializable {
}
