package com.fenvovan.hlj.bean.committee;

import java.io.Serializable;

/**
 * 点赞
 */
public class PraiseBean implements Serializable {
}
