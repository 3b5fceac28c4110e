package com.fenvovan.hlj.bean.update;

import java.io.Serializable;

/**
 * 最新客户端版本
 */
public class ClinetVersion implements Serializable {
}
