package com.fenvovan.hlj.bean.committee;

import java.io.Serializable;

/**
 * 已结束投票的详情
 */
public class VoteOverDetailsResponseBean implements Serializable {
}
