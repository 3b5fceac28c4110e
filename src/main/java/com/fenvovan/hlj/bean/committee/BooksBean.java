package com.fenvovan.hlj.bean.committee;

import java.io.Serializable;

/**
 * 业委会账本
 */
public class BooksBean implements Serializable {
}
