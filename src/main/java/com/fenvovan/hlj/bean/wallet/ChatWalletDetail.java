package com.fenvovan.hlj.bean.wallet;

import java.io.Serializable;

/**
 * 聊天钱包的一条记录
 */
public class ChatWalletDetail implements Serializable {
}
