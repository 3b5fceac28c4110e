package com.fenvovan.hlj.bean.car;

import java.io.Serializable;

/**
 * 查到的一条违章记录
 */
public class IllegalItemBean implements Serializable {
}
